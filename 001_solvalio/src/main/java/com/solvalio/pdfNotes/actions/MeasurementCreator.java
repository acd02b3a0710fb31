package com.solvalio.pdfNotes.actions;

import com.solvalio.pdf.pageview.DrawingTool;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.dialogs.DistanceAnnotation;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Calibrates the measurement scale of one axis: the user drags a line over a known distance on the
 * page and types its real length; the page length (in points) and the typed length go to the
 * measurement controller's scale fields. The measuring tool that was active gets the events back
 * afterwards.
 */
public class MeasurementCreator implements DrawingTool {

	private final CrosshairAnnotationTool tool;
	private final DistanceAnnotation line;
	private final boolean isXAxis;
	private PDFNotesBean bean;
	private ViewerPanel panel;
	private DrawingTool previousTool;
	private Point start, end;

	/**
	 * @param tool the measuring tool to give the events back to, or null for the one active now
	 * @param line the distance line whose scale converts screen pixels to points
	 */
	public MeasurementCreator(CrosshairAnnotationTool tool, DistanceAnnotation line, boolean isXAxis) {
		this.tool = tool;
		this.line = line;
		this.isXAxis = isXAxis;
	}

	/** Takes over the events of the viewer's page container until a line is drawn or Escape is hit. */
	public void start(PDFNotesBean bean, ViewerPanel panel) {
		attach(bean, panel);
	}

	@Override
	public void attach(PDFViewerBean pdfBean, ViewerPanel viewerPanel) {
		init(pdfBean, viewerPanel);
		// An explicit tool wins over whatever the panel holds now. finish() hands the events back
		// to this one.
		previousTool = tool != null ? tool : viewerPanel.getDrawingTool();
		viewerPanel.setDrawingTool(this);
		viewerPanel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		// The panel needs focus so that Escape reaches keyPressed.
		viewerPanel.grabFocus();
	}

	@Override
	public void init(PDFViewerBean pdfBean, ViewerPanel viewerPanel) {
		bean = (PDFNotesBean) pdfBean;
		panel = viewerPanel;
	}

	@Override
	public void mousePressed(MouseEvent m) {
		// Start and end begin equal, so a click without a drag measures 0 and ends without a
		// prompt.
		start = end = m.getPoint();
	}

	@Override
	public void mouseDragged(MouseEvent m) {
		// Drags without a preceding press on this tool are ignored.
		if (start != null) {
			end = m.getPoint();
			panel.repaint();
		}
	}

	@Override
	public void mouseReleased(MouseEvent m) {
		if (start == null)
			return;
		end = m.getPoint();
		// Only the extent along the calibrated axis counts; the line's scale turns pixels into points.
		double pixels = Math.abs(isXAxis ? end.x - start.x : end.y - start.y);
		// E.g. a drag from x 100 to x 40 on the X axis is 60 pixels, and at scale 2 that gives 30
		// points.
		double points = pixels / line.getScale();
		// The previous tool gets its events back before the prompt. A cancelled or bad entry still
		// leaves the viewer with its normal tool and no red line.
		finish();
		if (points <= 0)
			return;
		MeasurementController controller = (MeasurementController) bean.getClientProperty("DimensionController");
		// The prompt appears even when no controller is registered, and the answer is then
		// dropped.
		String answer = JOptionPane.showInputDialog(SwingUtilities.windowForComponent(bean), LocalizedStrings.getString("Calibrate"));
		if (controller == null || answer == null)
			return;
		try {
			// Double.parseDouble ignores the locale, so only a dot works as the decimal separator.
			// Zero or negative lengths are ignored without a message.
			double real = Double.parseDouble(answer.trim());
			if (real > 0)
				controller.setScaleValues(real, controller.getDisplayUnit(isXAxis), points, isXAxis);
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(bean), answer, LocalizedStrings.getString("Calibrate"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Gives the events back to the tool that had them and repaints without the line. */
	private void finish() {
		start = end = null;
		panel.setCursor(Cursor.getDefaultCursor());
		panel.setDrawingTool(previousTool);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			cancel();
	}

	@Override
	public void cancel() {
		finish();
	}

	@Override
	public void paint(Graphics2D g2d) {
		if (start != null && end != null) {
			g2d.setColor(Color.RED);
			g2d.setStroke(new BasicStroke(1f));
			g2d.drawLine(start.x, start.y, end.x, end.y);
		}
	}

	@Override
	public boolean isActive() {
		// After finish() the panel holds the previous tool, so this turns false.
		return panel != null && panel.getDrawingTool() == this;
	}

	@Override
	public boolean hitTest(int x, int y) {
		return true;
	}

	@Override
	public boolean isConsumingInput() {
		// Input is held only between a press and its release, Escape or cancel.
		return start != null;
	}

	@Override
	public void clear() {
		start = end = null;
	}

	@Override
	public boolean isEditing() {
		return start != null;
	}

	@Override
	public void reset() {
		clear();
	}

	@Override
	public void mouseMoved(MouseEvent m) {
	}

	@Override
	public void mouseClicked(MouseEvent m) {
	}

	@Override
	public void mouseExited(MouseEvent m) {
	}

	@Override
	public void mouseEntered(MouseEvent m) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void scaleChanged() {
		panel.repaint();
	}
}
