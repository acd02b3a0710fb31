package com.solvalio.pdf.actions;

/**
 * A Named action (NextPage, PrevPage, FirstPage, LastPage, Print, ...).
 */
public class NamedAction extends Action {

	/**
	 * Kept exactly as given; toString shows it after the type, for example "Execute Menu Item:
	 * NextPage".
	 */
	private final String actionName;

	public NamedAction(String actionName) {
		this.actionName = actionName;
	}

	public String getActionName() {
		return actionName;
	}

	@Override
	public String getActionTypeDesc() {
		return "Execute Menu Item";
	}

	@Override
	public String toString() {
		return getActionTypeDesc() + ": " + actionName;
	}
}
