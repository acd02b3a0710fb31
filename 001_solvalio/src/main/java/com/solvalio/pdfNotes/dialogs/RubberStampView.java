package com.solvalio.pdfNotes.dialogs;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.handles.AnnotationIcons;
import com.solvalio.pdf.annotations.handles.NoteAnnotation;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.CommentExporter;
import com.solvalio.pdf.annotations.comments.EditableAnnotation;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfNotes.settings.RubberStampTool;
import com.solvalio.pdfNotes.stamps.StampFiles;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.geom.Point2D;

/**
 * The view class that manages and displays a rubber stamp annotation.
 */
public class RubberStampView extends NoteAnnotation implements AnnotationTool {
	/**
	 * A separate reference to the viewer is kept here, for use in scaling, the document and
	 * dialogs.
	 */
	private PDFViewerBean viewer;
	private AnnotationHandleController handles;

	public RubberStampView(EditableAnnotation noteAnnotation, Point2D boundsLocation, PDFViewerBean viewer) {
		super(noteAnnotation, boundsLocation, viewer);

		this.viewer = viewer;
		handles = new AnnotationHandleController(this, viewer);
		handles.attachListeners();
		handles.addResizeHandles();
		handles.addMidpointHandles();
	}

	@Override
	public void updateBounds() {
		// Here the layout is refreshed before the superclass bounds update, which is the opposite
		// order to the callout view.
		refreshLayout();
		super.updateBounds();
	}

	/**
	 * @return The minimum size for this annotation.
	 */
	@Override
	public Dimension getMinimumAnnotSize() {
		return RubberStampTool.getMinimumAnnotSize();
	}
	
	/**
	 * Paint the stamp, its handles and, when marked, its icon.
	 * @param g
	 */	
	@Override
	public void paint(Graphics g) {
		Stroke stroke = ((Graphics2D) g).getStroke();
		// The stroke is saved around the superclass paint, so the children are painted with the
		// original stroke.
		super.paint(g);

		((Graphics2D) g).setStroke(stroke);
		paintChildren(g);		

		if (((EditableAnnotation) getAnnotation()).isMarked()) {
			// The mark icon is drawn last, at x 2, offset down by the border width, so it sits on
			// top of the stamp.
			AnnotationIcons.markIcon.paintIcon(this, g, 2, (int) annotation.getBorderWidth());
		}
	}

	/**
	 * Adjust by the given deltas.
	 * 
	 * @param pdx	the delta in the x direction
	 * @param pdy	the delta in the y direction
	 */
	@Override
	public void translateBy(int pdx, int pdy) {
		moveBy(pdx, pdy);
	}
	
	@Override
	public boolean handleDrag(int handleNdx, Point2D from, Point2D lastDrag, Point2D currentDrag) {
		// The viewer scale is a percentage, so 100 becomes 1.0.
		double outerScale = viewer.getScale2D() / 100.0;
		switch (handleNdx) {
		case 0:
			// Handle 0 resizes the rectangle by the annotation's scale ratio, keeping its origin.
			// A ratio of 2 turns 50x20 into 100x40. The view then moves to the drag corner, and -1
			// leaves the size to the rectangle.
			double hdDelta = ((EditableAnnotation) annotation).getScaleRatio();
			double width = annotation.getRectangle().getWidth() * hdDelta;
			double height = annotation.getRectangle().getHeight() * hdDelta;
			annotation.setRectangleBounds(annotation.getRectangle().getX(), annotation.getRectangle().getY(), width, height);
			refreshLayout();
			setViewBounds((int) Math.min(from.getX(), currentDrag.getX()), (int) Math.min(from.getY(), currentDrag.getY()), -1, -1, viewer.getScale2D() / 100.0);
			break;
		case 1:
			// Handle 1 sets the view to the rectangle between the drag start and the current
			// point, whichever way the drag ran.
			setViewBounds((int) Math.min(from.getX(), currentDrag.getX()), (int) Math.min(from.getY(), currentDrag.getY()),
					(int) Math.abs(currentDrag.getX() - from.getX()), (int) Math.abs(currentDrag.getY() - from.getY()),
					outerScale);
			break;
		}
		
		return true;
	}

	/**
	 * Show the properties dialog for this rubber stamp.
	 * 
	 * @param w	the parent window for the properties dialog
	 * @param fillReport	flag passed on to the properties dialog
	 * @param tsTab	flag passed on to the properties dialog; also selects the short dialog title
	 * @return	the return value from the dialog
	 */
	@Override
	public int showPropertiesDialog(Window w, boolean fillReport, boolean tsTab) {
		RubberStampDialog propertiesDialog = new RubberStampDialog();
		PDFPage page = (PDFPage) getPage();
		int pi = 0;
		if (page != null)
			pi = page.getPageIndex();
		return propertiesDialog.editAnnotation(w, viewer, pi, fillReport, (EditableAnnotation) annotation,
				tsTab, tsTab ? LocalizedStrings.getString("Properties") : annotation.getSubtypeName() + " - " + LocalizedStrings.getString("AnnotationProperties")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Return a new RubberStampView made from this one.
	 * 
	 * @param notesBean	the notes bean the copy is made for
	 * @param pageView	the current pageview panel for the annotation
	 * @return	a new RubberStampView instance from this one
	 */
	@Override
	public AnnotationTool createCopy(PDFNotesBean notesBean, PageViewPanel pageView) {
		Annotation2 copy = null;
		// When the stamp came from a stamp file, it is reloaded from that file. If that fails or
		// gives nothing, a plain duplicate is made instead.
		if (((EditableAnnotation) getAnnotation()).getStampSource() != null) {
			try {
				copy = StampFiles.loadFdfAnnotations(((EditableAnnotation) getAnnotation()).getStampSource(), ((EditableAnnotation) getAnnotation()).getStampName(), (DocumentResourceManager) ((PDFDocument) viewer.getDocument()).getResourceManager(), ((EditableAnnotation) getAnnotation()).isMarked());
				((EditableAnnotation) getAnnotation()).setSourceAnnotation(copy);
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
		}
		if (copy == null) {
			copy = getAnnotation().duplicate();
		}
		if (copy != null) {
			try {
				PDFDocumentAccess.attachAnnotation((PDFDocument) viewer.getDocument(), (EditableAnnotation) copy);
				// Setting the opacity to its own value after attaching pushes it into the attached
				// document.
				copy.setOpacity(copy.getOpacity());
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
			
			// The viewer's rotation is subtracted, so the copy keeps the same angle on the page
			// when shown unrotated. For example, a stamp at 90 in a 90-degree view becomes 0.
			int rotation = ((EditableAnnotation) getAnnotation()).getRotation();
			int viewerAngle = (int) Math.toDegrees(pageView.getRotationRadians()); 
			((EditableAnnotation) copy).setRotation(rotation - viewerAngle, true);
			((EditableAnnotation) copy).setContents(null);
			RubberStampView view = new RubberStampView((EditableAnnotation) copy, new Point2D.Double(0.0, 0.0), notesBean);
			view.setScale(notesBean.getScale2D() / 100.0);
			return view;
		}
		return null;
	}

	@Override
	public void setSelectedState(boolean selected) {
		handles.setHandlesVisible(selected);
		super.setSelectedState(selected);
	}

	/**
	 * Override with special processing for rubber stamp
	 * @param c parent component
	 */
	@Override
	public void applyRotation(PageViewComponent c) {

		// re-save the annotation so it is up to date
		try {
			// The annotation is attached again and its AP appearance rebuilt before rotating. Only
			// then is the view rotation added to the stamp's own rotation.
			PDFDocumentAccess.attachAnnotation((PDFDocument) viewer.getDocument(), (EditableAnnotation) annotation);
			if (annotation.getDictionary().get("AP") != null) { //$NON-NLS-1$
				annotation.setAppearance(CommentExporter.createAppearance((PdfDictionary) annotation.getDictionary().get("AP"), (DocumentResourceManager) ((PDFDocument) viewer.getDocument()).getResourceManager(), null)); //$NON-NLS-1$
			}
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		((EditableAnnotation) annotation).setRotation((int) (((EditableAnnotation) annotation).getRotation() + Math.toDegrees(c.getRotationRadians())), false);
		super.applyRotation(c);
	}

	@Override
	public void refreshLayout() {
		super.refreshLayout();
		repositionHandles();
	}
	
	@Override
	public double getHandleSize() {
		// Make handles smaller when zooming out.
		double handleSize = 10.0;
		double actualScale = viewer.getScale2D();
		// Below 100% zoom, handles shrink in proportion to the zoom. At 50% they are 5 units. At
		// 100% or above they stay 10.
		if (actualScale < 100) {
			handleSize = handleSize *  actualScale / 100;
		}

		return handleSize;
	}
	
	@Override
	public int getShowOption() {
		return RubberStampTool.getShowOption();
	}
}
