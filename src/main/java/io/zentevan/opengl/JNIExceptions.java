package io.zentevan.opengl;

/**
 * Helpers for exceptions thrown from native code.
 */
public class JNIExceptions {

	/**
	 * Puts the native file, method and line on top of the exception's stack trace.
	 */
	public static void add_stack_trace_element(Throwable t, String file, String method, int line) {
		StackTraceElement[] old = t.getStackTrace();
		StackTraceElement[] trace = new StackTraceElement[old.length + 1];
		trace[0] = new StackTraceElement("native", method, file, line);
		System.arraycopy(old, 0, trace, 1, old.length);
		t.setStackTrace(trace);
	}
}
