/*
 * A page component for a sticky note annotation that the user can drag and that opens a properties
 * dialog. handleDrag and updateBounds convert between page coordinates and component pixels in
 * opposite directions. Both use the viewer zoom times baseScale, except that no-zoom notes keep
 * their unscaled size above 100% zoom. The two must stay consistent, or a dragged note will jump
 * when its bounds are refreshed. Highlighting shows the controller's handles. annotUpdated reloads
 * the contents, regenerates the appearance and repaints.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.AnnotationField;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.settings.StickyNoteTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class StickyNoteAnnotation extends NotesAnnotationComponent implements AnnotationTool, PropertiesTool {
	private PDFViewerBean viewer;
	/**
	 * Created in the constructor, separately from the object returned by createController, and
	 * used by setHighlighted to show or hide the handles.
	 */
	private AnnotationHandleController controller;

	public StickyNoteAnnotation(AnnotationField stickyNote, Point2D location, PDFViewerBean viewer) {
		super(stickyNote, location, viewer);
		this.viewer = viewer;
		// The handle listeners are attached as soon as the component exists, so handles react
		// before the component is highlighted for the first time.
		controller = new AnnotationHandleController(this, viewer);
		controller.attachListeners();
	}

	@Override
	protected AnnotationHandleController createController() {
		return new CaretSelection(annotation, this, true, viewer);
	}
	
	@Override
	public Dimension getMinimumAnnotSize() {
		return new Dimension(-1, -1);
	}
	
	@Override
	public int showProperties(Window parent, boolean enableUndo) {
		return showPropertiesDialog(parent, enableUndo, false);
	}

	/**
	 * A page that is not available falls back to index 0, and that index is passed on to the edit
	 * the dialog creates.
	 */
	@Override
	public int showPropertiesDialog(Window parent, boolean enableUndo, boolean readOnly) {
		StickyNoteDialog dlg = new StickyNoteDialog();
		
		PDFPage page = (PDFPage)getPage();
		int pageIdx = 0;
		if (page != null) {
			pageIdx = page.getPageIndex();
		}
			
		return dlg.showForEdit(parent, viewer, pageIdx, enableUndo, (AnnotationField) annotation,
				ColorSpaces.strings.getString("StickyNote") + " - " + LocalizedStrings.getString("AnnotationProperties"));
	}
	
	public void setComponentSize(int width, int height) {
		setSize(width, height);
	}
	
	/**
	 * Only handles 0 and 1 move the note. The position and size are kept, and every handle still
	 * returns true.
	 */
	@Override
	public boolean handleDrag(int handle, Point2D dragStart, Point2D dragEnd, Point2D componentPt) {
		if (handle == 0 || handle == 1) {
			int x = (int) componentPt.getX();
			int y = (int) componentPt.getY();
			int w = getWidth();
			int h = getHeight();
			
			setBounds(x, y, w, h);

			// Position is divided by the full view scale. For a no-zoom note at 200% with
			// baseScale 1, a component at (100, 50) of size 40x40 becomes the page rectangle (50,
			// 25, 40, 40). Otherwise the size would also be halved, to 20x20.
			double scale = viewer.getScale2D() / 100d * baseScale;
			// no-zoom notes keep their size when the view is zoomed in
			double sizeScale = scale;
			if (annotation.isNoZoom() && viewer.getScale2D() / 100d >= 1) {
				sizeScale = baseScale;
			}
			setAnnotationBounds(new Rectangle2D.Double(x / scale, y / scale, w / sizeScale, h / sizeScale));
			// The annotation rectangle is updated first, and then syncBounds is called, so syncing
			// works from the new page rectangle.
			syncBounds();
		}
		return true;
	}

	/**
	 * Returns null when the annotation cannot be duplicated. The copy is placed at the origin with
	 * the target viewer's zoom, so the caller must position it.
	 */
	@Override
	public AnnotationTool createCopy(PDFNotesBean target, PageViewPanel pageView) {
		Annotation2 annotCopy = getAnnotation().duplicate();
		if (annotCopy != null) {
			StickyNoteAnnotation annotTool = new StickyNoteAnnotation((AnnotationField) annotCopy, new Point2D.Double(0.0, 0.0), target);
			annotTool.setZoom(target.getScale2D() / 100);
			return annotTool;
		}
		return null;
	}
	
	@Override
	public void setHighlighted(boolean highlighted) {
		// Handles are toggled before the superclass updates its own highlight state.
		controller.setHandlesVisible(highlighted);
		super.setHighlighted(highlighted);
	}

	@Override
	public void annotUpdated() {
		// The contents are reloaded before the appearance is regenerated, so the new appearance
		// reflects the current text.
		loadContents();
		refreshAnnotation();
		revalidateComponent();
		repaint();
	}
	
	public void refreshAnnotation() {
		try {
			((AnnotationField) getAnnotation()).updateAppearance();
		} catch (PDFException e) {
			// the former appearance stays
		}
	}
	
	/**
	 * No-zoom notes above 100% place their origin with the zoomed scale but size themselves with
	 * baseScale only. All other notes go through the parent's page transform, or through their own
	 * transform when the parent is not a PageViewComponent.
	 */
	@Override
	public void updateBounds() {
		Rectangle2D pageRect = annotation.getRectangle();
		if (getParent() instanceof PageViewComponent) {
			if (annotation.isNoZoom() && viewer.getScale2D() / 100d > 1) {
				double scale = viewer.getScale2D() / 100d * baseScale;
				double x = pageRect.getX() * scale;
				double y = pageRect.getY() * scale; 
				double w = pageRect.getWidth() * baseScale;
				double h = pageRect.getHeight() * baseScale;
				setBounds(new Rectangle((int) x, (int) y, (int) w, (int) h));
			} else {
				setBounds(((PageViewComponent) getParent()).getPageTransform().createTransformedShape(pageRect).getBounds());
			}
		} else {
			setBounds(getPageTransform().createTransformedShape(pageRect).getBounds());
		}
	}
	
	/**
	 * Reads the shared StickyNoteTool setting, so every sticky note reports the same option.
	 */
	@Override
	public int getShowOption() {
		return StickyNoteTool.getShowOption();
	}
}
