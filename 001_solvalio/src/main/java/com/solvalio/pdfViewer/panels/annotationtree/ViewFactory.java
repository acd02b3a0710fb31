package com.solvalio.pdfViewer.panels.annotationtree;

import com.solvalio.pdf.Bookmark;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdf.annotations.handles.ActionUtils;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.objects.IOContext;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.LayerManager;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdfViewer.page.Destination;
import com.solvalio.pdfViewer.page.Destinations;

import java.util.ArrayList;
import java.awt.Color;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A bookmark of a document's outline, over its outline item dictionary (the root over the
 * Outlines dictionary). Children are kept in step with the dictionaries' First, Last, Prev, Next,
 * Parent and Count entries. It is also the bookmark's node in the bookmark pane's tree.
 */
public class ViewFactory implements Bookmark, MutableTreeNode {

	/**
	 * Null only for the root. store(), addAction and the sign of Count all walk up or test this
	 * field.
	 */
	private ViewFactory parent;
	private final PdfDictionary dict;
	private final Destinations destinations;
	private final LayerManager layers;
	private final boolean keepDict;
	private final Vector<ViewFactory> children = new Vector<ViewFactory>();
	/**
	 * Null for the root and after setActions; getActions hands out this list itself, not a copy.
	 */
	private List<Action> actions;
	/** The document's page tree, known to the root; go-to actions added to bookmarks find their page there. */
	private PdfObject pages;

	/**
	 * @param parent the parent bookmark, or null for the root
	 * @param dict the outline item (the Outlines dictionary for the root)
	 * @param keepDict true when the bookmarks are edited (the dictionaries are kept up to date)
	 */
	public ViewFactory(ViewFactory parent, PdfDictionary dict, PdfDictionary catalog, Destinations destinations,
			LayerManager layers, boolean keepDict) throws PDFException {
		this.parent = parent;
		this.dict = dict;
		this.destinations = destinations;
		this.layers = layers;
		this.keepDict = keepDict;
		// Only pages held by the root is used; addAction walks up to it, so items made with a null
		// catalog still find the page tree.
		pages = catalog != null ? catalog.get("Pages") : null;
		// The root is the Outlines dictionary, which has no action of its own.
		if (parent != null) {
			actions = readActions();
		}
		PdfObject child = dict.get("First");
		// the bound stops a Next chain that loops
		for (int i = 0; child instanceof PdfDictionary && i < 100000; i++) {
			// Recursive: each child reads its own subtree, so deep nesting means deep recursion.
			children.add(new ViewFactory(this, (PdfDictionary) child, catalog, destinations, layers, keepDict));
			// A missing Next, or one that is not a dictionary, ends the list.
			child = ((PdfDictionary) child).get("Next");
		}
	}

	private List<Action> readActions() throws PDFException {
		Vector<Action> list = new Vector<Action>();
		// An A entry wins over Dest. A Dest becomes one go-to action, and a Dest that cannot be
		// resolved adds nothing.
		PdfObject a = dict.get("A");
		if (a instanceof PdfDictionary) {
			ActionUtils.parseActions((PdfDictionary) a, list, destinations, layers);
		} else if (dict.get("Dest") != null && destinations != null) {
			Destination dest = destinations.getDestination(dict.get("Dest"));
			if (dest != null) {
				GotoPageAction go = new GotoPageAction(dest.getPage());
				ActionUtils.applyDestination(go, dest);
				list.add(go);
			}
		}
		return list;
	}

	public PdfDictionary getBookmarkDictionary() {
		return dict;
	}

	/** The bookmark's title, as the bookmark tree shows it; empty when it cannot be read. */
	@Override
	public String toString() {
		try {
			PdfObject title = dict.get("Title");
			return title instanceof PdfString ? ((PdfString) title).getText() : "";
		} catch (PDFException e) {
			return "";
		}
	}

	@Override
	public int getChildCount() {
		return children.size();
	}

	@Override
	public ViewFactory getChildAt(int index) {
		return children.get(index);
	}

	@Override
	public List<Bookmark> getChildren() {
		// Returns a copy, so changing the returned list does not change the tree.
		return new ArrayList<Bookmark>(children);
	}

	@Override
	public List<Action> getActions() {
		return actions;
	}

	@Override
	public Bookmark insertChildBookmark(String title, int index) throws PDFException {
		PdfDictionary item = new PdfDictionary();
		item.put("Title", new PdfString(title));
		// The item is added to the store first, so it has a reference for relink to point the
		// links at.
		store().addObject(item);
		// A null catalog is fine here; addAction finds the page tree through the root.
		ViewFactory child = new ViewFactory(this, item, null, destinations, layers, keepDict);
		// index must lie in 0..getChildCount(); otherwise Vector throws
		// ArrayIndexOutOfBoundsException.
		children.insertElementAt(child, index);
		relink();
		return child;
	}

	@Override
	public void removeChildBookmark(int index) throws PDFException {
		// Only the remaining children are relinked; the removed item's own dictionary is not
		// touched.
		children.remove(index);
		relink();
	}

	/** Sets the colour of the bookmark's title (C). */
	public void setTextColor(Color color) {
		// Null leaves the present colour in place.
		if (color != null) {
			// Alpha is dropped. C takes three RGB components from 0 to 1, so red becomes [1 0 0].
			float[] rgb = color.getRGBColorComponents(null);
			PdfArray c = new PdfArray();
			for (float f : rgb) {
				c.add(new PdfReal(f));
			}
			dict.put("C", c);
		}
	}

	/** Sets the style of the bookmark's title (F): 1 italic, 2 bold. */
	public void setTextStyle(int style) {
		// The flags combine, so 3 is bold italic.
		dict.put("F", new PdfNumber(style));
	}

	/** Makes the bookmark run the given actions instead of the ones it has (none for null or empty). */
	public void setActions(List<Action> list) throws PDFException {
		// Everything is cleared first, so a null or empty list leaves the bookmark with no action
		// at all.
		actions = null;
		dict.remove("A");
		dict.remove("Dest");
		if (list != null) {
			for (Action a : list) {
				addAction(a);
			}
		}
	}

	/** Adds an action that the bookmark runs; the first is its A entry, the others follow in its Next. */
	public void addAction(Action action) throws PDFException {
		if (action == null) {
			return;
		}
		if (actions == null) {
			actions = new Vector<Action>();
		}
		actions.add(action);
		// Only the root knows the page tree, so go-to actions are turned into dictionaries against
		// it.
		ViewFactory root = this;
		while (root.parent != null) {
			root = root.parent;
		}
		PdfDictionary pageTree = root.pages == null ? null : (PdfDictionary) root.pages.resolve();
		// The whole chain is rebuilt from the list on every call, so A always matches actions.
		PdfDictionary a = ActionUtils.toDictionary(actions.get(0), pageTree);
		if (actions.size() > 1) {
			PdfArray next = new PdfArray();
			for (int i = 1; i < actions.size(); i++) {
				next.add(ActionUtils.toDictionary(actions.get(i), pageTree));
			}
			a.put("Next", next);
		}
		// Dest is dropped so that only A remains; readActions would otherwise still prefer A.
		dict.remove("Dest");
		dict.put("A", a);
	}

	@Override
	public ViewFactory getParent() {
		return parent;
	}

	@Override
	public int getIndex(TreeNode node) {
		// Returns -1 for a node that is not a child.
		return children.indexOf(node);
	}

	@Override
	public boolean getAllowsChildren() {
		return true;
	}

	@Override
	public boolean isLeaf() {
		return children.isEmpty();
	}

	@Override
	public Enumeration<ViewFactory> children() {
		return children.elements();
	}

	/** Puts a bookmark (one taken out before) back as a child at the index. */
	@Override
	public void insert(MutableTreeNode child, int index) {
		// Only ViewFactory nodes can be inserted; any other node fails the cast.
		ViewFactory node = (ViewFactory) child;
		// The node keeps its dictionary; relink rewrites its Parent, Prev and Next for the new
		// place.
		node.parent = this;
		children.insertElementAt(node, index);
		// MutableTreeNode methods cannot throw PDFException, so a failure is only logged and the
		// tree change stays.
		relinkLogged();
	}

	@Override
	public void remove(int index) {
		children.remove(index);
		relinkLogged();
	}

	@Override
	public void remove(MutableTreeNode node) {
		// A node that is not a child is ignored.
		int index = children.indexOf(node);
		if (index >= 0) {
			remove(index);
		}
	}

	/** Sets the title (the tree's title editor gives it as text). */
	@Override
	public void setUserObject(Object title) {
		// String.valueOf turns a null title into the text "null".
		dict.put("Title", new PdfString(String.valueOf(title)));
	}

	@Override
	public void removeFromParent() {
		if (parent != null) {
			// Only the parent's side is unlinked; this node's parent field stays set.
			parent.remove(this);
		}
	}

	@Override
	public void setParent(MutableTreeNode newParent) {
		// Only the field changes; no dictionary entry is written here.
		parent = (ViewFactory) newParent;
	}

	private void relinkLogged() {
		try {
			relink();
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Drops the destinations of bookmarks that go to the deleted page; a bookmark left with no
	 * action and no children is removed.
	 */
	public void removePage(PdfDictionary pageDict, Object deletedPage) throws PDFException {
		// A page without a reference can be matched only through its page object.
		Set<PdfReference> refs = pageDict.getReference() == null ? Collections.<PdfReference> emptySet()
				: Collections.singleton(pageDict.getReference());
		removePages(refs, Collections.singleton(deletedPage));
	}

	/**
	 * Drops the destinations of bookmarks that go to any of the deleted pages (given by reference
	 * and as page objects); a bookmark left with no action and no children is removed.
	 */
	public void removePages(Set<PdfReference> pageRefs, Set<?> deletedPages) throws PDFException {
		boolean changed = false;
		// Goes backwards, so removing child i does not shift the children still to be visited.
		for (int i = children.size() - 1; i >= 0; i--) {
			ViewFactory child = children.get(i);
			// Children are handled first, so a bookmark whose children were all removed can itself
			// be removed below.
			child.removePages(pageRefs, deletedPages);
			if (child.goesTo(pageRefs, deletedPages)) {
				// A bookmark that still has children is kept as a heading without an action.
				child.dict.remove("Dest");
				child.dict.remove("A");
				child.actions = new Vector<Action>();
				if (child.children.isEmpty()) {
					children.remove(i);
					changed = true;
				}
			}
		}
		// Links are rewritten only when a child was removed.
		if (changed) {
			relink();
		}
	}

	private boolean goesTo(Set<PdfReference> pageRefs, Set<?> deletedPages) throws PDFException {
		// Only an explicit destination array whose first element is one of the page references
		// matches here; a named destination resolves to no array.
		PdfObject dest = dict.getDirect("Dest");
		if (dest == null && dict.get("A") instanceof PdfDictionary) {
			PdfDictionary a = (PdfDictionary) dict.get("A");
			PdfObject s = a.get("S");
			dest = s != null && s.isName("GoTo") ? a.getDirect("D") : null;
		}
		PdfObject d = dest == null ? null : dest.resolve();
		// getRaw keeps the element unresolved, so it compares as a reference.
		if (d instanceof PdfArray && ((PdfArray) d).size() > 0 && pageRefs.contains(((PdfArray) d).getRaw(0))) {
			return true;
		}
		// The parsed actions catch targets that the dictionary check misses, comparing page
		// objects.
		if (actions != null) {
			for (Action action : actions) {
				if (action instanceof GotoPageAction && deletedPages.contains(((GotoPageAction) action).getPage())) {
					return true;
				}
			}
		}
		return false;
	}

	/** Rewrites the links and counts of the outline dictionaries from the bookmark tree. */
	public void refresh() throws PDFException {
		// The parent is relinked first, then each child relinks its own children, so the whole
		// subtree is rewritten top down.
		relink();
		for (ViewFactory child : children) {
			child.refresh();
		}
	}

	/**
	 * Appends the bookmarks of another document, whose pages were copied into this one, as
	 * children of this bookmark. Their dictionaries are copied with references mapped.
	 */
	public void merge(ViewFactory other, Hashtable<PdfObject, PdfReference> refMap, Destinations destinations,
			LayerManager layers) throws PDFException {
		// Copies go into this document's store, not the other document's.
		ObjectStore store = store();
		for (ViewFactory src : other.children) {
			// the copy must not follow the links to the other document's outline
			PdfDictionary item = new PdfDictionary();
			for (String key : Collections.list(src.dict.keys())) {
				if (!key.equals("Parent") && !key.equals("First") && !key.equals("Last") && !key.equals("Prev")
						&& !key.equals("Next") && !key.equals("Count")) {
					// Entries are taken resolved; copyObject then copies the item using refMap.
					item.put(key, src.dict.getDirect(key));
				}
			}
			PdfReference ref = store.copyObject(null, item, refMap);
			PdfDictionary copy = (PdfDictionary) ref.resolve();
			// With a null catalog, the copy's actions are read with the destinations given here.
			ViewFactory child = new ViewFactory(this, copy, null, destinations, layers, keepDict);
			children.add(child);
			// Relinking after each copy means the links already match the children added so far if
			// a later copy throws.
			relink();
			child.merge(src, refMap, destinations, layers);
		}
	}

	/** Writes First, Last, Prev, Next, Parent and Count of this bookmark and its children. */
	private void relink() throws PDFException {
		// Works on direct children only; refresh() recurses for a whole subtree.
		ObjectStore store = store();
		PdfReference self = reference(store, dict);
		PdfReference prev = null;
		for (int i = 0; i < children.size(); i++) {
			PdfDictionary c = children.get(i).dict;
			PdfReference ref = reference(store, c);
			c.put("Parent", self);
			if (prev != null) {
				c.put("Prev", prev);
				((PdfDictionary) prev.resolve()).put("Next", ref);
			} else {
				c.remove("Prev");
			}
			// Next is cleared on every item, and the next pass sets it again on all but the last,
			// so a dropped sibling is no longer reached.
			c.remove("Next");
			if (prev != null) {
				// The previous item is stored again once it has its Next.
				store.putObject(prev, prev.resolve());
			}
			prev = ref;
		}
		if (prev != null) {
			// Stores the last item; the loop stores each item only when it becomes prev of the
			// next one.
			store.putObject(prev, prev.resolve());
		}
		if (children.isEmpty()) {
			dict.remove("First");
			dict.remove("Last");
			dict.remove("Count");
		} else {
			// For example, three children give Count 3 on the root and -3 on an item. Only direct
			// children are counted.
			dict.put("First", reference(store, children.firstElement().dict));
			dict.put("Last", reference(store, children.lastElement().dict));
			// items show their children closed (negative count), so the open items are the root's
			// children
			dict.put("Count", new PdfNumber(parent == null ? children.size() : -children.size()));
		}
		store.putObject(self, dict);
	}

	private ObjectStore store() throws PDFException {
		// The nearest dictionary up the chain that has a reference gives the store, so a new item
		// uses its parent's store.
		for (ViewFactory node = this; node != null; node = node.parent) {
			if (node.dict.getReference() != null) {
				IOContext ctx = node.dict.getReference().getObjectStore();
				if (ctx instanceof ObjectStore) {
					return (ObjectStore) ctx;
				}
			}
		}
		// Thrown when no dictionary up to the root has a reference with an ObjectStore.
		throw new PDFException("The outline is not part of a document.");
	}

	private static PdfReference reference(ObjectStore store, PdfDictionary d) {
		// A dictionary without a reference is added to the store here, and the new reference is
		// used.
		return d.getReference() != null ? d.getReference() : store.addObject(d);
	}
}
