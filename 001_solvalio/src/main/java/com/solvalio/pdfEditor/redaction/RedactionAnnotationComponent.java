/*
 * Draws a redaction annotation on a page view, hit-tests it, and lets the user create and resize
 * it. The constructor builds a SelectionHandler and attaches its listeners. It adds resize and
 * midpoint handles only when the annotation is not editing-locked, and that same editable flag
 * gates creation drags, handle visibility and child painting. A right click goes through
 * SelectionHandler, which first makes this component the selection and then hands the event to the
 * comment panel's annotation menu. The properties dialog is opened through RedactionDialog for the
 * page the component sits on.
 */
package com.solvalio.pdfEditor.redaction;

import com.solvalio.pdf.annotations.AnnotationSettings;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfEditor.panels.comments.EditorCommentsPanel;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdfNotes.dialogs.AnnotationHandleController;
import com.solvalio.pdfNotes.dialogs.AnnotationTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**
 * AnnotationComponent for visually creating and editing redaction annotations
 *
 */
public class RedactionAnnotationComponent extends AnnotationComponent2 implements AnnotationTool {
	/**
	 * Handles redaction selection
	 * 
	 */
	private static class SelectionHandler extends AnnotationHandleController {
		public SelectionHandler(AnnotationComponent2 component, PDFViewerBean viewer) {
			super(component, viewer);
		}

		@Override
		protected void showContextMenu(MouseEvent ev) {
			// Right-clicking an unselected annotation replaces the whole selection with this one,
			// so the menu acts on it and not on whatever was selected before.
			if (!annotationComponent.isSelected()) {
				viewer.getAnnotationManager().clearSelection();
				viewer.getAnnotationManager().addComponentToSelection(annotationComponent);
			}

			((EditorCommentsPanel)viewer.getCommentPanel()).showAnnotationMenu(annotationComponent, ev);
		}
	}

	private PDFViewerBean viewer;
	private AnnotationHandleController selectionHandler;
	private final boolean editable;
	
	/**
	 * This one-by-one floor is shared by every instance and returned unchanged by
	 * getMinimumAnnotSize.
	 */
	private static final Dimension MINIMUM_SIZE = new Dimension(1, 1);

	public RedactionAnnotationComponent(StatusAnnotation annot, Point2D offset, PDFViewerBean viewer) {
		super(annot, offset, viewer);
		this.viewer = viewer;
		this.selectionHandler = new SelectionHandler(this, viewer);
		selectionHandler.attachListeners();
		
		// The flag is read once from the annotation here and is final, so a lock set on the
		// annotation later does not change this component's handles, drags or painting.
		editable = !((StatusAnnotation)annotation).isEditingLocked();
		
		if (editable) {
			this.selectionHandler.addResizeHandles();
			this.selectionHandler.addMidpointHandles();
		}
	}

	@Override
	public int showPropertiesDialog(Window parent, boolean create, boolean shrinkwrap) {
		RedactionDialog dlg = new RedactionDialog();
		String title = ColorSpaces.messages.getString("Redact") + " - " + LocalizedStrings.getString("AnnotationProperties"); //$NON-NLS-1$ //$NON-NLS-2$
		PDFPage page = (PDFPage)getPage();
		// A component not attached to a page opens the dialog for page index 0.
		int docPageIndex = 0;
		if (page != null) {
			docPageIndex = page.getPageIndex();
		}
		return dlg.edit(parent, viewer, docPageIndex, create, (StatusAnnotation)annotation, title);
	}

	@Override
	public Dimension getMinimumAnnotSize() {
		return MINIMUM_SIZE;
	}

	public void startCreation(int screenx, int screeny) {
		if (editable) {
			setStartPoint(screenx, screeny);
		}
	}

	@Override
	public boolean handleDrag(int downpage, Point2D down, Point2D last, Point2D current) {
		// Only drags that began on downpage 0 or 1 reshape the box, yet true is returned in every
		// case. The box is normalised from the two corners: down (50,40) and current (20,70) give
		// x 20, y 40, width 30, height 30. A viewer scale of 150 is passed as 1.5.
		if (editable && (downpage == 0 || downpage == 1)) {
			setCreationBounds((int) Math.min(down.getX(), current.getX()), (int) Math.min(down.getY(), current.getY()), //
					(int) Math.abs(current.getX() - down.getX()), (int) Math.abs(current.getY() - down.getY()), viewer.getScale2D() / 100.0);
		}
		return true;
	}

	@Override
	public AnnotationTool createCopy(PDFNotesBean bean, PageViewPanel pageView) {
		return null;
	}

	@Override
	public boolean contains(int x, int y) {
		boolean isOverAnnot = false;
		// Points outside the component's own pixel bounds are rejected before any transform is
		// built.
		if ((x < 0) || (y < 0) || (x >= getBounds().width) || (y >= getBounds().height)) {
			isOverAnnot = false;
		} else {
			// A new transform is built (page transform, then offset) and inverted to map the pixel
			// back into page space for the hit shape test; a transform that cannot be inverted
			// counts as a miss.
			AffineTransform at = new AffineTransform(getPageTransform());
			at.translate(offsetX, offsetY);

			try {
				Point2D pageCoord = at.createInverse().transform(new Point(x, y), null);
				isOverAnnot = annotation.getHitShape().contains(pageCoord);
			} catch (NoninvertibleTransformException ex) {
				isOverAnnot = false;
			}
		}
		// Repaints only when the rollover state flips, so hover highlighting updates without
		// repainting on every call that leaves it unchanged.
		if (isOverAnnot != ((StatusAnnotation)annotation).isRollover()) {
			repaint();
		}
		
		((StatusAnnotation)annotation).setRollover(isOverAnnot);
		return isOverAnnot;
	}

	@Override
	public void paintSelection(Graphics2D g2d) {
		if (isSelectionShown()) {
			g2d.setStroke(AnnotationSettings.getSelectionStroke());
			g2d.setColor(AnnotationSettings.getSelectionColor());

			// The offset is applied before the page transform, the same order contains inverts.
			GeneralPath gp = new GeneralPath(annotation.getSelectionShape());
			gp.transform(AffineTransform.getTranslateInstance(offsetX, offsetY));
			gp.transform(getPageTransform());
			g2d.draw(gp);
		}
	}

	@Override
	public void paint(Graphics g) {
		if (editable) {
			// The stroke is saved because super.paint may change it, and it is restored before
			// paintChildren so the handles draw with the caller's stroke.
			Stroke s = ((Graphics2D) g).getStroke();
			super.paint(g);
			((Graphics2D) g).setStroke(s);
			paintChildren(g);
		} else {
			super.paint(g);
		}
	}

	@Override
	public void setSelectionShown(boolean visible) {
		if (editable) {
			// Handles exist only on editable components, so only those have handles to show or
			// hide.
			selectionHandler.setHandlesVisible(visible);
		}
		
		super.setSelectionShown(visible);
	}

	@Override
	public void mouseReleased(MouseEvent ev) {
		// Events already consumed by another listener are not passed to the selection handler.
		if (!ev.isConsumed()) {
			selectionHandler.mouseReleased(ev);
		}
	}
	
	@Override
	public int getShowOption() {
		return 0;
	}
}
