package com.solvalio.pdfViewer.page;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * The page templates of a document: the Pages name tree (templates that are also pages) and the
 * Templates name tree (hidden templates) of the catalog's Names dictionary.
 */
public class TemplateRegistry {

	private final PdfDictionary catalog;

	public TemplateRegistry(PdfDictionary catalog) {
		this.catalog = catalog;
	}

	/** @return the names of all templates */
	public Vector<String> getNames() throws PDFException {
		// Names from Pages come first, then Templates. A name in both trees appears twice.
		Vector<String> names = new Vector<String>(NameTrees.entries(NameTrees.getTree(catalog, "Pages", false)).keySet());
		names.addAll(NameTrees.entries(NameTrees.getTree(catalog, "Templates", false)).keySet());
		return names;
	}

	/** @return the names of the templates that are pages of the document, or null when there are none */
	public Vector<String> getPageTemplateNames() throws PDFException {
		PdfDictionary tree = NameTrees.getTree(catalog, "Pages", false);
		// A tree that exists but is empty gives an empty list, not null.
		return tree == null ? null : new Vector<String>(NameTrees.entries(tree).keySet());
	}

	/** @return the page or template dictionary of the named template, or null */
	public PdfDictionary getTemplate(String name) throws PDFException {
		// For a name in both trees, the Pages entry wins.
		for (String key : new String[] { "Pages", "Templates" }) {
			PdfObject value = NameTrees.entries(NameTrees.getTree(catalog, key, false)).get(name);
			if (value != null && value.resolve() instanceof PdfDictionary) {
				return (PdfDictionary) value.resolve();
			}
		}
		return null;
	}

	/**
	 * @param keepPage true for a template that stays a page (Pages tree), false for a hidden one
	 */
	public void addTemplate(String name, PdfDictionary page, boolean keepPage, PdfDictionary catalog) throws PDFException {
		// An indirect page is stored as its reference, so the entry points at the page object.
		PdfObject value = page.getReference() != null ? page.getReference() : page;
		// Writes to the catalog given, not the one from the constructor. Only this tree loses an
		// older entry of the name; the other tree may still hold it.
		NameTrees.put(NameTrees.getTree(catalog, keepPage ? "Pages" : "Templates", true), name, value);
	}

	public void removeTemplate(String name, PdfDictionary catalog) throws PDFException {
		for (String key : new String[] { "Pages", "Templates" }) {
			PdfDictionary tree = NameTrees.getTree(catalog, key, false);
			if (tree != null) {
				NameTrees.remove(tree, name);
			}
		}
	}

	/**
	 * @param remove true to remove the templates that refer to the page
	 * @return true when a template refers to the page
	 */
	public boolean containsPage(PdfDictionary page, boolean remove) throws PDFException {
		// Reads the catalog from the constructor. Pages are matched by identity after resolving.
		boolean found = false;
		for (String key : new String[] { "Pages", "Templates" }) {
			PdfDictionary tree = NameTrees.getTree(catalog, key, false);
			// entries returns a new map, so removing from the tree does not disturb this loop. A
			// missing tree gives an empty map, so remove is never called with null.
			for (Map.Entry<String, PdfObject> e : NameTrees.entries(tree).entrySet()) {
				if (e.getValue() != null && e.getValue().resolve() == page) {
					found = true;
					if (remove) {
						NameTrees.remove(tree, e.getKey());
					}
				}
			}
		}
		return found;
	}

	/**
	 * Adds the templates of another document whose pages were copied into this one: each template
	 * whose page is in the map is added under the new reference.
	 */
	public static void merge(PdfDictionary catalog, PdfDictionary srcCatalog, Hashtable<PdfObject, PdfReference> refMap)
			throws PDFException {
		for (String key : new String[] { "Pages", "Templates" }) {
			Map<String, PdfObject> entries = NameTrees.entries(NameTrees.getTree(srcCatalog, key, false));
			for (Map.Entry<String, PdfObject> e : entries.entrySet()) {
				// Looked up by the value as stored, usually a reference. Templates whose page was
				// not copied are skipped.
				PdfReference ref = e.getValue() == null ? null : refMap.get(e.getValue());
				if (ref != null) {
					NameTrees.put(NameTrees.getTree(catalog, key, true), e.getKey(), ref);
				}
			}
		}
	}
}
