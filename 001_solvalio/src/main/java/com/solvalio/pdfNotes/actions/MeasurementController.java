/*
 * Drives the measurement dialog for distance, perimeter and area tools. It fills the unit,
 * precision and area-unit combos, loads and persists scale defaults through DimensionTool and
 * AreaTool, and turns raw lengths, angles and areas into label text. The measuring tool calls open
 * to rebind the controller and show the dialog, then calls updateAngle before updateLengthLabels,
 * because the latter reads the stored angle. fillMeasurementInfo copies the current scale, unit
 * and precision into a finished annotation. Calibration hands off to MeasurementCreator, which
 * reports back through setScaleValues, while the docked flag, precision indices and number formats
 * are static and so shared by every controller.
 */
package com.solvalio.pdfNotes.actions;

import com.solvalio.pdf.annotations.comments.AbstractAnnotation;
import com.solvalio.pdf.annotations.comments.LineComment;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.util.DialogHandler;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.MeasurementValue;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.dialogs.DistanceAnnotation;
import com.solvalio.pdfNotes.settings.AreaTool;
import com.solvalio.pdfNotes.settings.DimensionTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.ui.ArrowIcon;
import com.solvalio.pdfViewer.ui.CollapseArrowIcon;
import com.solvalio.pdfViewer.ui.ExpandArrowIcon;
import com.solvalio.pdfViewer.ui.TextFieldContext;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLayeredPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

public class MeasurementController implements ActionListener, FocusListener, ItemListener {
	/**
	 * Both formats use the default locale; numberFormat (2 fraction digits) is for live
	 * measurement labels, preciseFormat (4 digits) for the scale text, so a scale of 0.03125 shows
	 * as 0.0312 in the scale text but 0.03 in a label.
	 */
	private static NumberFormat numberFormat = NumberFormat.getInstance();
	private static NumberFormat preciseFormat = NumberFormat.getInstance();
	static {
		numberFormat.setMaximumFractionDigits(2);
		preciseFormat.setMaximumFractionDigits(4);
	}

	/**
	 * These values are compared against measureType in setMeasureType and also form localization
	 * keys, e.g. "Area" + "Measurement".
	 */
	public static final String DISTANCE = "Distance";
	public static final String PERIMETER = "Perimeter";
	public static final String AREA = "Area";
	private String measureType;

	private MeasurementDialog dialog;
	private PDFNotesBean bean;
	private ViewerPanel document;
	private CrosshairAnnotationTool tool;
	/**
	 * Angle in degrees from the most recent updateAngle call; updateLengthLabels splits the length
	 * into delta X and delta Y with it, so a stale value gives stale deltas.
	 */
	private double angle;

	/**
	 * Remembered selection per precision model, so switching display units between fraction and
	 * decimal kinds restores the earlier choice; the defaults pick "1/8" and "0.01". Being static,
	 * they are shared across controllers.
	 */
	private static int fractionIndex = 3;
	private static int decimalIndex = 2;

	/**
	 * Fraction steps are used for the two inch-symbol units (display indices 2 and 5), decimal
	 * steps for all other display units; updatePrecisionModel swaps the precision combo between
	 * these two shared instances and detects the current one by identity.
	 */
	private final static DefaultComboBoxModel fractionModel = new DefaultComboBoxModel(new String[] { "1", "1/2", "1/4", "1/8", "1/16", "1/32" });
	private final static DefaultComboBoxModel decimalModel = new DefaultComboBoxModel(new String[] { "1", "0.1", "0.01", "0.001", "0.0001" });
	private DialogHandler.DialogButton dialogButton;

	/**
	 * Static, so a docked state set by markDocked carries over to every controller; clicking the
	 * dialog handler's button clears it again.
	 */
	private static boolean docked = false;
	
	/**
	 * Icons are scaled through CursorFactory.scale so the options toggle matches the display
	 * scaling; the rollover variants are swapped in together with the normal ones.
	 */
	private final static ArrowIcon expandIcon = new ExpandArrowIcon(CursorFactory.scale(16), false);
	private final static ArrowIcon expandRolloverIcon = new ExpandArrowIcon(CursorFactory.scale(16), true);
	private final static ArrowIcon collapseIcon = new CollapseArrowIcon(CursorFactory.scale(16));
	private final static ArrowIcon collapseRolloverIcon = new CollapseArrowIcon(CursorFactory.scale(16), TextFieldContext.highlight);

	private JButton optionsButton;

	/**
	 * Order matters: initialize installs the combo models and the stored defaults,
	 * updatePrecisionModel then picks the precision model matching the restored display unit, and
	 * saveScaleSettings writes the scale text labels from those values and stores them back.
	 */
	public MeasurementController(PDFNotesBean b) {
		bean = b;
		dialog = MeasurementDialog.getInstance(b);
		initialize();
		updatePrecisionModel();
		saveScaleSettings();
	}

	private void initialize() {
		dialog.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window cancels the active tool only when the dimension dialog
				// preference is on; the tool reference is then dropped so later events do not
				// reach it.
				if (tool != null && DimensionTool.isShowDimensionDialog()) {
					tool.cancel();
					tool = null;
				}
			}

			@Override
			public void windowOpened(WindowEvent e) {
				// The dialog handler is optional; when present it supplies a docking button tied
				// to this dialog, and pressing that button marks the dialog as undocked.
				if (ViewerClientProperties.getDialogHandler(bean) != null) {
					dialogButton = ViewerClientProperties.getDialogHandler(bean).createButton(bean, dialog);
					dialogButton.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							docked = false;
						}
					});
				}
				
				// The options button lives on the layered pane rather than in the layout, so it
				// has to be repositioned by hand whenever the dialog is resized or shown.
				dialog.addComponentListener(new ComponentAdapter() {
					@Override
					public void componentResized(ComponentEvent e) {
						positionOptionsButton();
					}
					
					@Override
					public void componentShown(ComponentEvent e) {
						positionOptionsButton();
					}
				});
				
				positionOptionsButton();

				// Adding it at PALETTE_LAYER keeps the button painted above the content panel it
				// overlaps.
				dialog.getRootPane().getLayeredPane().add(getOptionsButton(), JLayeredPane.PALETTE_LAYER);				
				getOptionsButton().addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Toggles the options panel and its separator together; the icon pair is
						// chosen from the state before the toggle (collapse icons when the panel
						// is being hidden, expand icons when it is being shown), and pack resizes
						// the dialog to the new content.
						boolean visible = dialog.getOptionsPanel().isVisible();
						dialog.getOptionsPanel().setVisible(!visible);
						dialog.getOptionsSeparator().setVisible(!visible);
						
						getOptionsButton().setIcon(visible ? collapseIcon : expandIcon);
						getOptionsButton().setRolloverIcon(visible ? collapseRolloverIcon : expandRolloverIcon);
						
						dialog.pack();
					}
				});
			}
		});

		// Page units offer only the four plain length units; the same Vector backs both the X and
		// Y combos, but each gets its own model so their selections stay independent.
		Vector v = new Vector();
		v.add(ColorSpaces.bundle.getString("PointsAbbrev"));
		v.add(ColorSpaces.bundle.getString("InchesAbbrev"));
		v.add(ColorSpaces.bundle.getString("MillimetersAbbrev"));
		v.add(ColorSpaces.bundle.getString("CentimetersAbbrev"));
		dialog.getPageUnitsCombo().setModel(new DefaultComboBoxModel(v));
		dialog.getPageUnitsYCombo().setModel(new DefaultComboBoxModel(v));

		// The display-unit list order is relied on elsewhere: index 2 (inches with the inch
		// symbol) and index 5 (feet and inches) select fraction precision in updatePrecisionModel,
		// getPrecisionDivisor and getUnitsCode.
		Vector m = new Vector();
		m.add(ColorSpaces.bundle.getString("PointsAbbrev"));
		m.add(ColorSpaces.bundle.getString("InchesAbbrev"));
		// The inches entry with a trailing inch symbol is a separate choice from plain inches and
		// is stored as just the symbol in fillMeasurementInfo.
		m.add(ColorSpaces.bundle.getString("InchesAbbrev") + "\"");
		m.add(ColorSpaces.bundle.getString("MillimetersAbbrev"));
		m.add(ColorSpaces.bundle.getString("CentimetersAbbrev"));
		m.add(LocalizedStrings.getString("FeetAbbrev") + "' " + ColorSpaces.bundle.getString("InchesAbbrev") + "\"");
		m.add(LocalizedStrings.getString("FeetAbbrev"));
		m.add(LocalizedStrings.getString("YardsAbbrev"));
		m.add(LocalizedStrings.getString("MetersAbbrev"));
		m.add(LocalizedStrings.getString("KilometersAbbrev"));
		m.add(LocalizedStrings.getString("MilesAbbrev"));

		dialog.getDisplayUnitsCombo().setModel(new DefaultComboBoxModel(m));
		dialog.getDisplayUnitsYCombo().setModel(new DefaultComboBoxModel(m));

		// Index order here matches AreaTool's units string type as read by getUnitLabel and
		// fillMeasurementInfo: 0 prefixes "sq ", 1 appends "^2", and 2 switches to acres.
		Vector u = new Vector();
		u.add("sq " + LocalizedStrings.getString("Units").toLowerCase());
		u.add(LocalizedStrings.getString("Units").toLowerCase() + "^2");
		u.add(LocalizedStrings.getString("Acres"));
		dialog.getAreaUnitsCombo().setModel(new DefaultComboBoxModel(u));

		// Scale values.
		dialog.getPageValueField().setValue(ObjectUtils.toDouble(DimensionTool.getDefaultScalePageValue()));
		// Caret goes to position 0 so the start of a long number stays visible in the field.
		dialog.getPageValueField().setCaretPosition(0);
		dialog.getPageUnitsCombo().setSelectedItem(DimensionTool.getDefaultScalePageUnits());
		dialog.getDisplayValueField().setValue(ObjectUtils.toDouble(DimensionTool.getDefaultScaleDisplayValue()));
		dialog.getDisplayValueField().setCaretPosition(0);
		dialog.getDisplayUnitsCombo().setSelectedItem(DimensionTool.getDefaultScaleDisplayUnits());
		dialog.getPrecisionCombo().setSelectedItem(DimensionTool.getDefaultScalePrecision());
		dialog.getAreaUnitsCombo().setSelectedIndex(AreaTool.getDefaultUnitsStringType());

		dialog.getPageValueYField().setValue(ObjectUtils.toDouble(DimensionTool.getDefaultScalePageValueY()));
		dialog.getPageValueYField().setCaretPosition(0);
		dialog.getPageUnitsYCombo().setSelectedItem(DimensionTool.getDefaultScalePageUnitsY());
		dialog.getDisplayValueYField().setValue(ObjectUtils.toDouble(DimensionTool.getDefaultScaleDisplayValueY()));
		dialog.getDisplayValueYField().setCaretPosition(0);
		dialog.getDisplayUnitsYCombo().setSelectedItem(DimensionTool.getDefaultScaleDisplayUnitsY());

		// Combos and checkboxes report through actionPerformed and the numeric fields through
		// focusLost, so typed values are validated and saved only when focus leaves a field.
		dialog.getDisplayUnitsCombo().addActionListener(this);
		dialog.getPageUnitsCombo().addActionListener(this);
		dialog.getDisplayValueField().addFocusListener(this);
		dialog.getPageValueField().addFocusListener(this);
		dialog.getPrecisionCombo().addActionListener(this);
		dialog.getAreaUnitsCombo().addActionListener(this);
		dialog.getDisplayUnitsYCombo().addActionListener(this);
		dialog.getPageUnitsYCombo().addActionListener(this);
		dialog.getDisplayValueYField().addFocusListener(this);
		dialog.getPageValueYField().addFocusListener(this);

		dialog.getSnapCheckBox().addActionListener(this);
		dialog.getShiftKeyCheckBox().addActionListener(this);
		dialog.getCalibrateButton().addActionListener(this);
		dialog.getCalibrateYButton().addActionListener(this);

		// The highlight and separate-Y checkboxes use item events, handled in itemStateChanged;
		// the separate-Y state is set last so its handler runs with the fields already filled.
		dialog.getHighlightCheckBox().addItemListener(this);
		dialog.getSeparateYScaleCheckBox().addItemListener(this);
		dialog.getSeparateYScaleCheckBox().setSelected(DimensionTool.useSeparateVerticalScale());
	}
	
	/**
	 * Built lazily on first use and reused, so the listener added on window open and the
	 * positioning code all act on the same button.
	 */
	private JButton getOptionsButton() {
		if (optionsButton == null) {
			optionsButton = new JButton();
			optionsButton.setFocusable(false);
			optionsButton.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			optionsButton.setIcon(expandIcon);
			optionsButton.setRolloverIcon(expandRolloverIcon);
			optionsButton.setToolTipText(ColorSpaces.bundle.getString("Options"));
			optionsButton.setText(ColorSpaces.bundle.getString("Options"));
			optionsButton.setHorizontalTextPosition(SwingConstants.LEFT);
			optionsButton.setUI(OptionsButtonUI.getInstance());
		}

		return optionsButton;
	}
	
	/**
	 * The dialog handler may report a vertical offset, added so the button stays aligned when the
	 * handler changes the dialog's layout.
	 */
	private void positionOptionsButton() {
		int offset = 0;
		if (ViewerClientProperties.getDialogHandler(bean) != null) {
			offset = ViewerClientProperties.getDialogHandler(bean).getPosition(bean);
		}

		Point p0 = SwingUtilities.convertPoint(dialog.getScalePanel(), 0, 0, dialog.getContentPanel());
		Dimension d = getOptionsButton().getPreferredSize();
		// Places the button 5 pixels in from the right edge of the content panel, with its bottom
		// 5 pixels below the bottom of the scale panel plus the handler offset; e.g. a 300-wide
		// panel and a 60x20 button give x = 235.
		getOptionsButton().setBounds(dialog.getContentPanel().getWidth() - d.width - 5, p0.y + dialog.getScalePanel().getHeight() - d.height + 5 + offset, d.width, d.height);		
	}

	/**
	 * This rebinds the controller to the given bean, page view and tool, then shows the dialog in
	 * whichever mode is active.
	 */
	public void open(PDFNotesBean b, ViewerPanel pdf, CrosshairAnnotationTool t, String type) {
		bean = b;
		document = pdf;
		tool = t;

		setMeasureType(type);

		dialog.getSnapCheckBox().setSelected(DimensionTool.isSnapEnabled());
		dialog.getShiftKeyCheckBox().setSelected(DimensionTool.isShiftKeyPressed());

		// When docked and a dialog button exists, only the button's text and the handler are
		// refreshed; the dialog itself is not made visible here.
		if (docked && dialogButton != null) {
			dialogButton.setText(dialog.getTitle());
			if (ViewerClientProperties.getDialogHandler(bean) != null) {
				ViewerClientProperties.getDialogHandler(bean).reset();
			}
		} else {
			if (!dialog.isVisible()) {
				final Point savedLocation;
				// While a docked dialog is being shown, its saved location is replaced by
				// Integer.MAX_VALUE and the real value is restored afterwards.
				if (docked) {
					savedLocation = new Point(MeasurementDialog.lastLocation.x, MeasurementDialog.lastLocation.y);

					MeasurementDialog.lastLocation.x = Integer.MAX_VALUE;
					MeasurementDialog.lastLocation.y = Integer.MAX_VALUE;
				} else {
					savedLocation = null;
				}

				dialog.setVisible(true);
				dialog.toFront();

				if (docked) {
					// The handler reset is queued after setVisible, and the location restore is
					// queued once more inside it, so the restore runs only after the reset has
					// finished.
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							ViewerClientProperties.getDialogHandler(bean).reset();							

							SwingUtilities.invokeLater(new Runnable() {

								@Override
								public void run() {
									MeasurementDialog.lastLocation.x = savedLocation.x;
									MeasurementDialog.lastLocation.y = savedLocation.y;
								}
							});
						}
					});
				}
			}
		}

		// Assumes the tool's component is an AnnotationComponent2; the highlight checkbox mirrors
		// whether that handle is selectable.
		AnnotationComponent2 handle = (AnnotationComponent2) t.getComponent2();
		dialog.getHighlightCheckBox().setSelected(handle.isSelectable());
	}

	/**
	 * Only acts when the type changes, which avoids repacking on every open. Perimeter rows show
	 * only for PERIMETER, area rows and the area-units combo only for AREA, and DISTANCE hides
	 * both.
	 */
	public void setMeasureType(String t) {
		if (!ObjectUtils.areEqual(measureType, t)) {
			measureType = t;
			dialog.setTitle(LocalizedStrings.getString(measureType + "Measurement"));
			dialog.getPerimeterLabel().setVisible(ObjectUtils.areEqual(measureType, PERIMETER));
			dialog.getPerimeterValueLabel().setVisible(ObjectUtils.areEqual(measureType, PERIMETER));
			dialog.getAreaLabel().setVisible(ObjectUtils.areEqual(measureType, AREA));
			dialog.getAreaValueLabel().setVisible(ObjectUtils.areEqual(measureType, AREA));
			dialog.getAreaUnitsCombo().setVisible(ObjectUtils.areEqual(measureType, AREA));
			dialog.pack();
		}
	}

	/**
	 * Computes and shows the angle, in degrees, of the line from the first
	 * point to the second.
	 * @param x1	first point's x co-ordinate
	 * @param y1	first point's y co-ordinate
	 * @param x2	second point's x co-ordinate
	 * @param y2	second point's y co-ordinate
	 */
	public void updateAngle(double x1, double y1, double x2, double y2) {
		// Updating Angle
		angle = computeAngle(x1, y1, x2, y2);
		// The degree sign is appended after formatting, so 33.333 shows as "33.33" followed by the
		// sign.
		dialog.getAngleValueLabel().setText(numberFormat.format(angle) + "\u00b0");
	}

	/**
	 * Computes the angle, in degrees, of the line from the first point to
	 * the second.
	 * @param x1	first point's x co-ordinate
	 * @param y1	first point's y co-ordinate
	 * @param x2	second point's x co-ordinate
	 * @param y2	second point's y co-ordinate
	 */
	private static double computeAngle(double x1, double y1, double x2, double y2) {
		// The result always lies between 0 and 180 degrees: axis-aligned cases are handled without
		// atan, so vertical lines give 90 and leftward horizontal lines give 180.
		double angle;
		double dx = (x2 - x1);
		double dy = (y2 - y1);
		// Identical points return 0 rather than dividing 0 by 0.
		if (dx == 0) {
			if (dy == 0) {
				return 0;
			}

			angle = Math.PI / 2;
		} else if (dy == 0) {
			if (dx >= 0) {
				angle = 0;
			} else {
				angle = Math.PI;
			}
		} else {
			// atan on its own only covers -90 to 90 degrees; the branches below move the value by
			// quadrant, e.g. dx = -1, dy = 1 gives atan(-1) + PI = 135 degrees.
			angle = Math.atan(dy / dx);

			// Compensate for angle rotations
			if (dy < 0 && dx > 0) {
				angle *= -1;
			} else if (dy > 0 && dx < 0) {
				angle += Math.PI;
			} else if (dy < 0 && dx < 0) {
				angle = Math.PI - angle;
			}
		}

		// Radians to degrees, e.g. PI/4 becomes 45.
		return ((angle * 180) / Math.PI);
	}

	/**
	 * Splits the length along the stored angle: length 10 at 30 degrees shows delta X 8.66 and
	 * delta Y 5. abs keeps both deltas non-negative.
	 */
	public void updateLengthLabels(double length) {
		String displayUnit = ObjectUtils.asString(dialog.getDisplayUnitsCombo().getSelectedItem());

		dialog.getLengthValueLabel().setText(numberFormat.format(length) + " " + displayUnit);
		dialog.getDeltaXValueLabel().setText(numberFormat.format(Math.abs(Math.cos(angle * Math.PI / 180) * length)) + " " + displayUnit);

		double vScale = 1;
		String vUnitDisplay;
		// With a separate Y scale, the vertical part is converted from X display units to Y
		// display units by the ratio of points per unit; X in feet and Y in inches gives 864 / 72
		// = 12, so 1 foot vertical reads as 12.
		if (dialog.getSeparateYScaleCheckBox().isSelected()) {
			vScale = getPointsPerUnit(displayUnit) / getPointsPerUnit(ObjectUtils.asString(dialog.getDisplayUnitsYCombo().getSelectedItem()));
			vUnitDisplay = ObjectUtils.asString(dialog.getDisplayUnitsYCombo().getSelectedItem());
		} else {
			vUnitDisplay = displayUnit;
		}

		dialog.getDeltaYValueLabel().setText(numberFormat.format(Math.abs(Math.sin(angle * Math.PI / 180) * length * vScale)) + " " + vUnitDisplay);
	}

	public void updatePerimeterLabel(double length) {
		String displayUnit = ObjectUtils.asString(dialog.getDisplayUnitsCombo().getSelectedItem());

		dialog.getPerimeterValueLabel().setText(numberFormat.format(length) + " " + displayUnit);
	}

	/**
	 * The area suffix comes from getUnitLabel, so it follows the current area-units preference
	 * (sq, ^2 or acres).
	 */
	public void updateAreaLabel(double area) {
		String displayUnit = getUnitLabel(ObjectUtils.asString(dialog.getDisplayUnitsCombo().getSelectedItem()));

		dialog.getAreaValueLabel().setText(numberFormat.format(area) + " " + displayUnit);
	}

	/**
	 * Converts a unit label to PDF points at 72 per inch; the inch and foot symbols alone are
	 * matched too, because fillMeasurementInfo stores those units by symbol. Any unmatched label,
	 * including points, gives 1. Example: millimetres give 72 / 25.4, about 2.83.
	 */
	public static double getPointsPerUnit(String measureScaleUnits) {
		double scale = 1;
		if (ObjectUtils.areEqual(measureScaleUnits, ColorSpaces.bundle.getString("InchesAbbrev")) || ObjectUtils.areEqual(measureScaleUnits, ColorSpaces.bundle.getString("InchesAbbrev") + "\"") || ObjectUtils.areEqual(measureScaleUnits, "\"")) {
			// 1 inch = 72 points.
			scale = 72;
		} else if (ObjectUtils.areEqual(measureScaleUnits, LocalizedStrings.getString("FeetAbbrev")) || ObjectUtils.areEqual(measureScaleUnits, LocalizedStrings.getString("FeetAbbrev") + "' " + ColorSpaces.bundle.getString("InchesAbbrev") + "\"") || ObjectUtils.areEqual(measureScaleUnits, "'")) {
			// 1 ft = 72 * 12 points
			scale = 72 * 12;
		} else if (ObjectUtils.areEqual(measureScaleUnits, LocalizedStrings.getString("YardsAbbrev"))) {
			// 1 yd = 72 * 12 * 3 points
			scale = 72 * 12 * 3;
		} else if (ObjectUtils.areEqual(measureScaleUnits, LocalizedStrings.getString("MilesAbbrev"))) {
			// 1 mi = 72 * 12 * 5280 points.
			scale = 72 * 12 * 5280;
		} else if (ObjectUtils.areEqual(measureScaleUnits, LocalizedStrings.getString("KilometersAbbrev"))) {
			// 1km = 72 * 10^6 / 25.4 points.
			scale = 72 * Math.pow(10, 6) / 25.4;
		} else if (ObjectUtils.areEqual(measureScaleUnits, LocalizedStrings.getString("MetersAbbrev"))) {
			// 1 m = 72 * 10^3 / 25.4 points.
			scale = 72 * Math.pow(10, 3) / 25.4;
		} else if (ObjectUtils.areEqual(measureScaleUnits, ColorSpaces.bundle.getString("CentimetersAbbrev"))) {
			// 1 cm = 72 * 10^1 / 25.4 points.
			scale = 72 * Math.pow(10, 1) / 25.4;
		} else if (ObjectUtils.areEqual(measureScaleUnits, ColorSpaces.bundle.getString("MillimetersAbbrev"))) {
			// 1 mm = 72 / 25.4 points.
			scale = 72 / 25.4;
		}
		// Otherwise it's points, which is the scale.

		return scale;
	}

	/**
	 * Returns the number of acres in one square unit of the given length unit.
	 */
	public static double getAreaUnitsPerPoint(String area) {
		// Acres per square point.
		double scale = 3.0752798593240045e-11;
		// Units are matched with the same labels and symbols as getPointsPerUnit, and an unmatched
		// label keeps the per-square-point factor set above.
		if (ObjectUtils.areEqual(area, ColorSpaces.bundle.getString("InchesAbbrev")) || ObjectUtils.areEqual(area, ColorSpaces.bundle.getString("InchesAbbrev") + "\"") || ObjectUtils.areEqual(area, "\"")) {
			// Acres per square inch.
			scale = 1.5942250790735638e-07;
		} else if (ObjectUtils.areEqual(area, LocalizedStrings.getString("FeetAbbrev")) || ObjectUtils.areEqual(area, LocalizedStrings.getString("FeetAbbrev") + "' " + ColorSpaces.bundle.getString("InchesAbbrev") + "\"") || ObjectUtils.areEqual(area, "'")) {
			// Acres per square foot.
			scale = 2.295684113865932e-05;
		} else if (ObjectUtils.areEqual(area, LocalizedStrings.getString("YardsAbbrev"))) {
			// Acres per square yard.
			scale = 0.00020661157024793388;
		} else if (ObjectUtils.areEqual(area, LocalizedStrings.getString("MilesAbbrev"))) {
			// 1 sq. mile = 640 acres.
			scale = 640.0;
		} else if (ObjectUtils.areEqual(area, LocalizedStrings.getString("KilometersAbbrev"))) {
			// 1km² = 247.105 acres.
			scale = 247.105;
		} else if (ObjectUtils.areEqual(area, LocalizedStrings.getString("MetersAbbrev"))) {
			// Acres per square meter.
			scale = 0.000247105;
		} else if (ObjectUtils.areEqual(area, ColorSpaces.bundle.getString("CentimetersAbbrev"))) {
			// Acres per square centimeter.
			scale = 2.47105e-08;
		} else if (ObjectUtils.areEqual(area, ColorSpaces.bundle.getString("MillimetersAbbrev"))) {
			// Acres per square millimeter.
			scale = 2.47105e-10;
		}

		return scale;
	}

	/**
	 * Each source is handled in exactly one branch; only the final branch saves scale settings, so
	 * it covers the page-unit combos, the precision combo and the Y display combo.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == dialog.getDisplayUnitsCombo()) {
			// The unit label selection changed, update the allowed precision.
			updatePrecisionModel();
		} else if (e.getSource() == dialog.getSnapCheckBox()) {
			// The Snap to Content checkbox changed.
			DimensionTool.setSnapToContent(dialog.getSnapCheckBox().isSelected());
		} else if (e.getSource() == dialog.getShiftKeyCheckBox()) {
			DimensionTool.setShiftKeyPressed(dialog.getShiftKeyCheckBox().isSelected());
		} else if (e.getSource() == dialog.getCalibrateButton() || e.getSource() == dialog.getCalibrateYButton()) {
			// Begin a calibration measurement for the X or the Y axis.
			boolean isXAxis = e.getSource() == dialog.getCalibrateButton();
			// The X calibrate button calibrates X; the Y calibrate button, shown only with a
			// separate Y scale, calibrates Y.
			beginMeasurement(isXAxis);
		} else if(e.getSource() == dialog.getAreaUnitsCombo()){
			// The stored area type is read later by getUnitLabel and fillMeasurementInfo.
			AreaTool.setDefaultUnitsStringType(dialog.getAreaUnitsCombo().getSelectedIndex());
		} else {
			// Any action can update the persistent display units.
			saveScaleSettings();
		}
	}

	/**
	 * Steps must run in this order: save the index for the old model, swap models, then restore
	 * the index for the new one. Example: choosing feet and inches saves the decimal index and
	 * selects fractionIndex 3, "1/8".
	 */
	private void updatePrecisionModel() {
		// Save the current model precision index.
		if (dialog.getPrecisionCombo().getModel() == fractionModel) {
			fractionIndex = dialog.getPrecisionCombo().getSelectedIndex();
		} else if (dialog.getPrecisionCombo().getModel() == decimalModel) {
			decimalIndex = dialog.getPrecisionCombo().getSelectedIndex();
		}

		// Swap out the appropriate model by checking the selected unit.
		switch (dialog.getDisplayUnitsCombo().getSelectedIndex()) {
		// Cases 2 and 5 are the inch-symbol and feet-and-inches entries built in initialize.
		case 2: // Inches with the inch symbol.
		case 5: // Feet and inches.
			dialog.getPrecisionCombo().setModel(fractionModel);
			break;

		default:
			dialog.getPrecisionCombo().setModel(decimalModel);
		}

		// Restore the previous model precision index.
		if (dialog.getPrecisionCombo().getModel() == fractionModel) {
			dialog.getPrecisionCombo().setSelectedIndex(fractionIndex);
		} else if (dialog.getPrecisionCombo().getModel() == decimalModel) {
			dialog.getPrecisionCombo().setSelectedIndex(decimalIndex);
		}
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Nothing to do.
	}

	/**
	 * Zero is rejected because the scale divides by the page value in fillMeasurementInfo; a zero
	 * triggers an error, the tool's component is detached, focus returns to the field and nothing
	 * is saved.
	 */
	@Override
	public void focusLost(FocusEvent e) {
		if (e.getSource() instanceof JFormattedTextField) {
			// Only validate when focus moves to a component that allows leaving the field.
			if (canLeaveField(e.getOppositeComponent())) {
				// If the user has entered a zero page scale, they need to fix it before it can be used.
				if (commitField((JFormattedTextField) e.getSource()) && ObjectUtils.toDouble(((JFormattedTextField) e.getSource()).getValue()) == 0) {
					ErrorDialog.showMessage(dialog, LocalizedStrings.getString("EnterNonZero"));

					tool.detachComponent();
					((JFormattedTextField) e.getSource()).grabFocus();

					return;
				}
			}
		}

		saveScaleSettings();
	}

	/**
	 * Returns false when focus goes to another formatted field that itself holds zero, to no
	 * component, or to either calibrate button, so moving between two zero fields or starting
	 * calibration does not raise the error twice.
	 */
	private boolean canLeaveField(Component opposite) {
		// No validation when focus goes to another field holding zero, to no component, or to a calibrate button.
		if (opposite instanceof JFormattedTextField && commitField((JFormattedTextField) opposite) && ObjectUtils.toDouble(((JFormattedTextField) opposite).getValue()) == 0) {
			return false;
		}

		return !(opposite == null || opposite == dialog.getCalibrateButton() || opposite == dialog.getCalibrateYButton());
	}

	/**
	 * A ParseException is swallowed, so the field keeps its last committed value; the caller then
	 * checks that committed value for zero.
	 */
	private boolean commitField(JFormattedTextField f) {
		try {
			// Ensures the value in the field is valid.
			f.commitEdit();
		} catch (ParseException e) {
			// An invalid edit leaves the previous value in place.
		}

		return true;
	}

	/**
	 * Updates the scale labels and saves the latest scale settings.
	 */
	private void saveScaleSettings() {
		// The scale text reads like "1 in = 10 ft" and is prefixed "in X " when a separate Y scale
		// is on, with the Y line built the same way; fillMeasurementInfo and setDisplayText depend
		// on this shape.
		String unitDisplay = preciseFormat.format(ObjectUtils.toDouble(dialog.getPageValueField().getValue())) + " " + dialog.getPageUnitsCombo().getSelectedItem() + " = ";
		unitDisplay += preciseFormat.format(ObjectUtils.toDouble(dialog.getDisplayValueField().getValue())) + " " + dialog.getDisplayUnitsCombo().getSelectedItem();

		String vUnitDisplay = " ";
		if (dialog.getSeparateYScaleCheckBox().isSelected()) {
			unitDisplay = "in X " + unitDisplay;

			vUnitDisplay = "in Y " + preciseFormat.format(dialog.getPageValueYField().getValue()) + " " + dialog.getPageUnitsYCombo().getSelectedItem() + " = ";
			vUnitDisplay += preciseFormat.format(dialog.getDisplayValueYField().getValue()) + " " + dialog.getDisplayUnitsYCombo().getSelectedItem();
		}
		dialog.getScaleTextLabel().setText(unitDisplay);
		dialog.getScaleTextYLabel().setText(vUnitDisplay);

		// A zero in a value field keeps the previously stored default instead of persisting zero,
		// so a rejected entry never becomes the saved default.
		DimensionTool.setDefaultScalePageValue(ObjectUtils.toDouble(dialog.getPageValueField().getValue()) == 0 ? DimensionTool.getDefaultScalePageValue() : dialog.getPageValueField().getValue().toString());
		DimensionTool.setDefaultScalePageUnits(ObjectUtils.asString(dialog.getPageUnitsCombo().getSelectedItem()));
		DimensionTool.setDefaultScaleDisplayValue(ObjectUtils.toDouble(dialog.getDisplayValueField().getValue()) == 0 ? DimensionTool.getDefaultScaleDisplayValue() : dialog.getDisplayValueField().getValue().toString());
		DimensionTool.setDefaultScaleDisplayUnits(ObjectUtils.asString(dialog.getDisplayUnitsCombo().getSelectedItem()));

		DimensionTool.setDefaultScalePrecision(ObjectUtils.asString(dialog.getPrecisionCombo().getSelectedItem()));

		DimensionTool.setDefaultScalePageValueY(ObjectUtils.toDouble(dialog.getPageValueYField().getValue()) == 0 ? DimensionTool.getDefaultScalePageValueY() : dialog.getPageValueYField().getValue().toString());
		DimensionTool.setDefaultScalePageUnitsY(ObjectUtils.asString(dialog.getPageUnitsYCombo().getSelectedItem()));
		DimensionTool.setDefaultScaleDisplayValueY(ObjectUtils.toDouble(dialog.getDisplayValueYField().getValue()) == 0 ? DimensionTool.getDefaultScaleDisplayValueY() : dialog.getDisplayValueYField().getValue().toString());
		DimensionTool.setDefaultScaleDisplayUnitsY(ObjectUtils.asString(dialog.getDisplayUnitsYCombo().getSelectedItem()));

		DimensionTool.setUseSeparateVerticalScale(dialog.getSeparateYScaleCheckBox().isSelected());
	}

	/**
	 * Returns the denominator of the chosen step: "1/8" gives 8 from the text after the slash, and
	 * a decimal step such as "0.01" gives 1 / 0.01 = 100.
	 */
	public int getPrecisionDivisor() {
		String precision = ObjectUtils.asString(dialog.getPrecisionCombo().getSelectedItem());
		int divisor = 1;

		if (precision != "1") {
			switch (dialog.getDisplayUnitsCombo().getSelectedIndex()) {
			case 2: // Inches with the inch symbol.
			case 5: // Feet and inches.
				divisor = Integer.parseInt(precision.substring(precision.indexOf("/") + 1));
				break;

			default:
				// One divided by precision yields the magnitude of significant decimal digits.
				divisor = (int) (1 / Double.parseDouble(precision));
			}
		}

		return divisor;
	}

	/**
	 * "F" marks the two fraction-precision display units and "D" the decimal ones, matching the
	 * model chosen in updatePrecisionModel.
	 */
	public String getUnitsCode() {
		switch (dialog.getDisplayUnitsCombo().getSelectedIndex()) {
		case 2:
		case 5:
			return "F";
		default:
			return "D";
		}
	}

	/**
	 * Writes the current scale into the annotation as X scale, optional Y scale, area format and
	 * distance format. The X factor is display value / (points per page unit x page value), e.g. 1
	 * in = 10 ft gives 10 / 72, about 0.139 display units per point.
	 */
	public void fillMeasurementInfo(AbstractAnnotation a) {
		String displayUnit = ObjectUtils.asString(dialog.getDisplayUnitsCombo().getSelectedItem());
		String displayLabel = dialog.getScaleTextLabel().getText();
		if (dialog.getSeparateYScaleCheckBox().isSelected()) {
			displayLabel += ", " + dialog.getScaleTextYLabel().getText();
		}

		a.setScaleText(displayLabel);

		// Inches and feet-and-inches are stored by their symbols.
		if (ObjectUtils.areEqual(displayUnit, ColorSpaces.bundle.getString("InchesAbbrev") + "\"")) {
			// After this, displayUnit holds the bare symbol, so getPointsPerUnit,
			// getAreaUnitsPerPoint and getUnitLabel must all accept the symbols.
			displayUnit = "\"";
		} else if (ObjectUtils.areEqual(displayUnit, LocalizedStrings.getString("FeetAbbrev") + "' " + ColorSpaces.bundle.getString("InchesAbbrev") + "\"")) {
			displayUnit = "'";
		}

		// A zero page value would make this division by zero; the focus checks and hasInvalidScale
		// exist to keep zero out of these fields.
		double scale = ObjectUtils.toDouble(dialog.getDisplayValueField().getValue()) / (getPointsPerUnit(ObjectUtils.asString(dialog.getPageUnitsCombo().getSelectedItem())) * ObjectUtils.toDouble(dialog.getPageValueField().getValue()));
		MeasurementValue m = new MeasurementValue(displayUnit, scale, getUnitsCode(), getPrecisionDivisor(), " ", "");

		Vector v = new Vector();
		
		v.add(m);

		a.setXScale(v);

		if (dialog.getSeparateYScaleCheckBox().isSelected()) {
			scale = ObjectUtils.toDouble(dialog.getDisplayValueYField().getValue()) / (getPointsPerUnit(ObjectUtils.asString(dialog.getPageUnitsYCombo().getSelectedItem())) * ObjectUtils.toDouble(dialog.getPageValueYField().getValue()));
			m = new MeasurementValue(displayUnit, scale, getUnitsCode(), getPrecisionDivisor(), " ", "");

			v = new Vector();

			v.add(m);

			a.setYScale(v);
			a.setYToXRatio(getPointsPerUnit(ObjectUtils.asString(dialog.getDisplayUnitsYCombo().getSelectedItem())) / getPointsPerUnit(ObjectUtils.asString(dialog.getDisplayUnitsCombo().getSelectedItem())));
		}

		// In acres mode (type 2) the area factor converts square display units to acres; otherwise
		// 1 leaves the area in square display units.
		m = new MeasurementValue(getUnitLabel(displayUnit), AreaTool.getDefaultUnitsStringType() == 2 ? getAreaUnitsPerPoint(displayUnit) : 1, "D", getPrecisionDivisor(), " ", "");

		v = new Vector();

		v.add(m);

		a.setAreaFormat(v);

		v = new Vector();

		// Compares the combo item itself, because displayUnit was already reduced to the foot
		// symbol above.
		if (ObjectUtils.areEqual(dialog.getDisplayUnitsCombo().getSelectedItem(), LocalizedStrings.getString("FeetAbbrev") + "' " + ColorSpaces.bundle.getString("InchesAbbrev") + "\"")) {
			// Feet and inches are written as two parts: feet, then inches.
			v.add(new MeasurementValue(displayUnit, 1, getUnitsCode(), getPrecisionDivisor(), "", "-"));
			// The inch part carries a factor of 12, matching 12 inches per foot, with the inch
			// symbol as its label.
			v.add(new MeasurementValue("\"", 12, getUnitsCode(), getPrecisionDivisor(), "", ""));
		} else {
			String separator = null;
			// The inch symbol is written directly after the number, so 3 inches reads as 3" rather
			// than 3 ".
			if (displayUnit.equals("\"")) {
				// If we're dealing with inches, then we don't need
				// to have the extra space after the value.
				separator = "";
			} else {
				separator = " ";
			}

			v.add(new MeasurementValue(displayUnit, 1, getUnitsCode(), getPrecisionDivisor(), separator, ""));
		}

		a.setDistanceFormat(v);
	}

	/**
	 * Empties every value label, including the perimeter and area labels, even when they are
	 * hidden.
	 */
	public void clearLabels() {
		dialog.getLengthValueLabel().setText("");
		dialog.getAngleValueLabel().setText("");
		dialog.getDeltaXValueLabel().setText("");
		dialog.getDeltaYValueLabel().setText("");

		dialog.getPerimeterValueLabel().setText("");
		dialog.getAreaValueLabel().setText("");
	}

	/**
	 * When docked, showing and hiding go through the dialog handler (reset to show, execute to
	 * hide) instead of setVisible.
	 */
	public void setDialogVisible(boolean v) {
		if (docked) {
			if (v) {
				ViewerClientProperties.getDialogHandler(bean).reset();
			} else {
				ViewerClientProperties.getDialogHandler(bean).execute();
			}
		} else {
			dialog.setVisible(v);
		}
	}

	/**
	 * Counts as showing when either the floating dialog or the docked button is visible.
	 */
	public boolean isDialogShowing() {
		return dialog.isVisible() || (dialogButton != null && dialogButton.isVisible());
	}

	/**
	 * Restores the scale labels from stored display text.
	 * @param displayText	the stored scale text
	 */
	public void setDisplayText(String displayText) {
		// Splits text joined by fillMeasurementInfo with ", " before the Y part: "in X 1 in = 10
		// ft, in Y 1 in = 5 ft" gives the X label "in X 1 in = 10 ft" and the Y label "in Y 1 in =
		// 5 ft". With no marker, X gets the whole text and Y gets an empty string.
		if (dialog.getSeparateYScaleCheckBox().isSelected()) {
			int idx = displayText.indexOf(", in Y");
			dialog.getScaleTextLabel().setText(displayText.substring(0, idx == -1 ? displayText.length() : idx));
			dialog.getScaleTextYLabel().setText(displayText.substring(idx == -1 ? displayText.length() : displayText.indexOf("in Y")));
		} else {
			dialog.getScaleTextLabel().setText(displayText);
		}
	}

	/**
	 * Builds a placeholder line comment at the origin and a distance annotation on it, scaled to
	 * the page zoom (scale2D / 100), then lets MeasurementCreator run the interactive calibration
	 * line with the current tool and document.
	 */
	private void beginMeasurement(boolean isXAxisCalibration) {
		LineComment originator = new LineComment(null, 0, 0, 0, 0, null, (DocumentResourceManager) ((ViewerGraphicsContext) bean.getDocument()).getResourceManager());
		DistanceAnnotation a = new DistanceAnnotation(originator, new Point2D.Double(0, 0), bean);
		a.setScale(bean.getScale2D() / 100);

		MeasurementCreator c = new MeasurementCreator(tool, a, isXAxisCalibration);
		c.start(bean, document);
	}

	/**
	 * The measured length in points is converted to the axis's page unit before it is stored, e.g.
	 * 144 points with page unit inches becomes 2, so the field reads "2 in = scale unit".
	 */
	public void setScaleValues(double scale, String unit, double scaleInPoints, boolean isXAxis) {
		scaleInPoints /= getPointsPerUnit(ObjectUtils.asString(isXAxis ? dialog.getPageUnitsCombo().getSelectedItem() : dialog.getPageUnitsYCombo().getSelectedItem()));

		if (isXAxis) {
			dialog.getPageValueField().setValue(scaleInPoints);
			dialog.getPageValueField().setCaretPosition(0);
			dialog.getDisplayValueField().setValue(scale);
			dialog.getDisplayValueField().setCaretPosition(0);
			dialog.getDisplayUnitsCombo().setSelectedItem(unit);
		} else {
			dialog.getPageValueYField().setValue(scaleInPoints);
			dialog.getPageValueYField().setCaretPosition(0);
			dialog.getDisplayValueYField().setValue(scale);
			dialog.getDisplayValueYField().setCaretPosition(0);
			dialog.getDisplayUnitsYCombo().setSelectedItem(unit);
		}
	}

	/** The display unit selected for the axis: the unit a calibrated length is typed in. */
	public String getDisplayUnit(boolean isXAxis) {
		return ObjectUtils.asString(isXAxis ? dialog.getDisplayUnitsCombo().getSelectedItem() : dialog.getDisplayUnitsYCombo().getSelectedItem());
	}

	/**
	 * Called once the tool is gone, so that a later window close does not cancel it again.
	 */
	public void clearTool() {
		tool = null;
	}

	/**
	 * Replaces " with the inches abbreviation and ' with the feet abbreviation
	 * in the unit name, and then prepends sq or appends ^2 depending on the
	 * area preference, or gives acres.
	 *
	 * @param displayUnit	the length unit
	 * @return The displayable unit name for area.
	 */
	public String getUnitLabel(String displayUnit) {
		// Turns the stored symbols back into unit labels; e.g. the foot symbol with type 0 gives
		// "sq " plus the feet label, and with type 1 the feet label plus "^2".
		if (ObjectUtils.areEqual(displayUnit, "'"))
			displayUnit = LocalizedStrings.getString("FeetAbbrev");
		else if (ObjectUtils.areEqual(displayUnit, "\""))
			displayUnit = ColorSpaces.bundle.getString("InchesAbbrev");

		// In acres mode the unit is ignored and a leading space is added before the acres label.
		return AreaTool.getDefaultUnitsStringType() == 2 ? " " + LocalizedStrings.getString("Acres") : (AreaTool.getDefaultUnitsStringType() == 0 ? "sq " : "") + displayUnit + (AreaTool.getDefaultUnitsStringType() == 1 ? "^2" : "");
	}

	/**
	 * Highlighting is pushed to the tool's handle only when it is an AnnotationComponent2.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == dialog.getHighlightCheckBox() && tool.getComponent2() instanceof AnnotationComponent2) {
			((AnnotationComponent2) tool.getComponent2()).setHighlighted(dialog.getHighlightCheckBox().isSelected());
		}

		// Every Y-axis control follows the checkbox, and hasInvalidScale relies on that visibility
		// to decide whether the Y values are checked.
		if (e.getSource() == dialog.getSeparateYScaleCheckBox()) {
			dialog.getDisplayUnitsYCombo().setVisible(dialog.getSeparateYScaleCheckBox().isSelected());
			dialog.getPageUnitsYCombo().setVisible(dialog.getSeparateYScaleCheckBox().isSelected());
			dialog.getDisplayValueYField().setVisible(dialog.getSeparateYScaleCheckBox().isSelected());
			dialog.getPageValueYField().setVisible(dialog.getSeparateYScaleCheckBox().isSelected());
			dialog.getCalibrateYButton().setVisible(dialog.getSeparateYScaleCheckBox().isSelected());
			dialog.getYAxisLabel().setVisible(dialog.getSeparateYScaleCheckBox().isSelected());
			dialog.getScaleTextYLabel().setVisible(dialog.getSeparateYScaleCheckBox().isSelected());

			saveScaleSettings();

			// The X calibrate button gains the ": X" suffix only while a separate Y button is
			// visible beside it.
			dialog.getCalibrateButton().setText(LocalizedStrings.getString("Calibrate") + (dialog.getSeparateYScaleCheckBox().isSelected() ? ": X" : ""));

			dialog.pack();
		}
	}

	/**
	 * Any zero X value makes the scale invalid, while Y values count only when their fields are
	 * visible, i.e. when a separate Y scale is on.
	 */
	public boolean hasInvalidScale() {
		return ObjectUtils.toDouble(dialog.getDisplayValueField().getValue()) == 0 || ObjectUtils.toDouble(dialog.getPageValueField().getValue()) == 0 || (dialog.getDisplayValueYField().isVisible() && ObjectUtils.toDouble(dialog.getDisplayValueYField().getValue()) == 0) || (dialog.getPageValueYField().isVisible() && ObjectUtils.toDouble(dialog.getPageValueYField().getValue()) == 0);
	}

	public void markDocked() {
		docked = true;
	}
	
	/**
	 * Paints the options button's icon and text without the usual button background or pressed
	 * text shift.
	 */
	private static class OptionsButtonUI extends BasicButtonUI {

		/**
		 * The layout rectangles are static and shared by the single instance, and each paint
		 * resets them before use.
		 */
		private static Rectangle viewRect = new Rectangle();
		private static Rectangle iconRect = new Rectangle();
		private static Rectangle textRect = new Rectangle();
		private static OptionsButtonUI instance = new OptionsButtonUI();

		public static OptionsButtonUI getInstance() {
			return instance;
		}

		@Override
		public void paint(Graphics g, JComponent c) {
			AbstractButton b = (AbstractButton) c;
			String text = layoutText(b, b.getFontMetrics(b.getFont()), b.getWidth(), b.getHeight());
			// Clearing the text shift keeps the label from moving when the button is pressed.
			clearTextShiftOffset();

			if (b.getIcon() != null) {
				paintIcon(g, c, iconRect);
			}
			if (text != null && !text.equals("")) {
				// If the button text is HTML, Swing stores a View under BasicHTML.propertyKey, and
				// that View paints the text instead of plain drawing.
				View v = (View) c.getClientProperty(BasicHTML.propertyKey);
				if (v != null) {
					v.paint(g, textRect);
				} else {
					paintText(g, b, textRect, text);
				}
			}
		}

		/**
		 * Calculates the size of the text and icons.
		 *
		 * @param b			The button.
		 * @param fm		Font metrics.
		 * @param width		Width
		 * @param height	Height
		 * @return			The text that is layed out.
		 */
		private String layoutText(AbstractButton b, FontMetrics fm, int width, int height) {
			// The view area is the button bounds minus insets; e.g. a 60x20 button with 2-pixel
			// insets gives a 56x16 area at (2, 2).
			Insets i = b.getInsets();

			viewRect.x = i.left;
			viewRect.y = i.top;
			viewRect.width = width - (i.right + viewRect.x);
			viewRect.height = height - (i.bottom + viewRect.y);

			// The icon and text rectangles are zeroed first, because layoutCompoundLabel writes
			// into them and values from the last paint would otherwise remain.
			textRect.x = textRect.y = textRect.width = textRect.height = 0;
			iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;

			// layout the text and icon
			return SwingUtilities.layoutCompoundLabel(b, fm, b.getText(), b.getIcon(), b.getVerticalAlignment(), b.getHorizontalAlignment(), b.getVerticalTextPosition(), b.getHorizontalTextPosition(), viewRect, iconRect, textRect, b.getText() == null ? 0 : b.getIconTextGap());
		}

	}
}
