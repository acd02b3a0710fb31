package com.solvalio.pdf.javascript;

import java.awt.Component;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.WrappedException;

import com.solvalio.pdf.Bookmark;
import com.solvalio.pdf.IJavaScriptEnabler;
import com.solvalio.pdf.JavaScriptSettings;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.JSAction;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.form.FormField;

/**
 * Runs the JavaScript of a document through Rhino: document and page scripts, and the keystroke, validate and
 * calculate scripts of form fields. Scripts see the objects doc, app, util and event, the function getField,
 * and the built-in form functions of {@link QJavaScript} (AFNumber_Format, AFSimple_Calculate, ...).
 * <p>
 * The first time the document wants to run a script, the enabler of {@link JavaScriptSettings} decides whether
 * its scripts run (state ACTIVE) or not (INACTIVE); until then the state is UNKNOWN.
 */
public class QJavaScriptHandler {

	public enum State {
		UNKNOWN, ACTIVE, INACTIVE
	}

	private final IPDFDocument document;
	private State state = State.UNKNOWN;
	private Component viewer;
	private ScriptableObject scope;
	private Doc doc;
	private App app;
	/**
	 * A count rather than a flag, so a run that starts while another runs does not make isRunning
	 * false when it ends.
	 */
	private int running;
	/**
	 * Raised only while the enabler is being asked.
	 */
	private int pending;

	public QJavaScriptHandler(IPDFDocument document) {
		this.document = document;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	/** The window that script messages are shown over. */
	public void setViewer(Component viewer) {
		this.viewer = viewer;
		if (app != null) {
			// The scope is built once, so the App made then keeps its window until it is replaced
			// here.
			app.parent = viewer;
		}
	}

	/** True while a script runs. */
	public boolean isRunning() {
		return running > 0;
	}

	/** True while a script waits for the decision whether the document's scripts may run. */
	public boolean hasPendingScripts() {
		return pending > 0;
	}

	/** The script object of the field. */
	public Field getField(FormField field) {
		// doc stays null until the scope exists.
		initScope();
		return doc.wrap(field);
	}

	/** Runs a calculate script; the returned event holds the value computed for the target field. */
	public Event runCalculate(JSAction action, Field target, Field source, String targetName) throws PDFException {
		// Without a target the event starts with no value.
		Event evt = Event.calculate(target, source, targetName, target == null ? null : target.jsGet_value());
		return run(action, evt);
	}

	/** Runs a keystroke script for a change typed over the selection of the value. */
	public Event runKeystroke(JSAction action, Field target, Integer commitKey, String change, String changeEx,
			Boolean keyDown, Boolean modifier, Boolean shift, Integer selStart, Integer selEnd, String targetName,
			String value, Boolean willCommit) throws PDFException {
		Event evt = Event.keystroke("Keystroke", target, targetName, value, change, changeEx, selStart, selEnd,
				commitKey == null ? 0 : commitKey.intValue(), Boolean.TRUE.equals(keyDown),
				Boolean.TRUE.equals(modifier), Boolean.TRUE.equals(shift), Boolean.TRUE.equals(willCommit));
		return run(action, evt);
	}

	/** Runs a validate script on the value about to be committed. */
	public Event runValidate(JSAction action, Field target, String change, String changeEx, Boolean keyDown,
			Boolean modifier, Boolean shift, String targetName, String value) throws PDFException {
		Event evt = Event.keystroke("Validate", target, targetName, value, change, changeEx, null, null, 0,
				Boolean.TRUE.equals(keyDown), Boolean.TRUE.equals(modifier), Boolean.TRUE.equals(shift), true);
		return run(action, evt);
	}

	/** Runs a document-level script. */
	public void runAction(JSAction action) throws PDFException {
		run(action, new Event("Exec", null, null));
	}

	public void executeAction(JSAction action) throws PDFException {
		runAction(action);
	}

	public void executeAction(JSAction action, Bookmark bookmark) throws PDFException {
		runAction(action, bookmark);
	}

	/** Runs the script of a bookmark the user chose; the bookmark is the event's target. */
	public void runAction(JSAction action, Bookmark bookmark) throws PDFException {
		run(action, new Event("Mouse Up", bookmark, null));
	}

	public void runPageOpen(JSAction action) throws PDFException {
		run(action, new Event("Open", null, null));
	}

	public void runPageClose(JSAction action) throws PDFException {
		run(action, new Event("Close", null, null));
	}

	public void runDocWillSave(JSAction action) throws PDFException {
		run(action, new Event("WillSave", null, null));
	}

	public void runDocDidSave(JSAction action) throws PDFException {
		run(action, new Event("DidSave", null, null));
	}

	public void runDocWillPrint(JSAction action) throws PDFException {
		run(action, new Event("WillPrint", null, null));
	}

	/**
	 * Runs the script of the action with the event; returns the event, or null when the document's scripts may
	 * not run.
	 */
	private Event run(JSAction action, Event evt) throws PDFException {
		// The enabler is consulted only while the state is UNKNOWN; once decided, the state holds
		// until setState changes it.
		if (!decideEnabled()) {
			return null;
		}
		initScope();
		Context cx = Context.enter();
		// Decremented in the finally block, so an error in the script cannot leave the handler
		// marked as running.
		running++;
		try {
			// The event needs the scope as parent and the Event prototype for its script
			// properties to resolve; each run replaces the global "event".
			evt.setParentScope(scope);
			evt.setPrototype(ScriptableObject.getClassPrototype(scope, "Event"));
			ScriptableObject.putProperty(scope, "event", evt);
			// An action without script text returns the event unchanged.
			if (action.getJavascript() != null) {
				// The event name becomes the source name in script error messages, with lines
				// counted from 1.
				cx.evaluateString(scope, action.getJavascript(), evt.jsGet_name(), 1, null);
			}
			return evt;
		} catch (WrappedException e) {
			// An alert thrown from app code reaches here wrapped by Rhino; it refuses the event
			// instead of being reported as a script error.
			if (e.getWrappedException() instanceof App.JSAlertException) {
				evt.jsSet_rc(false);
				// a field's script: the message says why its value is refused; elsewhere it only ends the script
				if (evt.jsGet_target() instanceof Field) {
					throw new PDFException(e.getWrappedException().getMessage());
				}
				return evt;
			}
			// Any other Java exception thrown inside a script call.
			throw new PDFException("JavaScript error: " + e.details(), e);
		} catch (RhinoException e) {
			throw new PDFException("JavaScript error: " + e.details(), e);
		} finally {
			running--;
			Context.exit();
		}
	}

	private boolean decideEnabled() {
		if (state == State.UNKNOWN) {
			IJavaScriptEnabler enabler = JavaScriptSettings.getJSEnabler();
			pending++;
			try {
				// Without an enabler scripts run. If the enabler throws, pending still drops and
				// the state stays UNKNOWN, so the next run asks again.
				state = enabler == null || enabler.shouldEnableJS(document) ? State.ACTIVE : State.INACTIVE;
			} finally {
				pending--;
			}
		}
		return state == State.ACTIVE;
	}

	/** Builds the script scope once: the standard objects, doc, app, util, getField and the AF functions. */
	private void initScope() {
		// Built once and reused for every later run.
		if (scope != null) {
			return;
		}
		Context cx = Context.enter();
		try {
			ScriptableObject s = cx.initStandardObjects();
			// The classes must be defined before place() below, which reads their prototypes from
			// the scope.
			ScriptableObject.defineClass(s, Event.class);
			ScriptableObject.defineClass(s, Field.class);
			ScriptableObject.defineClass(s, Doc.class);
			ScriptableObject.defineClass(s, App.class);
			ScriptableObject.defineClass(s, Util.class);

			// Without a document, Doc is given a null form.
			Doc d = new Doc(document == null ? null : document.getAcroForm());
			App a = new App(viewer);
			Util u = new Util();
			place(s, d, "Doc");
			place(s, a, "App");
			place(s, u, "Util");
			// DONTENUM keeps these globals out of a for-in over the scope.
			ScriptableObject.defineProperty(s, "doc", d, ScriptableObject.DONTENUM);
			ScriptableObject.defineProperty(s, "app", a, ScriptableObject.DONTENUM);
			ScriptableObject.defineProperty(s, "util", u, ScriptableObject.DONTENUM);

			// getMethods lists public methods only; of these, just static ones named AF* with
			// Rhino's variable-argument signature (Context, Scriptable, Object[], Function) become
			// global functions.
			for (Method m : QJavaScript.class.getMethods()) {
				Class<?>[] p = m.getParameterTypes();
				if (Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("AF") && p.length == 4
						&& p[0] == Context.class && p[1] == Scriptable.class && p[2] == Object[].class
						&& p[3] == Function.class) {
					ScriptableObject.defineProperty(s, m.getName(), new FunctionObject(m.getName(), m, s),
							ScriptableObject.DONTENUM);
				}
			}
			// getField is defined in script and delegates to doc.getField, so both names behave
			// the same.
			cx.evaluateString(s, "function getField(cName) { return doc.getField(cName); }", "init", 1, null);

			// The fields are set only after every step succeeded, so a failure leaves scope null
			// and the next call builds it again.
			scope = s;
			doc = d;
			app = a;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			Context.exit();
		}
	}

	private static void place(ScriptableObject scope, ScriptableObject obj, String className) {
		obj.setParentScope(scope);
		obj.setPrototype(ScriptableObject.getClassPrototype(scope, className));
	}
}
