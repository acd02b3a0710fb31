package com.solvalio.pdf.annotations.handles;

import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * An annotation manager driven by the mouse of the annotation components it listens to and by the
 * keys of the viewer's content pane, which a press on one of them gives the focus:
 * a press selects, a press with Shift, Ctrl or Meta adds to the selection, Escape clears it.
 * The first component selected is the anchor that aligning and resizing follow.
 */
public class SelectionManager extends AnnotationManagerImpl implements MouseListener, MouseMotionListener, KeyListener {
	/** The components this manager listens to. */
	protected final Vector<AnnotationComponent2> components = new Vector<AnnotationComponent2>();
	/** The selected components in the order they were selected; the first is the anchor. */
	protected final Vector<AnnotationComponent> anchorList = new Vector<AnnotationComponent>();
	/** Whether edits that take a component out of the selection move the selection to the next one. */
	protected boolean autoAdvance;
	private boolean dragLocked;

	public SelectionManager(PDFViewerBean viewer) {
		super(viewer);
	}

	@Override
	public void addComponentToSelection(AnnotationComponent component) {
		super.addComponentToSelection(component);
		// Listed only if the superclass selected it. No duplicates, so the first selected stays
		// the anchor.
		if (selected.contains(component) && !anchorList.contains(component))
			anchorList.add(component);
	}

	@Override
	public void deselectAnnotationComponent(AnnotationComponent component) {
		super.deselectAnnotationComponent(component);
		// The list is kept in step with the selection.
		anchorList.remove(component);
	}

	@Override
	public void clearSelection() {
		super.clearSelection();
		anchorList.clear();
	}

	@Override
	public void selectAnnotationComponent(AnnotationComponent component) {
		super.selectAnnotationComponent(component);
		// The superclass replaces the selection; entries no longer selected leave the anchor list.
		anchorList.retainAll(selected);
	}

	/** Listens to the component's mouse, so that a press on it selects it. */
	public void addAnnotationComponent(AnnotationComponent2 component) {
		// Registering twice would add the listeners twice and handle each press twice.
		if (!components.contains(component)) {
			components.add(component);
			component.addMouseListener(this);
			component.addMouseMotionListener(this);
		}
	}

	/** Makes the components given the selection, the first one the anchor. */
	public void selectAnnotationComponents(AnnotationComponent[] comps) {
		// Cleared first, so the array's first component becomes the anchor. Duplicates are listed
		// once.
		clearSelection();
		for (AnnotationComponent c : comps)
			addComponentToSelection(c);
	}

	/**
	 * The topmost selected component (the one drawn over the others on its page), or the
	 * bottommost when topmost is false; null when nothing is selected.
	 */
	public AnnotationComponent pickComponent(boolean topmost) {
		AnnotationComponent best = null;
		int bestZ = 0;
		for (AnnotationComponent c : selected) {
			Container parent = c.getParent();
			// A lower z-order index is drawn on top. A component off any page counts as
			// bottommost.
			int z = parent == null ? Integer.MAX_VALUE : parent.getComponentZOrder(c);
			// On equal z the one selected first stays.
			if (best == null || (topmost ? z < bestZ : z > bestZ)) {
				best = c;
				bestZ = z;
			}
		}
		return best;
	}

	/** Whether dragging the selection is refused (a press with Alt locks it until the release). */
	public boolean isDragLocked() {
		return dragLocked;
	}

	/** Whether the selection may be moved: something is selected and dragging is not locked. */
	public boolean canMove() {
		return !selected.isEmpty() && !dragLocked;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!(e.getSource() instanceof AnnotationComponent))
			return;
		AnnotationComponent comp = (AnnotationComponent) e.getSource();
		// the components take no focus: the content pane takes it for the keys of the selection
		comp.getRootPane().getContentPane().requestFocusInWindow();
		// Alt locks dragging from this press until the next release.
		dragLocked = e.isAltDown();
		int toggle = InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK | InputEvent.META_DOWN_MASK;
		// A modifier press only adds to the selection; it never removes.
		if ((e.getModifiersEx() & toggle) != 0) {
			if (!isSelected(comp))
				addComponentToSelection(comp);
		} else if (!isSelected(comp)) {
			selectAnnotationComponent(comp);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		dragLocked = false;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Escape is consumed only when it clears something, so otherwise it reaches other
		// listeners.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE && !selected.isEmpty()) {
			clearSelection();
			e.consume();
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
}
