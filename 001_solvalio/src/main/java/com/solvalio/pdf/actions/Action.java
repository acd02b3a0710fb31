package com.solvalio.pdf.actions;

/**
 * A PDF action. Actions chain through /Next: each action runs, then its next action.
 */
public abstract class Action {

	/**
	 * A chain is followed through this link until it is null.
	 */
	private Action nextAction;

	public Action getNextAction() {
		return nextAction;
	}

	public void setNextAction(Action nextAction) {
		this.nextAction = nextAction;
	}

	/** The action type as shown to the user, e.g. "Go To Page". */
	public abstract String getActionTypeDesc();

	@Override
	public String toString() {
		return getActionTypeDesc();
	}
}
