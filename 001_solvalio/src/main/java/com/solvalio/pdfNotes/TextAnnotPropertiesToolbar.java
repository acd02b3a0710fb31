package com.solvalio.pdfNotes;

import com.solvalio.pdf.pageview.WidgetFontCombo;
import com.solvalio.pdfNotes.AnnotPropertiesToolbar.ChoiceButton;
import com.solvalio.pdfNotes.AnnotPropertiesToolbar.PictureIcon;
import com.solvalio.pdfNotes.controls.ColorButton;
import com.solvalio.pdfNotes.controls.HighlightToggleButton;
import com.solvalio.pdfNotes.controls.ListItem;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.text.DecimalFormat;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * The toolbar for the text of the selected annotations and fields: text colour, font, form field font,
 * size, bold, italic, underline, strikethrough and alignment.
 */
public class TextAnnotPropertiesToolbar extends JToolBar {

	private static final long serialVersionUID = 1L;

	/**
	 * Preset sizes for the size combo. The combo is editable, so other sizes can still be typed
	 * in.
	 */
	private static final float[] SIZES = { 6, 8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 36, 48, 72 };

	private final ColorButton jbTextColor = new ColorButton(false);
	private final JComboBox<String> jcbTextFont;
	private final WidgetFontCombo jcbWidgetFont = new WidgetFontCombo();
	private final JComboBox<String> jcbTextFontSize = new JComboBox<String>();
	private final HighlightToggleButton jbBold = new HighlightToggleButton("B");
	private final HighlightToggleButton jbItalic = new HighlightToggleButton("I");
	private final HighlightToggleButton jbUnderline = new HighlightToggleButton("U");
	private final HighlightToggleButton jbStrike = new HighlightToggleButton("S");
	private final ChoiceButton jbTextAlignment;

	public TextAnnotPropertiesToolbar(PDFNotesBean notesBean) {
		// JToolBar uses this name as the title of the toolbar's window when the toolbar is
		// floated.
		super(LocalizedStrings.getString("Font"));
		jbTextColor.setToolTipText(LocalizedStrings.getString("TextColor"));

		// Lists the font families installed on this machine, so the choices differ between
		// systems.
		jcbTextFont = new JComboBox<String>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		jcbTextFont.setToolTipText(LocalizedStrings.getString("Font"));
		jcbWidgetFont.setToolTipText(LocalizedStrings.getString("Font"));

		// The default-locale number format writes whole sizes without a fraction, e.g. 12f as
		// "12". Typed sizes arrive as plain strings in the same locale style.
		DecimalFormat format = (DecimalFormat) DecimalFormat.getNumberInstance();
		for (float size : SIZES) {
			jcbTextFontSize.addItem(format.format(size));
		}
		jcbTextFontSize.setEditable(true);
		jcbTextFontSize.setToolTipText(LocalizedStrings.getString("TextSize"));

		// deriveFont keeps the button's font size and changes only the style, so the letter itself
		// previews the effect.
		jbBold.setFont(jbBold.getFont().deriveFont(Font.BOLD));
		jbBold.setToolTipText(LocalizedStrings.getString("Bold"));
		jbItalic.setFont(jbItalic.getFont().deriveFont(Font.ITALIC));
		jbItalic.setToolTipText(LocalizedStrings.getString("Italic"));
		jbUnderline.setToolTipText(LocalizedStrings.getString("Underline"));
		jbStrike.setToolTipText(LocalizedStrings.getString("Strikethrough"));

		// The item values 0, 1 and 2 stand for left, centre and right, in that order. Readers of
		// the selection get these Integer values.
		ListItem[] aligns = {
				new ListItem(Integer.valueOf(0), LocalizedStrings.getString("AlignLeft"), new PictureIcon(PictureIcon.ALIGN_LEFT, 16)),
				new ListItem(Integer.valueOf(1), LocalizedStrings.getString("Center"), new PictureIcon(PictureIcon.ALIGN_CENTER, 16)),
				new ListItem(Integer.valueOf(2), LocalizedStrings.getString("AlignRight"), new PictureIcon(PictureIcon.ALIGN_RIGHT, 16)) };
		// The button starts with the left-alignment icon, matching the first item.
		jbTextAlignment = new ChoiceButton(aligns, new PictureIcon(PictureIcon.ALIGN_LEFT, 1));
		jbTextAlignment.setToolTipText(LocalizedStrings.getString("Alignment"));

		// Controls appear on the toolbar in the order they are added here.
		add(jbTextColor);
		add(jcbTextFont);
		add(jcbWidgetFont);
		add(jcbTextFontSize);
		add(jbBold);
		add(jbItalic);
		add(jbUnderline);
		add(jbStrike);
		add(jbTextAlignment);
	}

	public JButton getJbTextColor() {
		return jbTextColor;
	}

	public JComboBox getJcbTextFont() {
		return jcbTextFont;
	}

	public JComboBox getJcbWidgetFont() {
		return jcbWidgetFont;
	}

	public JComboBox getJcbTextFontSize() {
		return jcbTextFontSize;
	}

	public JToggleButton getJbBold() {
		return jbBold;
	}

	public JToggleButton getJbItalic() {
		return jbItalic;
	}

	public JToggleButton getJbUnderline() {
		return jbUnderline;
	}

	public JToggleButton getJbStrike() {
		return jbStrike;
	}

	public AbstractButton getJbTextAlignment() {
		return jbTextAlignment;
	}

	/** Whether the toolbar floats in a window of its own (see {@link AnnotPropertiesToolbar#isPackWindowOnSelection()}). */
	public boolean isPackWindowOnSelection() {
		// Only a BasicToolBarUI can report floating. With any other UI the toolbar counts as
		// docked.
		return getUI() instanceof BasicToolBarUI && ((BasicToolBarUI) getUI()).isFloating();
	}
}
