package com.solvalio.pdf.annotations.handles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdf.actions.JSAction;
import com.solvalio.pdf.actions.NamedAction;
import com.solvalio.pdf.actions.ResetForm;
import com.solvalio.pdf.actions.TriggerActions;
import com.solvalio.pdf.actions.URLAction;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfString;

import java.util.Vector;

import org.junit.Test;

/**
 * Action dictionaries read into actions (with their /Next chains) and written back.
 */
public class ActionUtilsTest {

	/**
	 * An action dictionary with its /S type and one entry.
	 */
	private static PdfDictionary action(String type, String key, PdfObject value) {
		PdfDictionary d = new PdfDictionary();
		d.put("S", new PdfName(type));
		d.put(key, value);
		return d;
	}

	@Test
	public void readsNextChainAndWritesItBack() throws Exception {
		PdfDictionary js = action("JavaScript", "JS", new PdfString("app.alert('x');"));
		PdfArray next = new PdfArray();
		// /Next as an array: its actions follow in array order.
		next.add(action("URI", "URI", new PdfString("https://example.org/")));
		next.add(action("Named", "N", new PdfName("NextPage")));
		js.put("Next", next);

		Vector<Action> actions = new Vector<Action>();
		ActionUtils.parseActions(js, actions, null, null);
		assertEquals(3, actions.size());
		assertEquals("app.alert('x');", ((JSAction) actions.get(0)).getJavascript());
		assertEquals("https://example.org/", ((URLAction) actions.get(1)).getURL());
		// Each action links to the next one read, so the chain is JS, URI, Named.
		assertSame(actions.get(1), actions.get(0).getNextAction());
		assertSame(actions.get(2), actions.get(1).getNextAction());

		// Written back from the first action, the whole chain comes along through /Next
		Vector<Action> again = new Vector<Action>();
		// Only the first action is written; the rest must come along through its /Next.
		ActionUtils.parseActions(ActionUtils.toDictionary(actions.get(0), null), again, null, null);
		assertEquals(3, again.size());
		assertEquals("NextPage", ((NamedAction) again.get(2)).getActionName());
	}

	@Test
	public void goToWritesThePageReferenceFromThePageTree() throws Exception {
		PdfDictionary pages = new PdfDictionary();
		PdfArray kids = new PdfArray();
		PdfDictionary p1 = new PdfDictionary(), p2 = new PdfDictionary();
		kids.add(p1);
		kids.add(p2);
		pages.put("Kids", kids);
		// /Count 2 with two page dictionaries as /Kids, looked up by page number.
		pages.put("Count", new PdfInteger(2));

		GotoPageAction go = new GotoPageAction(2);
		go.setZoomMode(1);
		// Page 2 resolves to the second kid, p2, so the number counts from 1. Zoom mode 1 is
		// written as /Fit.
		PdfArray d = (PdfArray) ActionUtils.toDictionary(go, pages).get("D");
		assertSame(p2, d.get(0));
		assertEquals("Fit", d.get(1).asString());

		// A named destination stays a name to resolve when the action runs
		Vector<Action> actions = new Vector<Action>();
		// A string /D is kept as a named destination, not looked up now.
		ActionUtils.parseActions(action("GoTo", "D", new PdfString("chapter2")), actions, null, null);
		assertEquals("chapter2", ((GotoPageAction) actions.get(0)).getDestinationName());
	}

	@Test
	public void readsTriggerActionsAndResetFieldNames() throws Exception {
		PdfDictionary parent = new PdfDictionary();
		parent.put("T", new PdfString("order"));
		PdfDictionary field = new PdfDictionary();
		field.put("T", new PdfString("total"));
		field.put("Parent", parent);
		PdfArray fields = new PdfArray();
		fields.add(field);
		fields.add(new PdfString("name"));

		PdfDictionary aa = new PdfDictionary();
		// /C is the calculate trigger, and /U is the mouse-up trigger.
		aa.put("C", action("JavaScript", "JS", new PdfString("AFSimple_Calculate(\"SUM\", new Array(\"a\", \"b\"));")));
		aa.put("U", action("ResetForm", "Fields", fields));
		TriggerActions ta = ActionUtils.parseTriggerActions(aa, null, null, null);
		assertEquals(1, ta.getCalculateActions().size());
		// Reading trigger actions must not mark them modified.
		assertTrue(!ta.isModified());

		ResetForm reset = (ResetForm) ta.getMouseUpActions().get(0);
		Vector<String> names = ActionUtils.getFieldNames(reset.getFields());
		// A field dictionary's name is qualified by its parent's /T, joined with a dot. A string
		// entry is taken as the name itself.
		assertEquals("order.total", names.get(0));
		assertEquals("name", names.get(1));

		// An unknown action type is skipped, its /Next still read
		PdfDictionary unknown = action("Movie", "T", new PdfString("clip"));
		unknown.put("Next", action("Named", "N", new PdfName("Print")));
		Vector<Action> actions = new Vector<Action>();
		ActionUtils.parseActions(unknown, actions, null, null);
		// Only the Named action from /Next is kept, and it has no next action of its own.
		assertEquals(1, actions.size());
		assertNull(actions.get(0).getNextAction());
	}
}
