/*
 * Two primitive boolean flags, enabled and visible, which can never be null.
 */
package com.solvalio.ooxml;

public interface FlagHolder {

    boolean isEnabled();

    boolean isVisible();

}
