package com.solvalio.preflight.structure;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.NumberTree;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The structure tree read from a StructTreeRoot dictionary; the parent tree is read once, on first
 * use.
 */
public class StructTreeImpl implements StructTree {
	private final StructRoot root;
	/**
	 * Null until parents() first runs.
	 */
	private Map<Integer, PdfObject> parentTree;

	public StructTreeImpl(PdfDictionary structTreeRoot, PdfDictionary catalog) {
		this.root = new StructRoot(structTreeRoot);
	}

	@Override
	public StructRoot getRoot() {
		return root;
	}

	@Override
	public boolean isStandardRole(String role) {
		return StandardRoles.isStandard(role);
	}

	@Override
	public List<StructElement> getChildren() throws PDFException {
		return StructElement.elementsOf(root.getDictionary().get("K"));
	}

	@Override
	public StructElement getElement(int pageNum, int mcid) throws PDFException {
		// A page's parent tree entry is an array indexed by mcid. An out-of-range mcid, an entry
		// that is not an array, or an item that is not a dictionary gives null.
		PdfObject entry = parents().get(pageNum);
		if (entry instanceof PdfArray && mcid >= 0 && mcid < ((PdfArray) entry).size()) {
			PdfObject e = ((PdfArray) entry).get(mcid);
			return e instanceof PdfDictionary ? new StructElement((PdfDictionary) e) : null;
		}
		return null;
	}

	@Override
	public StructElement getElementAt(int spRef) throws PDFException {
		// For an object the entry is the element dictionary itself; anything else gives null.
		PdfObject entry = parents().get(spRef);
		return entry instanceof PdfDictionary ? new StructElement((PdfDictionary) entry) : null;
	}

	@Override
	public Map<String, String> getRoleMap() throws PDFException {
		Map<String, String> map = new HashMap<String, String>();
		PdfObject roleMap = root.getDictionary().get("RoleMap");
		if (roleMap instanceof PdfDictionary) {
			PdfDictionary d = (PdfDictionary) roleMap;
			// Only entries whose value is a name are kept, and the map is built anew on each call.
			for (String key : java.util.Collections.list(d.keys())) {
				PdfObject v = d.get(key);
				if (v instanceof PdfName) {
					map.put(key, ((PdfName) v).getName());
				}
			}
		}
		return map;
	}

	private Map<Integer, PdfObject> parents() throws PDFException {
		if (parentTree == null) {
			PdfObject tree = root.getDictionary().get("ParentTree");
			// This is read once and cached. A missing ParentTree caches an empty map, and later
			// changes to the tree are not seen.
			parentTree = tree instanceof PdfDictionary ? new NumberTree((PdfDictionary) tree).getEntries() : new HashMap<Integer, PdfObject>();
		}
		return parentTree;
	}
}
