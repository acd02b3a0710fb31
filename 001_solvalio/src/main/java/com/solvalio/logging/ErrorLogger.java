package com.solvalio.logging;

import java.applet.Applet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The toolkit's logger: errors, warnings, messages and debug output go to the java.util.logging
 * logger "com.solvalio", whose level (FINE, FINER, FINEST) also switches the debug checks on.
 * It also answers the licence-key checks: no key is accepted, so the products run in demo mode.
 */
@SuppressWarnings("removal")
public class ErrorLogger {

	/**
	 * All output goes through this logger; its handlers and level come from java.util.logging
	 * configuration.
	 */
	private static final Logger LOG = Logger.getLogger("com.solvalio"); //$NON-NLS-1$

	/** The licence state that an accepted key gives; products start at -1 (not licensed). */
	public static final int LICENSED = 1;
	/**
	 * These aliases all equal LICENSED, so a state compared against any of them gives the same
	 * result.
	 */
	public static final int validState = LICENSED;
	public static final int keyedLevel = LICENSED;
	public static final int FULL_VERSION = LICENSED;
	public static final int LICENSE_VALID = LICENSED;

	public static void log(Throwable t) {
		// String.valueOf turns a null throwable into the message "null" instead of throwing.
		LOG.log(Level.WARNING, String.valueOf(t), t);
	}

	public static void log(String message) {
		LOG.log(Level.WARNING, message);
	}

	public static void logError(Throwable t) {
		LOG.log(Level.SEVERE, String.valueOf(t), t);
	}

	public static void logError(String message) {
		LOG.log(Level.SEVERE, message);
	}

	public static void error(Throwable t) {
		logError(t);
	}

	public static void logException(Throwable t) {
		log(t);
	}

	public static void warn(String message) {
		LOG.log(Level.WARNING, message);
	}

	public static void logWarning(String message) {
		warn(message);
	}

	public static void logMessage(String message) {
		LOG.log(Level.INFO, message);
	}

	public static void debug(String message) {
		LOG.log(Level.FINE, message);
	}

	public static boolean isDebugEnabled() {
		// The debug checks follow the logger's level; FINE or finer turns them on.
		return LOG.isLoggable(Level.FINE);
	}

	public static boolean isDebug() {
		return isDebugEnabled();
	}

	public static boolean isVerbose() {
		return LOG.isLoggable(Level.FINER);
	}

	public static boolean isTraceEnabled() {
		return LOG.isLoggable(Level.FINEST);
	}

	/** Whether content streams are dumped as they are read (trace level). */
	public static boolean isStreamDebug() {
		return isTraceEnabled();
	}

	/**
	 * Checks a licence key for the product with the given code. No key is accepted: the answer is
	 * "not licensed" for every input.
	 */
	public static boolean checkKey(String key, byte product) {
		// Both parameters are unused; the result is constant.
		return false;
	}

	/** Checks a key bound to an applet's host; like {@link #checkKey}, accepts none. */
	public static boolean checkAppletKey(String key, byte product, Applet applet) {
		return false;
	}

	/** Checks a key for a Web Start deployment; like {@link #checkKey}, accepts none. */
	public static boolean checkWebstartKey(String key, byte product) {
		return false;
	}

	/** The option bits of the accepted key; no key is accepted, so none is set. */
	public static int getFlags() {
		return 0;
	}
}
