/*
 * Shows a file-attachment (paper clip) annotation that can be moved by its handles while keeping
 * its size. It converts between screen and page coordinates, and when the annotation is no-zoom
 * and the viewer is zoomed in, the icon's size ignores the zoom. It can also open the embedded
 * file data through the desktop, after the user confirms, or save it to a file the user picks.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.PopupAnnotation;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.settings.FileAttachmentTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Desktop;
import java.awt.Dimension;
import java.io.File;
import java.nio.file.Files;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class FileAttachmentComponent extends NotesAnnotationComponent implements AnnotationTool, PropertiesTool {

	/**
	 * Kept here because dialogs and the scale math need the viewer.
	 */
	private PDFViewerBean viewer;

	private AnnotationHandleController helper;

	public FileAttachmentComponent(PopupAnnotation paperClip,
			Point2D defaultSize, PDFViewerBean view) {
		super(paperClip, defaultSize, view);
		viewer = view;
		// The helper wires the drag listeners; setSelected toggles the handles' visibility.
		helper = new AnnotationHandleController(this, view);
		helper.attachListeners();
	}

	@Override
	public Dimension getMinimumAnnotSize() {
		// Reports -1 by -1 as its minimum size.
		return new Dimension(-1, -1);
	}

	@Override
	public int showProperties(Window parent, boolean allowDelete) {
		// Opens the dialog with autoDefault false.
		return showPropertiesDialog(parent, allowDelete, false);
	}

	@Override
	public int showPropertiesDialog(Window parent, boolean offerDelete,
			boolean autoDefault) {
		FileAttachmentDialog dia = new FileAttachmentDialog();
		PDFPage page = (PDFPage) getPage();
		int pageIndex = 0;
		if (page != null) {
			pageIndex = page.getPageIndex();
		}
		return dia.showDialog(parent, viewer, pageIndex, offerDelete,
				(PopupAnnotation) annotation, new StringBuilder(String.valueOf(ColorSpaces.strings.get("FileAttachment"))).append(" - ") //$NON-NLS-1$ //$NON-NLS-2$
						.append(LocalizedStrings.get("AnnotationProperties")) //$NON-NLS-1$
						.toString());
	}

	@Override
	public void relocate(int x, int y) {
		moveTo(x, y);
	}

	@Override
	public boolean handleDrag(int handleIndex, Point2D anchor, Point2D pressed,
			Point2D dragged) {
		/**
		 * Force the paper clip to maintain the same size
		 */
		if (handleIndex == 0
				|| handleIndex == 1) {
			// The top-left corner jumps to the drag point; width and height come from the current
			// component, so only the position changes.
			int x = (int) dragged.getX();
			int y = (int) dragged.getY();
			int w = getWidth();
			int h = getHeight();
			setBounds(x, y, w, h);

			// Position is divided by viewer zoom times baseScale to get page units. Size is
			// divided by the same factor unless the annotation is no-zoom and the zoom is at least
			// 100%, where only baseScale is used. For example, zoom 200, baseScale 1 and x 100
			// give 50, while a width of 24 stays 24.
			double tempScale = (viewer.getScale2D() / 100D) * baseScale;
			double sizeScale = tempScale;
			double x1 = x;
			double y1 = y;
			double w1 = w;
			double h1 = h;

			if (annotation.isNoZoom() && viewer.getScale2D() / 100D >= 1)
				sizeScale = baseScale;

			x1 = x1 / tempScale;
			y1 = y1 / tempScale;
			w1 = w1 / sizeScale;
			h1 = h1 / sizeScale;

			setAnnotationBounds(new Rectangle2D.Double(x1, y1, w1, h1));
			// The annotation rectangle has just been replaced, so the component bounds are synced
			// to it.
			syncBounds();
		}
		return true;
	}

	@Override
	public AnnotationTool createCopy(PDFNotesBean notesBean,
			PageViewPanel panel) {
		// Copying is not offered for this component; it always returns null.
		return null;
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		helper.setHandlesVisible(selected);
	}

	@Override
	public void annotUpdated() {
		// Content is refreshed first, then the appearance is rebuilt, and then the component is
		// revalidated and repainted.
		refreshContent();
		syncAnnotation();
		revalidateComponent();
		repaint();
	}

	public void syncAnnotation() {
		try {
			((PopupAnnotation) getAnnotation()).updateAppearance();
		} catch (PDFException e) {
			// the former appearance stays
		}
	}

	@Override
	public void updateBounds() {
		// Maps the annotation rectangle back to screen bounds, the reverse of handleDrag.
		Rectangle2D normalizedBounds = annotation.getRectangle();
		if (getParent() instanceof PageViewComponent) {
			// A no-zoom annotation above 100% zoom has its position scaled by the zoom but its
			// size only by baseScale, so the icon keeps a constant size on screen.
			if (annotation.isNoZoom() && viewer.getScale2D() / 100D > 1) {

				double tempScale = (viewer.getScale2D() / 100D) * baseScale;
				double x = normalizedBounds.getX();
				double y = normalizedBounds.getY();
				double w = normalizedBounds.getWidth();
				double h = normalizedBounds.getHeight();

				x = x * tempScale;
				y = y * tempScale;
				w = w * baseScale;
				h = h * baseScale;
				setBounds(new Rectangle((int) x, (int) y, (int) w, (int) h));
			} else {
				// Otherwise the parent page view's transform maps the whole rectangle.
				setBounds(((PageViewComponent) getParent())
						.getPageTransform().createTransformedShape(
								normalizedBounds).getBounds());
			}

		} else {
			// Outside a page view, the component's own page transform is used.
			setBounds(getPageTransform().createTransformedShape(normalizedBounds)
					.getBounds());
		}
	}

	@Override
	public int getShowOption() {
		return FileAttachmentTool.getShowOption();
	}
	/** Writes the attached file to a temporary file and opens it with the system's application. */
	public void openAttachment() {
		PopupAnnotation a = (PopupAnnotation) annotation;
		try {
			byte[] data = a.getFileData();
			// Without file data nothing happens.
			if (data == null)
				return;
			// Only the last path part of the stored name is shown and used; with no name,
			// "attachment" is used.
			String name = a.getFileName() == null ? "attachment" : new File(a.getFileName()).getName();
			// The file is opened only after the user confirms the warning with Yes.
			if (JOptionPane.showConfirmDialog(this,
					"Open the attached file \"" + name + "\"? Attached files may contain code that runs on this computer.",
					name, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
				return;
			// The temp name keeps the stem and the extension, e.g. "report.pdf" gives prefix
			// "report_" and suffix ".pdf". A name with no dot, or with a dot only at index 0, uses
			// "attachment_" and no suffix.
			int dot = name.lastIndexOf('.');
			File f = File.createTempFile(dot > 0 ? name.substring(0, dot) + "_" : "attachment_", dot > 0 ? name.substring(dot) : null);
			// The temporary copy is deleted when the JVM exits.
			f.deleteOnExit();
			Files.write(f.toPath(), data);
			Desktop.getDesktop().open(f);
		} catch (Exception e) {
			// Any failure here, including I/O or desktop errors, is reported in a message dialog.
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}

	/** Asks for a file and saves the attached file in it. */
	public void saveAttachment() {
		PopupAnnotation a = (PopupAnnotation) annotation;
		try {
			byte[] data = a.getFileData();
			if (data == null)
				return;
			JFileChooser chooser = new JFileChooser();
			// The chooser suggests the attachment's bare file name.
			if (a.getFileName() != null)
				chooser.setSelectedFile(new File(new File(a.getFileName()).getName()));
			// Data is written only when the user approves the save dialog.
			if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
				Files.write(chooser.getSelectedFile().toPath(), data);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}
}
