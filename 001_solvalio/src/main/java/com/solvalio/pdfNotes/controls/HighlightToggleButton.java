/*
 * A toggle button that can paint an extra highlight over itself and, under the Metal look and
 * feel, swaps its border with its state: etched when off, a lowered bevel when on. The highlight
 * flag is set from outside and is dropped on every item state change and on disabling. It is
 * painted after the normal button, so it lies on top.
 */
package com.solvalio.pdfNotes.controls;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

import com.solvalio.pdfNotes.dialogs.HighlightPainter;

public class HighlightToggleButton extends JToggleButton implements ItemListener{

	private static final Border etchedBorder = new EtchedBorder(Color.white, Color.darkGray);
	private static final Border bevelBorder = new BevelBorder(BevelBorder.LOWERED);
	
	private boolean highlighted = false;
	
	public HighlightToggleButton(String label) {
		this(label, null);
	}
	
	public HighlightToggleButton(Icon img) {
		this(null, img);
	}
	
	public HighlightToggleButton(String label, Icon img) {
		super(label, img);
		addItemListener(this);
		
		if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel) {
			setBorderPainted(true);
			setBorder(etchedBorder);
		}
		
		setMargin(new Insets(0, 0, 0, 0));
	}

	@Override
	public float getAlignmentY() {
		return 0.5f;
	}
	
	@Override
	public void itemStateChanged(ItemEvent arg0) {
		// Any toggle clears the highlight, so it only marks the button until the user changes its
		// state.
		highlighted = false;
		
		if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel) {
			setBorder(isSelected() ? bevelBorder : etchedBorder);
		}
	}

	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		if (highlighted) {
			HighlightPainter.paintHighlight(g);
		}
	}
	

	/**
	 * Only stores the flag and does not repaint, so the change shows at the next paint.
	 */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
	
	public boolean isHighlighted() {
		return highlighted;
	}
	
	
	@Override
	public void setEnabled(boolean enabled) {
		if (!enabled) {
			highlighted = false;
		}
		super.setEnabled(enabled);
		
		repaint();
	}
}
