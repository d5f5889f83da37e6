/*
 * Empty interface that declares no constants or methods, so implementing it adds nothing.
 */
package ISPack.ISUtil;

public interface JPISConstants {
}
