/*
 * Paints an octagonal ring in one color, picked by the highlighted flag. The caller's transform is
 * saved, the drawing is scaled to one tenth, a single path is filled, and the saved transform is
 * put back.
 */
package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.LinkedList;

public class OctagonIcon extends AnnotationIcon {
	
	public OctagonIcon(int size) {
		this.size = size;
	}
	
	public OctagonIcon(int size, Color c) {
		this.size = size;
		this.highlightColor = c;
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		LinkedList<AffineTransform> stack = new LinkedList<AffineTransform> ();
		stack.push(g2d.getTransform());
		g2d.transform(new AffineTransform(.1f,0f,0f,.1f,0f,0f));

		GeneralPath p = new GeneralPath();
		p.moveTo(3265f,640f);
		p.lineTo(6975f,640f);
		p.lineTo(9600f,3265f);
		p.lineTo(9600f,6975f);
		p.lineTo(6975f,9600f);
		p.lineTo(3265f,9600f);
		p.lineTo(640f,6975f);
		p.lineTo(640f,3265f);
		p.closePath();
		// This inner octagon runs counterclockwise on screen, against the outer one. Under the
		// path's default non-zero winding rule it is therefore cut out, leaving a ring 1280 path
		// units thick along each straight side, or 128 after scaling.
		p.moveTo(3795f,1920f);
		p.lineTo(1920f,3795f);
		p.lineTo(1920f,6445f);
		p.lineTo(3795f,8320f);
		p.lineTo(6445f,8320f);
		p.lineTo(8320f,6445f);
		p.lineTo(8320f,3795f);
		p.lineTo(6445f,1920f);
		p.closePath();
		g2d.setPaint(highlighted ? highlightColor : color);
		g2d.fill(p);
		
		g2d.setTransform(stack.pop());
	}
}
