/*
 * Builds the property form for a path object as a three-column MigLayout grid of label, control
 * and optional swatch. It reuses the parent panel's control getters for colors, opacity, line cap,
 * line join and preview. Each control and the form itself are created lazily, so later calls
 * return the same components.
 */
package com.solvalio.annotation.editor;

import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PathPropertiesPanel extends PropertiesPanel {

	private JComboBox blendModeCombo;
	private JLabel fillSwatch;
	private JLabel strokeSwatch;
	
	public PathPropertiesPanel(Window parent) {
		super(parent);
	}

	@Override
	protected String getTitle() {
		return LocalizedStrings.getString("PathObject"); //$NON-NLS-1$
	}

	@Override
	protected JPanel createPropertiesPanel() {
		// The form is built once; later calls return the cached panel, so the rows below are never
		// added twice.
		if (panel != null)
			return panel;
		
		// Insets are 10 top, 20 left, 5 bottom and 20 right.
		panel = new JPanel(new MigLayout("fill, ins 10 20 5 20"));
		
		// Color
		panel.add(new JLabel(LocalizedStrings.getString("FillColor") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
		panel.add(getFillColorButton(), "left, gap right 10px"); //$NON-NLS-1$
		panel.add(getFillSwatch(), "wrap"); //$NON-NLS-1$
		
		// Transparency
		panel.add(new JLabel(LocalizedStrings.getString("FillTransparency") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
		// The trailing "!" fixes the width, which is scaled by the display scale: 70 at scale 1.5
		// gives "w 105!". span 2 fills the control and swatch columns.
		panel.add(getFillOpacityField(), "w " + (int)(70.0 * ScaleProvider.getScale()) + "!, span 2, wrap"); //$NON-NLS-1$ //$NON-NLS-2$

		// Line color
		panel.add(new JLabel(LocalizedStrings.getString("StrokeColor") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
		panel.add(getStrokeColorButton(), "left, gap right 10px"); //$NON-NLS-1$
		panel.add(getStrokeSwatch(), "wrap"); //$NON-NLS-1$
		
		// Transparency
		panel.add(new JLabel(LocalizedStrings.getString("StrokeTransparency") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
		panel.add(getStrokeOpacityField(), "w " + (int)(70.0 * ScaleProvider.getScale()) + "!, span 2, wrap"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Line width
		panel.add(new JLabel(LocalizedStrings.getString("BorderWidth") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
		// The numeric combo from getBlendModeCombo goes in the row labelled with the BorderWidth
		// string; span takes the rest of the row.
		panel.add(getBlendModeCombo(), "w " + (int)(70.0 * ScaleProvider.getScale()) + "!, span, wrap"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Line cap
		panel.add(new JLabel(LocalizedStrings.getString("LineCap") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
		panel.add(getLineCapCombo(), "w " + (int)(70.0 * ScaleProvider.getScale()) + "!, span, wrap"); //$NON-NLS-1$ //$NON-NLS-2$
		
		panel.add(new JLabel(LocalizedStrings.getString("LineJoin") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
		panel.add(getLineJoinCombo(), "w " + (int)(70.0 * ScaleProvider.getScale()) + "!, span, wrap"); //$NON-NLS-1$ //$NON-NLS-2$
		
		panel.add(new JLabel(LocalizedStrings.getString("BlendMode") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
		panel.add(getBlendModeField(), "w " + (int)(100.0 * ScaleProvider.getScale()) + "!, span, wrap"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// The preview occupies a full row of its own, centred.
		panel.add(getPreviewPanel(), "span, alignx center, wrap"); //$NON-NLS-1$
		
		return panel;
	}
	
	/**
	 * Created on the first call and reused afterwards, so the combo placed in the form is the one
	 * callers read.
	 */
	public JComboBox getBlendModeCombo() {
		if (blendModeCombo == null) {
			blendModeCombo = new NumericComboBox(TextAnnotationEditor.decimalFormat, 0, true);
		}
		
		return blendModeCombo;
	}

	@Override
	protected void onPanelReady() {
		
	}

	/**
	 * Starts as an empty label; nothing in this class sets its contents.
	 */
	protected JLabel getFillSwatch() {
		if (fillSwatch == null) {
			fillSwatch = new JLabel();
		}
		return fillSwatch;
	}

	protected JLabel getStrokeSwatch() {
		if (strokeSwatch == null) {
			strokeSwatch = new JLabel();
		}
		return strokeSwatch;
	}

}
