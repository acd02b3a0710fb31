package com.solvalio.pdfProcess.edit.color;

import com.solvalio.cb.pdfa.intent.color.DefaultColorSpaceHelper;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annot.PageContext;
import com.solvalio.pdf.content.PdfColor;
import com.solvalio.pdf.content.operators.state.ColorSpaceState;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdfViewer.colorspace.DeviceColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceGrayColorSpace;
import com.solvalio.pdfViewer.conversion.ConversionIssue;

import java.awt.color.ColorSpace;
import java.util.Vector;

/**
 * The colours a painted element (path, text) paints with: the fill colour is the primary one, the
 * stroke colour the secondary one.
 */
public class ColoredElement {
	/**
	 * The colour spaces of fill (primary) and stroke (secondary); DeviceGray where content set none.
	 */
	public static class Colors {
		public final ColorSpaceState primary;
		public final ColorSpaceState secondary;

		Colors(ColorSpaceState primary, ColorSpaceState secondary) {
			this.primary = primary;
			this.secondary = secondary;
		}
	}

	private final PageContext context;
	private final ElementState state;

	public ColoredElement(PageContext context, ElementState state) {
		this.context = context;
		this.state = state;
	}

	public Colors getColors() {
		return new Colors(orGray(state.fillColorSpace), orGray(state.strokeColorSpace));
	}

	private static ColorSpaceState orGray(ColorSpaceState s) {
		// A fresh state on each call, matching the DeviceGray that PDF content starts with.
		return s != null ? s : new ColorSpaceState(DeviceGrayColorSpace.getInstance(), new PdfName("DeviceGray"));
	}

	public PdfColor getPrimaryColor() {
		return state.fillColor;
	}

	public PdfColor getSecondaryColor() {
		return state.strokeColor;
	}

	/**
	 * Makes the fill (stroke false) or stroke colour device independent: DeviceRGB is mapped to
	 * the document's sRGB profile through a DefaultRGB resource; DeviceGray needs nothing; any
	 * other device colour is added to the issues.
	 */
	public void convertColor(PdfColor color, boolean stroke, Vector<ConversionIssue> issues) throws PDFException {
		// stroke alone picks the colour space checked. The colour is used only in the issue text.
		ColorSpaceState space = stroke ? getColors().secondary : getColors().primary;
		DeviceColorSpace device = space.colorSpace.getDeviceColorSpace();
		// With no device space, or a gray one, there is nothing to do and no issue is added.
		if (device == null || device.getType() == ColorSpace.TYPE_GRAY) {
			return;
		}
		if (device.getType() == ColorSpace.TYPE_RGB) {
			// Adds or reuses a DefaultRGB for the page context, which covers all DeviceRGB
			// painting there.
			new DefaultColorSpaceHelper(context).setDefaultRgb();
		} else {
			// Any other device space, such as DeviceCMYK, is reported and left unconverted.
			issues.add(new ConversionIssue("No device independent colour space for " + device.getName() + " " + color));
		}
	}
}
