package com.solvalio.pdf.javascript;

import org.mozilla.javascript.ScriptableObject;

import com.solvalio.pdf.JavaScriptSettings;

/**
 * The script object "event": the event a form field script runs for (keystroke, validate, calculate, format),
 * with the value the script reads and may change, and the result flag rc.
 */
public class Event extends ScriptableObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Only value, change and rc have setters. The engine makes the rest read-only to scripts.
	 */
	private String name;
	private Object target;
	private Object value;
	/**
	 * Set only through jsSet_value, so callers can tell a script-assigned value from the original
	 * even when the two are equal.
	 */
	private boolean valueModified;
	private String change = "";
	private Integer selStart;
	private Integer selEnd;
	/**
	 * Defaults to true, so events other than keystrokes report a committed value.
	 */
	private boolean willCommit = true;
	/**
	 * Read from the settings when the event is made. Scripts cannot change it.
	 */
	private boolean silenceErrors = JavaScriptSettings.isSilenceErrors();
	/**
	 * Starts true. A script sets it false to reject the value or keystroke.
	 */
	private boolean rc = true;
	private Object source;
	private String targetName;
	private String changeEx = "";
	private int commitKey;
	private boolean keyDown;
	private boolean modifier;
	private boolean shift;

	/** For the script engine, which makes the prototype of the class. */
	public Event() {
	}

	/**
	 * @param name   the event name: "Keystroke", "Validate", "Calculate" or "Format"
	 * @param target the Field (or bookmark) the event is for
	 * @param value  the field value the script sees
	 */
	Event(String name, Object target, Object value) {
		this.name = name;
		this.target = target;
		this.value = value;
		// The selection starts empty at the end of the value: "abc" gives 3 and 3, and null gives
		// 0 and 0.
		int len = value == null ? 0 : value.toString().length();
		this.selStart = Integer.valueOf(len);
		this.selEnd = Integer.valueOf(len);
	}

	/**
	 * A calculate event.
	 *
	 * @param source the Field whose change caused the calculation, or null
	 */
	static Event calculate(Field target, Field source, String targetName, Object value) {
		Event evt = new Event("Calculate", target, value);
		evt.source = source;
		evt.targetName = targetName;
		return evt;
	}

	/** A keystroke or validate event: the change typed over the selection of the value. */
	static Event keystroke(String name, Field target, String targetName, Object value, String change,
			String changeEx, Integer selStart, Integer selEnd, int commitKey, boolean keyDown, boolean modifier,
			boolean shift, boolean willCommit) {
		Event evt = new Event(name, target, value);
		evt.targetName = targetName;
		// Null becomes "" so that scripts always see a string.
		evt.change = change == null ? "" : change;
		evt.changeEx = changeEx == null ? "" : changeEx;
		// A null selection bound keeps the end-of-value default.
		if (selStart != null) {
			evt.selStart = selStart;
		}
		if (selEnd != null) {
			evt.selEnd = selEnd;
		}
		evt.commitKey = commitKey;
		evt.keyDown = keyDown;
		evt.modifier = modifier;
		evt.shift = shift;
		evt.willCommit = willCommit;
		return evt;
	}

	@Override
	public String getClassName() {
		return "Event";
	}

	public String jsGet_name() {
		return name;
	}

	public Object jsGet_target() {
		return target;
	}

	public Object jsGet_source() {
		return source;
	}

	public String jsGet_targetName() {
		return targetName;
	}

	public String jsGet_changeEx() {
		return changeEx;
	}

	public int jsGet_commitKey() {
		return commitKey;
	}

	public boolean jsGet_keyDown() {
		return keyDown;
	}

	public boolean jsGet_modifier() {
		return modifier;
	}

	public boolean jsGet_shift() {
		return shift;
	}

	public Object jsGet_value() {
		return value;
	}

	public void jsSet_value(Object value) {
		this.value = value;
		valueModified = true;
	}

	/** True once a script set the value. */
	public boolean isValueModified() {
		return valueModified;
	}

	public String jsGet_change() {
		return change;
	}

	public void jsSet_change(String change) {
		this.change = change;
	}

	public Integer jsGet_selStart() {
		return selStart;
	}

	public Integer jsGet_selEnd() {
		return selEnd;
	}

	public boolean jsGet_willCommit() {
		return willCommit;
	}

	public boolean jsGet_silenceErrors() {
		return silenceErrors;
	}

	/** False when a script rejected the value or keystroke. */
	public Boolean jsGet_rc() {
		return Boolean.valueOf(rc);
	}

	public void jsSet_rc(boolean rc) {
		this.rc = rc;
	}
}
