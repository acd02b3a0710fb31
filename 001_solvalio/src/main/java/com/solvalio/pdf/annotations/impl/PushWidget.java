package com.solvalio.pdf.annotations.impl;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.WidgetPushButton;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdfViewer.model.AppearanceImage;

/**
 * The widget of a push button field.
 */
public class PushWidget extends FormAnnotation implements WidgetPushButton {

	public PushWidget(double pageHeight, FormFieldBase field, DocumentResourceManager resourceManager) {
		super(pageHeight, field, resourceManager);
	}

	/** The normal caption (/MK /CA), or null when the button has none. */
	public String getCaption() {
		try {
			// Reads /MK straight from the dictionary. A /CA that is not a string gives null.
			PdfObject mk = dictionary.get("MK");
			PdfObject ca = mk instanceof PdfDictionary ? ((PdfDictionary) mk).get("CA") : null;
			return ca instanceof PdfString ? ((PdfString) ca).getText() : null;
		} catch (PDFException e) {
			return null;
		}
	}

	/**
	 * True when the button stands in for a signature: it shows an image (a normal icon, /MK /I) and
	 * no caption (/MK /CA).
	 */
	public boolean isSignatureButton() {
		try {
			PdfObject mk = dictionary.get("MK");
			// /I must be a stream. Any caption string rules out a signature button.
			return mk instanceof PdfDictionary && ((PdfDictionary) mk).get("I") instanceof PdfStream
					&& getCaption() == null;
		} catch (PDFException e) {
			return false;
		}
	}

	/** The caption shown while the button is pressed (/MK /AC), or null. */
	public String getAlternateCaption() {
		return caption("AC");
	}

	public void setAlternateCaption(String caption) {
		setCaption("AC", caption);
	}

	/** The caption shown while the mouse is over the button (/MK /RC), or null. */
	public String getRolloverCaption() {
		return caption("RC");
	}

	public void setRolloverCaption(String caption) {
		setCaption("RC", caption);
	}

	/** Where the caption stands to the icon (/MK /TP): 0 caption only, 1 icon only, 2 caption below, ... 6 caption overlaid. */
	public int getButtonLayout() {
		try {
			PdfDictionary mk = appearanceCharacteristics(false);
			PdfObject tp = mk != null ? mk.get("TP") : null;
			// A missing /TP counts as 0, caption only.
			return tp != null ? tp.intValue() : 0;
		} catch (PDFException e) {
			return 0;
		}
	}

	public void setButtonLayout(int layout) {
		// Getters pass false and accept null. Setters pass true and use the result directly.
		appearanceCharacteristics(true).put("TP", new com.solvalio.pdf.objects.PdfNumber(layout));
		// Each setter marks the widget modified and invalidates the appearance, so it is drawn
		// again from /MK.
		markModified();
		invalidateAppearance();
	}

	/** The normal icon (/MK /I), or null. */
	public AppearanceImage getImage() {
		return icon("I");
	}

	public void setImage(AppearanceImage image) {
		setIcon("I", image);
	}

	/** The icon shown while the mouse is over the button (/MK /RI), or null. */
	public AppearanceImage getRolloverImage() {
		return icon("RI");
	}

	public void setRolloverImage(AppearanceImage image) {
		setIcon("RI", image);
	}

	/** The icon shown while the button is pressed (/MK /IX), or null. */
	public AppearanceImage getAlternateImage() {
		return icon("IX");
	}

	public void setAlternateImage(AppearanceImage image) {
		setIcon("IX", image);
	}

	private AppearanceImage icon(String key) {
		try {
			PdfDictionary mk = appearanceCharacteristics(false);
			PdfObject i = mk != null ? mk.get(key) : null;
			// An entry that is not a stream gives null.
			return i instanceof PdfStream ? new AppearanceImage((PdfStream) i) : null;
		} catch (PDFException e) {
			return null;
		}
	}

	private void setIcon(String key, AppearanceImage image) {
		PdfDictionary mk = appearanceCharacteristics(true);
		// A null image removes the key instead of storing null.
		if (image == null) {
			mk.removeKey(key);
		} else {
			// The image's stream itself goes into /MK.
			mk.put(key, image.getStream());
		}
		markModified();
		invalidateAppearance();
	}
}
