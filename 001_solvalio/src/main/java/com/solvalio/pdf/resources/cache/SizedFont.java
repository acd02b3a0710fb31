/*
 * Font built from a FontReference that answers bold, italic and metrics from that reference.
 */
package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.util.DebugUtil;

import java.awt.Font;
import java.awt.FontMetrics;

public class SizedFont extends Font{
	private FontReference source;
	
	public SizedFont(FontReference source, float size) {
		super(source.getFamily(), DebugUtil.getStyle(source.isBold(), source.isItalic()), (int)size);
		// The constructor takes only a whole-number size, so pointSize is set again to keep the
		// fraction: 10.5 gives an int size of 10, but getSize2D returns 10.5.
		this.pointSize = size;
		this.source = source;
	}
	
    @Override
    public boolean isBold() {
    	return source.isBold();
    }

    @Override
    public boolean isItalic() {
    	return source.isItalic();
    }

	public FontMetrics getMetrics() {
		return source.getMetrics(this.getSize2D(), this.getTransform(), this);
	}

	public FontReference getSource() {
		return source;
	}
}
