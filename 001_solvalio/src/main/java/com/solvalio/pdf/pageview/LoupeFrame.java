package com.solvalio.pdf.pageview;

import com.solvalio.pdf.util.ColorSpaces;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;

/**
 * The loupe window: zoom out / slider / zoom in / zoom text above a scrolled view of the magnified
 * page. The loupe controller wires the controls.
 */
public class LoupeFrame extends JDialog {
	private final JSlider zoomSlider = new JSlider(100, 6400, 100);
	private final JButton zoomOutButton = new JButton("-"); //$NON-NLS-1$
	private final JButton zoomInButton = new JButton("+"); //$NON-NLS-1$
	private final JTextField zoomField = new JTextField("100%", 5); //$NON-NLS-1$
	private final JPanel viewContainer = new JPanel(new BorderLayout());
	private final JScrollPane scrollPane = new JScrollPane(viewContainer);
	private final JPanel contentPanel = new JPanel(new BorderLayout());

	private LoupeFrame(Window owner) {
		super(owner, ColorSpaces.strings.get("Loupe"), ModalityType.MODELESS); //$NON-NLS-1$
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		JPanel controls = new JPanel();
		controls.add(zoomOutButton);
		controls.add(zoomSlider);
		controls.add(zoomInButton);
		controls.add(zoomField);
		contentPanel.setPreferredSize(new Dimension(320, 240));
		contentPanel.add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(controls, BorderLayout.PAGE_START);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
	}

	/** A loupe window owned by the given window (none for null). */
	public static LoupeFrame create(Window owner) {
		return new LoupeFrame(owner);
	}

	public JSlider getZoomSlider() {
		return zoomSlider;
	}

	public JButton getZoomOutButton() {
		return zoomOutButton;
	}

	public JButton getZoomInButton() {
		return zoomInButton;
	}

	public JTextField getZoomField() {
		return zoomField;
	}

	/** Holds the magnified page view. */
	public JPanel getViewContainer() {
		return viewContainer;
	}

	/** The area the magnified view fills; its size sets the magnified region's size. */
	public JPanel getContentPanel() {
		return contentPanel;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}
}
