package com.solvalio.pdf.pageview;

import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * A pluggable tool that gets the viewer's mouse and key events and paints on top of the page view.
 */
public interface DrawingTool {
	public static final String TOOL_NAME = "DrawingTool";
	
	public void init(PDFViewerBean pdfBean, ViewerPanel viewerPanel);
	
	public void reset();
	
	// Mouse Dragged
	public void mouseDragged(MouseEvent m);
	
	// Mouse Pressed
	public void mousePressed(MouseEvent m);

	// Mouse Released
	public void mouseReleased(MouseEvent m);

	// Mouse Moved
	public void mouseMoved(MouseEvent m);

	// Mouse Clicked
	public void mouseClicked(MouseEvent m);

	// Mouse Exited
	public void mouseExited(MouseEvent m);
	
	// Mouse Entered
	public void mouseEntered(MouseEvent m);
	
	// Key Pressed
	public void keyPressed(KeyEvent e);
	
	// Key Released
	public void keyReleased(KeyEvent e);
	
	public void paint(Graphics2D g2d);
	
	public boolean isActive();
	
	/**
	 * Coordinates are in the component space of the mouse events.
	 */
	public boolean hitTest(int x, int y);
	
	/**
	 * True while the tool is keeping the input events to itself.
	 */
	public boolean isConsumingInput();

	// Allow a tool to be canceled
	public void cancel();

	/** Takes over the events of the page container of the viewer. */
	public void attach(PDFViewerBean pdfBean, ViewerPanel viewerPanel);

	/** Drops the tool's pending state. */
	public void clear();

	/** True while the tool edits something of its own. */
	public boolean isEditing();

	/** Called after the viewer's scale changed. */
	public void scaleChanged();
	

}
