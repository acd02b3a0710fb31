/*
 * Base annotation drawing tool for the page view. It binds to a viewer and a page container,
 * routes the DrawingTool mouse, key and paint callbacks to hooks that do nothing unless
 * overridden, and counts as active only while the container's drawing tool is this instance.
 * attach or init must run before the other methods, because they read the stored references.
 * Binding can also reset the selections and removes a leftover label from the container.
 */
package com.solvalio.pdf.pageview;

import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.annotations.components.ExcludedAnnotationComponent;
import com.solvalio.pdf.annotations.handles.FieldComponent;
import com.solvalio.pdf.annotations.panels.AnnotationPanel;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

public abstract class AbstractAnnotationTool implements DrawingTool {
	protected static final Color highlightColor = new Color(205, 213, 255, 160);
	protected static final Color borderColor = new Color(116, 165, 215);
	protected static final Stroke borderStroke = new BasicStroke(1);

	protected PDFViewerBean viewer;
	protected ViewerPanel pageContainer;

	@Override
	public void attach(PDFViewerBean viewer, ViewerPanel pageContainer) {
		attachReset(viewer, pageContainer, true);
	}

	/**
	 * With isReset false the annotation and content tree selections are kept; attach always passes
	 * true.
	 */
	public void attachReset(PDFViewerBean viewer, ViewerPanel pageContainer, boolean isReset) {
		this.viewer = viewer;
		this.pageContainer = pageContainer;

		if (isReset) {
			viewer.getAnnotationManager().clearSelection();
			viewer.getContentTreePanel().resetSelection();
		}

		// A JLabel as first child causes every child to be removed and the label's old area to be
		// repainted at once, so it disappears without waiting for a normal paint.
		if (this.pageContainer.getComponentCount() > 0 && this.pageContainer.getComponent(0) instanceof JLabel) {
			Rectangle r = ((JLabel) this.pageContainer.getComponent(0)).getBounds();
			this.pageContainer.removeAll();
			this.pageContainer.paintImmediately(r);
		}
	}

	// Finds the deepest component under the given page container point, looked up in the root layered pane
	public Component getComponentAt(int x, int y) {
		Point point = new Point(x, y);
		JLayeredPane lp = viewer.getRootPane().getLayeredPane();
		// Converting into the layered pane's coordinates lets the lookup also find components
		// stacked above the page container, not only its children.
		Point p = SwingUtilities.convertPoint(pageContainer, point, viewer.getRootPane().getLayeredPane());
		Component comp = SwingUtilities.getDeepestComponentAt(lp, p.x, p.y);
		p = SwingUtilities.convertPoint(pageContainer, point, viewer.getRootPane().getLayeredPane());
		return comp;
	}

	/**
	 * A match on AnnotationComponent2, for the component or its parent, is rejected when the
	 * component is an ExcludedAnnotationComponent or the matched one is a FieldComponent. An
	 * AnnotationPanel as the component, its parent or its grandparent always matches. Null gives
	 * false.
	 */
	protected boolean isAnnotationComponent(Component comp) {
		if (comp != null && (
				(comp instanceof AnnotationComponent2 && !(comp instanceof ExcludedAnnotationComponent) && !(comp instanceof FieldComponent)) ||
				(comp.getParent() instanceof AnnotationComponent2 && !(comp instanceof ExcludedAnnotationComponent) && !(comp.getParent() instanceof FieldComponent)) ||
				(comp instanceof AnnotationPanel) ||
				(comp.getParent() instanceof AnnotationPanel) ||
				(comp.getParent().getParent() instanceof AnnotationPanel)
			))	{
			return true;			
		}
		
		return false;
	}

	@Override
	public void clear() {
	}

	@Override
	public boolean isEditing() {
		return false;
	}

	@Override
	public boolean hitTest(int x, int y) {
		return pageContainer.hitTest(x, y);
	}

	@Override
	public void init(PDFViewerBean viewer, ViewerPanel pageContainer) {
		attach(viewer, pageContainer);
	}

	@Override
	public void reset() {
		clear();
	}

	@Override
	public void cancel() {
		deactivate();
	}

	/** Gives the events of the page container back. */
	public void deactivate() {
		// Checks identity first, so a tool that has since replaced this one stays set.
		if (pageContainer != null && pageContainer.getDrawingTool() == this)
			pageContainer.setDrawingTool(null);
	}

	@Override
	public boolean isActive() {
		return pageContainer != null && pageContainer.getDrawingTool() == this;
	}

	@Override
	public boolean isConsumingInput() {
		// Both hooks return false here, so input is claimed only by subclasses that override them.
		return isDragging() || isEditing();
	}

	/** True while a drag of the tool is in progress. */
	public boolean isDragging() {
		return false;
	}

	@Override
	public void scaleChanged() {
		if (pageContainer != null)
			pageContainer.repaint();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		dragTo(e);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		onMouseMoved(e);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		onKeyPressed(e);
	}

	@Override
	public void keyReleased(KeyEvent e) {
		onKeyReleased(e);
	}

	@Override
	public void paint(Graphics2D g2d) {
		paintOverlay(g2d);
	}

	/** A tool that draws while dragging overrides this; others ignore the drag. */
	public void dragTo(MouseEvent e) {
	}

	/** A tool that follows the pointer overrides this; others ignore the move. */
	public void onMouseMoved(MouseEvent e) {
	}

	/** A tool that takes keys overrides this; others ignore the key. */
	public void onKeyPressed(KeyEvent e) {
	}

	public void onKeyReleased(KeyEvent e) {
	}

	/** A tool that paints over the pages overrides this; others paint nothing. */
	public void paintOverlay(Graphics2D g2d) {
	}

}
