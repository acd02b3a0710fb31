package com.solvalio.pdfViewer.page;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.JSAction;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The document-level JavaScript of a document: the JavaScript name tree of the catalog's Names
 * dictionary.
 */
public class NamedJavaScript {

	private final LinkedHashMap<String, JSAction> scripts = new LinkedHashMap<String, JSAction>();

	/**
	 * @param tree the JavaScript name tree, or null for none
	 */
	public NamedJavaScript(PdfDictionary tree) throws PDFException {
		for (Map.Entry<String, PdfObject> e : NameTrees.entries(tree).entrySet()) {
			// Values that are not dictionaries, and actions whose JS is neither a string nor a
			// stream, are skipped. The map may then hold fewer entries than the tree.
			PdfObject action = e.getValue() == null ? null : e.getValue().resolve();
			if (!(action instanceof PdfDictionary)) {
				continue;
			}
			PdfObject js = ((PdfDictionary) action).get("JS");
			if (js instanceof PdfString) {
				scripts.put(e.getKey(), new JSAction(((PdfString) js).getText()));
			} else if (js instanceof PdfStream) {
				scripts.put(e.getKey(), new JSAction(PdfString.toChars(((PdfStream) js).getDecodedData())));
			}
		}
	}

	/** @return the scripts by name, in tree order */
	public LinkedHashMap<String, JSAction> getScripts() {
		// The field itself is returned, not a copy.
		return scripts;
	}

	/** Replaces the scripts, and the catalog's JavaScript name tree with them. */
	public void setScripts(LinkedHashMap<String, JSAction> newScripts, PdfDictionary catalog) throws PDFException {
		// Copied first, because the caller may pass the map from getScripts, which clear() would
		// empty.
		newScripts = newScripts == null ? null : new LinkedHashMap<String, JSAction>(newScripts);
		scripts.clear();
		PdfDictionary tree = NameTrees.getTree(catalog, "JavaScript", false);
		if (tree != null) {
			// The tree is emptied in place, so the Names dictionary keeps pointing at the same
			// object.
			tree.remove("Kids");
			tree.remove("Names");
		}
		if (newScripts == null || newScripts.isEmpty()) {
			return;
		}
		tree = NameTrees.getTree(catalog, "JavaScript", true);
		for (Map.Entry<String, JSAction> e : newScripts.entrySet()) {
			PdfDictionary action = new PdfDictionary();
			action.put("S", new PdfName("JavaScript"));
			// Scripts are always written back as strings, also those read from streams.
			action.put("JS", new PdfString(e.getValue().getJavascript()));
			NameTrees.put(tree, e.getKey(), action);
			scripts.put(e.getKey(), e.getValue());
		}
	}
}
