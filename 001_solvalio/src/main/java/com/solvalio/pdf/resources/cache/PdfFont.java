/*
 * Java Font subclass that keeps the DocFontResource it was made from, so derived fonts, metrics
 * and glyph checks can go back to that resource's key and encoding. The factory methods size and
 * transform a font built from the resource's name and style. The overridden derive methods carry
 * the resource along to the new font.
 */
package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * PdfFont is a wrapper for java.awt.Font which keeps the font resource
 * the font was created from.
 */
public class PdfFont extends Font{
	private DocFontResource descriptor = null;
	
	public static PdfFont createFont(DocFontResource descriptor, float fontSize) throws PDFException{
		// Builds the font at size 1 and then derives the float size, because the Font constructor
		// takes only whole-number sizes; a size of 10.5 therefore stays 10.5.
		return new PdfFont(new Font(descriptor.getName(),descriptor.getStyle(),1).deriveFont(fontSize), descriptor);
	}
	
	public static PdfFont createTransformedFont(DocFontResource descriptor, float size, AffineTransform tx) throws PDFException{
		return new PdfFont(new Font(descriptor.getName(),descriptor.getStyle(),1).deriveFont(size).deriveFont(tx), descriptor);
	}
	
	public static Font fromFont(DocFontResource descriptor, Font font) throws PDFException{
		// Keeps the given font's size and transform and applies the resource's style to it.
		return new PdfFont(font.deriveFont(descriptor.getStyle()), descriptor);
	}
	
	public PdfFont(Font font, DocFontResource descriptor) {
		super(font);
		this.descriptor = descriptor;
	}
	
	@Override
	public boolean equals(Object obj){
		if (obj == null) return false;
		if (obj instanceof PdfFont){
			PdfFont dfKey = (PdfFont)obj;
			DocFontResource mf = getDescriptor(), eMf = dfKey.getDescriptor();
			try {
				// Two fonts are equal when their resource keys, transforms and sizes all match; a
				// failed key lookup makes them unequal.
				if (mf.getFontKey().equals(eMf.getFontKey()) && 
						this.getTransform().equals(dfKey.getTransform()) &&							
						this.getSize2D() == dfKey.getSize2D()) {
					return true;
				}
			} catch (PDFException e) {
				return false;
			}
		}
		return false;
	}

	public DocFontResource getDescriptor() {
		return descriptor;
	}

	/** The font's metrics unscaled (no page transform), with fractional widths. */
	public java.awt.FontMetrics getFontMetrics() {
		return new com.solvalio.pdfProcess.content.PageFontMetrics(this, new FontRenderContext(null, true, true));
	}
	
	public Font transformed(AffineTransform aTransform) {
		if (aTransform == null){
			throw new IllegalArgumentException();
		}
		// An existing transform is combined with the new one rather than replaced: the new
		// transform acts first and the old one after it.
		if (isTransformed()) {
			AffineTransform oldTransform = new AffineTransform(getTransform());  
			oldTransform.concatenate(aTransform);  
			aTransform = oldTransform; 
		}
		return new PdfFont(super.deriveFont(aTransform), descriptor);
	}
	
	/** The font at another size, keeping its font resource. */
	@Override
	public Font deriveFont(float size) {
		return new PdfFont(super.deriveFont(size), descriptor);
	}

	/** Whether text can show the character: the face has a glyph for it and the font's encoding a code. */
	@Override
	public boolean canDisplay(char c) {
		try {
			// Without a descriptor only the face is checked; an encoding failure counts as not
			// displayable.
			return super.canDisplay(c) && (descriptor == null || descriptor.encode(String.valueOf(c), true) != null);
		} catch (PDFException e) {
			return false;
		}
	}

	public FontMetricsImpl getMetrics() {
		return new FontMetricsImpl(descriptor, getSize2D(), getTransform(), this);
	}

	@Override
	public Rectangle2D getStringBounds(String string, FontRenderContext frc) {
		// The render context is ignored; the bounds come from a FontMetricsImpl built on the
		// resource, size and transform.
		return getMetrics().getStringBounds(string, null);
	}
	
}
