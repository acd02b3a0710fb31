package com.solvalio.pdfViewer.panels.annotationtree;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A panel with a title label above a scrolling table.
 */
public class TablePanel extends JPanel {

	private final JLabel titleLabel = new JLabel();
	private final JTable table = new JTable();

	public TablePanel() {
		super(new BorderLayout());
		// Insets the title 4 px at top and bottom and 6 px at left and right.
		titleLabel.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		add(titleLabel, BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		// Gives the area below the last row the table's colour, so a short table does not show the
		// viewport's own background.
		scrollPane.getViewport().setBackground(table.getBackground());
		add(scrollPane, BorderLayout.CENTER);
	}

	public JTable getTable() {
		return table;
	}

	public JLabel getTitleLabel() {
		return titleLabel;
	}
}
