package com.solvalio.pdf.actions;

/**
 * A Launch action: opens a file or starts an application.
 */
public class LaunchAction extends Action {

	private final String fileName;
	/**
	 * Fixed at construction with no setter, so a -1 here cannot be changed later.
	 */
	private final int newWindow;

	/**
	 * @param newWindow 1 to open a PDF in a new window, 0 in the same one, -1 if the action says nothing (/NewWindow)
	 */
	public LaunchAction(String fileName, int newWindow) {
		this.fileName = fileName;
		this.newWindow = newWindow;
	}

	public String getFileName() {
		return fileName;
	}

	public int getNewWindow() {
		return newWindow;
	}

	@Override
	public String getActionTypeDesc() {
		return "Launch";
	}

	@Override
	public String toString() {
		return getActionTypeDesc() + ": " + fileName;
	}
}
