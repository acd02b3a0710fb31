/*
 * Checked exception for preflight failures, made from a message or from a cause.
 */
package com.solvalio.cb.conversion;

public class PreflightException extends Exception {

    public PreflightException(String message) {

        super(message);
    }

    public PreflightException(Throwable cause) {

        super(cause);
    }

}
