/*
 * Runs the style dialog for one or more text annotations and writes the edited values back to them
 * with undo records. When the dialog opens, the current values are read from the annotations into
 * the string fields and the combo boxes. On apply, each combo value is compared with those
 * strings, and only changed properties are written. In multi-selection mode, font family and size
 * go through each handle's mouse handler, which re-lays out and replaces the handles. In single
 * mode, the font and text contents go through the text content itself. Listener callbacks do
 * nothing while the dialog is still loading.
 */
package com.solvalio.annotation.editor;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.view.FontConverter;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfNotes.controls.ColorButton;
import com.solvalio.pdfNotes.fonts.EmbeddedFontItem;
import com.solvalio.pdfNotes.fonts.FontChooser;
import com.solvalio.pdfNotes.fonts.FontEntry;
import com.solvalio.pdfNotes.fonts.StandardFontItem;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfProcess.redaction.FlattenListener;
import com.solvalio.pdfProcess.redaction.TextContent;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.Bidi;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.PlainDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Handles a single annotation (full panel with an editable text area) or several at once (panel
 * without text). The choice comes from isSingleAnnotation, which depends on the shared objects
 * list and multipleMode.
 */
public class TextAnnotationEditor extends AnnotationEditorBase implements DocumentListener {
	/**
	 * Text of the single annotation as loaded; applyChanges compares the normalized text area
	 * against it, and applyTextStyle uses it when the text did not change.
	 */
	private String contents;
	/**
	 * The string fields hold the values shown when the dialog opened, formatted with
	 * decimalFormat. In multi mode an empty string means the annotations disagree, and
	 * applyChanges treats it as "no change".
	 */
	private String fontSize;
	private String borderWidth;
	private String characterSpacing;
	private String wordSpacing;
	private String verticalScale;
	private String opacityPercent;
	/**
	 * Formats with up to three fraction digits and no trailing zeros, so 0.5f gives "0.5" and 12
	 * gives "12".
	 */
	public static final DecimalFormat decimalFormat = new DecimalFormat("#0.###");
	/**
	 * Decimal separator followed by a zero, such as ".0". Loaders strip it from formatted sizes so
	 * that "12.0" and "12" compare equal.
	 */
	public static final String decimalSuffix = decimalFormat.getDecimalFormatSymbols().getDecimalSeparator() + "0";
	/**
	 * Font entry selected at load time. applyChanges compares it by identity, and null means the
	 * multi-selection had mixed fonts.
	 */
	private FontEntry selectedFont;
	private FontChooser fontChooser;
	/**
	 * Stays false while onDialogOpen fills the controls, so the combo and document events fired by
	 * that filling are ignored.
	 */
	private boolean initialized = false;
	/**
	 * Text area font captured before any preview is applied; updateFontPreview takes its size from
	 * it and falls back to it.
	 */
	private Font currentFont;
	/**
	 * Handles that match objects index for index. applyChanges refreshes handle i after changing
	 * object i, and the multi-mode font methods replace both lists together.
	 */
	private List<AnnotationHandle> annotations = null;
	
	public TextAnnotationEditor(PDFEditorBean pe) {
		super(pe);
	}
	
	/**
	 * Stores the handles before handing the content list to the base class, so both lists describe
	 * the same selection.
	 */
	public void setAnnotations(List<TextContent> objects, List<AnnotationHandle> anArray, PageViewPanel pgView, boolean rotateAnns, FlattenListener undoManager) {
		this.annotations = anArray;
		super.setObjects(objects, pgView, rotateAnns, undoManager);
	}
	
	@Override
	protected void disableEditControls() {
		super.disableEditControls();
		((TextEditorPanel)dialog).getFontCombo().setEnabled(false);
		((TextEditorPanel)dialog).getFontSizeCombo().setEnabled(false);
		((TextEditorPanel) dialog).getBorderWidthCombo().setEnabled(false);
		((TextEditorPanel)dialog).getWordSpacingCombo().setEnabled(false);
		((TextEditorPanel)dialog).getOpacityCombo().setEnabled(false);
		((TextEditorPanel) dialog).getVerticalScaleCombo().setEnabled(false);
		((TextEditorPanel) dialog).getCharSpacingCombo().setEnabled(false);
		// Only the full panel has a text area, so the multi-annotation panel skips this step.
		if (dialog instanceof TextEditorFullPanel) ((TextEditorFullPanel)dialog).getTextArea().setEnabled(false);
	}

	@Override
	protected void createEditorDialog(Window parent) {
		// The panel type fixes which controls exist. Later casts to TextEditorFullPanel are made
		// only when the editor is in single mode.
		if (isSingleAnnotation()) dialog = new TextEditorFullPanel(parent);
		else dialog = new TextEditorPanel(parent);
		
		PDFDocument doc = editorBean.getDocument();
		int fontFlags = 15;
		
		try {
			// If the font chooser cannot be built, the exception is printed only in debug mode and
			// fontChooser stays null.
			fontChooser = new FontChooser(fontFlags, doc, ((TextEditorPanel) dialog).getFontCombo());
		} catch (PDFException e) {
			if (ErrorLogger.isDebugEnabled()) e.printStackTrace();
		}
		
		((TextEditorPanel)dialog).getFontSizeCombo().addActionListener(this);
		((TextEditorPanel) dialog).getFontCombo().addActionListener(this);
		
		// Typing in the text area triggers updateCharacterWarning through insertUpdate and
		// removeUpdate.
		if (dialog instanceof TextEditorFullPanel) ((PlainDocument)((TextEditorFullPanel)dialog).getTextArea().getDocument()).addDocumentListener(this);
	}
	
	@Override
	protected void applyChanges(Vector<EditCommand> undo) {
		// Font size and opacity are compared as raw combo strings. The numeric combos below are
		// parsed first, so typed text like "2.50" becomes "2.5" before the comparison.
		String newFontSize = ((TextEditorPanel)dialog).getFontSizeCombo().getSelectedItem().toString();
		String newOpacityPercent = ((TextEditorPanel)dialog).getOpacityCombo().getSelectedItem().toString();
		FontEntry newFont = (FontEntry) ((TextEditorPanel) dialog).getFontCombo().getSelectedItem();
		String newBorderWidth = borderWidth;
		
		// decimalFormat.parse returns a Long for whole numbers and a Double otherwise, so "2"
		// gives "2" and "0.5" gives "0.5". If parsing fails, as with the empty "various" entry,
		// the loaded value is kept, and the equality check below then counts it as unchanged.
		try { newBorderWidth = decimalFormat.parse(((TextEditorPanel)dialog).getBorderWidthCombo().getSelectedItem().toString()).toString(); }
		catch (ParseException pe) {};
		
		String newCharSpacing = characterSpacing;
		
		try { newCharSpacing = decimalFormat.parse(((TextEditorPanel)dialog).getCharSpacingCombo().getSelectedItem().toString()).toString(); }
		catch (ParseException pe) {};
		
		String newWordSpacing = wordSpacing;
		
		try { newWordSpacing = decimalFormat.parse(((TextEditorPanel)dialog).getWordSpacingCombo().getSelectedItem().toString()).toString(); }
		catch (ParseException pe) {};
		
		String newVerticalScale = verticalScale;
		
		try { newVerticalScale = decimalFormat.parse(((TextEditorPanel)dialog).getVerticalScaleCombo().getSelectedItem().toString()).toString(); }
		catch (ParseException pe) {};
		
		// determine if anything really changed
		if (newFontSize.equals(fontSize)) newFontSize = null;
		if (newBorderWidth.equals(borderWidth)) newBorderWidth = null;
		if (newCharSpacing.equals(characterSpacing)) newCharSpacing = null;
		if (newWordSpacing.equals(wordSpacing)) newWordSpacing = null;
		if (newVerticalScale.equals(verticalScale)) newVerticalScale = null;
		if (newOpacityPercent.equals(opacityPercent)) newOpacityPercent = null;
		if (newFont == selectedFont) newFont = null;
		

		// Multi mode changes the font family and size through the handles' layout. The per-object
		// loop below leaves the font size alone in this mode.
		if (!isSingleAnnotation()) {
			if (newFont != null) {
				try {
					// A false result means there were no handles. In that case the method returns
					// at once, skipping the property loop and the base apply.
					if (!applyFontFamily(newFont, undo)) return;
					// Reached even when a handle's commit failed inside the method, since those
					// failures are logged there.
					this.modified = true;
				} catch (PDFException e) {
					ErrorLogger.log(e);
				}
			}
				
			if (newFontSize != null) {
				try {
					// Runs after any font-family change, so it works on the handles that
					// applyFontFamily produced.
					if (!applyFontSize(newFontSize, undo)) return;
					this.modified = true;
				} catch (PDFException e) {
					ErrorLogger.log(e);
				}
			}
		} else {
			// Text is normalized before the comparison so that it matches how contents was loaded
			// into the text area.
			String newContents = ObjectUtils.normalizeText(((TextEditorFullPanel)dialog).getTextArea().getText());
			if (newContents.equals(contents)) newContents = null;

			if (newFont != null || newContents != null)
			{
				try {
					// False means the user declined the font-mismatch prompt. Nothing is changed,
					// and the dialog stays open with no further steps.
					if (!applyTextStyle(newFont, newContents, objects.get(0), undo)) return;
					this.modified = true;
				} catch (PDFException e) {
					ErrorLogger.log(e);
				}
				
				// Clearing the text ends the edit at this point. The first handle and the page
				// tiles are refreshed, the dialog is closed, and the remaining property changes
				// and the base apply are skipped.
				if (newContents != null && ObjectUtils.isNullOrEmpty(newContents)) {
					if (annotations != null && annotations.size() > 0) {
						annotations.get(0).refresh(editorBean);
					}
					
					if (pageView != null) pageView.refreshTiles();
					dialog.dispose();
					return;
				}
			}
		}

		// Applies the remaining properties to every object. In multi mode, objects may have just
		// been rebuilt from the new handles, so index i still matches annotations.
		for (int i=0; i<objects.size(); ++i) {
			TextContent fa = objects.get(i);
			
			// The font size is set per object only in single mode, because multi mode already
			// applied it through applyFontSize.
			if (!ObjectUtils.isNullOrEmpty(newFontSize) && isSingleAnnotation()) {
				fa.setFontSize(Float.valueOf(newFontSize).floatValue(), undo);
				this.modified = true;
			}
			
			if (!ObjectUtils.isNullOrEmpty(newBorderWidth)) {
				fa.setBorderWidth(Float.valueOf(newBorderWidth).floatValue(), undo);
				this.modified = true;
			}
			
			if (!ObjectUtils.isNullOrEmpty(newCharSpacing)) {
				fa.setCharSpacing(Float.valueOf(newCharSpacing).floatValue(), undo);
				this.modified = true;
			}
			
			if (!ObjectUtils.isNullOrEmpty(newWordSpacing)) {
				fa.setWordSpacing(Double.valueOf(newWordSpacing).doubleValue(), undo);
				this.modified = true;
			}
			
			if (!ObjectUtils.isNullOrEmpty(newVerticalScale)) {
				fa.setVerticalScale(Double.valueOf(newVerticalScale).doubleValue(), undo);
				this.modified = true;
			}
			
			if (!ObjectUtils.isNullOrEmpty(newOpacityPercent)) {
				// The trailing "%" is removed and the value is divided by 100, so "85%" becomes
				// 0.85 and "125%" becomes 1.25. Text that does not parse is ignored.
				String currentSuffix = newOpacityPercent;

				if (newOpacityPercent.endsWith("%")) {
					currentSuffix = newOpacityPercent.substring(0, newOpacityPercent.length() - 1);
				}
				try {
					fa.setOpacity(Double.valueOf(currentSuffix).doubleValue()/100.0, undo);
					this.modified = true;
				} catch (NumberFormatException nfe) {}
			}

			// Once modified is true, from any earlier step or object, every later handle in the
			// loop is refreshed as well.
			if (this.modified && annotations != null) {
				annotations.get(i).refresh(editorBean);
			}
		}
	
		// Runs last so that the base class sees the final objects list and the modified flag.
		super.applyChanges(undo);
	}
	
	@SuppressWarnings("unchecked")
	private boolean applyFontFamily(FontEntry newFont, Vector<EditCommand> undo) throws PDFException {
		if (annotations != null) {
			List<AnnotationHandle> newAnnotations = new Vector<AnnotationHandle>();
			for (AnnotationHandle newHandle : annotations) {	
				TextAnnotationEditor2 tfc = ((TextAnnotationEditor3) newHandle).getMouseHandler();
				// A null name leaves the character attributes unchanged, but the handle is still
				// re-laid out and committed.
				String fontName = newFont.getName();
				
				if (fontName != null) {
					SimpleAttributeSet attrSet = new SimpleAttributeSet();
					StyleConstants.setFontFamily(attrSet, fontName);
					tfc.setCharacterAttributes(attrSet);
				}

				tfc.beginUpdate();
				((TextAnnotationEditor3)newHandle).getMouseHandler().relayout();
				tfc.endUpdate();
				try {
					List list = tfc.commit(undo);
					newAnnotations.addAll(list);
				} catch (PDFException e) {
					ErrorLogger.log(e);
				}
			}
			
			// The old handles are replaced by the committed ones, and objects is rebuilt from them
			// so that both lists stay index-aligned for the loop in applyChanges.
			annotations = newAnnotations;
			objects.clear();
			for (AnnotationHandle newHandle : annotations) objects.add((TextContent) newHandle.getAnnotation());
			return true;
		}
		
		return false;
	}
	
	@SuppressWarnings("unchecked")
	private boolean applyFontSize(String newFontSize, Vector<EditCommand> undo) throws PDFException {
		if (annotations != null) {
			List<AnnotationHandle> newAnnotations = new Vector<AnnotationHandle>();
			for (AnnotationHandle newHandle : annotations) {			
				TextAnnotationEditor2 tfc = ((TextAnnotationEditor3) newHandle).getMouseHandler();
				if (newFontSize != null) {
					SimpleAttributeSet attrSet = new SimpleAttributeSet();
					StyleConstants.setFontSize(attrSet, (int) Float.parseFloat(newFontSize));
					tfc.setCharacterAttributes(attrSet);
				}

				tfc.beginUpdate();
				((TextAnnotationEditor3)newHandle).getMouseHandler().relayout();
				tfc.endUpdate();
				
				try {
					List list = tfc.commit(undo);
					newAnnotations.addAll(list);
				} catch (PDFException e) {
					ErrorLogger.log(e);
				}
			}
			
			annotations = newAnnotations;
			objects.clear();
			for (AnnotationHandle newHandle : annotations) objects.add((TextContent) newHandle.getAnnotation());
			return true;
		}
		
		return false;
	}
	
	/**
	 * Checks first and changes second. If the user declines the mismatch prompt, neither the font
	 * nor the text has been touched. A new font keeps the annotation's current font size.
	 */
	private boolean applyTextStyle(FontEntry newFont, String newContents, TextContent fa, Vector<EditCommand> undo) throws PDFException {
		PdfFont app = fa.getFont();
		PdfDictionary newFontRef = null;
		
		if (newFont != null)
		{
			float fontSize = app.getSize();
			newFontRef = resolveFont(newFont);
			app = createAppearance(newFontRef, fontSize);
		}
		
		String fontText = newContents;
		if (fontText == null) fontText = contents;
		// Whitespace and control characters are removed before the coverage check, so a font is
		// not rejected for lacking glyphs such as line breaks. "a b\n" is checked as "ab".
		fontText = fontText.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "").replaceAll("\b", "").replaceAll("\f", "").replaceAll("\\s", "");
		
		if (!app.canDisplay(fontText))
		{
			if (!confirmFontMismatch()) return false;
		}
		
		if (newFont != null) {
			// The font dictionary is added to the current page's resources, and the returned
			// string is stored with the new font.
			String res = fontResourceText(newFontRef);
			fa.setFont(app, res, undo);
		}
		
		if (newContents != null)
		{
			fa.setContents(newContents, undo, editContext);
		}
		
		return true;
	}
	
	private String fontResourceText(PdfDictionary fontDict) throws PDFException {
		// getPageNumber is one-based while getIPage is zero-based, hence the minus one.
		PDFPage pg = (PDFPage) editorBean.getDocument().getIPage(editorBean.getPageNumber() - 1);
		return PdfGraphicsFactory.addFontResource(pg, fontDict);
	}
	
	/**
	 * Builds font metrics for the dictionary at the given size through the document's resource
	 * manager.
	 */
	private PdfFont createAppearance(PdfDictionary fontDict, float fontSize) throws PDFException {
		return ((DocumentResourceManager) editorBean.getDocument().getResourceManager()).loadTextMetrics(fontDict, fontSize, null);
	}
	
	/**
	 * Standard fonts get a new font dictionary of their name; embedded entries reuse their own
	 * dictionary. Any other entry type gives null.
	 */
	private PdfDictionary resolveFont(FontEntry newFont) throws PDFException {
		if (newFont instanceof EmbeddedFontItem) return ((EmbeddedFontItem) newFont).getFontDictionary();
		else if (newFont instanceof StandardFontItem) return ((StandardFontItem) newFont).getStandardFont().createFontDictionary();
		 
		return null;
	}
	
	@Override
	protected void onDialogOpen() {
		initialized = false;
		super.onDialogOpen();
		fillComboItems();
		
		if (isSingleAnnotation()) {
			// Captured before loadFromAnnotation calls updateFontPreview, which may replace the
			// text area font.
			currentFont = ((TextEditorFullPanel)dialog).getTextArea().getFont();
			loadFromAnnotation();
		} else loadFromAnnotations(objects);
		initialized = true;
	}
	
	/**
	 * Shows the text in the selected font when that font covers all of it. Otherwise the captured
	 * base font is used with the preview font's style. canDisplayUpTo returns -1 only when every
	 * character can be shown. The size always comes from currentFont, not from the size combo.
	 */
	private void updateFontPreview() {
		if (!isSingleAnnotation()) return;
		
		PdfFont app = null;
		
		try {
			FontEntry font = (FontEntry) ((TextEditorPanel) dialog).getFontCombo().getSelectedItem();
			PdfDictionary fontDict = resolveFont(font);
			
			app = createAppearance(fontDict, currentFont.getSize2D());
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		
		Font previewFont = FontConverter.toAwtFont(app, currentFont.getSize2D(), currentFont);

		if (-1 != previewFont.canDisplayUpTo(((TextEditorFullPanel)dialog).getTextArea().getText())) {
			previewFont = currentFont.deriveFont(previewFont.getStyle());
		}

		((TextEditorFullPanel)dialog).getTextArea().setFont(previewFont);
	}
	
	/**
	 * Loads the single annotation into the full panel and records each shown value for later
	 * change detection.
	 */
	private void loadFromAnnotation() {
		TextContent fa = objects.get(0);

		PdfFont app = fa.getFont();
		contents = fa.getContents();
		
		String newContents = ObjectUtils.normalizeText(contents);
		((TextEditorFullPanel)dialog).getTextArea().setText(newContents);

		// If the annotation's font cannot render the encoded text, the text area is disabled and
		// the unsupported-text label is shown.
		updatePreviewVisibility(app, newContents);

		fontSize = decimalFormat.format(fa.getFontSize());
		if (fontSize.endsWith(decimalSuffix)) fontSize = fontSize.substring(0, fontSize.length() - 2);
		((TextEditorFullPanel)dialog).getFontSizeCombo().setSelectedItem(fontSize);

		borderWidth = decimalFormat.format(fa.getBorderWidth());
		if (borderWidth.endsWith(decimalSuffix)) borderWidth = borderWidth.substring(0, borderWidth.length() - 2);
		((TextEditorFullPanel)dialog).getBorderWidthCombo().setSelectedItem(borderWidth);

		characterSpacing = decimalFormat.format(fa.getCharSpacing());
		((TextEditorFullPanel)dialog).getCharSpacingCombo().setSelectedItem(characterSpacing);

		wordSpacing = decimalFormat.format(fa.getWordSpacing());
		((TextEditorFullPanel)dialog).getWordSpacingCombo().setSelectedItem(wordSpacing);

		verticalScale = decimalFormat.format(fa.getVerticalScale());
		((TextEditorFullPanel)dialog).getVerticalScaleCombo().setSelectedItem(verticalScale);

		// The opacity is rounded to a whole percent, so 0.854 gives "85%".
		opacityPercent = String.valueOf(Math.round(fa.getOpacity()*100.0)) + "%";
		((TextEditorFullPanel)dialog).getOpacityCombo().setSelectedItem(opacityPercent);
		
		// selectFont both selects the matching combo entry and returns it; applyChanges compares
		// against it by identity.
		selectedFont = fontChooser.selectFont(app);
		updateFontPreview();
		
		// Text needing bidirectional layout puts the text area in right-to-left order, and all
		// other text uses left-to-right.
		if (Bidi.requiresBidi(contents.toCharArray(), 0, contents.length())) {
			// Force RTL orientation for bidi text, LTR otherwise
			((TextEditorFullPanel)dialog).getTextArea().setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		} else {
			((TextEditorFullPanel)dialog).getTextArea().setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		
		String strokeColor = ColorSpaces.getDisplayName(fa.getColors().stroke.colorSpace);
		((TextEditorPanel) dialog).getStrokeColorLabel().setText(strokeColor);
		String fillColor = ColorSpaces.getDisplayName(fa.getColors().fill.colorSpace);
		((TextEditorPanel) dialog).getFillColorLabel().setText(fillColor);
	}
	
	/**
	 * The first annotation supplies the starting values. Each later one clears any field it
	 * disagrees with to "", and a cleared field is no longer checked. For example, spacings 0, 0,
	 * 1 end as "". The combos then show blank entries for mixed values.
	 */
	private void loadFromAnnotations(List<TextContent> annots) {
		TextContent annot = annots.get(0);
		
		characterSpacing = decimalFormat.format(annot.getCharSpacing());
		wordSpacing = decimalFormat.format(annot.getWordSpacing());
		verticalScale = decimalFormat.format(annot.getVerticalScale());
		// The multi-selection path truncates, so opacity 0.999 shows "99%" here, whereas the
		// single-annotation path rounds it to "100%".
		opacityPercent = String.valueOf((int) (annot.getOpacity() * 100.0)) + "%";

		PdfFont app = annot.getFont();
		selectedFont = fontChooser.selectFont(app);
		
		fontSize = decimalFormat.format(annot.getFontSize());
		if (fontSize.endsWith(decimalSuffix)) fontSize = fontSize.substring(0, fontSize.length() - 2);
		
		borderWidth = decimalFormat.format(annot.getBorderWidth());
		if (borderWidth.endsWith(decimalSuffix)) borderWidth = borderWidth.substring(0, borderWidth.length() - 2);
		
		String strokeColor = ColorSpaces.getDisplayName(annot.getColors().stroke.colorSpace);
		String fillColor = ColorSpaces.getDisplayName(annot.getColors().fill.colorSpace);
		
		boolean strokeColor_differs = false;
		boolean fillColor_differs = false;
		
		for (int i = 1; i < annots.size(); i++) {
			annot = annots.get(i);

			if (!ObjectUtils.isNullOrEmpty(characterSpacing)) {
				String charSpacing = decimalFormat.format(annot.getCharSpacing());
				if (!charSpacing.equals(characterSpacing))
					characterSpacing = "";
			}

			if (!ObjectUtils.isNullOrEmpty(wordSpacing)) {
				String wSpace = decimalFormat.format(annot.getWordSpacing());
				if (!wSpace.equals(wordSpacing))
					wordSpacing = "";
			}

			if (!ObjectUtils.isNullOrEmpty(verticalScale)) {
				String vScale = decimalFormat.format(annot.getVerticalScale());
				if (!vScale.equals(verticalScale))
					verticalScale = "";
			}

			if (!ObjectUtils.isNullOrEmpty(opacityPercent)) {
				String aPercent = String.valueOf((int) (annot.getOpacity() * 100.0)) + "%";
				if (!aPercent.equals(opacityPercent))
					opacityPercent = "";
			}

			// findFont is compared by identity. On a mismatch the combo shows no selection, and a
			// null selectedFont makes any chosen font count as a change in applyChanges.
			if (selectedFont != null) {
				app = annot.getFont();

				FontEntry newFont =  fontChooser.findFont(app);
				if (newFont != selectedFont) {
					selectedFont = null;
					fontChooser.setSelectedIndex(-1);
				}
			}

			if (!ObjectUtils.isNullOrEmpty(fontSize)) {
				String fSize = decimalFormat.format(annot.getFontSize());
				if (fSize.endsWith(decimalSuffix)) fSize = fSize.substring(0, fSize.length() - 2);
				
				if (!fSize.equals(fontSize))
					fontSize = "";
			}

			if (!ObjectUtils.isNullOrEmpty(borderWidth)) {
				String bWidth = decimalFormat.format(annot.getBorderWidth());
				if (bWidth.endsWith(decimalSuffix)) bWidth = bWidth.substring(0, bWidth.length() - 2);
				
				if (!bWidth.equals(borderWidth))
					borderWidth = "";
			}
			
			// Color spaces are compared by display name. Any difference shows the localized
			// "Various" text instead of a name.
			if (!ColorSpaces.getDisplayName(annot.getColors().stroke.colorSpace).equals(strokeColor)) strokeColor_differs = true;
			if (!ColorSpaces.getDisplayName(annot.getColors().fill.colorSpace).equals(fillColor)) fillColor_differs = true;
		}
		
		((TextEditorPanel) dialog).getFontSizeCombo().setSelectedItem(fontSize);
		((TextEditorPanel) dialog).getBorderWidthCombo().setSelectedItem(borderWidth);
		((TextEditorPanel) dialog).getCharSpacingCombo().setSelectedItem(characterSpacing);
		((TextEditorPanel) dialog).getWordSpacingCombo().setSelectedItem(wordSpacing);
		((TextEditorPanel) dialog).getVerticalScaleCombo().setSelectedItem(verticalScale);
		((TextEditorPanel) dialog).getOpacityCombo().setSelectedItem(opacityPercent);

		if (strokeColor_differs) strokeColor = LocalizedStrings.bundle.getString("Various");
		if (fillColor_differs) fillColor = LocalizedStrings.bundle.getString("Various");

		((TextEditorPanel) dialog).getStrokeColorLabel().setText(strokeColor);
		((TextEditorPanel) dialog).getFillColorLabel().setText(fillColor);
	}

	/**
	 * Empties each combo before adding items, so reopening the dialog does not duplicate entries.
	 * The numbers go through decimalFormat so that combo strings match those produced by the
	 * loaders and the parse in applyChanges. Fonts are loaded last, and a failure is printed only
	 * in debug mode.
	 */
	private void fillComboItems() {
		((TextEditorPanel) dialog).getOpacityCombo().removeAllItems();
		((TextEditorPanel) dialog).getOpacityCombo().addItem("75%");
		((TextEditorPanel) dialog).getOpacityCombo().addItem("80%");
		((TextEditorPanel) dialog).getOpacityCombo().addItem("85%");
		((TextEditorPanel) dialog).getOpacityCombo().addItem("90%");
		((TextEditorPanel) dialog).getOpacityCombo().addItem("95%");
		((TextEditorPanel) dialog).getOpacityCombo().addItem("100%");
		((TextEditorPanel) dialog).getOpacityCombo().addItem("105%");
		((TextEditorPanel) dialog).getOpacityCombo().addItem("110%");
		((TextEditorPanel) dialog).getOpacityCombo().addItem("115%");
		((TextEditorPanel) dialog).getOpacityCombo().addItem("120%");
		((TextEditorPanel) dialog).getOpacityCombo().addItem("125%");
		
		((TextEditorPanel) dialog).getVerticalScaleCombo().removeAllItems();
		((TextEditorPanel) dialog).getVerticalScaleCombo().addItem(decimalFormat.format(Integer.valueOf(-1)));
		((TextEditorPanel) dialog).getVerticalScaleCombo().addItem(decimalFormat.format(Float.valueOf(-0.75f)));
		((TextEditorPanel) dialog).getVerticalScaleCombo().addItem(decimalFormat.format(Float.valueOf(-0.5f)));
		((TextEditorPanel) dialog).getVerticalScaleCombo().addItem(decimalFormat.format(Float.valueOf(-0.25f)));
		((TextEditorPanel) dialog).getVerticalScaleCombo().addItem(decimalFormat.format(Float.valueOf(-0.1f)));
		((TextEditorPanel) dialog).getVerticalScaleCombo().addItem(decimalFormat.format(Integer.valueOf(0)));
		((TextEditorPanel) dialog).getVerticalScaleCombo().addItem(decimalFormat.format(Float.valueOf(0.1f)));
		((TextEditorPanel) dialog).getVerticalScaleCombo().addItem(decimalFormat.format(Float.valueOf(0.25f)));
		((TextEditorPanel) dialog).getVerticalScaleCombo().addItem(decimalFormat.format(Float.valueOf(0.5f)));
		((TextEditorPanel) dialog).getVerticalScaleCombo().addItem(decimalFormat.format(Float.valueOf(0.75f)));
		((TextEditorPanel) dialog).getVerticalScaleCombo().addItem(decimalFormat.format(Integer.valueOf(1)));
				
		((TextEditorPanel) dialog).getWordSpacingCombo().removeAllItems();
		((TextEditorPanel) dialog).getWordSpacingCombo().addItem(decimalFormat.format(Integer.valueOf(-1)));
		((TextEditorPanel) dialog).getWordSpacingCombo().addItem(decimalFormat.format(Float.valueOf(-0.75f)));
		((TextEditorPanel) dialog).getWordSpacingCombo().addItem(decimalFormat.format(Float.valueOf(-0.5f)));
		((TextEditorPanel) dialog).getWordSpacingCombo().addItem(decimalFormat.format(Float.valueOf(-0.25f)));
		((TextEditorPanel) dialog).getWordSpacingCombo().addItem(decimalFormat.format(Float.valueOf(-0.1f)));
		((TextEditorPanel) dialog).getWordSpacingCombo().addItem(decimalFormat.format(Integer.valueOf(0)));
		((TextEditorPanel) dialog).getWordSpacingCombo().addItem(decimalFormat.format(Float.valueOf(0.1f)));
		((TextEditorPanel) dialog).getWordSpacingCombo().addItem(decimalFormat.format(Float.valueOf(0.25f)));
		((TextEditorPanel) dialog).getWordSpacingCombo().addItem(decimalFormat.format(Float.valueOf(0.5f)));
		((TextEditorPanel) dialog).getWordSpacingCombo().addItem(decimalFormat.format(Float.valueOf(0.75f)));
		((TextEditorPanel) dialog).getWordSpacingCombo().addItem(decimalFormat.format(Integer.valueOf(1)));
		
		((TextEditorPanel) dialog).getCharSpacingCombo().removeAllItems();
		((TextEditorPanel) dialog).getCharSpacingCombo().addItem(decimalFormat.format(Integer.valueOf(-5)));
		((TextEditorPanel) dialog).getCharSpacingCombo().addItem(decimalFormat.format(Integer.valueOf(-4)));
		((TextEditorPanel) dialog).getCharSpacingCombo().addItem(decimalFormat.format(Integer.valueOf(-3)));
		((TextEditorPanel) dialog).getCharSpacingCombo().addItem(decimalFormat.format(Integer.valueOf(-2)));
		((TextEditorPanel) dialog).getCharSpacingCombo().addItem(decimalFormat.format(Integer.valueOf(-1)));
		((TextEditorPanel) dialog).getCharSpacingCombo().addItem(decimalFormat.format(Integer.valueOf(0)));
		((TextEditorPanel) dialog).getCharSpacingCombo().addItem(decimalFormat.format(Integer.valueOf(1)));
		((TextEditorPanel) dialog).getCharSpacingCombo().addItem(decimalFormat.format(Integer.valueOf(2)));
		((TextEditorPanel) dialog).getCharSpacingCombo().addItem(decimalFormat.format(Integer.valueOf(4)));
		((TextEditorPanel) dialog).getCharSpacingCombo().addItem(decimalFormat.format(Integer.valueOf(6)));
		((TextEditorPanel) dialog).getCharSpacingCombo().addItem(decimalFormat.format(Integer.valueOf(8)));
		((TextEditorPanel) dialog).getCharSpacingCombo().addItem(decimalFormat.format(Integer.valueOf(10)));

		((TextEditorPanel) dialog).getBorderWidthCombo().removeAllItems();
		((TextEditorPanel) dialog).getBorderWidthCombo().addItem(decimalFormat.format(Integer.valueOf(0)));
		((TextEditorPanel) dialog).getBorderWidthCombo().addItem(decimalFormat.format(Float.valueOf(0.2f)));
		((TextEditorPanel) dialog).getBorderWidthCombo().addItem(decimalFormat.format(Float.valueOf(0.5f)));
		((TextEditorPanel) dialog).getBorderWidthCombo().addItem(decimalFormat.format(Integer.valueOf(1)));
		((TextEditorPanel) dialog).getBorderWidthCombo().addItem(decimalFormat.format(Integer.valueOf(2)));
		((TextEditorPanel) dialog).getBorderWidthCombo().addItem(decimalFormat.format(Integer.valueOf(3)));
		((TextEditorPanel) dialog).getBorderWidthCombo().addItem(decimalFormat.format(Integer.valueOf(4)));
		
		((TextEditorPanel) dialog).getFontSizeCombo().removeAllItems();
		((TextEditorPanel) dialog).getFontSizeCombo().addItem(decimalFormat.format(Integer.valueOf(8)));
		((TextEditorPanel) dialog).getFontSizeCombo().addItem(decimalFormat.format(Integer.valueOf(10)));
		((TextEditorPanel) dialog).getFontSizeCombo().addItem(decimalFormat.format(Integer.valueOf(12)));
		((TextEditorPanel) dialog).getFontSizeCombo().addItem(decimalFormat.format(Integer.valueOf(14)));
		((TextEditorPanel) dialog).getFontSizeCombo().addItem(decimalFormat.format(Integer.valueOf(18)));
		((TextEditorPanel) dialog).getFontSizeCombo().addItem(decimalFormat.format(Integer.valueOf(24)));
		((TextEditorPanel) dialog).getFontSizeCombo().addItem(decimalFormat.format(Integer.valueOf(36)));
		((TextEditorPanel) dialog).getFontSizeCombo().addItem(decimalFormat.format(Integer.valueOf(48)));
		((TextEditorPanel) dialog).getFontSizeCombo().addItem(decimalFormat.format(Integer.valueOf(72)));
		
		try {
			fontChooser.loadFonts();
		} catch (PDFException e) {
			if (ErrorLogger.isDebugEnabled()) e.printStackTrace();
		}
	}
	
	private boolean confirmFontMismatch() {
		//prompt user to see if they want to proceed
		if (ErrorDialog.showConfirm(dialog, LocalizedStrings.bundle.getString("CharacterFontMismatchMsg"), 2) != 0) return false;
		
		return true;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Events from either combo that arrive before initialization, or the font combo in the
		// multi-annotation panel, go to the base class.
		if (initialized && e.getSource() == ((TextEditorPanel)dialog).getFontSizeCombo()) {
			try {
				updateFontPreview();
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		} else if (initialized &&  e.getSource() == ((TextEditorPanel) dialog).getFontCombo()  && dialog instanceof TextEditorFullPanel) {
			try {
				// Font metrics are built at the annotation's appearance font size, not at the
				// combo size.
				Object selected = ((TextEditorPanel) dialog).getFontCombo().getSelectedItem();
				if (selected instanceof FontEntry) {
					PdfDictionary fontDict = resolveFont((FontEntry) selected);
					PdfFont app = createAppearance(fontDict, objects.get(0).getAppearanceFontSize());
					String contents = ((TextEditorFullPanel)dialog).getTextArea().getText();
					((TextEditorPanel)dialog).getUnsupportedTextLabel().setVisible(false);
					((TextEditorPanel)dialog).getMissingCharsLabel().setVisible(false);
					((TextEditorPanel)dialog).getEncodingWarningLabel().setVisible(false);
					((TextEditorFullPanel)dialog).getTextArea().setEnabled(true);
					
					// Validate font coverage of existing text
					if (updateFontWarning(app, contents)) {
						// The checks run as a chain. If the text cannot be encoded, OK is disabled
						// and the preview is not updated. If glyphs are missing, the missing-chars
						// label stays visible and the preview-visibility check is skipped.
						updateFontPreview();
						if (updateEmptyWarning(app, contents))
							updatePreviewVisibility(app, contents);
					}
					
					((TextEditorPanel)dialog).pack();
				}
			} catch (PDFException ex) {
				ErrorLogger.log(ex);
			}
		} else {
			super.actionPerformed(e);
		}
	}
	
	/**
	 * Returns whether the font can render the encoded contents. When it cannot, the text area is
	 * disabled and the unsupported-text label is shown.
	 */
	private boolean updatePreviewVisibility(PdfFont app, String contents) {
		boolean usingPreview = app.canRender(app.encode(contents, false));
		((TextEditorPanel)dialog).getUnsupportedTextLabel().setVisible(!usingPreview);
		((TextEditorFullPanel)dialog).getTextArea().setEnabled(usingPreview);
		return usingPreview;
	}
	
	/**
	 * canDisplay is used here on the unstripped text, unlike the whitespace-stripped check in
	 * updateCharacterWarning.
	 */
	private boolean updateEmptyWarning(PdfFont app, String contents) {
		boolean emptyMatches = app.canDisplay(contents);
		((TextEditorPanel)dialog).getMissingCharsLabel().setVisible(!emptyMatches);
		return emptyMatches;
	}
	
	private boolean updateFontWarning(PdfFont app, String contents) {
		// A null result from encode means the text has no encoding in this font. In that case OK
		// is disabled until another font passes.
		boolean charMatches = app.encode(contents, false) != null;
		dialog.getOkButton().setEnabled(charMatches);
		((TextEditorPanel)dialog).getEncodingWarningLabel().setVisible(!charMatches);
		return charMatches;
	}
	
	@Override
	public void onColorSpaceChanged(ColorButton colSpace) {
		// The label always shows DeviceRGB with the localized color word, whatever space the
		// button picked. Any button other than the stroke chooser updates the fill label.
		String newCS = "DeviceRGB (" + ColorSpaces.strings.getString("Color") + ")";
		
		if (colSpace == dialog.getStrokeColorChooser()) {
			((TextEditorPanel) dialog).getStrokeColorLabel().setText(newCS);
		} else {
			((TextEditorPanel) dialog).getFillColorLabel().setText(newCS);
		}
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// Throwable is caught and logged, so failures such as an unparsable size do not escape
		// into the document's event dispatch.
		try {
			updateCharacterWarning();
		} catch (Throwable e1) {
			ErrorLogger.log(e1);
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		try {
			updateCharacterWarning();
		} catch (Throwable e1) {
			ErrorLogger.log(e1);
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e) {}
	
	/**
	 * Updates the missing-characters warning as the user types. The size combo value is parsed as
	 * a float, and a non-numeric size throws to the callers' catch. Whitespace is stripped before
	 * the check, just as in applyTextStyle.
	 */
	private void updateCharacterWarning() throws PDFException {
		if (!initialized) return;
		
		FontEntry font = (FontEntry) ((TextEditorPanel)dialog).getFontCombo().getSelectedItem();
		String fontSize = (String)((TextEditorPanel)dialog).getFontSizeCombo().getSelectedItem();
		
		if (font != null && fontSize != null) {
			PdfFont app = createAppearance(resolveFont(font), Float.parseFloat(fontSize));
			String contents = ObjectUtils.normalizeText(((TextEditorFullPanel)dialog).getTextArea().getText());
			contents = contents.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "").replaceAll("\b", "").replaceAll("\f", "").replaceAll("\\s", "");
			
			boolean charMatch = app.canDisplay(contents);
			((TextEditorPanel)dialog).getMissingCharsLabel().setVisible(!charMatch);
		}
	}
	
	private boolean isSingleAnnotation() {
		// Single mode needs exactly one object and the base class not being in multipleMode. An
		// empty list or multipleMode gives the multi panel.
		if (objects.size() == 1 && !multipleMode) return true;
		
		return false;
	}
}
