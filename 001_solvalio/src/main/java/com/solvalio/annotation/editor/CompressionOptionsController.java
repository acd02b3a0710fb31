/*
 * Links an ImageOptionsPanel's compression, color space and resolution combo boxes, and converts
 * between their selections and ImageCompressionOptions. actionPerformed reacts to changes. A new
 * filter is checked against filterRules to correct the color space box, a new color space is
 * checked against colorSpaceRules to correct the compression box, and the resolution box shows or
 * hides the custom resolution field. setOptions and reset clear syncEnabled while they select
 * items, so the rules cannot overwrite the values being loaded. getOptions reads the boxes back as
 * integer codes, and that mapping must stay in step with applyFilterSettings and setColorSpace.
 */
package com.solvalio.annotation.editor;

import com.solvalio.pdf.filters.ImageOptionDefaults;
import com.solvalio.pdf.pageview.MessagePopup;
import com.solvalio.pdf.util.ImageFormats;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.options.ImageCompressionOptions;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

public class CompressionOptionsController implements ActionListener {
	private ImageOptionsPanel panel;

	/**
	 * Combo box models; a null colorSpaceItems hides the color space box, label and help instead
	 * of filling them.
	 */
	private Vector<String> filterItems, colorSpaceItems;

	/**
	 * Parent window, packed on layout changes and used for locating messages
	 * relative to this window.
	 */
	private Window owner;

	/**
	 * Set to false while the combo boxes are updated programmatically, so the
	 * rules don't fire and the combo boxes don't overwrite each other.
	 */
	private boolean syncEnabled = true;

	/**
	 * Rules for matching color space and filter combo boxes.
	 */
	private static HashMap<String, FilterRule> filterRules = new HashMap<String, FilterRule>();
	static {
		// Keyed by filter name, listing the color spaces that filter accepts; filters with no
		// entry, such as Flate, impose no constraint.
		Vector<String> filters;
		filters = new Vector<String>(Arrays.asList(ImageOptionDefaults.DEFAULT_OPTION,
				ImageFormats.COLOR_GRAY));

		// JPEG and JPEG 2000 share this one list instance.
		filterRules.put("JPEG", new FilterRule(filters, ImageOptionDefaults.DEFAULT_OPTION));
		filterRules.put("JPEG 2000",
				new FilterRule(filters, ImageOptionDefaults.DEFAULT_OPTION));
		
		filters = new Vector<String>(Arrays.asList(
				ImageFormats.COLOR_BLACK_WHITE));
		
		filterRules.put(ImageFormats.FILTER_JBIG2,
				new FilterRule(filters, ImageFormats.COLOR_BLACK_WHITE));
	}

	/**
	 * Keyed by color space name, listing the filters allowed with it; the gray entry falls back to
	 * Flate.
	 */
	private static HashMap<String, FilterRule> colorSpaceRules = new HashMap<String, FilterRule>();
	static {
		Vector<String> colorSpaces;

		colorSpaces = new Vector<String>(Arrays.asList(ImageOptionDefaults.DEFAULT_OPTION,
				"JPEG", "JPEG 2000", "Flate"));
		colorSpaceRules.put(ImageOptionDefaults.DEFAULT_OPTION, new FilterRule(colorSpaces,
				ImageOptionDefaults.DEFAULT_OPTION));

		colorSpaces = new Vector<String>(Arrays.asList(ImageOptionDefaults.DEFAULT_OPTION,
				"JPEG", "JPEG 2000", "Flate"));
		colorSpaceRules.put(ImageFormats.COLOR_GRAY, new FilterRule(
				colorSpaces, "Flate"));

		colorSpaces = new Vector<String>(Arrays.asList("Flate",
				ImageFormats.FILTER_JBIG2));
		colorSpaceRules.put(ImageFormats.COLOR_BLACK_WHITE, new FilterRule(
				colorSpaces, ImageFormats.FILTER_JBIG2));
	}

	/**
	 * Read once when the class loads and reused for every popup.
	 */
	private static String colorUpdatedMessage = LocalizedStrings.getString("ColorUpdated");

	private static String compressionUpdatedMessage = LocalizedStrings.getString("CompressionUpdated");

	/**
	 * Mono holds default and black and white; grayscale adds gray between those two.
	 */
	public static final Vector<String> MONO_COLOR_SPACES;

	public static final Vector<String> GRAYSCALE_COLOR_SPACES;
	static {
		MONO_COLOR_SPACES = new Vector<String>();
		MONO_COLOR_SPACES.add(ImageOptionDefaults.DEFAULT_OPTION);
		MONO_COLOR_SPACES.add(ImageFormats.COLOR_BLACK_WHITE);

		GRAYSCALE_COLOR_SPACES = new Vector<String>();
		GRAYSCALE_COLOR_SPACES.add(ImageOptionDefaults.DEFAULT_OPTION);
		GRAYSCALE_COLOR_SPACES.add(ImageFormats.COLOR_GRAY);
		GRAYSCALE_COLOR_SPACES.add(ImageFormats.COLOR_BLACK_WHITE);
	}

	/**
	 * Order is default (if requested), JPEG, JPEG 2000, Flate, JBIG2; each call builds a new
	 * Vector.
	 */
	public static Vector<String> getFilterOptions(boolean addDefaultTag) {
		Vector<String> filters = new Vector<String>();
		if (addDefaultTag)
			filters.add(ImageOptionDefaults.DEFAULT_OPTION);
		filters.add("JPEG");
		filters.add("JPEG 2000");
		filters.add("Flate");
		filters.add(ImageFormats.FILTER_JBIG2);

		return filters;
	}

	public static Vector<String> getFilterChoices(boolean addDefaultTag) {

		return getFilterOptions(addDefaultTag);
	}

	/**
	 * Only Flate and JBIG2 follow the optional default.
	 */
	public static Vector<String> getLosslessFilterOptions(
			boolean addDefaultTag) {
		Vector<String> filters = new Vector<String>();
		if (addDefaultTag)
			filters.add(ImageOptionDefaults.DEFAULT_OPTION);
		filters.add("Flate");
		filters.add(ImageFormats.FILTER_JBIG2);

		return filters;
	}

	/**
	 * @param showQuality
	 *            Set true to display quality slider, else hide it.
	 * @param showDPI
	 *            Set true to display the resolution controls, else hide them.
	 */
	public CompressionOptionsController(ImageOptionsPanel panel, Vector<String> filters,
			Vector<String> colorSpaces, boolean showQuality, boolean showDPI, Window owner) {
		this.panel = panel;
		this.filterItems = filters;
		this.colorSpaceItems = colorSpaces;
		// owner must not be null: updateCompressionFields packs it and the rule popup reads its
		// bounds.
		this.owner = owner;
		populateModels();

		// All three boxes share actionPerformed, which tells them apart by event source.
		this.panel.getCompressionBox().addActionListener(this);
		this.panel.getColorSpaceBox().addActionListener(this);
		this.panel.getDpiBox().addActionListener(this);

		this.panel.getQualitySlider().setVisible(showQuality);
		this.panel.getJpgQualityLabel().setVisible(showQuality);
		this.panel.getJpgQualityHelp().setVisible(showQuality);
		// Quality starts disabled whatever showQuality is; updateQualityControls enables it once
		// JPEG or JPEG 2000 is chosen.
		this.panel.getQualitySlider().setEnabled(false);
		this.panel.getJpgQualityLabel().setEnabled(false);
		
		this.panel.getDpiLabel().setVisible(showDPI);
		this.panel.getDpiBox().setVisible(showDPI);
		this.panel.getDpiHelp().setVisible(showDPI);

		//Hide other resolution Picker text field, label by default.
		this.panel.getOtherLabel().setVisible(false);
		this.panel.getResolutionField().setVisible(false);
	}

	private void populateModels() {
		panel.getCompressionBox().setModel(
				new DefaultComboBoxModel<String>(filterItems));
		if (colorSpaceItems != null) {
			panel.getColorSpaceBox().setModel(
					new DefaultComboBoxModel<String>(colorSpaceItems));
		} else {
			panel.getColorSpaceBox().setVisible(false);
			panel.getColorSpaceLabel().setVisible(false);
			panel.getColorSpaceHelp().setVisible(false);
		}
		panel.getDpiBox().setModel(
				new DefaultComboBoxModel<String>(ImageOptionDefaults.DPI_OPTIONS));
	}

	private void updateQualityControls() {
		Object selected = panel.getCompressionBox().getSelectedItem();
		boolean enableQuality = selected.equals("JPEG") || selected.equals("JPEG 2000");
		panel.getQualitySlider().setEnabled(enableQuality);
		panel.getJpgQualityLabel().setEnabled(enableQuality);
	}

	private void updateCompressionFields() {
		boolean other = panel.getDpiBox().getSelectedItem().equals(ImageOptionDefaults.OTHER_OPTION);
		panel.getOtherLabel().setVisible(other);
		panel.getResolutionField().setVisible(other);
		// Packing resizes the window to fit the field just shown or hidden.
		owner.pack();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(panel.getCompressionBox())) {
			updateQualityControls();
			// A filter change can change the color space, and that selection fires actionPerformed
			// again on the color space box, which checks the filter in return. Example: with gray
			// chosen, picking JBIG2 finds a rule allowing only black and white. The color box
			// switches to black and white, whose rule accepts JBIG2, so the chain stops.
			updateColorSpaces();
		} else if (e.getSource().equals(panel.getDpiBox())) {
			updateCompressionFields();
		} else if (e.getSource().equals(panel.getColorSpaceBox())) {
			updateFilters();
		}
	}

	private void updateColorSpaces() {
		// get the selected compression
		FilterRule rule = filterRules.get((String) panel.getCompressionBox()
				.getSelectedItem());

		applyRule(rule, panel.getColorSpaceBox(), colorUpdatedMessage);
	}

	private void updateFilters() {
		FilterRule rule = colorSpaceRules.get((String) panel.getColorSpaceBox()
				.getSelectedItem());
		applyRule(rule, panel.getCompressionBox(), compressionUpdatedMessage);
	}

	private void applyRule(FilterRule rule, JComboBox comboBox, final String message) {
		// While false, programmatic selections pass through unchecked.
		if (syncEnabled) {
			if (rule != null) {
				Object selected = comboBox.getSelectedItem();
				// A selection outside the rule's allowed list is replaced by the rule's default.
				if (!rule.accepts((String) selected)) {
					comboBox.setSelectedItem(rule.getDefaultValue());
					// A hidden box is corrected without a popup.
					if (comboBox.isVisible()) {
						//need to display message after layout updated.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								Rectangle owner2 = owner.getBounds();
								owner2.x = 0;
								owner2.y = 0;
								MessagePopup.showMessage(panel.getRootPane(), message, owner2);
							}
						});
					}
				}
			}
		}
	}

	public ImageCompressionOptions getOptions() {
		/*
		 * Create the image options from the choices the user has made in the
		 * dialog
		 */
		int compressionDPI = getCompressionValue();
		int colorSpace = colorSpaceToCode(panel.getColorSpaceBox()
				.getSelectedItem());
		int filter = filterToCode(panel.getCompressionBox().getSelectedItem());
		float quality = 0f;
		// Only JPEG (1) and JPEG 2000 (2) carry a quality; every other code sends 0.
		if (filter == 0 || filter == 3 || filter == 4)
			quality = 0f;
		else if (filter == 1 || filter == 2)
			quality = getQualityValue();

		ImageCompressionOptions options = new ImageCompressionOptions(
				compressionDPI, colorSpace, filter, quality);

		return options;
	}

	/**
	 * Example: slider value 8 gives quality 0.8.
	 */
	private float getQualityValue() {
		// slider value scaled down by 10
		return Integer.valueOf(panel.getQualitySlider().getSlider().getValue())
				.intValue() / 10f;
	}

	/**
	 * Default or unknown maps to 0, JPEG to 1, JPEG 2000 to 2, JBIG2 to 3 and Flate to 4;
	 * applyFilterSettings reverses this mapping.
	 */
	private int filterToCode(Object selected) {
		if (selected.equals("Flate")) {
			return 4;
		} else if (selected.equals(ImageFormats.FILTER_JBIG2)) {
			return 3;
		} else if (selected.equals("JPEG 2000")) {
			return 2;
		} else if (selected.equals("JPEG")) {
			return 1;
		}

		return 0;
	}

	private void applyFilterSettings(ImageCompressionOptions options) {
		int filter = options.getFilter();
		// Suppresses only the rules; the selection still fires actionPerformed, whose
		// updateQualityControls enables the slider for a JPEG filter.
		syncEnabled = false;//prevents firing of our rules
		if (filter == 4) {
			panel.getCompressionBox().setSelectedItem("Flate");
		} else if (filter == 3) {
			panel.getCompressionBox()
					.setSelectedItem(ImageFormats.FILTER_JBIG2);
		} else if (filter == 1) {
			panel.getCompressionBox().setSelectedItem("JPEG");
			setQuality(options.getQuality());
		} else if (filter == 2) {
			panel.getCompressionBox().setSelectedItem("JPEG 2000");
			setQuality(options.getQuality());
		} else {
			// unsupported - select the default option
			panel.getCompressionBox().setSelectedItem(ImageOptionDefaults.DEFAULT_OPTION);
			panel.getQualitySlider().setEnabled(false);
		}

		syncEnabled = true;
	}

	/**
	 * Rounds half up onto the slider: 0.74 gives 7.4 and stays 7, while 0.75 gives 7.5 and becomes
	 * 8.
	 */
	private void setQuality(double quality) {
		double d = quality * 10;
		int i = (int) d;

		if (!(d - (int) d < 0.5))
			i = i + 1;
		panel.getQualitySlider().getSlider().setValue(i);
	}

	/**
	 * Converts a color space name to its code: RGB, Gray, CMYK or black and
	 * white, 0 otherwise
	 * 
	 * @param colorSpace
	 *            the name of the color space in text form
	 * @return the integer corresponding to the color space
	 */
	private int colorSpaceToCode(Object colorSpace) {
		// Constant-first equals lets a null selection fall through to 0.
		if ("RGB".equals(colorSpace))
			return 1;
		if (ImageFormats.COLOR_GRAY.equals(colorSpace))
			return 2;
		if ("CMYK".equals(colorSpace))
			return 3;
		if (ImageFormats.COLOR_BLACK_WHITE.equals(colorSpace))
			return 4;
		return 0;
	}

	private void setColorSpace(int colorSpace) {
		// Without this, selecting the color space would run updateFilters and could change the
		// filter before applyFilterSettings sets it.
		syncEnabled = false;
		if (colorSpace == 1)
			panel.getColorSpaceBox().setSelectedItem("RGB");
		else if (colorSpace == 2)
			panel.getColorSpaceBox().setSelectedItem(ImageFormats.COLOR_GRAY);
		else if (colorSpace == 3)
			panel.getColorSpaceBox().setSelectedItem("CMYK");
		else if (colorSpace == 4)
			panel.getColorSpaceBox().setSelectedItem(ImageFormats.COLOR_BLACK_WHITE);
		else
			panel.getColorSpaceBox().setSelectedItem(ImageOptionDefaults.DEFAULT_OPTION);
		syncEnabled = true;
	}

	private void setCompressionChoice(String res) {
		// A value missing from DPI_OPTIONS selects the other option and puts the number in the
		// resolution field; that selection fires updateCompressionFields, which shows the field.
		if (ImageOptionDefaults.DPI_OPTIONS.contains(res)) {
			panel.getDpiBox().setSelectedItem(res);
		} else {
			panel.getDpiBox().setSelectedItem(ImageOptionDefaults.OTHER_OPTION);
			panel.getResolutionField().setText(res);
		}
	}

	public void setOptions(ImageCompressionOptions options) {
		// Color space is set first, and the filter is loaded after it, so the filter is the value
		// that stays.
		setColorSpace(options.getColorSpace());
		applyFilterSettings(options);

		int dpi = options.getDpi();
		// dpi 0 stands for the default option, matching the 0 that getCompressionValue returns for
		// it.
		setCompressionChoice(dpi == 0 ? ImageOptionDefaults.DEFAULT_OPTION : "" + dpi);
	}

	public ImageOptionsPanel getPanel() {
		return panel;
	}

	/**
	 * Returns 0 when nothing or the default is selected; for the other option, parseInt throws
	 * NumberFormatException if the field text is not an integer.
	 */
	public int getCompressionValue() {
		Object item = panel.getDpiBox().getSelectedItem();

		if (item == null || item.equals(ImageOptionDefaults.DEFAULT_OPTION)) {
			// default option
			return 0;
		} else if (item.equals(ImageOptionDefaults.OTHER_OPTION)) {
			// other
			return Integer.parseInt(panel.getResolutionField().getText());
		}

		return Integer.parseInt(item.toString());
	}
	
	public void reset() {
		syncEnabled = false;
		panel.getColorSpaceBox().setSelectedItem(ImageOptionDefaults.DEFAULT_OPTION);
		panel.getCompressionBox().setSelectedItem(ImageOptionDefaults.DEFAULT_OPTION);
		panel.getDpiBox().setSelectedItem(ImageOptionDefaults.DEFAULT_OPTION);
		// Resolution field 300 and slider 8, which getQualityValue reads as 0.8.
		panel.getResolutionField().setText("300");
		panel.getQualitySlider().getSlider().setValue(8);
		syncEnabled = true;
	}
	
	public boolean isValid(){
		// The resolution field is validated only while it is enabled; otherwise the options count
		// as valid.
		if (panel.getResolutionField().isEnabled()){
			return panel.getResolutionField().isInputValid();
		}
		return true;
	}

	/**
	 * One side of a pairing: the values allowed in the other combo box, and the value to switch to
	 * when its selection is not among them.
	 */
	static class FilterRule {
		Vector<String> allowedValues;

		String defaultValue;

		public FilterRule(Vector<String> allowedValues, String defaultValue) {
			super();
			this.allowedValues = allowedValues;
			this.defaultValue = defaultValue;
		}

		public boolean accepts(String value) {
			// Vector.contains compares with equals, so matching is exact and case-sensitive.
			return allowedValues.contains(value);
		}

		public String getDefaultValue() {
			return defaultValue;
		}
	}

}
