package com.solvalio.clipboard;

import com.solvalio.pdf.pageview.PageViewPanel;

/**
 * Pairs a kind code with a target page view panel.
 * 
 */
public class TargetHolder 
{
	/**
	 * Kind codes carried by a TargetHolder; any other int is accepted as well.
	 */
	public static final int KIND_ZERO = 0;
	public static final int KIND_ONE = 1;
	
	private final int kind;
	private final PageViewPanel target;
	
	public TargetHolder(int kind, PageViewPanel target) {
		this.kind = kind;
		this.target = target;
	}
	
	
	public int getKind(){
		return this.kind;
	}
	
	
	public PageViewPanel getTarget() {
		return target;
	}
}
