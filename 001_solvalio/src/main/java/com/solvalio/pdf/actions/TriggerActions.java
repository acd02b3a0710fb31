package com.solvalio.pdf.actions;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The additional actions (/AA) of an annotation, field, page or document: for each trigger key the actions it
 * runs, in order.
 */
public class TriggerActions extends Hashtable<String, Vector<Action>> {

	private static final long serialVersionUID = 1L;

	/** Annotation and field triggers. */
	public static final String MOUSE_ENTERED = "E";
	public static final String MOUSE_EXITED = "X";
	public static final String MOUSE_DOWN = "D";
	public static final String MOUSE_UP = "U";
	public static final String FOCUS = "Fo";
	public static final String BLUR = "Bl";

	/** Form field triggers. */
	public static final String KEYSTROKE = "K";
	public static final String FORMAT = "F";
	public static final String VALIDATE = "V";
	public static final String CALCULATE = "C";

	/** Page triggers. */
	public static final String PAGE_OPEN = "O";
	/**
	 * This key is the same "C" as CALCULATE, so both getters read and write one entry. Whether it
	 * means page close or calculate depends on what owns the table.
	 */
	public static final String PAGE_CLOSE = "C";

	/** Document triggers. */
	public static final String DOC_CLOSE = "WC";
	public static final String DOC_WILL_SAVE = "WS";
	public static final String DOC_DID_SAVE = "DS";
	public static final String DOC_WILL_PRINT = "WP";
	public static final String DOC_DID_PRINT = "DP";

	/**
	 * Cleared only through setModified; the overridden put and remove always set it.
	 */
	private boolean modified;

	@Override
	public synchronized Vector<Action> put(String key, Vector<Action> actions) {
		// Set even when the same vector is put back under its key.
		modified = true;
		return super.put(key, actions);
	}

	@Override
	public synchronized Vector<Action> remove(Object key) {
		// Set even when the key was absent and nothing is removed.
		modified = true;
		return super.remove(key);
	}

	/** True once the actions were changed since they were read or last marked saved. */
	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/**
	 * Each getter returns null when the trigger has no entry. Editing the returned vector in place
	 * does not set modified.
	 */
	public Vector<Action> getMouseEnteredActions() {
		return get(MOUSE_ENTERED);
	}

	public Vector<Action> getMouseExitedActions() {
		return get(MOUSE_EXITED);
	}

	public Vector<Action> getMouseDownActions() {
		return get(MOUSE_DOWN);
	}

	public Vector<Action> getMouseUpActions() {
		return get(MOUSE_UP);
	}

	public Vector<Action> getFocusActions() {
		return get(FOCUS);
	}

	public Vector<Action> getBlurActions() {
		return get(BLUR);
	}

	public Vector<Action> getKeystrokeActions() {
		return get(KEYSTROKE);
	}

	public Vector<Action> getFormatActions() {
		return get(FORMAT);
	}

	public Vector<Action> getValidateActions() {
		return get(VALIDATE);
	}

	public Vector<Action> getCalculateActions() {
		return get(CALCULATE);
	}

	public Vector<Action> getPageOpenActions() {
		return get(PAGE_OPEN);
	}

	public Vector<Action> getPageCloseActions() {
		return get(PAGE_CLOSE);
	}

	public Vector<Action> getDocCloseActions() {
		return get(DOC_CLOSE);
	}

	public Vector<Action> getDocWillSaveActions() {
		return get(DOC_WILL_SAVE);
	}

	public Vector<Action> getDocDidSaveActions() {
		return get(DOC_DID_SAVE);
	}

	public Vector<Action> getDocWillPrintActions() {
		return get(DOC_WILL_PRINT);
	}

	public Vector<Action> getDocDidPrintActions() {
		return get(DOC_DID_PRINT);
	}
}
