/*
 * Edits redaction properties for one or several annotations. For the "AllRedaction" tool it uses
 * RedactionPropertiesPanel. initControls fills the size and alignment lists and builds a font
 * chooser. loadValues shows annotation values, or a mixed state where propertyStates marks a
 * property as differing. collectChanges writes only values that differ from the updates annotation
 * into resultAtts, under keys such as OverlayText, OverlaySize and OverlayFont. The fill colour is
 * reported only after its button has fired a change; fillColorChanged records this through the
 * listener added in addListeners. Chosen fonts are turned into PdfFont objects at the selected
 * size through the document's resource manager.
 */
package com.solvalio.pdfEditor.redaction;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.AnnotationHandles;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.pageview.LabelListRenderer;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfNotes.fonts.EmbeddedFontItem;
import com.solvalio.pdfNotes.fonts.FontItem;
import com.solvalio.pdfNotes.fonts.FontChooser;
import com.solvalio.pdfNotes.fonts.StandardFontItem;
import com.solvalio.pdfNotes.dialogs.MultiplePropertiesDialog;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfNotes.controls.ColorButton;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.StandardFont;

import java.awt.Window;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class RedactionSettingsEditor extends MultiplePropertiesDialog {
	private FontChooser fontManager;
	/**
	 * This stays false until the comment fill button reports a change, so an untouched fill,
	 * including a mixed one, is not written back.
	 */
	private boolean fillColorChanged = false;

	@Override
	protected void createDialog(Window parent) {
		// Only this tool type gets the redaction panel; for other tools the instanceof checks
		// below skip the redaction controls.
		if (toolType == "AllRedaction") { //$NON-NLS-1$
			setDialog(RedactionPropertiesPanel.create(parent));
		} else {
			super.createDialog(parent);
		}
	}

	@Override
	public void setControlsEnabled(boolean enabled) {
		super.setControlsEnabled(enabled);
		
		// Applies the same enabled state to every redaction control, including the two colour
		// buttons inherited from the base dialog.
		if (getDialog() instanceof RedactionPropertiesPanel) {
			((RedactionPropertiesPanel)getDialog()).getRedactionFillColorChooser().setEnabled(enabled);
			((RedactionPropertiesPanel)getDialog()).getOutlineColorChooser().setEnabled(enabled);
			((RedactionPropertiesPanel)getDialog()).getFillColorChooser().setEnabled(enabled);
			((RedactionPropertiesPanel)getDialog()).getOverlayTextField().setEnabled(enabled);
			((RedactionPropertiesPanel)getDialog()).getFontComboBox().setEnabled(enabled);
			((RedactionPropertiesPanel)getDialog()).getSizeComboBox().setEnabled(enabled);
			((RedactionPropertiesPanel)getDialog()).getFontColorChooser().setEnabled(enabled);
			((RedactionPropertiesPanel)getDialog()).getAlignmentComboBox().setEnabled(enabled);
			((RedactionPropertiesPanel)getDialog()).getRepeatTextCheckBox().setEnabled(enabled);
		}
	}
	
	@Override
	protected void loadValues() {
		// A false entry for "RedactionAnnotFill" shows the button as mixed; a missing entry
		// defaults to true and loads the annotation's colour. The text colour below is keyed on
		// the same entry. The overlay text is read from propertyStates, not from the annotation.
		if (ObjectUtils.toBoolean(propertyStates.get("RedactionAnnotFill"), true)) { //$NON-NLS-1$
			((RedactionPropertiesPanel)getDialog()).getFillColorChooser().setColor(((StatusAnnotation)getAnnotation()).getFillColor());
		} else {
			((RedactionPropertiesPanel)getDialog()).getFillColorChooser().setMixed(true);
		}
		
		if (ObjectUtils.toBoolean(propertyStates.get("RedactionAnnotFill"), true)) { //$NON-NLS-1$
			((RedactionPropertiesPanel)getDialog()).getTextColorChooser().setColor(getAnnotation().getTextColor());
		} else {
			((RedactionPropertiesPanel)getDialog()).getTextColorChooser().setMixed(true);
		}
		
		((RedactionPropertiesPanel)getDialog()).getOverlayTextField().setText(ObjectUtils.toText(propertyStates.get("RedactionText"))); //$NON-NLS-1$
		
		// A false entry shows the checkbox as mixed, which collectChanges then leaves unreported.
		if (ObjectUtils.toBoolean(propertyStates.get("RedactionRepeatText"), true)) { //$NON-NLS-1$
			((RedactionPropertiesPanel)getDialog()).getRepeatTextCheckBox().setSelected(((StatusAnnotation)getAnnotation()).isOverlayTextRepeats());
		} else {
			((RedactionPropertiesPanel)getDialog()).getRepeatTextCheckBox().setMixed();
		}
		
		((RedactionPropertiesPanel)getDialog()).getAlignmentComboBox().setSelectedItem(propertyStates.containsKey(AnnotationHandles.alignHorizKey) ? null : ((StatusAnnotation) getAnnotation()).getOverlayTextAlignment());
		
		// When a key is present in propertyStates the control keeps its list selection (font) or
		// is cleared to null (alignment and size). Otherwise it shows the annotation's value; a
		// size of 10.7 is shown as "10".
		if (!propertyStates.containsKey(AnnotationHandles.fontFamilyKey)) {
			fontManager.selectFont(((StatusAnnotation)getAnnotation()).getOverlayFont());
		}
		((RedactionPropertiesPanel)getDialog()).getSizeComboBox().setSelectedItem(propertyStates.containsKey("FontSize") ? null : Integer.toString((int) ((StatusAnnotation)getAnnotation()).getOverlayFontSize())); //$NON-NLS-1$
	}

	@Override
	protected void collectChanges(HashMap<String, Object> resultAtts, Annotation2 updates) {
		// Text equal to mixedText is the untouched mixed placeholder and is skipped; other text is
		// reported only if it differs from the current overlay text.
		if (!ObjectUtils.isEqual(mixedText, ((RedactionPropertiesPanel)getDialog()).getOverlayTextField().getText())) {
			if (!ObjectUtils.isEqual(((RedactionPropertiesPanel)getDialog()).getOverlayTextField().getText(), ((StatusAnnotation)updates).getOverlayText())) {
				resultAtts.put("OverlayText", ((RedactionPropertiesPanel)getDialog()).getOverlayTextField().getText()); //$NON-NLS-1$
			}
		}
		
		// "Auto" maps to 0 and "12" to 12.0, while unparsable text keeps the old size. With no
		// selection nothing is reported, but the old size is still used for the font below.
		String selItem = (String) ((RedactionPropertiesPanel)getDialog()).getSizeComboBox().getSelectedItem();
		Float size = ((StatusAnnotation)updates).getOverlayFontSize();
		if (selItem != null) {
			if (ObjectUtils.isEqual(selItem, "Auto")) { //$NON-NLS-1$
				size = 0f;
			} else {
				try {
					size = Float.valueOf(selItem);
				} catch (NumberFormatException ex) {
					// ignore and keep old size
				}
			}
			
			if (size != ((StatusAnnotation)updates).getOverlayFontSize()) {
				resultAtts.put("OverlaySize", size); //$NON-NLS-1$
			}
		}
		
		// The font is resolved at the size worked out above, so with "Auto" the new font spec is
		// derived at size 0.
		FontItem fontChoice = (FontItem) ((RedactionPropertiesPanel)getDialog()).getFontComboBox().getSelectedItem();
		if (fontChoice != null) {
			PdfFont newSpec = resolveOverlayFont(fontChoice, size);
			if (!ObjectUtils.isEqual(newSpec, ((StatusAnnotation)updates).getOverlayFont())) {
				resultAtts.put("OverlayFont", newSpec); //$NON-NLS-1$
			}
		}
		
		// The selection is one of the Integer values 0, 1 or 2 that initControls put in the model.
		Integer alignment = (Integer)((RedactionPropertiesPanel)getDialog()).getAlignmentComboBox().getSelectedItem();
		if ((alignment != null) && (alignment != ((StatusAnnotation) updates).getOverlayTextAlignment())) {
			resultAtts.put("AlignHoriz", alignment); //$NON-NLS-1$
		}
		
		// A mixed checkbox leaves the repeat attribute out of the result.
		if ((!((RedactionPropertiesPanel)getDialog()).getRepeatTextCheckBox().isMixed()) && (((RedactionPropertiesPanel)getDialog()).getRepeatTextCheckBox().isSelected() != ((StatusAnnotation)updates).isOverlayTextRepeats())) {
			resultAtts.put("OverlayRepeat", ((RedactionPropertiesPanel)getDialog()).getRepeatTextCheckBox().isSelected()); //$NON-NLS-1$
		}
		
		if (fillColorChanged && !ObjectUtils.isSameColor(((RedactionPropertiesPanel)getDialog()).getFillColorChooser().getColor(), ((StatusAnnotation)updates).getFillColor())) {
			resultAtts.put("FillColor", ((RedactionPropertiesPanel)getDialog()).getFillColorChooser().getColor()); //$NON-NLS-1$
		}
	}
	
	@Override
	public void colorChanged(ColorButton colorPanel) {
		// Only the comment fill button sets the flag; every other button goes to the base
		// handling.
		if (getDialog() instanceof RedactionPropertiesPanel && colorPanel == ((RedactionPropertiesPanel)getDialog()).getFillColorChooser()) {
			fillColorChanged = true;
		} else {
			// pass up the chain since not specific to this class
			super.colorChanged(colorPanel);
		}
	}
	
	@Override
	protected void addListeners() {
		super.addListeners();
		
		// This registration is what lets colorChanged see fill changes; without it
		// fillColorChanged never turns true.
		if (getDialog() instanceof RedactionPropertiesPanel) {
			((RedactionPropertiesPanel)getDialog()).getFillColorChooser().addColorChangeListener(this);
		}
	}
	
	/**
	 * Rebuilds the font, size and alignment lists
	 */
	@Override
	protected void initControls() {
		if (getDialog() instanceof RedactionPropertiesPanel) {
			try {
				PDFDocument doc = null;
				// Starts at 1; with a document open, 2 is ORed in, giving 3.
				int flags = 1;
				// the document's own fonts are offered when a document is open
				if (getViewer() != null && getViewer().getDocument() != null) {
					doc = (PDFDocument) getViewer().getDocument();
					flags |= 2;
				}
				fontManager = new FontChooser(flags, doc, ((RedactionPropertiesPanel)getDialog()).getFontComboBox());
			} catch (Exception e) {
				// After any failure the chooser is retried with flags 1 and no document; if that
				// also throws, fontManager keeps its previous value.
				try {
					fontManager = new FontChooser(1, null, ((RedactionPropertiesPanel)getDialog()).getFontComboBox());
				} catch (PDFException e1) {
				}
			}

			// The sizes are strings, "Auto" followed by 6 to 18 in steps of two, which is why
			// collectChanges casts the selection to String.
			DefaultComboBoxModel cbm = new DefaultComboBoxModel();

			// Font sizes
			cbm.addElement("Auto"); //$NON-NLS-1$
			cbm.addElement("6"); //$NON-NLS-1$
			cbm.addElement("8"); //$NON-NLS-1$
			cbm.addElement("10"); //$NON-NLS-1$
			cbm.addElement("12"); //$NON-NLS-1$
			cbm.addElement("14"); //$NON-NLS-1$
			cbm.addElement("16"); //$NON-NLS-1$
			cbm.addElement("18"); //$NON-NLS-1$
			
			((RedactionPropertiesPanel)getDialog()).getSizeComboBox().setModel(cbm);
			
			// The model holds the Integers 0, 1 and 2, and the renderer is given the Left, Center
			// and Right labels in the same order to display them.
			Vector<Integer> values = new Vector<Integer>();
			values.add(Integer.valueOf(0));
			values.add(Integer.valueOf(1));
			values.add(Integer.valueOf(2));
			Vector<String> labels = new Vector<String>();
			labels.add(ColorSpaces.messages.getString("Left")); //$NON-NLS-1$
			labels.add(LocalizedStrings.getString("Center")); //$NON-NLS-1$
			labels.add(ColorSpaces.messages.getString("Right")); //$NON-NLS-1$
			
			((RedactionPropertiesPanel)getDialog()).getAlignmentComboBox().setModel(new DefaultComboBoxModel(values));
			((RedactionPropertiesPanel)getDialog()).getAlignmentComboBox().setRenderer(new LabelListRenderer(values, labels));
		}

		// The base initControls runs for every tool type, after the redaction lists are set.
		super.initControls();
	}

	/**
	 * A standard font is looked up in the document font cache by its code with WinAnsiEncoding and
	 * then derived at the size. An embedded font is fetched from the glyph cache by its dictionary
	 * and size. Any other item, or a logged PDFException, yields null.
	 */
	private PdfFont resolveOverlayFont(FontItem fontChoice, float size) {
		PdfFont newSpec = null;
		try {
			PDFDocument doc = (PDFDocument) getViewer().getDocument();
			if (fontChoice instanceof StandardFontItem) {
				StandardFont standardFont = ((StandardFontItem)fontChoice).getStandardFont();
				DocumentResourceManager resMgr = (DocumentResourceManager)doc.getResourceManager();
				newSpec = resMgr.getFontCache().getStandardFont(FontEmbedder.getStandardFontCode(standardFont.getName()), "WinAnsiEncoding").getFont().deriveFont(size); //$NON-NLS-1$
			} else if (fontChoice instanceof EmbeddedFontItem) {
				PdfDictionary fontDict = ((EmbeddedFontItem)fontChoice).getFontDictionary();
				DocumentResourceManager resMgr = (DocumentResourceManager)doc.getResourceManager();
				newSpec = resMgr.getGlyphCache().getFont(fontDict, size, null);
			}
		} catch (PDFException e1) {
			ErrorLogger.log(e1);
		}
		
		return newSpec;
	}

}
