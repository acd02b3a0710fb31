package com.solvalio.pdfViewer.panels.annotationtree;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.solvalio.pdf.pageview.ToolbarButton;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdfViewer.panels.PanelToolbar;

/**
 * Title bar of a side pane: a title, a row of buttons and a close button.
 */
public class CommentToolbar extends JPanel implements PanelToolbar {

	/** Size of the bar's buttons. */
	public static final Dimension BUTTON_SIZE = new Dimension(CursorFactory.scale(26), CursorFactory.scale(26));
	/**
	 * The same object as BUTTON_SIZE, so changing the fields of one changes the other.
	 */
	public static final Dimension BUTTON_STYLE = BUTTON_SIZE;

	private final JLabel titleLabel = new JLabel();
	private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
	private final ToolbarButton closeButton = new ToolbarButton(BUTTON_SIZE);

	public CommentToolbar() {
		// With no title, the label is hidden.
		this(null);
	}

	public CommentToolbar(String title) {
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 2));
		JPanel top = new JPanel(new BorderLayout());
		top.setOpaque(false);
		buttonPanel.setOpaque(false);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 8));
		setTitle(title);
		closeButton.setToolTipText(ColorSpaces.strings.get("Close")); //$NON-NLS-1$
		closeButton.setIcon(new CloseIcon(CursorFactory.scale(10)));
		top.add(titleLabel, BorderLayout.LINE_START);
		top.add(buttonPanel, BorderLayout.CENTER);
		top.add(closeButton, BorderLayout.LINE_END);
		add(top, BorderLayout.NORTH);
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
		// A null title hides the label, so its border takes up no space.
		titleLabel.setVisible(title != null);
	}

	/** The panel that takes the bar's buttons. */
	public JPanel getButtonPanel() {
		return buttonPanel;
	}

	@Override
	public AbstractButton getCloseButton() {
		return closeButton;
	}

	/** A cross. */
	private static class CloseIcon implements Icon {
		private final int size;

		CloseIcon(int size) {
			this.size = size;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// Draws on a copy, so the hint, color and stroke do not leak into the caller's
			// Graphics.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// Without a component, the cross is dark gray.
			g2.setColor(c != null ? c.getForeground() : java.awt.Color.darkGray);
			// The stroke scales with the icon but never goes below 1; size 10 gives 1.25.
			g2.setStroke(new BasicStroke(Math.max(1f, size / 8f)));
			// End points at size - 1 keep the cross within the size by size box the icon reports.
			g2.drawLine(x, y, x + size - 1, y + size - 1);
			g2.drawLine(x + size - 1, y, x, y + size - 1);
			g2.dispose();
		}

		@Override
		public int getIconWidth() {
			return size;
		}

		@Override
		public int getIconHeight() {
			return size;
		}
	}
}
