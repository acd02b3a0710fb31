package com.solvalio.pdfViewer.panels.annotationtree;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.IEmbeddedFile;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.pageview.SidePaneToolBar;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.panels.AttachmentPanel;
import com.solvalio.pdfViewer.panels.PanelToolbar;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * The attachments pane: a table of the document's embedded files (name, description, size). A
 * double click opens a file; the context menu opens or saves the selected files and, when the pane
 * is editable, adds or deletes attachments. The handler does the work.
 */
public class AttachmentPanel2 extends BasePanel implements AttachmentPanel {
	private final AttachmentPanelHandler handler;
	private final boolean editable;
	private final CommentToolbar toolbar;
	private final List<IEmbeddedFile> files = new ArrayList<IEmbeddedFile>();
	private final FileTableModel model = new FileTableModel();
	private final JTable table = new JTable(model);

	public AttachmentPanel2(AttachmentPanelHandler handler, boolean editable, PDFViewerBean bean,
			SidePaneToolBar sideBar, JPanel cardPanel) {
		super(bean, sideBar, cardPanel);
		this.handler = handler;
		this.editable = editable;
		toolbar = new CommentToolbar(ColorSpaces.strings.get("Attachments")); //$NON-NLS-1$
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setFillsViewportHeight(true);
		// Reacts only once a selection change has finished. getSelectedRow gives the first
		// selected row, so with several rows selected only that one is reported.
		table.getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting() && table.getSelectedRow() >= 0) {
				this.handler.attachmentSelected(files.get(table.getSelectedRow()));
			}
		});
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				// Only a left double click on a row opens the file. A click below the last row
				// gives -1 and does nothing.
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2 && row >= 0) {
					AttachmentPanel2.this.handler.openAttachment(files.get(row));
				}
			}

			// The menu is tried on both press and release, because platforms differ in which of
			// them is the popup trigger.
			@Override
			public void mousePressed(MouseEvent e) {
				showMenu(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				showMenu(e);
			}
		});
		setLayout(new BorderLayout());
		add(toolbar, BorderLayout.PAGE_START);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	private void showMenu(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		int row = table.rowAtPoint(e.getPoint());
		// A right click on an unselected row selects just that row. On a row that is already
		// selected, the selection is kept, so the menu acts on all of it.
		if (row >= 0 && !table.isRowSelected(row)) {
			table.setRowSelectionInterval(row, row);
		}
		// The selection is captured now. The actions use this list even if the selection changes
		// before an item is clicked.
		final List<IEmbeddedFile> selected = getSelectedFiles();
		JPopupMenu menu = new JPopupMenu();
		JMenuItem open = menu.add(ColorSpaces.strings.get("OpenAttachment")); //$NON-NLS-1$
		// Opening takes exactly one file; saving and deleting take any nonempty selection.
		open.setEnabled(selected.size() == 1);
		open.addActionListener(a -> handler.openAttachment(selected.get(0)));
		JMenuItem save = menu.add(ColorSpaces.strings.get("SaveAttachment")); //$NON-NLS-1$
		save.setEnabled(!selected.isEmpty());
		save.addActionListener(a -> handler.saveAttachments(selected));
		JMenuItem saveAll = menu.add(ColorSpaces.strings.get("SaveAllAttachments")); //$NON-NLS-1$
		saveAll.setEnabled(!files.isEmpty());
		// Hands the handler a copy of the list, so later changes to the table's list do not reach
		// it.
		saveAll.addActionListener(a -> handler.saveAttachments(new ArrayList<IEmbeddedFile>(files)));
		if (editable) {
			menu.addSeparator();
			menu.add(ColorSpaces.strings.get("AddAttachment")).addActionListener(a -> handler.addAttachment()); //$NON-NLS-1$
			JMenuItem delete = menu.add(ColorSpaces.strings.get("DeleteAttachment")); //$NON-NLS-1$
			delete.setEnabled(!selected.isEmpty());
			delete.addActionListener(a -> {
				for (IEmbeddedFile f : selected) {
					// Only the files the handler reports deleted leave the table; declined ones
					// stay listed.
					if (handler.deleteAttachment(f)) {
						files.remove(f);
					}
				}
				// Refreshes once after all the deletions, even if none of them succeeded.
				refreshView();
			});
		}
		menu.show(table, e.getX(), e.getY());
	}

	private List<IEmbeddedFile> getSelectedFiles() {
		List<IEmbeddedFile> selected = new ArrayList<IEmbeddedFile>();
		for (int row : table.getSelectedRows()) {
			selected.add(files.get(table.convertRowIndexToModel(row)));
		}
		return selected;
	}

	public AttachmentPanelHandler getAttachmentHandler() {
		return handler;
	}

	/** Lists the embedded files of the document (none for null). */
	public void setDocument(IPDFDocument document) {
		// The list is cleared first, so a null document or a failed read leaves an empty table
		// rather than the previous document's files.
		files.clear();
		if (document != null) {
			try {
				files.addAll(document.getEmbeddedFiles());
			} catch (RuntimeException e) {
				ErrorLogger.log(e);
			}
		}
		refreshView();
	}

	/** Adds the file unless it is listed already. */
	public void addEmbeddedFile(IEmbeddedFile file) {
		// Duplicates are found with the file's equals. Adding one changes nothing and skips the
		// refresh.
		if (!files.contains(file)) {
			files.add(file);
			refreshView();
		}
	}

	public void clear() {
		files.clear();
		refreshView();
	}

	public boolean isEmpty() {
		return files.isEmpty();
	}

	/** Shows the current list of files. */
	public void refreshView() {
		// The model reads the list directly, so every change to the list must be followed by this
		// call.
		model.fireTableDataChanged();
		revalidate();
		repaint();
	}

	@Override
	public JToggleButton getPaneButton() {
		return ((SidePaneToolBar) sideToolBar).getAttachmentsButton();
	}

	@Override
	protected String getCardName() {
		return "Attachments"; //$NON-NLS-1$
	}

	@Override
	public void setPaneVisible(boolean visible) {
		if (visible) {
			// Opens the split and activates the pane if needed, so that its toggle is visible.
			// Only then is the toggle selected and the card shown.
			viewerBean.setSplitVisible(true);
			viewerBean.setSplitOpen(true);
			if (!isActive()) {
				setActive(true);
			}
			sideToolBar.selectButton(getPaneButton());
			sideToolBar.scrollToButton(getPaneButton());
			((CardLayout) cardPanel.getLayout()).show(cardPanel, getCardName());
		} else {
			// Hiding only closes the split; the pane stays active and its toggle stays shown.
			viewerBean.setSplitOpen(false);
		}
	}

	@Override
	public PanelToolbar getToolbar() {
		return toolbar;
	}

	/** Touch mode gives the rows twice the height. */
	@Override
	public void setTouchEnabled(boolean enabled) {
		// The row height is the font's line height plus 2. A 16-pixel line gives 18, or 36 in
		// touch mode.
		int base = table.getFontMetrics(table.getFont()).getHeight() + 2;
		table.setRowHeight(enabled ? base * 2 : base);
	}

	private class FileTableModel extends AbstractTableModel {
		/**
		 * The order here must match the column numbers getValueAt tests: name 0, description 1,
		 * size 2.
		 */
		private final String[] columns = { ColorSpaces.strings.get("FileName"), //$NON-NLS-1$
				ColorSpaces.strings.get("Description"), ColorSpaces.strings.get("Size") }; //$NON-NLS-1$ //$NON-NLS-2$

		public int getRowCount() {
			return files.size();
		}

		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public String getColumnName(int column) {
			return columns[column];
		}

		public Object getValueAt(int row, int column) {
			IEmbeddedFile file = files.get(row);
			if (column == 0) {
				return file.getFileName();
			} else if (column == 1) {
				return file.getDescription();
			}
			// A size that cannot be read shows as an empty cell rather than an error.
			try {
				return Long.valueOf(file.getSize());
			} catch (Exception e) {
				return null;
			}
		}
	}
}
