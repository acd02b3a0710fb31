package com.solvalio.pdfViewer.page;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdf.util.PdfConverter;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The attributes a page inherits from the nodes of the page tree above it (Resources, MediaBox,
 * CropBox, Rotate), and the edits of the page tree (insert, append and remove pages).
 */
public class PageReferenceUtil {

	/**
	 * The keys a page may take from the nodes above it.
	 */
	private static final String[] INHERITABLE = { "Resources", "MediaBox", "CropBox", "Rotate" };

	private PdfResources resources;
	private Rectangle2D mediaBox;
	private Rectangle2D cropBox;
	private int rotation;

	/** No inherited attributes: a page that stands alone. */
	public PageReferenceUtil() {
	}

	/**
	 * The attributes of a page tree node, on top of those its parent passes down.
	 * 
	 * @param parent the attributes of the parent node, or null at the root
	 * @param resourceManager the document's resource manager (the resources are read from the node)
	 */
	public PageReferenceUtil(PdfDictionary node, PageReferenceUtil parent, IResourceManager resourceManager)
			throws PDFException {
		// The parent's values come first; the node's own entries then override them.
		if (parent != null) {
			resources = parent.resources;
			mediaBox = parent.mediaBox;
			cropBox = parent.cropBox;
			rotation = parent.rotation;
		}
		if (node.get("Resources") instanceof PdfDictionary) {
			// The node's resources are layered on those passed down.
			resources = new PdfResources(node, resources);
		}
		if (node.get("MediaBox") instanceof PdfArray) {
			mediaBox = PdfConverter.toRectangle((PdfArray) node.get("MediaBox"));
		}
		if (node.get("CropBox") instanceof PdfArray) {
			cropBox = PdfConverter.toRectangle((PdfArray) node.get("CropBox"));
		}
		if (node.get("Rotate") instanceof PdfNumber) {
			rotation = ((PdfNumber) node.get("Rotate")).intValue();
		}
	}

	public PdfResources getInheritedResources() {
		return resources;
	}

	public Rectangle2D getInheritedMediaBox() {
		return mediaBox;
	}

	public Rectangle2D getInheritedCropBox() {
		return cropBox;
	}

	public int getInheritedRotation() {
		return rotation;
	}

	/** @return the bounds of the page: the inherited media box, or null */
	public Rectangle2D getBounds() {
		// The crop box is not taken into account here.
		return mediaBox;
	}

	/** @return "Pages" for an intermediate node of the page tree, "Page" for a page */
	public static String getType(PdfDictionary node) throws PDFException {
		PdfObject type = node.get("Type");
		if (type != null && type.isName("Pages")) {
			return "Pages";
		}
		// A node with no Type but with Kids counts as Pages; anything else is a page. Callers
		// compare the result with ==, which works only because just these two literals are
		// returned.
		if (type == null && node.get("Kids") instanceof PdfArray) {
			return "Pages";
		}
		return "Page";
	}

	/**
	 * @return the index of the page in its page tree, counted through its Parent chain, or -1 when
	 *         the page is not among its parent's kids
	 */
	static int indexOf(PdfDictionary page) throws PDFException {
		int index = 0;
		PdfDictionary node = page;
		// At each level up, the pages before this node among its parent's kids are added. With
		// root kids [Pages with 3 pages, X], X gets index 3.
		for (int depth = 0; depth < 64 && node.get("Parent") instanceof PdfDictionary; depth++) {
			PdfDictionary parent = (PdfDictionary) node.get("Parent");
			PdfArray kids = kids(parent);
			int i = 0;
			for (; i < kids.size(); i++) {
				PdfObject kid = kids.getResolved(i);
				// Kids are compared by identity, not equality.
				if (kid == node) {
					break;
				}
				if (kid instanceof PdfDictionary) {
					index += getType((PdfDictionary) kid) == "Pages" ? count((PdfDictionary) kid) : 1;
				}
			}
			if (i == kids.size()) {
				return -1;
			}
			node = parent;
		}
		return index;
	}

	/** @return the root of the page tree the page or node belongs to */
	public static PdfDictionary findRoot(PdfDictionary node) throws PDFException {
		PdfDictionary root = node;
		// the bound stops a Parent chain that loops
		for (int i = 0; i < 1024 && root.get("Parent") instanceof PdfDictionary; i++) {
			root = (PdfDictionary) root.get("Parent");
		}
		return root;
	}

	/**
	 * The page dictionary to refer to from an action or annotation: the page itself, after a check
	 * that it is one.
	 */
	public static PdfDictionary toPageReference(PdfDictionary page) throws PDFException {
		if (page == null || getType(page) != "Page") {
			throw new PDFException("Not a page dictionary.");
		}
		return page;
	}

	/** Appends the page at the end of the page tree. */
	public static void appendKid(ObjectStore store, PdfDictionary root, PdfDictionary page, int rotation)
			throws PDFException {
		// An index equal to the page count puts the page after the last one.
		insertKid(store, root, page, count(root), rotation);
	}

	/**
	 * Inserts the page into the page tree so that it gets the given index. Attributes the page
	 * inherited from its former parents are copied into it, and its rotation is set to the given
	 * one, so it looks the same under its new parent.
	 */
	public static void insertKid(ObjectStore store, PdfDictionary root, PdfDictionary page, int index, int rotation)
			throws PDFException {
		// Must run while Parent still points at the old parents. The Parent entry is replaced
		// further down.
		copyInherited(page);
		// Rotate is set again below, against the rotation of the new parents.
		page.remove("Rotate");

		List<PdfDictionary> path = new ArrayList<PdfDictionary>();
		PdfDictionary node = root;
		int position = -1;
		int remaining = index;
		// Walks down, skipping whole subtrees whose page count is not more than remaining, and
		// stops at the node whose kids get the page. An index past the end lands after the last
		// kid of the last node visited.
		for (int depth = 0; position < 0 && depth < 64; depth++) {
			path.add(node);
			PdfArray kids = kids(node);
			int i = 0;
			PdfDictionary next = null;
			for (; i < kids.size(); i++) {
				PdfObject kid = kids.getResolved(i);
				if (!(kid instanceof PdfDictionary)) {
					continue;
				}
				if (getType((PdfDictionary) kid) == "Pages") {
					int c = count((PdfDictionary) kid);
					if (remaining < c) {
						next = (PdfDictionary) kid;
						break;
					}
					remaining -= c;
				} else {
					if (remaining == 0) {
						break;
					}
					remaining--;
				}
			}
			if (next != null) {
				node = next;
			} else {
				position = i;
			}
		}

		PdfReference pageRef = page.getReference() != null ? page.getReference() : store.addObject(page);
		// Each Count on the path is written out before the insert. Otherwise a missing Count would
		// be recounted with the new kid already in it, and the + 1 below would count the page
		// twice.
		for (PdfDictionary n : path) {
			n.put("Count", new PdfNumber(count(n)));
		}
		kids(node).insert(pageRef, position);
		page.put("Parent", reference(store, node));
		// The loop goes from the root down, so this ends as the Rotate of the deepest node on the
		// path that has one.
		int inherited = 0;
		for (PdfDictionary n : path) {
			n.put("Count", new PdfNumber(count(n) + 1));
			if (n.get("Rotate") instanceof PdfNumber) {
				inherited = ((PdfNumber) n.get("Rotate")).intValue();
			}
			markModified(store, n);
		}
		// Rotations are compared modulo 360, so -90 and 270 match and the inherited value is kept.
		if (((rotation - inherited) % 360 + 360) % 360 != 0) {
			page.put("Rotate", new PdfNumber(rotation));
		} else if (inherited != 0) {
			page.put("Rotate", new PdfNumber(inherited));
		}
		markModified(store, page);
	}

	/**
	 * Removes the page with the given index from the page tree.
	 * 
	 * @return the page dictionary removed, or null when the index is past the end
	 */
	public static PdfDictionary removeKid(PdfDictionary root, int index) throws PDFException {
		// Same descent as insertKid. The removed page keeps its Parent entry.
		PdfDictionary node = root;
		int remaining = index;
		List<PdfDictionary> path = new ArrayList<PdfDictionary>();
		for (int depth = 0; depth < 64; depth++) {
			path.add(node);
			PdfArray kids = kids(node);
			PdfDictionary next = null;
			for (int i = 0; i < kids.size(); i++) {
				PdfObject kid = kids.getResolved(i);
				if (!(kid instanceof PdfDictionary)) {
					continue;
				}
				if (getType((PdfDictionary) kid) == "Pages") {
					int c = count((PdfDictionary) kid);
					if (remaining < c) {
						next = (PdfDictionary) kid;
						break;
					}
					remaining -= c;
				} else if (remaining-- == 0) {
					kids.remove(i);
					for (PdfDictionary n : path) {
						// The Count of every node on the path drops by one and never goes below 0.
						n.put("Count", new PdfNumber(Math.max(0, count(n) - 1)));
						markModified(n);
					}
					return (PdfDictionary) kid;
				}
			}
			if (next == null) {
				return null;
			}
			node = next;
		}
		return null;
	}

	/** Copies the attributes the page inherits from its parents into the page itself. */
	private static void copyInherited(PdfDictionary page) throws PDFException {
		for (String key : INHERITABLE) {
			// Only the page's own entry counts. A missing one is taken from the nearest ancestor
			// that has it.
			if (page.getDirect(key) != null) {
				continue;
			}
			PdfDictionary parent = page.get("Parent") instanceof PdfDictionary ? (PdfDictionary) page.get("Parent") : null;
			for (int i = 0; parent != null && i < 64; i++) {
				PdfObject value = parent.getDirect(key);
				if (value != null) {
					// The value is put as the ancestor stores it, possibly as a reference.
					page.put(key, value);
					break;
				}
				parent = parent.get("Parent") instanceof PdfDictionary ? (PdfDictionary) parent.get("Parent") : null;
			}
		}
	}

	/**
	 * A node without Kids gets an empty array and, when it has no Type, becomes a Pages node.
	 */
	private static PdfArray kids(PdfDictionary node) throws PDFException {
		PdfObject kids = node.get("Kids");
		if (!(kids instanceof PdfArray)) {
			kids = new PdfArray();
			node.put("Kids", kids);
			if (node.get("Type") == null) {
				node.put("Type", new PdfName("Pages"));
			}
		}
		return (PdfArray) kids;
	}

	/** @return the number of pages under the node: its Count, or the pages counted when it has none */
	private static int count(PdfDictionary node) throws PDFException {
		// A stored Count is used as is, without checking it against the kids.
		PdfObject count = node.get("Count");
		if (count instanceof PdfNumber) {
			return ((PdfNumber) count).intValue();
		}
		int n = 0;
		PdfArray kids = kids(node);
		for (int i = 0; i < kids.size(); i++) {
			PdfObject kid = kids.getResolved(i);
			if (kid instanceof PdfDictionary) {
				n += getType((PdfDictionary) kid) == "Pages" ? count((PdfDictionary) kid) : 1;
			}
		}
		return n;
	}

	/**
	 * A node not yet in the store is added, so Parent can refer to it indirectly.
	 */
	private static PdfReference reference(ObjectStore store, PdfDictionary node) {
		return node.getReference() != null ? node.getReference() : store.addObject(node);
	}

	private static void markModified(ObjectStore store, PdfDictionary dict) {
		if (dict.getReference() != null) {
			store.putObject(dict.getReference(), dict);
		}
	}

	/** Registers a changed indirect dictionary with the store it was read from. */
	private static void markModified(PdfDictionary dict) {
		// Only for dictionaries whose reference carries an ObjectStore; the other overload is
		// given the store.
		if (dict.getReference() != null && dict.getReference().getObjectStore() instanceof ObjectStore) {
			((ObjectStore) dict.getReference().getObjectStore()).putObject(dict.getReference(), dict);
		}
	}
}
