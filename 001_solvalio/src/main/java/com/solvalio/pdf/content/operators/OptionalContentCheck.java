/*
 * Reports whether content is visible; the implementations shown read the flag as main display
 * versus other output.
 */
package com.solvalio.pdf.content.operators;

public interface OptionalContentCheck
{
	public boolean isVisible(boolean ignoreDefaultView);
}
