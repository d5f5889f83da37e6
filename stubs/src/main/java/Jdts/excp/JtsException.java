// Stand-in for the JTS client library's exception (Jdts.excp), which cannot be had here.
package Jdts.excp;

public class JtsException extends Exception {
	public String errorMsg;

	private int errorCode;

	public JtsException(int errorCode, String errorMsg) {
		super(errorMsg);
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
