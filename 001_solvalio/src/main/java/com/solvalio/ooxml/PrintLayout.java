/*
 * Page layout contract covering copies, orientation, page order and integer scaling.
 */
package com.solvalio.ooxml;

/*
 * Page layout specification
 */
public interface PrintLayout {
	
	/**
	 * Default is a third choice besides Portrait and Landscape.
	 */
	public enum PageOrientation {
		Default,
		Portrait,
		Landscape
	}
	
	public enum PageOrder {
		OverThenDown,
		DownThenOver
	}
	
	public int getCopies();
	
	public PageOrientation getOrientation();
	
	public PageOrder getOrder();
	
	public int getScaling();

}
