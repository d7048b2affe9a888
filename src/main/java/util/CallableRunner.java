package util;

import java.util.concurrent.Callable;

public abstract class CallableRunner {
	/**
	 * Gives the callable's result; its exception passes up to the caller.
	 */
	public static <T> T run(Callable<T> callable) throws Exception {
		return callable.call();
	}
}
