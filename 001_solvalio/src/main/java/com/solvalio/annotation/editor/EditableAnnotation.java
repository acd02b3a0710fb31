/*
 * Declares what an editable annotation component exposes: its Swing parent and bounds, its
 * edit-selection state, and a way to attach it to a page view of a viewer.
 */
package com.solvalio.annotation.editor;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.BasicStroke;
import java.awt.Container;
import java.awt.Rectangle;

public interface EditableAnnotation {
	/**
	 * Width 1 with round caps and joins.
	 */
	public static final BasicStroke DEFAULT_STROKE = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f);

	public Container getParent();
	public Rectangle getBounds();
	
	public boolean isSelectedForEdit();

	public void setSelected(boolean selected);

	public void attachTo(PageViewPanel pageView, PDFViewerBean viewer) throws PDFException;
}
