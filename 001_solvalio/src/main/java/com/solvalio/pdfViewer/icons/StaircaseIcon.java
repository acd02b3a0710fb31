/*
 * Paints a stepped staircase and, when hasInnerShape is set, a second stepped shape that overlaps
 * it toward the lower right. Each shape is filled white first and then black, slightly inset, so a
 * white edge frames the black. getKey gives the two variants different keys, and getDesignSize
 * reports the drawing's extent. paintIcon scales the paths down tenfold and then restores the
 * caller's transform. The fills are fixed white and black whatever the highlighted flag says.
 */
package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.LinkedList;

public class StaircaseIcon extends AnnotationIcon {
	/**
	 * Set once in the constructor; it both adds the second shape to the drawing and changes the
	 * key, so two otherwise equal icons with different settings get different keys.
	 */
	private boolean hasInnerShape = false;
	
	/**
	 * Replaces the inherited design size with 9280. Before the tenfold scale-down, the paths reach
	 * 10240 on each axis with the second shape and 6148 without it.
	 */
	@Override
	protected int getDesignSize() {
		return 9280;
	}
	
	/**
	 * Sets the inherited size field; no highlight color is set here, and this class's painting
	 * reads none.
	 */
	public StaircaseIcon(int size, boolean hasInnerShape) {
		this.size = size;
		this.hasInnerShape = hasInnerShape;
	}
	
	/**
	 * Appends Move only for the variant with the second shape, so a base key K yields K for the
	 * plain icon and KMove for the other.
	 */
	@Override
	public String getKey() {
		return super.getKey() + (hasInnerShape ? "Move" : ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		
		// Scale the path coordinates below down by a factor of ten
		LinkedList<AffineTransform> stack = new LinkedList<AffineTransform> ();
		stack.push(g2d.getTransform());
		g2d.transform(new AffineTransform(.1f,0f,0f,.1f,0f,0f));						
		
		// Spans 0 to 4608 across and 0 to 6148 down, or 460.8 by 614.8 after scaling. It is filled
		// white first so the black fill below covers all but its edge.
		GeneralPath pOuter = new GeneralPath();
		pOuter.moveTo(0.0f, 0.0f);
		pOuter.lineTo(1024.0f, 0.0f);
		pOuter.lineTo(1024.0f, 512.0f);
		pOuter.lineTo(1536.0f, 512.0f);
		pOuter.lineTo(1536.0f, 1024.0f);
		pOuter.lineTo(2048.0f, 1024.0f);
		pOuter.lineTo(2048.0f, 1536.0f);
		pOuter.lineTo(2560.0f, 1536.0f);
		pOuter.lineTo(2560.0f, 2048.0f);
		pOuter.lineTo(3072.0f, 2048.0f);
		pOuter.lineTo(3072.0f, 2560.0f);
		pOuter.lineTo(3584.0f, 2560.0f);
		pOuter.lineTo(3584.0f, 3072.0f);
		pOuter.lineTo(4096.0f, 3072.0f);
		pOuter.lineTo(4096.0f, 3584.0f);
		pOuter.lineTo(4608.0f, 3584.0f);
		pOuter.lineTo(4608.0f, 4608.0f);
		pOuter.lineTo(2048.0f, 4608.0f);
		pOuter.lineTo(2048.0f, 5120.0f);
		pOuter.lineTo(1536.0f, 5120.0f);
		pOuter.lineTo(1536.0f, 5632.0f);
		pOuter.lineTo(1024.0f, 5632.0f);
		pOuter.lineTo(1024.0f, 6148.0f);
		pOuter.lineTo(0.0f, 6148.0f);
		pOuter.closePath();
		
		g2d.setPaint(Color.WHITE);
		g2d.fill(pOuter);
		
		// Inset by 512 on the left, top and right and by 516 at the bottom, so after scaling a
		// white border about 51 units wide stays visible around the black.
		GeneralPath pInside = new GeneralPath();
		pInside.moveTo(512.0f, 512.0f);
		pInside.lineTo(1024.0f, 512.0f);
		pInside.lineTo(1024.0f, 1024.0f);
		pInside.lineTo(1536.0f, 1024.0f);
		pInside.lineTo(1536.0f, 1536.0f);
		pInside.lineTo(2048.0f, 1536.0f);
		pInside.lineTo(2048.0f, 2048.0f);
		pInside.lineTo(2560.0f, 2048.0f);
		pInside.lineTo(2560.0f, 2560.0f);
		pInside.lineTo(3072.0f, 2560.0f);
		pInside.lineTo(3072.0f, 3072.0f);
		pInside.lineTo(3584.0f, 3072.0f);
		pInside.lineTo(3584.0f, 3584.0f);
		pInside.lineTo(4096.0f, 3584.0f);
		pInside.lineTo(4096.0f, 4096.0f);
		pInside.lineTo(2048.0f, 4096.0f);
		pInside.lineTo(2048.0f, 4608.0f);
		pInside.lineTo(1536.0f, 4608.0f);
		pInside.lineTo(1536.0f, 5120.0f);
		pInside.lineTo(1024.0f, 5120.0f);
		pInside.lineTo(1024.0f, 5632.0f);
		pInside.lineTo(512.0f, 5632.0f);
		pInside.closePath();
		
		g2d.setPaint(Color.BLACK);
		g2d.fill(pInside);
		
		// Painted after the staircase, so it lies on top where the two overlap; the same
		// white-then-black order gives it its own white edge.
		if (hasInnerShape) {
			// Besides its outline, this path has small square loops that retrace corners, such as
			// the one from 8192,4608 through 7168,5632. How they fill follows the default non-zero
			// winding rule.
			GeneralPath p1 = new GeneralPath();
			p1.moveTo(4608.0f, 3584.0f);
			p1.lineTo(5120.0f, 3584.0f);
			p1.lineTo(5120.0f, 3072.0f);
			p1.lineTo(5632.0f, 3072.0f);
			p1.lineTo(5632.0f, 2560f);
			p1.lineTo(6144.0f, 2560f);
			p1.lineTo(6144.0f, 2048.0f);
			p1.lineTo(6656.0f, 2048.0f);
			p1.lineTo(6656.0f, 2560.0f);
			p1.lineTo(7168.0f, 2560.0f);
			p1.lineTo(7168.0f, 3072.0f);
			p1.lineTo(7680.0f, 3072.0f);
			p1.lineTo(7680.0f, 3584.0f);
			p1.lineTo(8192.0f, 3584.0f);
			p1.lineTo(8192.0f, 4608.0f);
			p1.lineTo(7168.0f, 4608.0f);
			p1.lineTo(7168.0f, 5632.0f);
			p1.lineTo(8192.0f, 5632.0f);
			p1.lineTo(8192.0f, 4608.0f);
			p1.lineTo(9216.0f, 4608.0f);
			p1.lineTo(9216.0f, 5120.0f);
			p1.lineTo(9728.0f, 5120.0f);
			p1.lineTo(9728.0f, 5632.0f);
			p1.lineTo(10240.0f, 5632.0f);
			p1.lineTo(10240.0f, 7168.0f);
			p1.lineTo(9728.0f, 7168.0f);
			p1.lineTo(9728.0f, 7680.0f);
			p1.lineTo(9216.0f, 7680.0f);
			p1.lineTo(9216.0f, 8192.0f);
			p1.lineTo(8192.0f, 8192.0f);
			p1.lineTo(8192.0f, 7168.0f);
			p1.lineTo(7168.0f, 7168.0f);
			p1.lineTo(7168.0f, 8192.0f);
			p1.lineTo(8192.0f, 8192.0f);
			p1.lineTo(8192.0f, 9216.0f);
			p1.lineTo(7680.0f, 9216.0f);
			p1.lineTo(7680.0f, 9728.0f);
			p1.lineTo(7168.0f, 9728.0f);
			p1.lineTo(7168.0f, 10240.0f);
			p1.lineTo(5632.0f, 10240.0f);
			p1.lineTo(5632.0f, 9728.0f);
			p1.lineTo(5120.0f, 9728.0f);
			p1.lineTo(5120.0f, 9216.0f);
			p1.lineTo(4608.0f, 9216.0f);
			p1.lineTo(4608.0f, 8192.0f);
			p1.lineTo(5632.0f, 8192.0f);
			p1.lineTo(5632.0f, 7168.0f);
			p1.lineTo(4608.0f, 7168.0f);
			p1.lineTo(4608.0f, 8192.0f);
			p1.lineTo(3584.0f, 8192.0f);
			p1.lineTo(3584.0f, 7680.0f);
			p1.lineTo(3072.0f, 7680.0f);
			p1.lineTo(3072.0f, 7168.0f);
			p1.lineTo(2560.0f, 7168.0f);
			p1.lineTo(2560.0f, 6656.0f);
			p1.lineTo(2048.0f, 6656.0f);
			p1.lineTo(2048.0f, 6144.0f);
			p1.lineTo(2560.0f, 6144.0f);
			p1.lineTo(2560.0f, 5632.0f);
			p1.lineTo(3072.0f, 5632.0f);
			p1.lineTo(3072.0f, 5120.0f);
			p1.lineTo(3584.0f, 5120.0f);
			p1.lineTo(3584.0f, 4608.0f);
			p1.lineTo(4608.0f, 4608.0f);
			p1.lineTo(4608.0f, 5632.0f);
			p1.lineTo(5632.0f, 5632.0f);
			p1.lineTo(5632.0f, 4608.0f);
			p1.lineTo(4608.0f, 4608.0f);
			p1.closePath();
			g2d.setPaint(Color.WHITE);
			g2d.fill(p1);
			
			GeneralPath p2 = new GeneralPath();
			p2.moveTo(5120.0f, 3584.0f);
			p2.lineTo(5632.0f, 3584.0f);
			p2.lineTo(5632.0f, 3072.0f);
			p2.lineTo(6144.0f, 3072.0f);
			p2.lineTo(6144.0f, 2560f);
			p2.lineTo(6656.0f, 2560f);
			p2.lineTo(6656.0f, 3072.0f);
			p2.lineTo(7168.0f, 3072.0f);
			p2.lineTo(7168.0f, 3584.0f);
			p2.lineTo(7680.0f, 3584.0f);
			p2.lineTo(7680.0f, 4096.0f);
			p2.lineTo(6656.0f, 4096.0f);
			p2.lineTo(6656.0f, 6144.0f);
			p2.lineTo(8704.0f, 6144.0f);
			p2.lineTo(8704.0f, 5120.0f);
			p2.lineTo(9216.0f, 5120.0f);
			p2.lineTo(9216.0f, 5632.0f);
			p2.lineTo(9728.0f, 5632.0f);
			p2.lineTo(9728.0f, 6144.0f);
			p2.lineTo(10240.0f, 6144.0f);
			p2.lineTo(10240.0f, 6656.0f);
			p2.lineTo(9728.0f, 6656.0f);
			p2.lineTo(9728.0f, 7168.0f);
			p2.lineTo(9216.0f, 7168.0f);
			p2.lineTo(9216.0f, 7680.0f);
			p2.lineTo(8704.0f, 7680.0f);
			p2.lineTo(8704.0f, 6656.0f);
			p2.lineTo(6656.0f, 6656.0f);
			p2.lineTo(6656.0f, 8704.0f);
			p2.lineTo(7680.0f, 8704.0f);
			p2.lineTo(7680.0f, 9216.0f);
			p2.lineTo(7168.0f, 9216.0f);
			p2.lineTo(7168.0f, 9728.0f);
			p2.lineTo(6656.0f, 9728.0f);
			p2.lineTo(6656.0f, 10240.0f);
			p2.lineTo(6144.0f, 10240.0f);
			p2.lineTo(6144.0f, 9728.0f);
			p2.lineTo(5632.0f, 9728.0f);
			p2.lineTo(5632.0f, 9216.0f);
			p2.lineTo(5120.0f, 9216.0f);
			p2.lineTo(5120.0f, 8704.0f);
			p2.lineTo(6144.0f, 8704.0f);
			p2.lineTo(6144.0f, 6656.0f);
			p2.lineTo(4096.0f, 6656.0f);
			p2.lineTo(4096.0f, 7680.0f);
			p2.lineTo(3584.0f, 7680.0f);
			p2.lineTo(3584.0f, 7168.0f);
			p2.lineTo(3072.0f, 7168.0f);
			p2.lineTo(3072.0f, 6656.0f);
			p2.lineTo(2560.0f, 6656.0f);
			p2.lineTo(2560.0f, 6144.0f);
			p2.lineTo(3072.0f, 6144.0f);
			p2.lineTo(3072.0f, 5632.0f);
			p2.lineTo(3584.0f, 5632.0f);
			p2.lineTo(3584.0f, 5120.0f);
			p2.lineTo(4096.0f, 5120.0f);
			p2.lineTo(4096.0f, 6144.0f);
			p2.lineTo(6144.0f, 6144.0f);
			p2.lineTo(6144.0f, 4096.0f);
			p2.lineTo(5120.0f, 4096.0f);
			p2.closePath();
			
			g2d.setPaint(Color.BLACK);
			g2d.fill(p2);
		}
		
		// Puts back the transform saved before the scale-down, so later painting with the same
		// graphics is not shrunk tenfold.
		g2d.setTransform(stack.pop());
	}
}
