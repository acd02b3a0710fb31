package com.solvalio.pdfViewer.page;

import com.solvalio.pdf.IEmbeddedFile;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.store.ObjectStore;

import java.util.Vector;

/**
 * The files embedded in a document: the EmbeddedFiles name tree of the catalog's Names
 * dictionary, and the catalog's associated files (AF).
 */
public class EmbeddedFileStore {

	/**
	 * Filled once from the catalog, then changed only by add and remove through this instance.
	 */
	private final Vector<IEmbeddedFile> files = new Vector<IEmbeddedFile>();

	/** Reads the embedded files of the catalog. */
	public EmbeddedFileStore(PdfDictionary catalog) throws PDFException {
		// Only the name tree is read, so files listed only in AF are not in the list.
		PdfDictionary tree = getTree(catalog, false);
		if (tree != null) {
			collect(tree, 0);
		}
	}

	private void collect(PdfDictionary node, int depth) throws PDFException {
		PdfObject names = node.get("Names");
		if (names instanceof PdfArray) {
			PdfArray arr = (PdfArray) names;
			// Names holds key/value pairs: odd indexes are the file specifications, and the keys
			// are skipped.
			for (int i = 1; i < arr.size(); i += 2) {
				PdfObject spec = arr.getResolved(i);
				if (spec instanceof PdfDictionary) {
					files.add(new EmbeddedFileSpec((PdfDictionary) spec));
				}
			}
		}
		PdfObject kids = node.get("Kids");
		// the depth bound stops a tree that refers to itself
		if (kids instanceof PdfArray && depth < 64) {
			PdfArray arr = (PdfArray) kids;
			for (int i = 0; i < arr.size(); i++) {
				if (arr.getResolved(i) instanceof PdfDictionary) {
					collect((PdfDictionary) arr.getResolved(i), depth + 1);
				}
			}
		}
	}

	public Vector<IEmbeddedFile> getEmbeddedFiles() {
		return files;
	}

	/**
	 * Embeds the file: its stream and file specification are added to the store and it is listed
	 * in the name tree.
	 * 
	 * @param associate true to list the file also as an associated file (AF) of the document, as
	 *            ZUGFeRD/Factur-X invoices are
	 * @return the file as embedded in this document
	 */
	public IEmbeddedFile addEmbeddedFile(ObjectStore store, IEmbeddedFile file, PdfDictionary catalog, boolean associate)
			throws PDFException {
		EmbeddedFileSpec spec;
		// A new file that is in no document is used as it is. Others are copied, so one object
		// never belongs to two documents.
		if (file instanceof EmbeddedFileSpec && ((EmbeddedFileSpec) file).getFileSpecDictionary() == null) {
			spec = (EmbeddedFileSpec) file;
		} else {
			// a file of another document (or of this one) is copied
			spec = EmbeddedFileSpec.copyOf(file);
		}
		PdfDictionary dict = spec.createFileSpec(store);
		// This one reference is used both in the name tree and in AF.
		PdfReference ref = store.addObject(dict);
		spec.setFileSpecDictionary(dict);

		PdfDictionary tree = getTree(catalog, true);
		PdfArray names = (PdfArray) tree.get("Names");
		if (names == null) {
			names = new PdfArray();
			tree.put("Names", names);
		}
		// A taken name gets " (n)" appended: a second "a.xml" becomes "a.xml (1)", a third "a.xml
		// (2)".
		String key = uniqueKey(names, spec.getFileName() == null ? "attachment" : spec.getFileName());
		// keys are kept in sorted order, as name trees require
		int pos = 0;
		// The scan steps over whole pairs. The new pair goes before the first key that is not
		// smaller in String.compareTo order.
		while (pos < names.size() && compare(names.getResolved(pos), key) < 0) {
			pos += 2;
		}
		// Key and reference go in at pos and pos + 1, so the pairs stay aligned.
		names.insert(new PdfString(key), pos);
		names.insert(ref, pos + 1);
		NameTrees.touch(tree);

		if (associate) {
			PdfArray af = catalog.get("AF") instanceof PdfArray ? (PdfArray) catalog.get("AF") : null;
			if (af == null) {
				af = new PdfArray();
				catalog.put("AF", af);
			}
			af.add(ref);
		}
		// The catalog is registered only when it is an indirect object.
		markModified(store, catalog);
		files.add(spec);
		return spec;
	}

	/**
	 * Removes the file from the name tree and from the associated files.
	 * 
	 * @return true when the document listed the file
	 */
	public boolean removeEmbeddedFile(IEmbeddedFile file, PdfDictionary catalog) throws PDFException {
		// A file never added to a document has no dictionary, so nothing changes.
		if (!(file instanceof EmbeddedFileSpec) || ((EmbeddedFileSpec) file).getFileSpecDictionary() == null) {
			return false;
		}
		PdfDictionary dict = ((EmbeddedFileSpec) file).getFileSpecDictionary();
		PdfDictionary tree = getTree(catalog, false);
		boolean removed = tree != null && remove(tree, dict, 0);
		if (catalog.get("AF") instanceof PdfArray) {
			PdfArray af = (PdfArray) catalog.get("AF");
			// The scan runs backwards so a removal does not shift entries not yet checked. Every
			// occurrence is removed.
			for (int i = af.size() - 1; i >= 0; i--) {
				// Identity comparison: only the dictionary object of this document matches.
				if (af.getResolved(i) == dict) {
					af.remove(i);
				}
			}
			NameTrees.touch(catalog);
		}
		// The file leaves the list even when the tree did not hold it; the result reflects the
		// tree only.
		files.remove(file);
		return removed;
	}

	private boolean remove(PdfDictionary node, PdfDictionary dict, int depth) throws PDFException {
		boolean removed = false;
		if (node.get("Names") instanceof PdfArray) {
			PdfArray names = (PdfArray) node.get("Names");
			// i is a value index and i - 1 its key. Removing the value first keeps the key's index
			// valid.
			for (int i = names.size() - 1; i >= 1; i -= 2) {
				if (names.getResolved(i) == dict) {
					names.remove(i);
					names.remove(i - 1);
					removed = true;
					NameTrees.touch(node);
				}
			}
		}
		// Same depth bound as collect.
		if (node.get("Kids") instanceof PdfArray && depth < 64) {
			PdfArray kids = (PdfArray) node.get("Kids");
			for (int i = 0; i < kids.size(); i++) {
				if (kids.getResolved(i) instanceof PdfDictionary) {
					removed |= remove((PdfDictionary) kids.getResolved(i), dict, depth + 1);
				}
			}
		}
		return removed;
	}

	/**
	 * @return the root of the EmbeddedFiles name tree; with create, a new tree is made when there
	 *         is none (or when the root has kids, a new leaf for added names)
	 */
	private static PdfDictionary getTree(PdfDictionary catalog, boolean create) throws PDFException {
		PdfObject namesObj = catalog.get("Names");
		if (!(namesObj instanceof PdfDictionary)) {
			if (!create) {
				return null;
			}
			namesObj = new PdfDictionary();
			catalog.put("Names", namesObj);
			NameTrees.touch(catalog);
		}
		PdfDictionary namesDict = (PdfDictionary) namesObj;
		PdfObject tree = namesDict.get("EmbeddedFiles");
		if (!(tree instanceof PdfDictionary)) {
			if (!create) {
				return null;
			}
			tree = new PdfDictionary();
			namesDict.put("EmbeddedFiles", tree);
			NameTrees.touch(namesDict);
		}
		PdfDictionary root = (PdfDictionary) tree;
		// With kids, names are added to a leaf and never to the root. The last leaf is reused, or
		// a new empty leaf is appended.
		if (create && root.get("Kids") instanceof PdfArray) {
			PdfArray kids = (PdfArray) root.get("Kids");
			PdfObject last = kids.size() > 0 ? kids.getResolved(kids.size() - 1) : null;
			if (last instanceof PdfDictionary && ((PdfDictionary) last).get("Names") instanceof PdfArray) {
				// new names go to the last leaf; its limits no longer hold
				((PdfDictionary) last).remove("Limits");
				return (PdfDictionary) last;
			}
			PdfDictionary leaf = new PdfDictionary();
			kids.add(leaf);
			return leaf;
		}
		return root;
	}

	private static String uniqueKey(PdfArray names, String name) throws PDFException {
		String key = name;
		// The counter starts at 1, and only keys in this one Names array are checked.
		for (int n = 1; contains(names, key); n++) {
			key = name + " (" + n + ")";
		}
		return key;
	}

	private static boolean contains(PdfArray names, String key) throws PDFException {
		for (int i = 0; i < names.size(); i += 2) {
			if (compare(names.getResolved(i), key) == 0) {
				return true;
			}
		}
		return false;
	}

	private static int compare(PdfObject name, String key) {
		// A key that is not a string compares as the empty string, so it sorts first.
		String text = name instanceof PdfString ? ((PdfString) name).getText() : "";
		return text.compareTo(key);
	}

	/** Registers a changed indirect dictionary with the store, so that incremental saves write it. */
	static void markModified(ObjectStore store, PdfDictionary dict) {
		// A direct dictionary has no reference and is written with its parent, so there is nothing
		// to register.
		if (dict.getReference() != null) {
			store.putObject(dict.getReference(), dict);
		}
	}
}
