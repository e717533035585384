/*
 * Checked exception that carries a numeric code and a message. Its message joins the two, so code
 * 3 with "bad" reads "bad (3)".
 */
package io.zentevan.opengl;

public class JNIException extends Exception {

	private static final long serialVersionUID = 1L;
	public int code;
	public String error_msg;

	public JNIException(int code, String error_msg) {
		super(error_msg+" ("+code+")");
		this.code=code;
		this.error_msg=error_msg;
	}

	/**
	 * Hands the file, method and line to JNIExceptions so they are added as a stack trace element.
	 */
	public void __jni_setLocation(String file, String method, int line) {
		JNIExceptions.add_stack_trace_element(this, file, method, line);
	}
}
