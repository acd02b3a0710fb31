/*
 * Panel of image output settings: compression with a JPG quality slider in a top section, and
 * colour space, DPI choice and a free resolution entry in a bottom section. The combo boxes start
 * empty, so callers fill them and react to changes through the public getters. Each getter creates
 * its component on first call and returns that instance afterwards, so the build methods and
 * outside callers work on the same objects.
 */
package com.solvalio.annotation.editor;

import com.solvalio.pdf.pageview.HelpIcon;
import com.solvalio.pdf.pageview.QualitySlider;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class ImageOptionsPanel extends JPanel {

	private JLabel colorSpaceLabel;
	private JComboBox colorSpaceBox;
	private HelpIcon colorSpaceHelp;
	private JComboBox compressionBox;
	private HelpIcon compressionHelp;
	private JLabel compressionLabel;
	private QualitySlider qualitySlider;
	private HelpIcon jpgQualityHelp;
	private JLabel dpiLabel;
	private JComboBox dpiBox;
	private HelpIcon dpiHelp;
	private JLabel otherLabel;
	private RangeField resolutionField;
	/**
	 * Built once when the class loads, and used as the resolution field's error text, so its 50
	 * and 1200 must match that field's bounds.
	 */
	public static final String dpiRangeText = LocalizedStrings.getString("DPIRange") + " " + 50 + " - " + 1200;
	
	public ImageOptionsPanel(String title, int showByRow) {
		setBorder(BorderFactory.createTitledBorder(title));
		// 1 stacks the top and bottom sections in one column; any other value puts them side by
		// side in two equal-width columns 20 pixels apart. hidemode 3 lets hidden components give
		// up their space.
		if (showByRow == 1){
			setLayout(new net.miginfocom.swing.MigLayout("ins 10 n n n, fill, wrap 1, hidemode 3"));
		}
		else
			setLayout(new net.miginfocom.swing.MigLayout("ins 10 n n n, fill, wrap 2, hidemode 3", "[sg 1]20[sg 1]"));
			
		
		add(buildTopPanel(), "grow x, aligny top");
		add(buildBottomPanel(), "grow");
	}
	
	private JPanel buildTopPanel(){
		JPanel panel = new JPanel(new net.miginfocom.swing.MigLayout("ins 0, fill, hidemode 3, wrap 1"));
		// In this one-column layout, split 3 keeps label, combo box and help icon on one row; the
		// quality row below is indented by 25.
		panel.add(new JLabel(LocalizedStrings.getString("Compression") + ":"), "split 3");
		panel.add(getCompressionBox(), "grow x");
		panel.add(getCompressionHelp());
		panel.add(getJpgQualityLabel(), "gap 25, split 3");
		panel.add(getQualitySlider());
		panel.add(getJpgQualityHelp());
		return panel;
	}
	
	private JPanel buildBottomPanel(){
		// Two columns: labels go in the first, and split 2 puts each combo box with its help icon
		// in the second.
		JPanel panel = new JPanel(new net.miginfocom.swing.MigLayout("ins 0, fillx, hidemode 3, wrap 2"));
		panel.add(getColorSpaceLabel());
		panel.add(getColorSpaceBox(), "split 2, grow x");
		panel.add(getColorSpaceHelp());
		
		panel.add(getDpiLabel());
		panel.add(getDpiBox(), "split 2, grow x, sg dpi");
		panel.add(getDpiHelp());
		
		panel.add(getOtherLabel(), "gap 25");
		// Size group dpi gives the resolution field the same size as the DPI combo box above it.
		panel.add(getResolutionField(), "sg dpi");
		return panel;
	}
	
	public JLabel getDpiLabel() {
		if (dpiLabel == null) {
			dpiLabel = new JLabel(LocalizedStrings.getString("DPIresolution") + ":");
		}

		return dpiLabel;
	}
	
	public JLabel getColorSpaceLabel() {
		if (colorSpaceLabel == null) {
			colorSpaceLabel = new JLabel(LocalizedStrings.getString("ColorSpace") + ":");
		}

		return colorSpaceLabel;
	}

	public JComboBox getColorSpaceBox() {
		if (colorSpaceBox == null) {
			colorSpaceBox = new JComboBox();
		}

		return colorSpaceBox;
	}

	public HelpIcon getColorSpaceHelp() {
		if (colorSpaceHelp == null) {
			colorSpaceHelp = new HelpIcon(LocalizedStrings.getString("ColorSpaceHelp"));
		}

		return colorSpaceHelp;
	}

	public JComboBox getCompressionBox() {
		if (compressionBox == null) {
			compressionBox = new JComboBox();
		}

		return compressionBox;
	}

	public HelpIcon getCompressionHelp() {
		if (compressionHelp == null) {
			compressionHelp = new HelpIcon(LocalizedStrings.getString("CompressionHelp"));
		}

		return compressionHelp;
	}

	public JLabel getJpgQualityLabel() {
		if (compressionLabel == null) {
			compressionLabel = new JLabel(LocalizedStrings.getString("JPGQuality") + ":");
		}

		return compressionLabel;
	}

	public QualitySlider getQualitySlider() {
		if (qualitySlider == null) {
			qualitySlider = new QualitySlider();
		}

		return qualitySlider;
	}

	public HelpIcon getJpgQualityHelp() {
		if (jpgQualityHelp == null) {
			jpgQualityHelp = new HelpIcon(LocalizedStrings.getString("JPGQualityHelp"));
		}

		return jpgQualityHelp;
	}

	public JComboBox getDpiBox() {
		if (dpiBox == null) {
			dpiBox = new JComboBox();
		}

		return dpiBox;
	}
	
	public HelpIcon getDpiHelp() {
		if (dpiHelp == null) {
			// The help text joins two localized strings with two spaces.
			dpiHelp = new HelpIcon(LocalizedStrings.getString("DPIHelp") + "  " + LocalizedStrings.getString("DPIHelpCommon"));
		}

		return dpiHelp;
	}
	
	public JLabel getOtherLabel() {
		if (otherLabel == null) {
			otherLabel = new JLabel(ColorSpaces.strings.getString("Other") + ":");
		}

		return otherLabel;
	}
	
	public RangeField getResolutionField() {
		if (resolutionField == null) {
			// Starts at 300 and accepts 50 to 1200; 4 sets the column width and is also passed to
			// the digits-only document.
			resolutionField = new RangeField(300, 50, 1200, 4, ImageOptionsPanel.dpiRangeText);
		}

		return resolutionField;
	}
	
}
