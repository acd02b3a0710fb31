package com.solvalio.pdf.pageview;

import com.solvalio.pdf.util.ColorSpaces;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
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
	/**
	 * The slider runs from 100 to 6400 and starts at 100, as the field's 100% does.
	 */
	private final JSlider zoomSlider = new JSlider(100, 6400, 100);
	private final JButton zoomOutButton = new JButton("-"); //$NON-NLS-1$
	private final JButton zoomInButton = new JButton("+"); //$NON-NLS-1$
	private final JTextField zoomField = new JTextField("100%", 5); //$NON-NLS-1$
	private final JPanel viewContainer = new JPanel(new BorderLayout());
	private final JScrollPane scrollPane = new JScrollPane(viewContainer);
	private final JPanel contentPanel = new JPanel(new BorderLayout());

	private LoupeFrame(Window owner) {
		super(owner, ColorSpaces.strings.get("Loupe"), ModalityType.MODELESS); //$NON-NLS-1$
		// Closing only hides the dialog, so the same instance and its wired controls can be shown
		// again.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		JPanel controls = new JPanel();
		controls.add(zoomOutButton);
		controls.add(zoomSlider);
		controls.add(zoomInButton);
		controls.add(zoomField);
		// This preferred size sets the loupe's first magnified area, because the content panel's
		// size sets the region's size.
		contentPanel.setPreferredSize(new Dimension(320, 240));
		contentPanel.add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(controls, BorderLayout.PAGE_START);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
	}

	/**
	 * A loupe window owned by the given window (none for null), right of the owner and level with its
	 * bottom, kept on the screen: away from the owner's toolbars and from the middle of its pages,
	 * where the loupe's frame starts.
	 */
	public static LoupeFrame create(Window owner) {
		LoupeFrame frame = new LoupeFrame(owner);
		if (owner != null) {
			Rectangle screen = owner.getGraphicsConfiguration().getBounds();
			Dimension size = frame.getPreferredSize();
			// X is right of the owner, but no further right than the screen's edge minus the
			// width. The bottom lines up with the owner's bottom or the screen's bottom, whichever
			// is higher. For an owner at x 100, 800 wide, on a 1920-wide screen with a 340-wide
			// loupe: min(900, 1580) = 900.
			frame.setLocation(Math.min(owner.getX() + owner.getWidth(), screen.x + screen.width - size.width),
					Math.min(owner.getY() + owner.getHeight(), screen.y + screen.height) - size.height);
		}
		return frame;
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
