/*
 * A small square handle anchored at an origin corner, painted in XOR mode over whatever lies
 * beneath it. Its size follows ViewerClientProperties.isFourthFlag(viewer), switching between SIZE
 * and LARGE_SIZE.
 */
package com.solvalio.annotation.editor;

import com.solvalio.pdfNotes.dialogs.ResizeCursorComponent;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdf.util.ViewerClientProperties;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class SelectionHandle extends JComponent {
	private PDFViewerBean viewer;
	private int originX = 0;
	private int originY = 0;
	
	public SelectionHandle(int originX, int originY, PDFViewerBean viewer) {
		this.viewer = viewer;
		this.originX = originX;
		this.originY = originY;
		// A zero origin coordinate places the handle starting at the origin; any other value
		// places it ending there.
		setBounds(originX == 0 ? originX : originX - ResizeCursorComponent.SIZE, originY == 0 ? originY : originY - ResizeCursorComponent.SIZE, ResizeCursorComponent.SIZE, ResizeCursorComponent.SIZE);
	}
	
	@Override
	public void paint(Graphics g) {
		if (isVisible()) {
			// resize the handle when the viewer's size mode has changed since the last paint
			if (getWidth() != (ViewerClientProperties.isFourthFlag(viewer) ? ResizeCursorComponent.LARGE_SIZE : ResizeCursorComponent.SIZE)) {
				int size = ViewerClientProperties.isFourthFlag(viewer) ? ResizeCursorComponent.LARGE_SIZE : ResizeCursorComponent.SIZE;
				setBounds(originX == 0 ? originX : originX - size, originY == 0 ? originY : originY - size, size, size);
			}
			// XOR against white inverts what is underneath, so the handle stays visible on any
			// background.
			g.setXORMode(Color.white);
			if (!ViewerClientProperties.isFourthFlag(viewer)) {
				g.fillRect(0, 0, getWidth()-1, getHeight()-1);
			} else {
				// In large mode an 8-pixel margin is left on the side away from the origin, so the
				// filled part stays flush with the origin corner.
				g.fillRect(originX == 0 ? 0 : 8, originY == 0 ? 0 : 8, getWidth() - 8, getHeight() - 8);
			}
		}
	}
}
