package com.solvalio.pdf.annotations.handles;

import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.IAnnotSelectionListener;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * Keeps the selected annotation components of a viewer and tells the selection listeners
 * (comment pane, toolbars) about every change.
 */
public class AnnotationManagerImpl implements AnnotationManager {
	protected final PDFViewerBean viewer;
	private final Vector<AnnotationComponent2> selected = new Vector<AnnotationComponent2>();
	private final Vector<JComponent> hidden = new Vector<JComponent>();
	private final Vector<IAnnotSelectionListener> listeners = new Vector<IAnnotSelectionListener>();
	private boolean selectionLocked;

	public AnnotationManagerImpl(PDFViewerBean viewer) {
		this.viewer = viewer;
	}

	@Override
	public Vector<AnnotationComponent2> getSelectedComponents() {
		return selected;
	}

	@Override
	public boolean isSelected(AnnotationComponent2 component) {
		return selected.contains(component);
	}

	@Override
	public void selectAnnotationComponent(AnnotationComponent2 component) {
		Vector<AnnotationComponent2> others = new Vector<AnnotationComponent2>(selected);
		others.remove(component);
		deselect(others);
		addComponentToSelection(component);
	}

	@Override
	public void addComponentToSelection(AnnotationComponent2 component) {
		if (component == null || selected.contains(component) || hidden.contains(component)) {
			return;
		}
		selected.add(component);
		component.repaint();
		if (!selectionLocked) {
			component.requestFocusInWindow();
		}
		if (component instanceof AnnotationComponent) {
			for (IAnnotSelectionListener l : new Vector<IAnnotSelectionListener>(listeners)) {
				l.componentSelected((AnnotationComponent) component);
			}
		}
	}

	@Override
	public void deselectAnnotationComponent(AnnotationComponent2 component) {
		Vector<AnnotationComponent2> one = new Vector<AnnotationComponent2>();
		one.add(component);
		deselect(one);
	}

	@Override
	public void clearSelection() {
		selectionLocked = false;
		deselect(new Vector<AnnotationComponent2>(selected));
	}

	private void deselect(Vector<AnnotationComponent2> components) {
		Vector<AnnotationComponent> removed = new Vector<AnnotationComponent>();
		for (AnnotationComponent2 c : components) {
			if (selected.remove(c)) {
				c.setActive(false);
				if (c instanceof AnnotationComponent) {
					removed.add((AnnotationComponent) c);
				}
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
}
