package com.solvalio.pdfViewer.panels.annotationtree;

import java.awt.Color;
import java.awt.Component;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.solvalio.pdfViewer.icons.FileTypeIcon;

/**
 * Renders a {@link FileSpecValue} as its file name with an icon of the file type, chosen by the
 * file name extension.
 */
public class FileTypeCellRenderer extends DefaultTableCellRenderer {

	protected FileTypeIcon pdfIcon = new FileTypeIcon(16, new Color(200, 30, 30), "PDF"); //$NON-NLS-1$
	protected FileTypeIcon imageIcon = new FileTypeIcon(16, new Color(40, 140, 60), "IMG"); //$NON-NLS-1$
	protected FileTypeIcon textIcon = new FileTypeIcon(16, new Color(100, 100, 100), "TXT"); //$NON-NLS-1$
	protected FileTypeIcon wordIcon = new FileTypeIcon(16, new Color(40, 90, 180), "DOC"); //$NON-NLS-1$
	protected FileTypeIcon spreadsheetIcon = new FileTypeIcon(16, new Color(30, 120, 70), "XLS"); //$NON-NLS-1$
	protected FileTypeIcon presentationIcon = new FileTypeIcon(16, new Color(210, 80, 40), "PPT"); //$NON-NLS-1$
	protected FileTypeIcon archiveIcon = new FileTypeIcon(16, new Color(150, 110, 40), "ZIP"); //$NON-NLS-1$
	/**
	 * Icon for any other extension or none, drawn without a label.
	 */
	protected FileTypeIcon defaultIcon = new FileTypeIcon(16, new Color(120, 120, 140), ""); //$NON-NLS-1$

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Only FileSpecValue cells get an icon. Any other cell has its icon cleared, because this
		// one component renders every cell.
		setIcon(value instanceof FileSpecValue ? iconFor(value.toString()) : null);
		return this;
	}

	private FileTypeIcon iconFor(String name) {
		int dot = name.lastIndexOf('.');
		// Only the text after the last dot counts, lower-cased in the root locale so the user's
		// locale does not change the match. "Report.tar.GZ" gives "gz". A name without a dot gets
		// the default icon.
		String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT); //$NON-NLS-1$
		switch (ext) {
		case "pdf": //$NON-NLS-1$
			return pdfIcon;
		case "png": case "jpg": case "jpeg": case "gif": case "bmp": case "tif": case "tiff": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			return imageIcon;
		case "txt": case "csv": case "xml": case "rtf": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			return textIcon;
		case "doc": case "docx": case "odt": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return wordIcon;
		case "xls": case "xlsx": case "ods": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return spreadsheetIcon;
		case "ppt": case "pptx": case "odp": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return presentationIcon;
		case "zip": case "gz": case "7z": case "rar": case "tar": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			return archiveIcon;
		default:
			return defaultIcon;
		}
	}
}
