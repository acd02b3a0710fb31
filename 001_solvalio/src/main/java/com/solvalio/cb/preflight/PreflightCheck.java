package com.solvalio.cb.preflight;

/**
 * Base of the rules; getCheckpoint supplies the label their result records carry.
 */
public abstract class PreflightCheck {

	public abstract String getName();

	public abstract String getCheckpoint();
}
