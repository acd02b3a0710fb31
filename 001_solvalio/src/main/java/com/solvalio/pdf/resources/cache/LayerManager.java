package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The optional-content groups of a document and their state in the default configuration
 * (OCProperties /D: BaseState, ON, OFF).
 */
public class LayerManager
{
	private boolean baseOn = true;
	private final Set<PdfObject> on = new HashSet<PdfObject>();
	private final Set<PdfObject> off = new HashSet<PdfObject>();

	/**
	 * Reads the default configuration from the catalog; a catalog without OCProperties leaves
	 * every group on.
	 */
	public void load(PdfDictionary catalog) throws PDFException
	{
		on.clear();
		off.clear();
		baseOn = true;
		PdfObject props = catalog.get("OCProperties");
		if (!(props instanceof PdfDictionary))
			return;
		PdfObject d = ((PdfDictionary) props).get("D");
		if (!(d instanceof PdfDictionary))
			return;
		PdfDictionary config = (PdfDictionary) d;
		PdfObject base = config.get("BaseState");
		baseOn = base == null || !base.isName("OFF");
		collect(config.get("ON"), on);
		collect(config.get("OFF"), off);
	}

	private static void collect(PdfObject list, Set<PdfObject> into) throws PDFException
	{
		if (list instanceof PdfArray)
			for (int i = 0; i < ((PdfArray) list).size(); i++)
				into.add(((PdfArray) list).getResolved(i));
	}

	/**
	 * Whether an optional-content group or membership dictionary is visible. For output, a
	 * group's Usage /Print /PrintState decides where it has one.
	 */
	public boolean isVisible(PdfDictionary oc, boolean output) throws PDFException
	{
		PdfObject type = oc.get("Type");
		if (type != null && type.isName("OCMD")) {
			PdfObject groups = oc.get("OCGs");
			PdfObject policy = oc.get("P");
			String p = policy == null ? "AnyOn" : policy.asString();
			if (groups instanceof PdfDictionary)
				return isVisible((PdfDictionary) groups, output) == (p.equals("AnyOn") || p.equals("AllOn"));
			if (!(groups instanceof PdfArray))
				return true;
			PdfArray a = (PdfArray) groups;
			int visible = 0, count = 0;
			for (int i = 0; i < a.size(); i++) {
				PdfObject g = a.getResolved(i);
				if (g instanceof PdfDictionary) {
					count++;
					if (isVisible((PdfDictionary) g, output))
						visible++;
				}
			}
			switch (p) {
			case "AllOn":
				return visible == count;
			case "AnyOff":
				return visible < count;
			case "AllOff":
				return visible == 0;
			default:
				return count == 0 || visible > 0;
			}
		}
		if (output) {
			PdfObject usage = oc.get("Usage");
			PdfObject print = usage instanceof PdfDictionary ? ((PdfDictionary) usage).get("Print") : null;
			PdfObject state = print instanceof PdfDictionary ? ((PdfDictionary) print).get("PrintState") : null;
			if (state != null)
				return state.isName("ON");
		}
		if (on.contains(oc))
			return true;
		if (off.contains(oc))
			return false;
		return baseOn;
	}
}
