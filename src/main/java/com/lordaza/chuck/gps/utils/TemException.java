/*
 * Runs code while catching every Throwable, Errors included: run discards it, runPrint prints its
 * stack trace, and printException prints the caller's current stack.
 */
package com.lordaza.chuck.gps.utils;

public class TemException {

	public static void run(Runnable runnable) {
		try {
			runnable.run();
		} catch (Throwable e) {
		}
	}

	public static void runPrint(Runnable runnable) {
		try {
			runnable.run();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void printException() {
		try {
			throw new Exception();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
