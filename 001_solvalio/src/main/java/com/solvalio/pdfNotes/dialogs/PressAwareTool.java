package com.solvalio.pdfNotes.dialogs;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.URLAction;
import com.solvalio.pdf.annotations.comments.FileAttachmentAnnotation;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.settings.LinkTool;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * The component of a link annotation on its page view. While the mouse is pressed on it, it shows
 * the link's highlight mode (/H: invert, outline or push); the address the link opens can be edited.
 * The link tool draws a new link's rectangle with it.
 */
public class PressAwareTool extends NotesAnnotationComponent implements AnnotationTool {

	private static final long serialVersionUID = 1L;

	private boolean pressed;

	/** A click follows the link (under the hand and text tools); a press selects it, a drag moves it, the popup trigger opens its menu. */
	public PressAwareTool(FileAttachmentAnnotation link, Point2D pageOrigin, PDFViewerBean viewer) {
		super(link, pageOrigin, viewer);
		// This is the single controller this component attaches; per createController, a second
		// one would move every drag twice.
		addMouseListener(this);
		new AnnotationHandleController(this, viewer).attachListeners();
	}

	public void setPressed(boolean pressed) {
		// Repaints only when the state actually changes.
		if (this.pressed != pressed) {
			this.pressed = pressed;
			repaint();
		}
	}

	public boolean isPressed() {
		return pressed;
	}

	/** Drops a pending press without running the link. */
	public void cancelPress() {
		setPressed(false);
	}

	/** Follows a change of the link: placed over its rectangle again and repainted. */
	public void refreshState() {
		updateBounds();
		repaint();
	}

	/** The address of the link's first URL action, or null when it opens none. */
	public String getAddress() {
		// The first URL action wins, and any later ones are ignored.
		for (Action a : annot.getActions()) {
			if (a instanceof URLAction)
				return ((URLAction) a).getURL();
		}
		return null;
	}

	/** Makes the link open the given address: its actions become that one URL action. */
	public void setAddress(String address) {
		// Every existing action, including a non-URL one, is replaced. A PDFException is logged,
		// not thrown.
		List<Action> actions = new ArrayList<Action>();
		actions.add(new URLAction(address));
		try {
			annot.setActions(actions);
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}

	/** Asks for the address the link opens and sets it; cancel or an empty answer keeps the link as it is. */
	public void editLink() {
		// The field starts with the current address. A null return means the dialog was cancelled.
		String address = JOptionPane.showInputDialog(this, ColorSpaces.strings.getString("Link"), getAddress());
		if (address != null && address.trim().length() > 0) {
			setAddress(address.trim());
			refreshState();
		}
	}

	/** The rectangle spans the press point and the drag point. */
	@Override
	public boolean handleDrag(int phase, Point2D start, Point2D last, Point2D current) {
		// Only START and DRAG set the bounds, and every phase returns true. For example, start
		// (50, 40) and current (30, 70) give x 30, y 40, width 20, height 30; at getScale2D() 150
		// the scale is 1.5.
		if (phase == START || phase == DRAG) {
			setCreationBounds((int) Math.min(start.getX(), current.getX()), (int) Math.min(start.getY(), current.getY()),
					(int) Math.abs(current.getX() - start.getX()), (int) Math.abs(current.getY() - start.getY()), getViewer().getScale2D() / 100.0);
		}
		return true;
	}

	@Override
	public int getShowOption() {
		return LinkTool.getShowOption();
	}

	@Override
	public Dimension getMinimumAnnotSize() {
		return new Dimension(20, 12);
	}

	/** Each link is drawn with a new start of the tool. */
	@Override
	public AnnotationTool createCopy(PDFNotesBean notesBean, PageViewPanel pageView) {
		return null;
	}

	/** The link properties dialog, for a link just placed. */
	@Override
	public int showPropertiesDialog(Window parent, boolean createAnnotation, boolean translate) {
		// createAnnotation and translate are not used, and no undo step is recorded here.
		return showProperties(parent, false);
	}

	/**
	 * Opens the link properties dialog (LinkDialogController); a link not yet on a page is made
	 * there: its address, page, file or actions are chosen. 0 when saved, -1 when cancelled.
	 */
	public int showProperties(java.awt.Window parent, boolean recordUndo) {
		PDFViewerBean viewer = getViewer();
		// A link that is not yet on a page uses page 0 and is told to the dialog as new.
		int pageIndex = annot.getPage() != null ? annot.getPage().getPageIndex() : 0;
		return new LinkDialogController().showDialog(parent, viewer, pageIndex, recordUndo, (FileAttachmentAnnotation) annot,
				annot.getPage() == null, viewer.getDocument(), getAddress());
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The highlight mode shows only while the mouse is pressed.
		if (!pressed)
			return;
		String mode = ((FileAttachmentAnnotation) annot).getHighlightMode();
		int w = getWidth(), h = getHeight();
		if ("Invert".equals(mode)) {
			// XOR with white inverts the pixels. setPaintMode must follow, or later painting on g
			// would be XORed too.
			g.setXORMode(Color.WHITE);
			g.fillRect(0, 0, w, h);
			g.setPaintMode();
		} else if ("Outline".equals(mode)) {
			g.setXORMode(Color.WHITE);
			// Using w - 1 and h - 1 keeps the right and bottom edges inside the component. A mode
			// other than these three draws nothing.
			g.drawRect(0, 0, w - 1, h - 1);
			g.setPaintMode();
		} else if ("Push".equals(mode)) {
			g.setColor(Color.GRAY);
			g.drawRect(1, 1, w - 2, h - 2);
		}
	}
}
