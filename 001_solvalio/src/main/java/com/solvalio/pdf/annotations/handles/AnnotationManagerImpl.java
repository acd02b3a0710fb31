package com.solvalio.pdf.annotations.handles;

import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.IAnnotSelectionListener;
import com.solvalio.pdf.annotations.comments.TextEditComponent;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Keeps the selected annotation components of a viewer and tells the selection listeners
 * (comment pane, toolbars) about every change.
 */
public class AnnotationManagerImpl implements AnnotationManager {
	protected final PDFViewerBean viewer;
	protected final Vector<AnnotationComponent> selected = new Vector<AnnotationComponent>();
	private final Vector<JComponent> hidden = new Vector<JComponent>();
	private final Vector<IAnnotSelectionListener> listeners = new Vector<IAnnotSelectionListener>();
	private boolean selectionLocked;

	public AnnotationManagerImpl(PDFViewerBean viewer) {
		this.viewer = viewer;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends AnnotationComponent> Vector<T> getSelectedComponents() {
		return (Vector<T>) (Vector<?>) selected;
	}

	@Override
	public boolean isSelected(AnnotationComponent component) {
		return selected.contains(component);
	}

	@Override
	public void selectAnnotationComponent(AnnotationComponent component) {
		Vector<AnnotationComponent> others = new Vector<AnnotationComponent>(selected);
		others.remove(component);
		deselect(others);
		addComponentToSelection(component);
	}

	@Override
	public void addComponentToSelection(AnnotationComponent component) {
		if (component == null || selected.contains(component) || hidden.contains(component)) {
			return;
		}
		selected.add(component);
		if (component instanceof AnnotationComponent2) {
			((AnnotationComponent2) component).setActive(true);
		}
		component.repaint();
		// A component that takes no focus (the notes components) leaves it to the content pane,
		// whose key listeners move, delete and deselect the selection.
		if (!selectionLocked && !component.requestFocusInWindow() && component.getRootPane() != null) {
			component.getRootPane().getContentPane().requestFocusInWindow();
		}
		for (IAnnotSelectionListener l : new Vector<IAnnotSelectionListener>(listeners)) {
			l.componentSelected(component);
		}
	}

	@Override
	public void deselectAnnotationComponent(AnnotationComponent component) {
		Vector<AnnotationComponent> one = new Vector<AnnotationComponent>();
		one.add(component);
		deselect(one);
	}

	@Override
	public void clearSelection() {
		selectionLocked = false;
		deselect(new Vector<AnnotationComponent>(selected));
	}

	private void deselect(Vector<AnnotationComponent> components) {
		Vector<AnnotationComponent> removed = new Vector<AnnotationComponent>();
		for (AnnotationComponent c : components) {
			if (selected.remove(c)) {
				if (c instanceof AnnotationComponent2) {
					((AnnotationComponent2) c).setActive(false);
				}
				removed.add(c);
			}
		}
		if (removed.size() > 0) {
			for (IAnnotSelectionListener l : new Vector<IAnnotSelectionListener>(listeners)) {
				l.componentsDeselected(removed);
			}
		}
	}

	@Override
	public void addSelectionListener(IAnnotSelectionListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeSelectionListener(IAnnotSelectionListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setSelectionLocked(boolean locked) {
		selectionLocked = locked;
	}

	@Override
	public Vector<JComponent> getHiddenComponents() {
		return hidden;
	}

	/**
	 * Forgets the selection and the hidden components, when the viewer drops its page views.
	 */
	public void reset() {
		clearSelection();
		hidden.clear();
	}

	/**
	 * Brings the selection up to date after the page views were rearranged: components no longer on a
	 * page view leave the selection, the others are repainted.
	 */
	public void refresh() {
		Vector<AnnotationComponent> gone = new Vector<AnnotationComponent>();
		for (AnnotationComponent c : selected) {
			if (c.getParent() == null)
				gone.add(c);
			else
				c.repaint();
		}
		deselect(gone);
	}

	@Override
	public List<TextEditComponent> getTextComponents() {
		List<TextEditComponent> texts = new ArrayList<TextEditComponent>();
		for (AnnotationComponent c : selected) {
			if (c instanceof TextEditComponent)
				texts.add((TextEditComponent) c);
		}
		return texts;
	}
}
