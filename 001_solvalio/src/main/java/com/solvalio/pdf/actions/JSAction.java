package com.solvalio.pdf.actions;

/**
 * A JavaScript action: runs a script through the document's JavaScript handler.
 */
public class JSAction extends Action {

	private String javascript;

	public JSAction(String javascript) {
		this.javascript = javascript;
	}

	public String getJavascript() {
		return javascript;
	}

	/**
	 * Replaces the script in place, so everything holding this action runs the new script.
	 */
	public void setJavaScriptString(String javascript) {
		this.javascript = javascript;
	}

	@Override
	public String getActionTypeDesc() {
		return "JavaScript";
	}
}
