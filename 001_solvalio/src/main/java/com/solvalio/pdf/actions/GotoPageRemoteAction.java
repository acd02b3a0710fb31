package com.solvalio.pdf.actions;

/**
 * A GoToR action: goes to a page or a named destination in another PDF file.
 */
public class GotoPageRemoteAction extends Action {

	private final String fileName;
	private String destinationName;
	/**
	 * Stays -1 when the destination constructor is used; destinationName stays null when the page
	 * constructor is used, so only one of the two is set.
	 */
	private int pageNumber = -1;
	/**
	 * Neither constructor sets this, so it stays -1 until setNewWindow is called.
	 */
	private int newWindow = -1;

	/** Goes to a named destination in the file. */
	public GotoPageRemoteAction(String fileName, String destinationName) {
		this.fileName = fileName;
		this.destinationName = destinationName;
	}

	/** Goes to a page (1-based) of the file. */
	public GotoPageRemoteAction(String fileName, int pageNumber) {
		this.fileName = fileName;
		this.pageNumber = pageNumber;
	}

	public String getFileName() {
		return fileName;
	}

	public String getDestinationName() {
		return destinationName;
	}

	/** The 1-based page, or -1 when the action names a destination. */
	public int getPageNumber() {
		return pageNumber;
	}

	/** 1 for a new window, 0 for the same window, -1 when the action does not say. */
	public int getNewWindow() {
		return newWindow;
	}

	public void setNewWindow(int newWindow) {
		this.newWindow = newWindow;
	}

	@Override
	public String getActionTypeDesc() {
		return "Go To Remote Page";
	}

	@Override
	public String toString() {
		return getActionTypeDesc() + ": " + fileName;
	}
}
