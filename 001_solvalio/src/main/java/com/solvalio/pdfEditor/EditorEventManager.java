package com.solvalio.pdfEditor;

import com.solvalio.annotation.editor.AnnotationHandle;
import com.solvalio.clipboard.EditorEventListener;
import com.solvalio.clipboard.SelectionManager;
import com.solvalio.pdf.annotations.comments.TextEditComponent;

import java.util.List;
import java.util.Vector;

/**
 * The content selection of an editor bean as the properties toolbar sees it: the selected
 * handles, the selected text among them, and the selection's change events.
 */
public final class EditorEventManager {
	private final SelectionManager selection;

	/**
	 * Wraps the bean's selection manager; it keeps no state of its own.
	 */
	private EditorEventManager(SelectionManager selection) {
		this.selection = selection;
	}

	/**
	 * Each call makes a new wrapper, but all wrappers of one bean share its selection manager and
	 * its listeners.
	 */
	public static EditorEventManager forEditor(PDFEditorBean editor) {
		return new EditorEventManager(editor.getPGOManager());
	}

	/**
	 * Registered on the selection manager, so remove the listener through any wrapper of the same
	 * bean.
	 */
	public void addListener(EditorEventListener listener) {
		selection.addChangeListener(listener);
	}

	public void removeListener(EditorEventListener listener) {
		selection.removeChangeListener(listener);
	}

	/** The selected content handles. */
	public Vector<AnnotationHandle> getHandles() {
		return selection.getSelected();
	}

	/** The selected text handles, whose text style the toolbar edits. */
	public List<TextEditComponent> getItems() {
		// A new list on each call; handles that are not text edit components are left out, so it
		// is empty when no text is selected.
		List<TextEditComponent> items = new Vector<TextEditComponent>();
		for (AnnotationHandle handle : selection.getSelected()) {
			if (handle instanceof TextEditComponent) {
				items.add((TextEditComponent) handle);
			}
		}
		return items;
	}
}
