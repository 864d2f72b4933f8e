package com.cyvitia.word_royale.helpers;

public class AppLog {
	public static final boolean DEBUG_ENABLED = false;
	public static final boolean TRACE_ENABLED = false;

	// No-op: logging is disabled.
	public static void log(String logMessage, int tag) {
	}

	// No-op: logging is disabled.
	public static void logWarning(String logMessage, int tag) {
	}
}
