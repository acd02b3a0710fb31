/*
 * Lets the user drag out a rectangle for a 3D annotation, then opens a dialog to configure it, and
 * offers a right-click menu that saves the annotation's embedded 3D stream to a file. handleDrag
 * drives drawing: state 0 starts it, states 0 and 1 resize the drawn bounds, and state 3 ends it
 * through finishDrawing. The drawing flag is shared by handleDrag and paint so the indicator stays
 * visible during a drag.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.handles.AnnotationHandle;
import com.solvalio.pdf.annotations.comments.ThreeDAnnotation;
import com.solvalio.pdf.util.FileDialogs;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.StreamUtils;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.pageview.EscapeCloseDialog;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class Annotation3DTool extends AnnotationHandle implements AnnotationTool {

	/**
	 * Same object as the constructor's viewer, cast once so notes-specific calls (document,
	 * toolbar, scale) are reachable; a viewer that is not a PDFNotesBean makes the constructor
	 * throw ClassCastException.
	 */
	private PDFNotesBean notesBean;
	private boolean drawing = false;
	/**
	 * Built on the first popup trigger and reused afterwards.
	 */
	private JPopupMenu popupMenu;
	
	public Annotation3DTool(ThreeDAnnotation annot, Point2D ptClicked, PDFViewerBean viewerBean) {
		super(annot, ptClicked, viewerBean);
		notesBean = (PDFNotesBean) viewerBean;
	}
	
	@Override
	public void mouseReleased(MouseEvent me) {
		if (me.isPopupTrigger()) {
			JPopupMenu popup = getPopupMenu();
			popup.show(this, me.getX(), me.getY());
		}
	}
	
	private JPopupMenu getPopupMenu() {
		if (popupMenu == null) {
			popupMenu = new JPopupMenu();

			JMenuItem miExport3D = new JMenuItem("Export");
			miExport3D.addActionListener(e -> {
				try {
					export3D();
				} catch (PDFException | IOException e1) {
					ErrorLogger.log(e1);
				}
			});
			popupMenu.add(miExport3D);
		}
		
		return popupMenu;
	}
	
	/**
	 * Writes the "3DD" stream's bytes to a chosen file only when that entry is a stream whose
	 * Subtype is U3D or PRC, compared case-insensitively. The lowercased subtype serves as both
	 * the extension and the dialog filter, so U3D gives "u3d". A non-stream entry, another subtype
	 * or a cancelled dialog (null file) writes nothing.
	 */
	private void export3D() throws PDFException, IOException {
		PdfObject pdfo = annotation.getDictionary().getObject("3DD");
		if (pdfo instanceof PdfStream) {
			PdfStream pdfStream = (PdfStream) pdfo;
			PdfName pdfn = (PdfName) pdfStream.getEntry("Subtype");
			if ("U3D".equalsIgnoreCase(pdfn.getName()) || "PRC".equalsIgnoreCase(pdfn.getName())) {
				String ext = pdfn.getName().toLowerCase();
				String fName = ObjectUtils.removeExtension(notesBean.getDocument().getPDFSource().getName()) + "." + ext;
				File exportFile = FileDialogs.chooseSaveFile(notesBean, fName, true, FileDialogs.SAVE_MODE, new String[] {ext}, ext);
				if (exportFile != null) {
					byte[] content = pdfStream.getStreamBytes();
					// try-with-resources closes both streams even if the copy throws; the
					// IOException then reaches the menu listener, which logs it.
					try (InputStream is = new ByteArrayInputStream(content);
							OutputStream os = new BufferedOutputStream(new FileOutputStream(exportFile))) {
						StreamUtils.copy(is, os);
					}

				}
			}
		}
	}
	
	/**
	 * A CANCEL_RESULT from the dialog removes the just-drawn annotation from its page, so
	 * cancelling leaves no empty 3D annotation; either way the hand tool is selected afterwards.
	 */
	private void finishDrawing() throws PDFException {
		if (Add3DAnnotationDialog.show(SwingUtilities.windowForComponent(notesBean), (ThreeDAnnotation) annotation) == EscapeCloseDialog.CANCEL_RESULT) {
			PDFPage p = (PDFPage) annotation.getOwnerPage();
			p.removeAnnotation(annotation);
		}
		
		notesBean.getSelectToolbar().getjbHand().setSelected(true);
		
	}

	@Override
	public int getHitTestResult(Window window, boolean shiftDown) {
		return 0;
	}

	@Override
	public int getCursorType() {
		return Cursor.DEFAULT_CURSOR;
	}

	@Override
	public Dimension getDefaultSize() {
		return new Dimension(50, 50);
	}

	@Override
	public void dragTo(int x, int y) {
		updateDragPoint(x, y);
	}

	@Override
	public boolean handleDrag(int iState, Point2D pointPressed, Point2D lastDrag, Point2D newDrag) {
		// Any state other than 0, 1 or 3 changes nothing, and the method returns true for every
		// state.
		if (iState == 0) {
			drawing = true;
		}
		if (iState == 0 || iState == 1) {
			// Normalises the rectangle so dragging up or left still gives positive size: pressed
			// (100,80), current (60,120) yields x=60, y=80, w=40, h=40; the scale is passed as a
			// factor, e.g. 150 becomes 1.5.
			int x = (int) Math.min(pointPressed.getX(), newDrag.getX());
			int y = (int) Math.min(pointPressed.getY(), newDrag.getY());
			int w = (int) Math.abs(newDrag.getX() - pointPressed.getX());
			int h = (int) Math.abs(newDrag.getY() - pointPressed.getY());
			setDrawnBounds(x, y, w, h, notesBean.getScale2D() / 100.0);
		}
		if (iState == 3) {
			// Cleared before the dialog opens so paint stops drawing the indicator whatever the
			// dialog returns.
			drawing = false;
			try {
				finishDrawing();
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
		}
		return true;
	}

	@Override
	public AnnotationTool createHandle(PDFNotesBean noteBean, PageViewPanel pvp) {
		return null;
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		
		if (isHighlighted() || drawing) {
			paintIndicator((Graphics2D)g);
		}
	}
}
