/*
 * Places a sound annotation on a page with drag handles, opens SoundAnnotationDialog for its
 * properties, and plays or stops its sound through a lazily built OptionsPanel. The handle
 * controller created in the constructor shows or hides its handles with the selection state.
 * Copying is not supported, since createCopy returns null.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.comments.NoteAnnotation;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.settings.SoundTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.geom.Point2D;

/**
 * This class represents a sound annotation in PDFNotes.
 */
public class SoundComponent extends NotesAnnotationComponent implements AnnotationTool, PropertiesTool {

	/**
	 * Kept here as well as passed to the base class; handleDrag and the properties dialog read
	 * this field.
	 */
	private PDFViewerBean viewer;
    private AnnotationHandleController handleController;


    
	public SoundComponent(NoteAnnotation annot, Point2D origin,PDFViewerBean viewer) {
		super(annot, origin, viewer);
		this.viewer = viewer;
		handleController = new AnnotationHandleController(this, viewer);
		handleController.attachListeners();
	    
	}

	@Override
	public Dimension getMinimumAnnotSize() {
		return new Dimension(-1, -1);
	}

	@Override
	public boolean handleDrag(int grabCorner, Point2D ptOrigin, Point2D ptCur, Point2D delta) {
		// Corners 0 and 1 reset the creation bounds at the delta point with the current width and
		// height, using the viewer percentage over 100; other corners change nothing but still
		// return true.
		if (grabCorner == 0 || grabCorner == 1) {
			setCreationBounds((int)delta.getX(), (int)delta.getY(), getWidth(), getHeight(), viewer.getScale2D() / 100.0);
		}

		return true;
	}

	@Override
	public void translateBy(int x, int y) {
		moveBy(x, y);
	}

	@Override
	public int showProperties(Window parent, boolean snapShotMode) {
		return showPropertiesDialog(parent, snapShotMode, false);
	}

	@Override
	public int showPropertiesDialog(Window parent, boolean snapShotMode, boolean defaults) {
		SoundAnnotationDialog soundAnnotDlg = new SoundAnnotationDialog();
		PDFPage page = (PDFPage) getPage();
		// Falls back to page index 0 when no page is attached.
		int pageIndex = 0;
		if (page != null)
			pageIndex = page.getPageIndex();
		return soundAnnotDlg.showForAnnotation(parent, viewer, pageIndex, snapShotMode, 
				(NoteAnnotation) annotation, ColorSpaces.strings.get("Sound") + " - " + LocalizedStrings.strings.get("AnnotationProperties")); //$NON-NLS-1$ //$NON-NLS-2$
	}

    @Override
    public AnnotationTool createCopy(PDFNotesBean notesBean, PageViewPanel page) {
        return null;
    }

    @Override
    public void setSelectedState(boolean selected) {
    	// Handles are shown or hidden before the base class updates its selection state.
    	handleController.setHandlesVisible(selected);
    	super.setSelectedState(selected);
    }
    
    @Override
    public int getShowOption() {
        return SoundTool.getShowOption();
    }
	private com.solvalio.pdf.annotations.handles.OptionsPanel player;

	/** The player of this annotation's sound. */
	public com.solvalio.pdf.annotations.handles.OptionsPanel getPlayer() {
		// Built on first use from the annotation's content and format; an existing player does not
		// reload later changes to the annotation.
		if (player == null) {
			player = new com.solvalio.pdf.annotations.handles.OptionsPanel();
			player.setSound(((NoteAnnotation) annotation).getContent(), ((NoteAnnotation) annotation).getFormat());
		}
		return player;
	}

	public void play() {
		getPlayer().play();
	}

	public void stop() {
		getPlayer().stop();
	}
}
