/*
 * Base for colour-setting operators. resolveColor turns a colour space and its components into a
 * PdfColor for the target display colour space and keeps the result in cachedColor, which later
 * calls reuse while the display colour space stays the same. The static helpers blendComponents
 * and blend lighten a destination colour toward white in proportion to a source colour's
 * luminance.
 */
package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.ColorSpacePdfColor;
import com.solvalio.pdf.content.PdfColor;
import com.solvalio.pdf.content.RgbPdfColor;
import com.solvalio.pdfViewer.colorspace.DeviceCmykColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceGrayColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceRgbColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

import java.awt.Color;
import java.awt.color.ColorSpace;

public abstract class ColorOperator implements GraphicsStateOperation
{
	protected PdfColor cachedColor;

	public abstract boolean isStroking();

	public abstract Operation copy();

	protected PdfColor resolveColor(PdfColorSpace colorSpace, float[] components, ColorSpace displayColorSpace)
	{
		// The cache check compares only the display colour space, not the components or the source
		// colour space.
		if (cachedColor != null && cachedColor.getColor().getColorSpace().equals(displayColorSpace)) {
			return cachedColor;
		}

		// With no colour space, three components are read as DeviceRGB; every other count,
		// including one, falls back to DeviceGray.
		if (colorSpace == null) {
			if (components.length == 3) {
				colorSpace = DeviceRgbColorSpace.getInstance();
			} else if (components.length == 1) {
				colorSpace = DeviceGrayColorSpace.getInstance();
			} else {
				colorSpace = DeviceGrayColorSpace.getInstance();
			}
		}

		// An sRGB target converts straight to RGB.
		if (displayColorSpace.isCS_sRGB()) {
			cachedColor = new RgbPdfColor(colorSpace.toRgb(components));
		} else {
			try {
				// When the device space matches the display space's family, the components are
				// used as they are; any other pairing goes through CIE XYZ.
				if ((colorSpace instanceof DeviceRgbColorSpace && displayColorSpace.getType() == ColorSpace.TYPE_RGB)
						|| (colorSpace instanceof DeviceCmykColorSpace && displayColorSpace.getType() == ColorSpace.TYPE_CMYK)
						|| (colorSpace instanceof DeviceGrayColorSpace && displayColorSpace.getType() == ColorSpace.TYPE_GRAY))
				{
					cachedColor = new ColorSpacePdfColor(components, displayColorSpace);
				} else
					cachedColor = new ColorSpacePdfColor(displayColorSpace.fromCIEXYZ(colorSpace.toCieXyz(components)), displayColorSpace);
			} catch (PDFException pdfe) {
				// If the conversion throws a PDFException, plain RGB conversion is the fallback.
				cachedColor = new RgbPdfColor(colorSpace.toRgb(components));
			}
		}
		
		return cachedColor;
	}
	
	// Tints the destination colour by the luminance of the source colour
	public static float[] blendComponents(Color source, Color destination)
	{
		
		// The weights 0.3, 0.59 and 0.11 sum to 1, so a white source gives luminance 1 and a black
		// source gives 0.
		float luminance = source.getRed() / 255.0f * 0.3f + 
							source.getGreen() / 255.0f * 0.59f + 
							source.getBlue() / 255.0f * 0.11f;
		
		float destR = (destination.getRed()/255.0f);
		float destG = (destination.getGreen()/255.0f);
		float destB = (destination.getBlue()/255.0f);
		
		
        // Each channel moves from its destination value toward 1 by the luminance fraction. A
        // destination red of 0.5 with luminance 0.4 gives 0.5 + 0.5 × 0.4 = 0.7, while a black
        // source leaves the destination unchanged.
        return new float[]{destR + (1.0f - destR) * luminance,
        				destG + (1.0f - destG) * luminance,
        				destB + (1.0f - destB) * luminance};
        
	}
	
	public static Color blend(Color source, Color destination)
	{
	   float[] comps = blendComponents(source, destination);
	   
	   // Every component stays within 0 to 1, the range the float Color constructor accepts.
	   return new Color(comps[0], comps[1], comps[2]);
	}
}
