package com.solvalio.clipboard;

/**
 * Listener that receives target holders.
 */
public interface TargetListener 
{
	
	/**
	 * @param ph holder containing a kind together with a target page view panel
	 */
	public void accept(TargetHolder ph);
	
}
