// Stand-in for the SMS client library (NSMS), which cannot be had here.
package NSMS;

public interface SMSfOpenMode {
}
