package com.solvalio.pdf.pageview;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import com.solvalio.pdfViewer.PDFViewerBean;

/**
 * Glass pane over the page views. It passes mouse and key events to the active drawing tool and
 * paints the tool over the pages of the viewer.
 */
public class ViewerPanel extends JPanel {

	/** Cursor of the tools that draw on the page. */
	public static final Cursor DRAWING_CURSOR = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	/**
	 * The same object as DRAWING_CURSOR under a second name.
	 */
	public static final Cursor DRAW_CURSOR = DRAWING_CURSOR;
	/** Cursor of the tools that select an area. */
	public static final Cursor SELECTION_CURSOR = DRAWING_CURSOR;

	private DrawingTool drawingTool;

	public ViewerPanel(PDFViewerBean viewerBean) {
		// Not opaque, so the pages below show wherever the tool paints nothing.
		setOpaque(false);
		// No layout manager, so components placed on the pane keep the bounds they are given.
		setLayout(null);
		// Each event goes to the current tool; with no tool it is dropped here.
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (drawingTool != null) {
					drawingTool.mousePressed(e);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (drawingTool != null) {
					drawingTool.mouseReleased(e);
				}
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				if (drawingTool != null) {
					drawingTool.mouseClicked(e);
				}
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				if (drawingTool != null) {
					drawingTool.mouseEntered(e);
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				if (drawingTool != null) {
					drawingTool.mouseExited(e);
				}
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (drawingTool != null) {
					drawingTool.mouseDragged(e);
				}
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				if (drawingTool != null) {
					drawingTool.mouseMoved(e);
				}
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		// Key events reach the pane only while it has the focus.
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (drawingTool != null) {
					drawingTool.keyPressed(e);
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
				if (drawingTool != null) {
					drawingTool.keyReleased(e);
				}
			}
		});
	}

	/** Makes the tool the one that gets the events; null leaves no tool. */
	public void setDrawingTool(DrawingTool tool) {
		drawingTool = tool;
		// Repaints so the old tool's drawing goes away at once.
		repaint();
	}

	public void setTool(DrawingTool tool) {
		setDrawingTool(tool);
	}

	public DrawingTool getDrawingTool() {
		return drawingTool;
	}

	public DrawingTool getActiveTool() {
		return drawingTool;
	}

	/** The page view component under the point of this pane, or null. */
	private Component pageAt(int x, int y) {
		JRootPane root = SwingUtilities.getRootPane(this);
		if (root == null) {
			return null;
		}
		Container content = root.getContentPane();
		// Pages are looked for among the content pane's direct children, in its coordinates; the
		// first visible one containing the point wins.
		Point p = SwingUtilities.convertPoint(this, x, y, content);
		for (Component c : content.getComponents()) {
			if (c instanceof PageViewComponent && c.isVisible() && c.getBounds().contains(p)) {
				return c;
			}
		}
		return null;
	}

	/** True when the point of this pane lies over a page. */
	public boolean isOverPage(int x, int y) {
		return pageAt(x, y) != null;
	}

	public boolean isOnPage(int x, int y) {
		return isOverPage(x, y);
	}

	/** True when the point of this pane lies over a page; tools take the events there. */
	public boolean hitTest(int x, int y) {
		return isOverPage(x, y);
	}

	/**
	 * The pane takes the mouse only where its tool does (its hitTest, or all while it keeps the
	 * input to itself) and over the components placed on it (the loupe's frame); elsewhere the
	 * events reach the page and the components on it.
	 */
	@Override
	public boolean contains(int x, int y) {
		for (Component c : getComponents()) {
			if (c.isVisible() && c.getBounds().contains(x, y)) {
				return true;
			}
		}
		// With no tool the pane lets the mouse through everywhere except over its own components.
		return drawingTool != null && (drawingTool.isConsumingInput() || drawingTool.hitTest(x, y));
	}

	/** True when the point of this pane lies over a component placed on a page. */
	public boolean hasComponentAt(int x, int y) {
		Component page = pageAt(x, y);
		if (page == null) {
			return false;
		}
		Point p = SwingUtilities.convertPoint(this, x, y, page);
		Component c = page.getComponentAt(p);
		// When getComponentAt returns the page itself, there is no component at that point.
		return c != null && c != page;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (drawingTool != null) {
			// The tool paints on a copy, so its transforms, clips and colours do not carry over
			// into later painting.
			Graphics2D g2d = (Graphics2D) g.create();
			drawingTool.paint(g2d);
			g2d.dispose();
		}
	}

	/**
	 * After a tool placed one annotation: with removeTool the tool goes; else it stays for the next
	 * placement, under the drawing cursor (the default one for a tool that shows an icon, a note).
	 */
	public void resetToolState(boolean removeTool, boolean iconTool) {
		if (removeTool)
			setDrawingTool(null);
		// The default cursor shows when the tool goes or when it shows an icon; otherwise the
		// drawing cursor does.
		setCursor(removeTool || iconTool ? Cursor.getDefaultCursor() : DRAWING_CURSOR);
	}
}
