/*
 * Selection frame for an image redaction object that adds an edit mode with resize handles.
 * setSelected adds the handle controls on entering edit mode and removes them on leaving it. It
 * acts only when the state actually changes, so handles are never added twice. paint picks one of
 * three looks from isSelected and the edit flag. positionHandles and handleAt defer to the
 * superclass only in edit mode, since removeControls clears the handle fields.
 */
package com.solvalio.annotation.editor;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfProcess.redaction.ImageRedaction;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.BasePage;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class SelectionFrame extends DocumentFile implements EditableAnnotation {
    private boolean highlighted;

    public SelectionFrame(ImageRedaction annotation) {
        super(annotation);
    }

    @Override
    public boolean isSelectedForEdit() {
        return highlighted;
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected && !highlighted) {
            addControls(getViewerBean());
        } else if (!selected && highlighted) {
            removeControls(getViewerBean());
        }
        highlighted = selected;
        repaint();
    }

    private void removeControls(PDFViewerBean viewer) {
        remove(handleNorth);
        remove(handleSouth);
        remove(handleEast);
        remove(handleWest);
        handleNorth = null;
        handleSouth = null;
        handleEast = null;
        handleWest = null;
    }

    @Override
    public void paint(Graphics g) {

        Graphics2D g2d = (Graphics2D) g;
        Composite c = g2d.getComposite();
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, .8f));
        g2d.setColor(highlightColor);

        // Filled when selected, a dashed outline in edit mode, otherwise a DEFAULT_STROKE outline
        // still inset by half the dash width.
        if (isSelected()) {
            g2d.fill(new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
        } else if (isSelectedForEdit()) {
            g2d.setStroke(dashStroke);
            g2d.draw(new Rectangle2D.Double(dashStroke.getLineWidth() / 2, dashStroke
                    .getLineWidth() / 2, getWidth() - dashStroke.getLineWidth(),
                    getHeight() - dashStroke.getLineWidth()));
        } else {
            g2d.setStroke(DEFAULT_STROKE);
            g2d.draw(new Rectangle2D.Double(dashStroke.getLineWidth() / 2, dashStroke
                    .getLineWidth() / 2, getWidth() - dashStroke.getLineWidth(),
                    getHeight() - dashStroke.getLineWidth()));
        }

        // Restored before the children are painted so the handles are not drawn at 0.8 alpha.
        g2d.setComposite(c);
        paintChildren(g);
    }

    @Override
    void positionHandles() {
        if (isSelectedForEdit())
            super.positionHandles();
    }

    @Override
    public int handleAt(int x, int y) {
        if (isSelectedForEdit())
            return super.handleAt(x, y);

        // Outside edit mode every point reports 1.
        return 1;
    }

    @Override
    public void attachTo(PageViewPanel panel, PDFViewerBean viewer) throws PDFException {
        // Same y-flip and margin arithmetic as AnnotationHandle.attachTo: measured from the media
        // box top, 1 unit before the object and 2 after.
        double ph = ((BasePage) panel.getPDFPage()).getMediaBox().getHeight()
                + ((BasePage) panel.getPDFPage()).getMediaBox().getY();
        Rectangle2D annotBounds = getAnnotation().getDeviceBounds();
        double x0 = annotBounds.getX() - 1 - panel.getPDFPage().getDisplayX();
        double y0 = ph - annotBounds.getY() - annotBounds.getHeight() - 1 - panel.getPDFPage().getDisplayY();
        double width = annotBounds.getWidth() + 3;
        double height = annotBounds.getHeight() + 3;

        Rectangle2D.Double borderBounds2D = new Rectangle2D.Double(x0, y0, width, height);
        setPageRect(borderBounds2D);

        setBounds(panel.getDisplayTransform().createTransformedShape(borderBounds2D).getBounds());
        panel.add(this);

    }

}
