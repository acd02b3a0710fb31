package com.solvalio.pdf.annotations.handles;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdf.actions.GotoPageRemoteAction;
import com.solvalio.pdf.actions.HideShowAction;
import com.solvalio.pdf.actions.JSAction;
import com.solvalio.pdf.actions.LaunchAction;
import com.solvalio.pdf.actions.NamedAction;
import com.solvalio.pdf.actions.ResetForm;
import com.solvalio.pdf.actions.SetOCGState;
import com.solvalio.pdf.actions.SubmitFormAction;
import com.solvalio.pdf.actions.TriggerActions;
import com.solvalio.pdf.actions.URLAction;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNull;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.page.Destination;
import com.solvalio.pdfViewer.page.Destinations;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Reads action dictionaries (with their /Next chains) into {@link Action} objects and writes them back.
 */
public class ActionUtils {

	/**
	 * Reads an action dictionary and the actions chained to it through /Next; each is added to the list,
	 * and each is linked to the one after it.
	 *
	 * @param layers where SetOCGState actions find their layers (unused for other actions)
	 */
	public static void parseActions(PdfDictionary actionDict, List<Action> actions, Destinations destinations, Object layers)
			throws PDFException {
		parseChain(actionDict, actions, destinations, new HashSet<PdfDictionary>());
	}

	public static void readActions(PdfDictionary actionDict, List<Action> actions, Destinations destinations, Object store)
			throws PDFException {
		parseActions(actionDict, actions, destinations, store);
	}

	private static Action parseChain(PdfDictionary dict, List<Action> actions, Destinations destinations, Set<PdfDictionary> seen)
			throws PDFException {
		if (dict == null || !seen.add(dict))
			return null;
		Action head = parseAction(dict, destinations);
		Action tail = head;
		if (head != null)
			actions.add(head);
		PdfObject next = dict.get("Next");
		Vector<PdfObject> nexts = new Vector<PdfObject>();
		if (next instanceof PdfArray)
			for (int i = 0; i < ((PdfArray) next).size(); i++)
				nexts.add(((PdfArray) next).get(i));
		else if (next != null)
			nexts.add(next);
		for (PdfObject o : nexts) {
			Action a = o instanceof PdfDictionary ? parseChain((PdfDictionary) o, actions, destinations, seen) : null;
			if (a == null)
				continue;
			if (tail != null)
				tail.setNextAction(a);
			if (head == null)
				head = a;
			tail = actions.get(actions.size() - 1);
		}
		return head;
	}

	/** Reads one action dictionary (without its /Next), or null for an unknown or broken action. */
	static Action parseAction(PdfDictionary dict, Destinations destinations) throws PDFException {
		PdfObject s = dict.get("S");
		if (!(s instanceof PdfName))
			return null;
		String type = ((PdfName) s).getName();
		if ("GoTo".equals(type)) {
			PdfObject d = dict.get("D");
			if (d instanceof PdfName || d instanceof PdfString)
				return new GotoPageAction(d.asString());
			if (d == null || destinations == null)
				return null;
			Destination dest = destinations.getDestination(d);
			if (dest == null)
				return null;
			GotoPageAction go = new GotoPageAction(dest.getPage());
			applyDestination(go, dest);
			return go;
		} else if ("GoToR".equals(type)) {
			String file = fileName(dict.get("F"));
			PdfObject d = dict.get("D");
			GotoPageRemoteAction a;
			if (d instanceof PdfArray && ((PdfArray) d).size() > 0 && ((PdfArray) d).get(0) instanceof PdfNumber)
				a = new GotoPageRemoteAction(file, ((PdfArray) d).get(0).intValue() + 1);
			else
				a = new GotoPageRemoteAction(file, d == null ? null : d.asString());
			PdfObject nw = dict.get("NewWindow");
			if (nw instanceof PdfBoolean)
				a.setNewWindow(((PdfBoolean) nw).booleanValue() ? 1 : 0);
			return a;
		} else if ("URI".equals(type)) {
			PdfObject uri = dict.get("URI");
			return uri == null ? null : new URLAction(uri.asString());
		} else if ("Launch".equals(type)) {
			PdfObject nw = dict.get("NewWindow");
			int newWindow = nw instanceof PdfBoolean ? (((PdfBoolean) nw).booleanValue() ? 1 : 0) : -1;
			PdfObject f = dict.get("F");
			if (f == null && dict.get("Win") instanceof PdfDictionary)
				f = ((PdfDictionary) dict.get("Win")).get("F");
			return new LaunchAction(fileName(f), newWindow);
		} else if ("Named".equals(type)) {
			PdfObject n = dict.get("N");
			return n == null ? null : new NamedAction(n.asString());
		} else if ("JavaScript".equals(type)) {
			PdfObject js = dict.get("JS");
			if (js instanceof PdfStream)
				return new JSAction(PdfString.toChars(((PdfStream) js).getDecodedData()));
			return new JSAction(js == null ? "" : js.asString());
		} else if ("SubmitForm".equals(type)) {
			return new SubmitFormAction(fileName(dict.get("F")), fieldList(dict.get("Fields")), flags(dict));
		} else if ("ResetForm".equals(type)) {
			return new ResetForm(fieldList(dict.get("Fields")), flags(dict));
		} else if ("Hide".equals(type)) {
			Vector<Object> fields = new Vector<Object>();
			Vector<String> names = new Vector<String>();
			PdfObject t = dict.get("T");
			if (t instanceof PdfArray) {
				for (int i = 0; i < ((PdfArray) t).size(); i++)
					fields.add(((PdfArray) t).get(i));
			} else if (t != null) {
				fields.add(t);
			}
			names.addAll(getFieldNames(fields));
			PdfObject h = dict.get("H");
			return new HideShowAction(fields, names, !(h instanceof PdfBoolean) || ((PdfBoolean) h).booleanValue());
		} else if ("SetOCGState".equals(type)) {
			Vector<SetOCGState.Sequence> seqs = new Vector<SetOCGState.Sequence>();
			PdfObject state = dict.get("State");
			if (state instanceof PdfArray) {
				PdfArray arr = (PdfArray) state;
				int mode = -1;
				Vector<Object> groups = null;
				for (int i = 0; i < arr.size(); i++) {
					PdfObject o = arr.get(i);
					if (o instanceof PdfName) {
						String n = ((PdfName) o).getName();
						mode = "OFF".equals(n) ? SetOCGState.OCG_ACTION_OFF
								: "Toggle".equals(n) ? SetOCGState.OCG_ACTION_TOGGLE : SetOCGState.OCG_ACTION_ON;
						groups = new Vector<Object>();
						seqs.add(new SetOCGState.Sequence(mode, groups));
					} else if (groups != null && o instanceof PdfDictionary) {
						groups.add(o);
					}
				}
			}
			return new SetOCGState(seqs);
		}
		return null;
	}

	/** Sets the page position and zoom of a go-to action from a destination. */
	public static void applyDestination(GotoPageAction action, Destination dest) {
		action.setZoomMode(dest.getZoomMode());
		// A destination gives PDF units from the page's bottom left (0 where none is given); the viewer's
		// go-to actions hold page units from its top left, as getCurrentLocation makes them.
		Point2D at = pageUnits(dest.getPage(), dest.getLeft(), dest.getTop(), true);
		action.setX(dest.getLeft() == 0 ? 0 : (int) Math.round(at.getX()));
		action.setY(dest.getTop() == 0 ? 0 : (int) Math.round(at.getY()));
		action.setScale(dest.getScale());
	}

	/** Maps a point from PDF units to the page units from the page's top left (fromPdf), or back. */
	private static Point2D pageUnits(IPDFPage page, double x, double y, boolean fromPdf) {
		Point2D p = new Point2D.Double(x, y);
		if (page instanceof BasePage) {
			AffineTransform t = ((BasePage) page).getPageTransform();
			try {
				return fromPdf ? t.transform(p, p) : t.inverseTransform(p, p);
			} catch (NoninvertibleTransformException e) {
				// a page transform only turns, flips and moves: never singular
			}
		}
		return p;
	}

	/**
	 * Reads an additional-actions (/AA) dictionary, one action list per trigger key. Null gives an empty set.
	 */
	public static TriggerActions parseTriggerActions(PdfDictionary aa, Object document, Destinations destinations, Object layers)
			throws PDFException {
		TriggerActions ta = new TriggerActions();
		if (aa != null) {
			Enumeration<String> keys = aa.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				PdfObject o = aa.get(key);
				if (!(o instanceof PdfDictionary))
					continue;
				Vector<Action> actions = new Vector<Action>();
				parseActions((PdfDictionary) o, actions, destinations, layers);
				ta.put(key, actions);
			}
		}
		ta.setModified(false);
		return ta;
	}

	public static TriggerActions readTriggerActions(PdfDictionary aa, Object document, Destinations destinations, Object layers)
			throws PDFException {
		return parseTriggerActions(aa, document, destinations, layers);
	}

	/**
	 * Writes an action, and the actions chained to it, as an action dictionary.
	 *
	 * @param pageTree the document's /Pages node, where go-to actions find their page; null writes the page index
	 */
	public static PdfDictionary toDictionary(Action action, PdfDictionary pageTree) throws PDFException {
		PdfDictionary dict = new PdfDictionary();
		dict.put("Type", new PdfName("Action"));
		if (action instanceof GotoPageAction) {
			GotoPageAction go = (GotoPageAction) action;
			dict.put("S", new PdfName("GoTo"));
			if (go.getDestinationName() != null) {
				dict.put("D", new PdfString(go.getDestinationName()));
			} else {
				PdfObject page = null;
				int index = go.getPage() != null ? go.getPage().getPageIndex() : go.getPageNumber() - 1;
				if (pageTree != null)
					page = findPage(pageTree, new int[] { index });
				PdfArray d = new PdfArray();
				d.add(page != null ? page : new PdfInteger(Math.max(index, 0)));
				Point2D at = pageUnits(go.getPage(), go.getX(), go.getY(), false);
				switch (go.getZoomMode()) {
				case 1:
					d.add(new PdfName("Fit"));
					break;
				case 2:
					d.add(new PdfName("FitH"));
					d.add(new PdfInteger((int) Math.round(at.getY())));
					break;
				case 3:
					d.add(new PdfName("FitV"));
					d.add(new PdfInteger((int) Math.round(at.getX())));
					break;
				case 4:
					d.add(new PdfName("XYZ"));
					d.add(new PdfInteger((int) Math.round(at.getX())));
					d.add(new PdfInteger((int) Math.round(at.getY())));
					d.add(new PdfReal(go.getScale()));
					break;
				default:
					d.add(new PdfName("XYZ"));
					d.add(new PdfNull());
					d.add(new PdfNull());
					d.add(new PdfNull());
				}
				dict.put("D", d);
			}
		} else if (action instanceof GotoPageRemoteAction) {
			GotoPageRemoteAction go = (GotoPageRemoteAction) action;
			dict.put("S", new PdfName("GoToR"));
			dict.put("F", new PdfString(go.getFileName()));
			if (go.getDestinationName() != null) {
				dict.put("D", new PdfString(go.getDestinationName()));
			} else {
				PdfArray d = new PdfArray();
				d.add(new PdfInteger(Math.max(go.getPageNumber() - 1, 0)));
				d.add(new PdfName("Fit"));
				dict.put("D", d);
			}
			if (go.getNewWindow() >= 0)
				dict.put("NewWindow", new PdfBoolean(go.getNewWindow() == 1));
		} else if (action instanceof URLAction) {
			dict.put("S", new PdfName("URI"));
			dict.put("URI", new PdfString(((URLAction) action).getURL()));
		} else if (action instanceof LaunchAction) {
			LaunchAction l = (LaunchAction) action;
			dict.put("S", new PdfName("Launch"));
			dict.put("F", new PdfString(l.getFileName()));
			if (l.getNewWindow() >= 0)
				dict.put("NewWindow", new PdfBoolean(l.getNewWindow() == 1));
		} else if (action instanceof NamedAction) {
			dict.put("S", new PdfName("Named"));
			dict.put("N", new PdfName(((NamedAction) action).getActionName()));
		} else if (action instanceof JSAction) {
			dict.put("S", new PdfName("JavaScript"));
			String js = ((JSAction) action).getJavascript();
			dict.put("JS", new PdfString(js == null ? "" : js));
		} else if (action instanceof SubmitFormAction) {
			SubmitFormAction sf = (SubmitFormAction) action;
			dict.put("S", new PdfName("SubmitForm"));
			PdfDictionary spec = new PdfDictionary();
			spec.put("FS", new PdfName("URL"));
			spec.put("F", new PdfString(sf.getSubmitURL() == null ? "" : sf.getSubmitURL()));
			dict.put("F", spec);
			putFields(dict, "Fields", sf.getFields());
			if (sf.getFlags() != 0)
				dict.put("Flags", new PdfInteger(sf.getFlags()));
		} else if (action instanceof ResetForm) {
			ResetForm rf = (ResetForm) action;
			dict.put("S", new PdfName("ResetForm"));
			putFields(dict, "Fields", rf.getFields());
			if (rf.getFlags() != 0)
				dict.put("Flags", new PdfInteger(rf.getFlags()));
		} else if (action instanceof HideShowAction) {
			HideShowAction h = (HideShowAction) action;
			dict.put("S", new PdfName("Hide"));
			putFields(dict, "T", h.getFields() != null && !h.getFields().isEmpty() ? h.getFields() : h.getFieldNames());
			dict.put("H", new PdfBoolean(h.isHide()));
		} else if (action instanceof SetOCGState) {
			dict.put("S", new PdfName("SetOCGState"));
			PdfArray state = new PdfArray();
			for (SetOCGState.Sequence seq : ((SetOCGState) action).getSequenceList()) {
				int mode = seq.getOCGAction();
				state.add(new PdfName(mode == SetOCGState.OCG_ACTION_OFF ? "OFF" : mode == SetOCGState.OCG_ACTION_TOGGLE ? "Toggle" : "ON"));
				for (Object o : seq.getLayerList())
					if (o instanceof PdfObject)
						state.add((PdfObject) o);
			}
			dict.put("State", state);
		}
		if (action.getNextAction() != null && action.getNextAction() != action)
			dict.put("Next", toDictionary(action.getNextAction(), pageTree));
		return dict;
	}

	/**
	 * The fully qualified names of the fields in a list of field references: names (strings) stay as they are,
	 * field dictionaries give their /T joined with their parents'.
	 */
	public static Vector<String> getFieldNames(List<?> fields) throws PDFException {
		Vector<String> names = new Vector<String>();
		if (fields == null)
			return names;
		for (Object o : fields) {
			if (o instanceof PdfObject)
				o = ((PdfObject) o).resolve();
			if (o instanceof String) {
				names.add((String) o);
			} else if (o instanceof PdfString) {
				names.add(((PdfString) o).asString());
			} else if (o instanceof PdfDictionary) {
				String name = null;
				PdfDictionary d = (PdfDictionary) o;
				for (int depth = 0; d != null && depth < 100; depth++) {
					PdfObject t = d.get("T");
					if (t != null)
						name = name == null ? t.asString() : t.asString() + "." + name;
					PdfObject p = d.get("Parent");
					d = p instanceof PdfDictionary ? (PdfDictionary) p : null;
				}
				if (name != null)
					names.add(name);
			}
		}
		return names;
	}

	private static void putFields(PdfDictionary dict, String key, List<?> fields) {
		if (fields == null || fields.isEmpty())
			return;
		PdfArray arr = new PdfArray();
		for (Object o : fields) {
			if (o instanceof PdfObject)
				arr.add((PdfObject) o);
			else if (o != null)
				arr.add(new PdfString(o.toString()));
		}
		dict.put(key, arr.size() == 1 && "T".equals(key) ? arr.getRaw(0) : arr);
	}

	private static Vector<Object> fieldList(PdfObject fields) throws PDFException {
		if (!(fields instanceof PdfArray))
			return null;
		Vector<Object> list = new Vector<Object>();
		PdfArray arr = (PdfArray) fields;
		for (int i = 0; i < arr.size(); i++)
			list.add(arr.get(i));
		return list;
	}

	private static int flags(PdfDictionary dict) throws PDFException {
		PdfObject f = dict.get("Flags");
		return f instanceof PdfNumber ? f.intValue() : 0;
	}

	/** A file specification (string or dictionary) as a file name or URL. */
	private static String fileName(PdfObject spec) throws PDFException {
		if (spec instanceof PdfDictionary) {
			PdfDictionary d = (PdfDictionary) spec;
			PdfObject f = d.get("UF") != null ? d.get("UF") : d.get("F");
			return f == null ? null : f.asString();
		}
		return spec == null ? null : spec.asString();
	}

	/** The reference (or dictionary) of the page with the given index under a page tree node. */
	private static PdfObject findPage(PdfDictionary node, int[] index) throws PDFException {
		PdfObject kidsObj = node.get("Kids");
		if (!(kidsObj instanceof PdfArray))
			return null;
		PdfArray kids = (PdfArray) kidsObj;
		for (int i = 0; i < kids.size(); i++) {
			PdfObject kid = kids.get(i);
			if (!(kid instanceof PdfDictionary))
				continue;
			PdfDictionary k = (PdfDictionary) kid;
			PdfObject count = k.get("Count");
			if (k.get("Kids") != null) {
				int n = count instanceof PdfNumber ? count.intValue() : Integer.MAX_VALUE;
				if (index[0] < n)
					return findPage(k, index);
				index[0] -= n;
			} else {
				if (index[0] == 0)
					return kids.getRaw(i);
				index[0]--;
			}
		}
		return null;
	}
}
