/*
 * Builds a sortable Swing table of a PDF document's embedded files and lays it over the viewer's
 * layered pane, below the content pane's north component. The constructor builds the table model
 * from the document's collection fields, or from fixed Name, Modified and Size columns when there
 * are none, and installs the renderers, header styling and mouse handling. attachToViewer and
 * detachFromViewer then add and remove the panel together with a resize listener that keeps its
 * bounds in step. Each model row carries its EmbeddedFileSpec as a hidden element after the
 * visible columns. Double-clicks and context menu commands map selected view rows to model rows
 * and pass the embedded files to the attachment panel's handler to open, save or convert.
 */
package com.solvalio.pdfViewer.panels.annotationtree;

import com.solvalio.pdf.IEmbeddedFile;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfContainer;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.util.UIColors;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.contextmenus.AttachmentContextMenu;
import com.solvalio.pdfViewer.page.EmbeddedFileSpec;
import com.solvalio.pdfViewer.page.DocumentCollection;
import com.solvalio.pdfViewer.page.DocumentCollection.CollectionField;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * 
 * AttachmentTableManager adds a collection view to document attachments
 */
public class AttachmentTableManager implements ActionListener {
	/**
	 * Shared header color, used by HeaderCellRenderer below; read under a UI color key, with a
	 * light gray passed as the second argument.
	 */
	private static final Color HEADER_BACKGROUND = UIColors.getColor("PortfolioHeader.background", new Color(0xe0e0e0)); //$NON-NLS-1$
	
	protected PDFViewerBean viewer; // the viewer
	protected TablePanel tablePanel; // the table panel being managed

	/**
	 * Created once in the constructor, so detachFromViewer removes the same instance that
	 * attachToViewer registered.
	 */
	private final ComponentListener resizeListener;
	/**
	 * Built on first use by getContextMenu and then reused for every later popup.
	 */
	private AttachmentContextMenu contextMenu;

	/**
	 * Action commands that getContextMenu assigns to the four menu items; actionPerformed
	 * dispatches on them.
	 */
	private static final String OPEN_COMMAND = "open"; //$NON-NLS-1$
	private static final String SAVE_COMMAND = "save"; //$NON-NLS-1$
	private static final String SAVE_ALL_COMMAND = "saveall"; //$NON-NLS-1$
	private static final String CONVERT_COMMAND = "convert"; //$NON-NLS-1$
	/**
	 * Used by formatSize: three decimals below 10, two below 100 and one otherwise, so a size
	 * keeps about four significant digits, e.g. 4.768, 97.66 or 976.6.
	 */
	private static final DecimalFormat FORMAT_3_DECIMALS = new DecimalFormat("#.###"); //$NON-NLS-1$
	private static final DecimalFormat FORMAT_2_DECIMALS = new DecimalFormat("#.##"); //$NON-NLS-1$
	private static final DecimalFormat FORMAT_1_DECIMAL = new DecimalFormat("#.#"); //$NON-NLS-1$

	/**
	 * create the attachment manager
	 * 
	 * @param viewer
	 *            the viewer bean to manage
	 * @throws PDFException
	 */
	public AttachmentTableManager(PDFViewerBean viewer) throws PDFException {
		// The viewer must already hold a document, because the title label and the table model are
		// both read from it during construction.
		this.viewer = viewer;
		// create table panel and configure
		tablePanel = new TablePanel();
		// The panel takes the table's background so the empty area below the last row blends in;
		// the one-pixel gray top edge separates it from the north component.
		tablePanel.setBackground(tablePanel.getTable().getBackground());
		tablePanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.gray));

		// The title shows a localized file-name label followed by the name of the document's PDF
		// source.
		tablePanel.getTitleLabel().setText(ColorSpaces.strings.getString("FileName") + ": " + this.viewer.getDocument().getPDFSource().getName()); //$NON-NLS-1$ //$NON-NLS-2$

		// configure the table
		initTable();

		// create the resize listener
		resizeListener = new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Each resize of the content pane recomputes the panel bounds, so the panel keeps
				// filling the area below the north component.
				updateBounds();
			}
		};
	}

	/**
	 * attach the table panel to the viewer add resize listener for updating the
	 * bounds of the panel
	 */
	public void attachToViewer() {
		// configure table panel bounds
		updateBounds();

		// add table panel to viewer's layered pane
		ViewerClientProperties.getRootPane2(viewer).getLayeredPane().add(tablePanel, JLayeredPane.PALETTE_LAYER);
		// add resize listener to viewer's content pane
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The listener is registered on a later pass of the event queue, after the panel
				// is added. Resizes before then are not tracked, but updateBounds has already
				// sized the panel once.
				ViewerClientProperties.getRootPane2(viewer).getContentPane().addComponentListener(resizeListener);
			}
		});
	}

	/**
	 * detach the table panel from the viewer
	 */
	public void detachFromViewer() {
		// remove table panel from viewer's layered pane
		ViewerClientProperties.getRootPane2(viewer).getLayeredPane().remove(tablePanel);
		// remove resize listener from viewer's content pane
		ViewerClientProperties.getRootPane2(viewer).getContentPane().removeComponentListener(resizeListener);
	}

	/**
	 * update the bounds of the table panel within the viewer's layered pane Note
	 * that the panel starts below the component in the north of the viewer's
	 * content pane
	 */
	protected void updateBounds() {
		// Requires the viewer to sit in a root pane whose content pane uses a BorderLayout with a
		// component in NORTH; otherwise the cast or the getBounds call below throws.
		JRootPane rpane = ViewerClientProperties.getRootPane2(viewer);
		Rectangle ourb = rpane.getLayeredPane().getBounds();
		BorderLayout layout = (BorderLayout) rpane.getContentPane().getLayout();
		Rectangle northb = layout.getLayoutComponent(BorderLayout.NORTH).getBounds();
		// The panel covers the full layered pane minus the north strip. For example, an 800 by 600
		// layered pane with a 40 pixel north component gives bounds (0, 40, 800, 560).
		tablePanel.setBounds(0, northb.height, ourb.width, ourb.height - northb.height);
		tablePanel.validate();
		// Repaints at once, without waiting for a queued repaint, so the resized panel shows
		// during the resize itself.
		tablePanel.paintImmediately(0, 0, tablePanel.getWidth(), tablePanel.getHeight());
	}

	/**
	 * create and initialize the table
	 * 
	 * @throws PDFException
	 */
	private void initTable() throws PDFException {
		// create table model
		DefaultTableModel model = createTableModel();
		// set the table's model
		tablePanel.getTable().setModel(model);

		// configure cell renderers
		tablePanel.getTable().setDefaultRenderer(EmbeddedFileCell.class, new AttachmentCellRenderer());
		// Date columns, such as the plain model's Modified column and collection date fields, are
		// drawn with a short date and time format.
		tablePanel.getTable().setDefaultRenderer(Date.class, new DefaultTableCellRenderer() {
			DateFormat dateFormat;

			@Override
			public void setValue(Object value) {
				// The formatter is created on the first call and then reused for every later cell.
				if (dateFormat == null) {
					dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
				}

				// A null or non-Date value in a Date column falls back to the generic display
				// string.
				if (value instanceof Date) {
					setText(dateFormat.format((Date) value));
				} else {
					setText(ObjectUtils.toDisplayString(value));
				}
			}
		});
		
		// Also covers Integer columns from numeric collection fields, because JTable looks up
		// renderers by walking a column class's superclasses, and it aligns them to the leading
		// edge.
		tablePanel.getTable().setDefaultRenderer(Number.class, new LeadingAlignedCellRenderer());

		// configure header cell renderer
		DefaultTableCellRenderer hcr = new DefaultTableCellRenderer() {
			final Border header_border = BorderFactory.createMatteBorder(0, 0, 0, 1, Color.white);

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
					int column) {
				JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

				comp.setBorder(header_border);
				return comp;
			}
		};
		hcr.setBackground(HEADER_BACKGROUND);
		hcr.setForeground(Color.white);
		hcr.setHorizontalAlignment(SwingConstants.CENTER);
		
		// Header renderer adding a separator border for look and feels other than Metal
		HeaderCellRenderer headerCellRenderer = new HeaderCellRenderer(tablePanel.getTable().getTableHeader().getDefaultRenderer()); 

		// Every model column gets the wrapping header renderer, so the header styling applies
		// whichever model was built.
		for (int i = 0; i < model.getColumnCount(); ++i) {
			tablePanel.getTable().getColumnModel().getColumn(i).setHeaderRenderer(headerCellRenderer);
		}

		// set to auto-sort
		tablePanel.getTable().setAutoCreateRowSorter(true);
		tablePanel.getTable().getTableHeader().getDefaultRenderer();

		// add mouse listener for viewing embedded files
		tablePanel.getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				handlePressed(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				handleReleased(e);
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				handleClicked(e);
			}
		});

		Font currentFont = tablePanel.getTable().getFont();
		// The font size is scaled for the display, and the header uses the same font as the cells.
		Font newFont = currentFont.deriveFont(ScaleProvider.getScaledFontSize(currentFont.getSize(), 13));
		tablePanel.getTable().setFont(newFont);
		tablePanel.getTable().getTableHeader().setFont(newFont);
		
		// Rows are 42 pixels at scale 1, leaving room for the 32 pixel file icons; a scale of 1.5
		// gives 63 pixels.
		tablePanel.getTable().setRowHeight((int)(42d * ScaleProvider.getScale()));
	}

	/**
	 * The popup trigger is tested on both press and release because, depending on the platform, it
	 * arrives on one or the other.
	 */
	private void handlePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			showContextMenu(e);
		}
	}

	private void handleReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			showContextMenu(e);
		}
	}

	private void showContextMenu(MouseEvent e) {
		
		// rowAtPoint returns -1 when the click is below the last row; the selection is then left
		// as it is.
		int row = tablePanel.getTable().rowAtPoint(e.getPoint());
		if (row > -1) {
			// A row that is already selected keeps the whole current selection, so the menu acts
			// on every selected row.
			if (!tablePanel.getTable().isRowSelected(row)) {
				// With Ctrl or the platform menu shortcut key held, the clicked row is added to
				// the selection; otherwise it replaces the selection.
				if (e.isControlDown() || (e.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
					tablePanel.getTable().addRowSelectionInterval(row, row);
				}else{
					tablePanel.getTable().setRowSelectionInterval(row, row);
				}
			}
		}
		// The menu opens at the mouse position even when no row was hit.
		getContextMenu().show(tablePanel.getTable(), e.getPoint().x, e.getPoint().y);
	}

	/* (non-Javadoc)
	 * * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
	@Override
	public void actionPerformed(ActionEvent ae) {
		// Open delegates to the same routine as a double-click; the other branches collect
		// embedded files from the model and pass them to the attachment handler.
		if (ObjectUtils.stringsEqual(ae.getActionCommand(), OPEN_COMMAND)) {
			openSelectedFiles();
		} else if (ObjectUtils.stringsEqual(ae.getActionCommand(), SAVE_COMMAND)) {
			Vector<IEmbeddedFile> embFiles = new Vector<IEmbeddedFile>();
			int[] selectedRows = tablePanel.getTable().getSelectedRows();

			for (int i = 0; i < selectedRows.length; i++) {
				// Despite its name, viewRow holds the model index; the conversion is needed
				// because the auto-created row sorter can reorder the view.
				int viewRow = tablePanel.getTable().convertRowIndexToModel(selectedRows[i]);

				int col = -1;

				// Uses the first column whose class is EmbeddedFileCell. A collection model with
				// no visible file-type field has no such column, and its rows add nothing here.
				for (int c = 0; c < tablePanel.getTable().getModel().getColumnCount(); c++) {
					if (tablePanel.getTable().getModel().getColumnClass(c) == EmbeddedFileCell.class) {
						col = c;
						break;
					}
				}

				// Cells whose embedded file is null are skipped, so the list passed to
				// saveAttachments can be empty.
				if (col >= 0) {
					Object val = tablePanel.getTable().getModel().getValueAt(viewRow, col);

					if (val instanceof EmbeddedFileCell) {
						IEmbeddedFile provider = ((EmbeddedFileCell) val).getEmbeddedFile();
						if (provider != null) {
							embFiles.add(provider);
						}
					}
				}
			}
			((AttachmentPanel2) this.viewer.getAttachmentPanel()).getAttachmentHandler().saveAttachments(embFiles);
		} else if (ae.getActionCommand() == SAVE_ALL_COMMAND) {
			Vector<IEmbeddedFile> embFiles = new Vector<IEmbeddedFile>();
			// Walks the model rows in model order, not the sorted view order, and ignores the
			// selection.
			for (int viewRow = 0; viewRow < tablePanel.getTable().getModel().getRowCount(); viewRow++) {

				int col = -1;

				for (int c = 0; c < tablePanel.getTable().getModel().getColumnCount(); c++) {
					if (tablePanel.getTable().getModel().getColumnClass(c) == EmbeddedFileCell.class) {
						col = c;
						break;
					}
				}

				if (col >= 0) {
					Object val = tablePanel.getTable().getModel().getValueAt(viewRow, col);

					if (val instanceof EmbeddedFileCell) {
						IEmbeddedFile provider = ((EmbeddedFileCell) val).getEmbeddedFile();
						if (provider != null) {
							embFiles.add(provider);
						}
					}
				}
			}
			((AttachmentPanel2) this.viewer.getAttachmentPanel()).getAttachmentHandler().saveAttachments(embFiles);

		} else if (ae.getActionCommand() == CONVERT_COMMAND) {
			// getSelectedRow returns only the lowest selected view row, so convert acts on one
			// file even when several rows are selected.
			int index = tablePanel.getTable().getSelectedRow();
			IEmbeddedFile provider = null;
			if (index >= 0) {
				int viewRow = tablePanel.getTable().convertRowIndexToModel(index);

				int col = -1;

				for (int c = 0; c < tablePanel.getTable().getModel().getColumnCount(); c++) {
					if (tablePanel.getTable().getModel().getColumnClass(c) == EmbeddedFileCell.class) {
						col = c;
						break;
					}
				}

				if (col >= 0) {
					Object val = tablePanel.getTable().getModel().getValueAt(viewRow, col);

					if (val instanceof EmbeddedFileCell) {
						provider = ((EmbeddedFileCell) val).getEmbeddedFile();

						if (provider != null) {
							((AttachmentPanel2) this.viewer.getAttachmentPanel()).getAttachmentHandler().convertAttachment(provider);
						}
						// Returns after the first row found, whether or not it had an embedded
						// file.
						return;
					}
				}
			}
		}
	}

	/**
	 * The manager itself listens to each item and tells them apart by the command string set on
	 * each.
	 */
	private JPopupMenu getContextMenu() {
		if (contextMenu == null) {
			contextMenu = new AttachmentContextMenu(false);
			contextMenu.getjmiOpenAttachment().addActionListener(this);
			contextMenu.getjmiOpenAttachment().setActionCommand(OPEN_COMMAND);
			contextMenu.getjmiSaveAttachment().addActionListener(this);
			contextMenu.getjmiSaveAttachment().setActionCommand(SAVE_COMMAND);
			contextMenu.getjmiSaveAllAttachments().addActionListener(this);
			contextMenu.getjmiSaveAllAttachments().setActionCommand(SAVE_ALL_COMMAND);
			contextMenu.getjmiConvert().addActionListener(this);
			contextMenu.getjmiConvert().setActionCommand(CONVERT_COMMAND);
		}
		return contextMenu.getPopupMenu();
	}

	// a double click with the first button opens the selected files
	private void handleClicked(MouseEvent e) {
		// Only a double-click with the first button opens files; single clicks just change the
		// selection.
		if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
			openSelectedFiles();
		}
	}

	// open the embedded files of all selected rows
	private void openSelectedFiles() {
		// Opens one file per selected row, mapping each view row to its model row first.
		int[] selectedRows = tablePanel.getTable().getSelectedRows();
		for (int i = 0; i < selectedRows.length; i++) {
			int viewRow = tablePanel.getTable().convertRowIndexToModel(selectedRows[i]);
			int col = -1;

			for (int c = 0; c < tablePanel.getTable().getModel().getColumnCount(); c++) {
				if (tablePanel.getTable().getModel().getColumnClass(c) == EmbeddedFileCell.class) {
					col = c;
					break;
				}
			}
			// When no EmbeddedFileCell column exists, the else branch reads the spec from the
			// hidden trailing element instead.
			if (col >= 0) {
				Object val = tablePanel.getTable().getModel().getValueAt(viewRow, col);

				if (val instanceof EmbeddedFileCell) {
					IEmbeddedFile provider = ((EmbeddedFileCell) val).getEmbeddedFile();
					((AttachmentPanel2) viewer.getAttachmentPanel()).getAttachmentHandler().openAttachment(provider);
				}
			} else {
				// we are inserting simple FileSpecs so if the col is -1 we
				// have a spec object.
				Object val = tablePanel.getTable().getModel().getValueAt(viewRow, tablePanel.getTable().getModel().getColumnCount());
				// A column index equal to getColumnCount addresses the EmbeddedFileSpec stored
				// after the visible columns of each row; the overridden setDataVector keeps that
				// element in the row.
				if (val != null && val instanceof EmbeddedFileSpec) {
					((AttachmentPanel2) viewer.getAttachmentPanel()).getAttachmentHandler().openAttachment((EmbeddedFileSpec) val);
				}
			}
		}
	}

	/**
	 * create the table model for the viewer
	 * 
	 * @return DefaultTableModel
	 * @throws PDFException
	 */
	@SuppressWarnings("unchecked")
    private DefaultTableModel createTableModel() throws PDFException {
		// Field definitions from the document's collection, keyed by name; the keys are used later
		// to resolve sort key names.
		Hashtable<String, CollectionField> hfields = ((ViewerGraphicsContext) viewer.getDocument()).getPDFCollection().getFields();
		// The fields are ordered by their natural ordering, and this order fixes the column order
		// of the collection model.
		List<CollectionField> lsorted = Collections.list(hfields.elements());
		Collections.sort(lsorted);

		Vector<IEmbeddedFile> files = viewer.getDocument().getEmbeddedFiles();
		final Vector<EmbeddedFileSpec> files2 = new Vector<EmbeddedFileSpec>();
		// Each embedded file is cast to EmbeddedFileSpec; any other IEmbeddedFile implementation
		// would throw ClassCastException here.
		for (IEmbeddedFile sf : files) {
			files2.add((EmbeddedFileSpec) sf);
		}
		
		// Use the collection fields, if any, to build the table model
		if (lsorted.isEmpty()) {
			// Documents without collection fields get the fixed three-column layout.
			return createPlainTableModel(files2);
		} else {
			return createSortedTableModel(files2, hfields, lsorted);
		}
	}
	
	private DefaultTableModel createPlainTableModel(final Vector<EmbeddedFileSpec> files2) {
		// The column headers are fixed, unlocalized names.
		Vector<String> columnNames = new Vector<String>(Arrays.asList("Name", "Modified", "Size")); //$NON-NLS-1$ //$NON-NLS-2$

		final Vector<Vector<Object>> data = new Vector<Vector<Object>>();
		for (IEmbeddedFile sf : files2) {
			EmbeddedFileSpec fs = (EmbeddedFileSpec) sf;

			Vector<Object> row = new Vector<Object>();
			// Row layout: file cell, modification date, size, then the spec itself as the hidden
			// trailing element.
			row.add(new EmbeddedFileCell(fs));
			row.add(fs.getModDate());
			try {
				// The size is the length of the deflated contents. If reading them throws, the
				// error is logged and the row is still built.
				row.add(new FileSize(fs.getDeflatedContents().length));
			} catch (Exception e) {
				com.solvalio.logging.ErrorLogger.log(e);
			}
			
			row.add(fs);
			data.add(row);
		}

		return new DefaultTableModel(data, columnNames) {
			@Override
			public Class<?> getColumnClass(int column) {

				// Column 2, Size, is reported as Object, so its FileSize values are drawn by the
				// default renderer through toString.
				switch (column) {
				case 0:
					return EmbeddedFileCell.class;
				case 1:
					return Date.class;
				case 2:
				default:
					return Object.class;
				}
			}

			
			@Override
			public boolean isCellEditable(int row, int col) {
				// Every cell is read-only; double-clicks open files instead of starting an edit.
				return false;
			}

			@SuppressWarnings("rawtypes")
			@Override
			public void setDataVector(Vector dvec, Vector cvec) {
				// Stores the vectors as given and fires a structure change. Unlike the inherited
				// version, it does not resize each row to the column count, which keeps the
				// trailing spec element.
				this.dataVector = dvec == null ? new Vector() : dvec;
				this.columnIdentifiers = cvec == null ? new Vector() : cvec;
				fireTableStructureChanged();
			}
		};
	}

	@SuppressWarnings("unchecked")
	private DefaultTableModel createSortedTableModel(final Vector<EmbeddedFileSpec> files2, final Hashtable<String, CollectionField> hfields,
			final List<CollectionField> lsorted) {
		
		// columnNames and columnClasses are filled in step, so column class i always belongs to
		// header i.
		Vector<String> columnNames = new Vector<String>();
		final ArrayList<Class> columnClasses = new ArrayList<Class>();
		DocumentCollection epdf_Col;
		final ArrayList<Object> sortKeys = new ArrayList<Object>();

		epdf_Col = ((ViewerGraphicsContext) viewer.getDocument()).getPDFCollection();
		try {
			// Only a Sort dictionary in the collection dictionary triggers presorting; otherwise
			// the files keep document order.
			if (epdf_Col.getDictionary().get("Sort") instanceof PdfDictionary) { //$NON-NLS-1$
				PdfDictionary sortDict = (PdfDictionary) epdf_Col.getDictionary().get("Sort"); //$NON-NLS-1$
				// The S entry may be an array of field names or a single name; both end up as a
				// list of sort keys.
				if (sortDict.get("S") instanceof PdfArray) { // if its an array. //$NON-NLS-1$
					PdfArray sortKeysArr = (PdfArray) sortDict.get("S"); //$NON-NLS-1$
					PdfContainer.ElementIterator it = sortKeysArr.iterator();
					while (it.hasNext()) {
						sortKeys.add(it.next().getStringValue());
					}
				} else if (sortDict.get("S") != null) { //$NON-NLS-1$
					sortKeys.add(sortDict.get("S").getStringValue()); //$NON-NLS-1$
				}
				// if sort keys are defined enable sorting
				if (sortKeys.isEmpty() == false) {
					// Sort the embedded files
					Collections.sort(files2, new Comparator<EmbeddedFileSpec>() {
						@Override
						public int compare(EmbeddedFileSpec o1, EmbeddedFileSpec o2) {
							// Compares by each sort key in turn and stops at the first key that
							// gives a non-zero result, e.g. with keys Size then Name, equal sizes
							// fall through to the name comparison.
							int ret = 0;
							for (int i = 0; i < sortKeys.size() && ret == 0; i++) {
								try {
									Object value1 = getCellValue(hfields.get(sortKeys.get(i)), o1);
									Object value2 = getCellValue(hfields.get(sortKeys.get(i)), o2);
									// When either value is null or not Comparable, that key counts
									// as equal and the next key decides.
									if (value1 instanceof Comparable && value2 instanceof Comparable) {
										ret = ((Comparable) value1).compareTo(value2);
									}
								} catch (PDFException e) {
									com.solvalio.logging.ErrorLogger.log(e);
								}
							}
							return ret;
						}
					});
				}
			}
		} catch (PDFException e1) {
			com.solvalio.logging.ErrorLogger.log(e1);
		}
		
		// Invisible fields get no column and, in the row loop below, no cell, so row cells and
		// columns stay aligned.
		for (CollectionField pdffield : lsorted) {
			if (pdffield.isVisible()) {
				columnNames.add(pdffield.getName());
				columnClasses.add(getColumnType(pdffield));
			}
		}
		

		final Vector<Vector<Object>> data = new Vector<Vector<Object>>();
		for (EmbeddedFileSpec fs : files2) {
			try {
				// Specs without a file spec dictionary get no row at all.
				if (fs.getFileSpecDictionary() != null) {
					Vector<Object> row = new Vector<Object>();
					for (CollectionField pdffield : lsorted) {
						if (!pdffield.isVisible()) {
							continue;
						}
						Object value = getCellValue(pdffield, fs);
						// A missing value becomes an empty string, except in Date, Integer or
						// FileSize columns, where null keeps the column sortable.
						Class<?> type = getColumnType(pdffield);
						if (value == null && type != Date.class && type != Integer.class && type != FileSize.class) {
							value = ""; //$NON-NLS-1$
						}
						row.add(value);
					}
					// The hidden trailing element lets openSelectedFiles reach the spec even
					// without a file-type column.
					row.add(fs);

					data.add(row);
				}
			} catch (PDFException e) {
				// A PDFException drops only this row, because the row is added to data after its
				// loop completes.
				com.solvalio.logging.ErrorLogger.log(e);
			}
		}

		return new DefaultTableModel(data, columnNames) {
			
			@Override
			public Class<?> getColumnClass(int column) {
				// The class comes from the field subtype through getColumnType, which selects the
				// renderer and the sort comparison for the column.
				return columnClasses.get(column);
			}

			
			@Override
			public boolean isCellEditable(int row, int col) {
				return false;
			}

			@SuppressWarnings("rawtypes")
			@Override
			public void setDataVector(Vector dvec, Vector cvec) {
				this.dataVector = dvec == null ? new Vector() : dvec;
				this.columnIdentifiers = cvec == null ? new Vector() : cvec;
				fireTableStructureChanged();
			}
		};
	}
	
	/**
	 * Returns null when the spec has no file spec dictionary or the subtype matches no case below.
	 */
	private Object getCellValue(CollectionField pdffield, EmbeddedFileSpec fs) throws PDFException {
		if (fs.getFileSpecDictionary() != null) {
			// Values stored in the CI dictionary under the field's key take precedence over data
			// read from the file spec.
			if (fs.getFileSpecDictionary().get("CI") instanceof PdfDictionary) { //$NON-NLS-1$
				PdfDictionary citemdict = (PdfDictionary) fs.getFileSpecDictionary().get("CI"); //$NON-NLS-1$
				PdfObject field_dict = citemdict.get(pdffield.getKey());
				if (field_dict != null) {
					// A direct value is converted according to the field subtype S, D or N; any
					// other subtype yields null here without falling back.
					if (!(field_dict instanceof PdfDictionary)) {
						return getObjectCellValue(pdffield, field_dict);
					}
					// if its a dict then check the Value which is stored
					// using /D key
					PdfDictionary valueD_dict = (PdfDictionary) field_dict;
					PdfObject value;
					// A dictionary entry holds its value under D. Without D, the code falls
					// through to the subtype-based lookup below.
					if ((value = valueD_dict.get("D")) != null) { //$NON-NLS-1$
						return getObjectCellValue(pdffield, value);
					}
				}
			}
			// The F subtype yields a cell wrapping the spec itself, which is the column the open,
			// save and convert actions search for.
			if (ObjectUtils.objectsEqual(pdffield.getSubtype(), "F")) { //$NON-NLS-1$
				return new EmbeddedFileCell(fs);
			} else if (ObjectUtils.objectsEqual(pdffield.getSubtype(), "Desc")) { //$NON-NLS-1$
				return fs.getDescription();
			} else if (ObjectUtils.objectsEqual(pdffield.getSubtype(), "ModDate")) { //$NON-NLS-1$
				// Falls back to the Params dictionary of EF, then to Params inside EF's F entry,
				// and parses ModDate only when it is non-empty.
				Date date = fs.getModDate();
				if (date == null) {
					if (fs.getFileSpecDictionary().get("EF") instanceof PdfDictionary) { //$NON-NLS-1$
						PdfDictionary efdict = (PdfDictionary) fs.getFileSpecDictionary().get("EF"); //$NON-NLS-1$
						PdfDictionary params = null;
						if (efdict.get("Params") instanceof PdfDictionary) { //$NON-NLS-1$
							params = (PdfDictionary) efdict.get("Params"); //$NON-NLS-1$
						}
						if (params == null) {
							if (efdict.get("F") instanceof PdfDictionary) { //$NON-NLS-1$
								PdfDictionary fspec = (PdfDictionary) efdict.get("F"); //$NON-NLS-1$
								if (fspec.get("Params") instanceof PdfDictionary) { //$NON-NLS-1$
									params = (PdfDictionary) fspec.get("Params"); //$NON-NLS-1$
								}
							}
						}
						if (params != null && params.get("ModDate") != null) { //$NON-NLS-1$
							if (!ObjectUtils.isEmpty(params.get("ModDate").getStringValue())) { //$NON-NLS-1$
								date = PdfConverter.parsePdfDate(params.get("ModDate").getStringValue()); //$NON-NLS-1$
							}
						}
					}
				}
				return date;
			} else if (ObjectUtils.objectsEqual(pdffield.getSubtype(), "CreationDate")) { //$NON-NLS-1$
				// Same fallback chain as ModDate, but reading CreationDate.
				Date date = fs.getCreationDate();
				if (date == null) {
					if (fs.getFileSpecDictionary().get("EF") instanceof PdfDictionary) { //$NON-NLS-1$
						PdfDictionary efdict = (PdfDictionary) fs.getFileSpecDictionary().get("EF"); //$NON-NLS-1$
						PdfDictionary params = null;
						if (efdict.get("Params") instanceof PdfDictionary) { //$NON-NLS-1$
							params = (PdfDictionary) efdict.get("Params"); //$NON-NLS-1$
						}
						if (params == null) {

							if (efdict.get("F") instanceof PdfDictionary) { //$NON-NLS-1$
								PdfDictionary fspec = (PdfDictionary) efdict.get("F"); //$NON-NLS-1$
								if (fspec.get("Params") instanceof PdfDictionary) { //$NON-NLS-1$
									params = (PdfDictionary) fspec.get("Params"); //$NON-NLS-1$
								}
							}
						}
						if (params != null && params.get("CreationDate") != null) { //$NON-NLS-1$
							if (!ObjectUtils.isEmpty(params.get("CreationDate").getStringValue())) { //$NON-NLS-1$
								date = PdfConverter.parsePdfDate(params.get("CreationDate").getStringValue()); //$NON-NLS-1$
							}
						}
					}
				}
				return date;
			} else if (ObjectUtils.objectsEqual(pdffield.getSubtype(), "Size")) { //$NON-NLS-1$
				// The Params Size entry takes precedence; otherwise the spec's own size is wrapped
				// when it is a Number and returned unchanged otherwise.
				if (fs.getFileSpecDictionary().get("EF") instanceof PdfDictionary) { //$NON-NLS-1$
					PdfDictionary efdict = (PdfDictionary) fs.getFileSpecDictionary().get("EF"); //$NON-NLS-1$
					PdfDictionary params = null;
					if (efdict.get("Params") instanceof PdfDictionary) { //$NON-NLS-1$
						params = (PdfDictionary) efdict.get("Params"); //$NON-NLS-1$
					}
					if (params == null) {
						if (efdict.get("F") instanceof PdfDictionary) { //$NON-NLS-1$
							PdfDictionary fspec = (PdfDictionary) efdict.get("F"); //$NON-NLS-1$
							if (fspec.get("Params") instanceof PdfDictionary) { //$NON-NLS-1$
								params = (PdfDictionary) fspec.get("Params"); //$NON-NLS-1$
							}
						}
					}
					if (params != null && params.get("Size") != null) { //$NON-NLS-1$
						return new FileSize(ObjectUtils.toInteger(params.get("Size"))); //$NON-NLS-1$
					}
				}
				
				try {
					Object rawSize = fs.getSize();
					return rawSize instanceof Number ? new FileSize(((Number) rawSize).intValue()) : rawSize;
				} catch (Exception e) {
					// A failure is logged and leaves the cell null, which the row builder keeps as
					// null in a FileSize column.
					com.solvalio.logging.ErrorLogger.log(e);
					return null;
				}
				
			} else if (ObjectUtils.objectsEqual(pdffield.getSubtype(), "CompressedSize")) { //$NON-NLS-1$
				// The compressed size is the Length entry of the embedded stream under EF's F key;
				// null when any step is missing.
				if (fs.getFileSpecDictionary().get("EF") instanceof PdfDictionary) { //$NON-NLS-1$
					PdfDictionary efdict = (PdfDictionary) fs.getFileSpecDictionary().get("EF"); //$NON-NLS-1$

					if (efdict.get("F") instanceof PdfDictionary) { //$NON-NLS-1$
						PdfDictionary fspec = (PdfDictionary) efdict.get("F"); //$NON-NLS-1$
						if (fspec.get("Length") != null) { //$NON-NLS-1$
							return new FileSize(ObjectUtils.toInteger(fspec.get("Length"))); //$NON-NLS-1$
						}
					}
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * Converts a raw CI value by field subtype: S to String, D to a parsed Date, N to an Integer;
	 * null for any other subtype.
	 */
	private Object getObjectCellValue(CollectionField pdffield, PdfObject value) {
		if (ObjectUtils.objectsEqual(pdffield.getSubtype(), "S")) { // it's string //$NON-NLS-1$
			return value.getStringValue();
		} else if (ObjectUtils.objectsEqual(pdffield.getSubtype(), "D")) { // it's a date //$NON-NLS-1$
			return PdfConverter.parsePdfDate(value.getStringValue());
		} else if (ObjectUtils.objectsEqual(pdffield.getSubtype(), "N")) { // it's a number. //$NON-NLS-1$
			return ObjectUtils.toInteger(value);
		}

		return null;
	}
	
	
	/**
	 * Maps field subtypes to the column classes that pick renderers and sorting; unknown subtypes
	 * map to Object.
	 */
	private Class getColumnType(CollectionField pdffield) {
		if (ObjectUtils.objectsEqual(pdffield.getSubtype(), "S")) {
	        return String.class;
	    } else if (ObjectUtils.objectsEqual(pdffield.getSubtype(), "D")) {
	    	return Date.class;
	    } else if (ObjectUtils.objectsEqual(pdffield.getSubtype(), "N")) {
	    	return Integer.class; 
	    } else if (ObjectUtils.objectsEqual(pdffield.getSubtype(), "F")) {
	    	return EmbeddedFileCell.class;
	    } else if (ObjectUtils.objectsEqual(pdffield.getSubtype(), "Desc")) {
	        return String.class;
	    } else if (ObjectUtils.objectsEqual(pdffield.getSubtype(), "ModDate")) {
	    	return Date.class;
	    } else if (ObjectUtils.objectsEqual(pdffield.getSubtype(), "CreationDate")) {
	    	return Date.class;
	    } else if (ObjectUtils.objectsEqual(pdffield.getSubtype(), "Size")) {
	    	return FileSize.class;
	    } else if (ObjectUtils.objectsEqual(pdffield.getSubtype(), "CompressedSize")) {
	    	return FileSize.class;
	    }
	    
	    return Object.class;
	}


    /**
     * Converts bytes to KB, then steps to MB and GB while the value exceeds 1000, stopping at GB.
     * 5,000,000 bytes gives 4882.8 KB, then 4.768 MB; 1,000,000 bytes stays 976.6 KB, because the
     * threshold is 1000 rather than 1024.
     */
    private static String formatSize(int size){
        String []units = new String[] {" KB", " MB", " GB"}; //$NON-NLS-1$ //$NON-NLS-1$ //$NON-NLS-1$
        int i =0;
        float fsize = size / 1024f;
        while(fsize > 1000 && i < 2){
            fsize = fsize / 1024f;
            i++;
        }
        if(fsize < 10){
            return FORMAT_3_DECIMALS.format(fsize) + units[i];
        }
        else if(fsize < 100){
            return FORMAT_2_DECIMALS.format(fsize) + units[i];
        }
        
        //else return only 1 digit after decimal.
        return FORMAT_1_DECIMAL.format(fsize) + units[i];
    }

	/**
	 * Draws file-type icons for the file column, scaled to 32 pixels for the display.
	 */
	private static class AttachmentCellRenderer extends FileTypeCellRenderer {

		private AttachmentCellRenderer() {
			pdfIcon = pdfIcon.scale(CursorFactory.scaleSize(32));
			imageIcon = imageIcon.scale(CursorFactory.scaleSize(32));
			textIcon = textIcon.scale(CursorFactory.scaleSize(32));
			wordIcon = wordIcon.scale(CursorFactory.scaleSize(32));
			spreadsheetIcon = spreadsheetIcon.scale(CursorFactory.scaleSize(32));
			presentationIcon = presentationIcon.scale(CursorFactory.scaleSize(32));
			archiveIcon = archiveIcon.scale(CursorFactory.scaleSize(32));
			defaultIcon = defaultIcon.scale(CursorFactory.scaleSize(32));
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Values implementing FileSpecValue use the icon renderer; anything else, including
			// null, is drawn by a new plain renderer created on each call.
			if (value instanceof FileSpecValue) {
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			} else {
				return new DefaultTableCellRenderer().getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		}
	}
	
	/**
	 * Wraps a byte count so that columns sort numerically while displaying a formatted size.
	 */
	private static class FileSize implements Comparable<FileSize>{

		final Integer size;
		
		FileSize(Integer size) {
			this.size = size;
		}
		
		@Override
		public String toString() {
			// A null size displays as an empty cell.
			return size != null ? formatSize(size) : "";
		}

		@Override
		public int compareTo(FileSize other) {
			// Null sizes compare as -1, so they sort before zero-byte files.
			int thisSize = size != null? size.intValue() : -1;
			int otherSize = other.size != null? other.size.intValue(): -1;
			return (thisSize < otherSize) ? -1 :
				(thisSize == otherSize) ? 0 : 1;
		}
		
	}
	
	/**
	 * Decorates the header's default renderer, so the look and feel's own header is kept and only
	 * its border, background and alignment are adjusted.
	 */
	private static class HeaderCellRenderer implements TableCellRenderer {

		private final TableCellRenderer delegate;

		public HeaderCellRenderer(TableCellRenderer delegate) {
			this.delegate = delegate;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
													   boolean hasFocus, int row, int column) {
			Component comp = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Only components that are DefaultTableCellRenderer instances are adjusted; others are
			// returned unchanged.
			if (comp instanceof DefaultTableCellRenderer) {
				DefaultTableCellRenderer cell = (DefaultTableCellRenderer) comp;
				// A one-pixel right border in the separator color is added outside the existing
				// border, except under Metal.
				if (!UIManager.getLookAndFeel().getName().toLowerCase().contains("metal")) {
					Color sep = UIColors.getColor("Separator.foreground", Color.white);
					cell.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, sep),
																  cell.getBorder()));
				}

				// Nimbus keeps its own header background
				if (!UIManager.getLookAndFeel().getName().toLowerCase().contains("nimbus")) {
					cell.setBackground(HEADER_BACKGROUND);
				}

				// Header text is always centered, whatever the look and feel.
				cell.setHorizontalAlignment(SwingConstants.CENTER);
			}
			return comp;
		}
	}
	
	/**
	 * As a UIResource, this renderer can be swapped when the look and feel changes.
	 */
	private static class LeadingAlignedCellRenderer extends DefaultTableCellRenderer.UIResource{
		public LeadingAlignedCellRenderer(){
			setHorizontalAlignment(SwingConstants.LEADING);
		}
	}
}
