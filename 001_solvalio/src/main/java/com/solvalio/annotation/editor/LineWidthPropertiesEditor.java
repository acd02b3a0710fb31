package com.solvalio.annotation.editor;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfNotes.edit.CommandEdit;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.redaction.FlattenListener;
import com.solvalio.pdfProcess.redaction.ShapeContent;
import com.solvalio.pdfViewer.undo.ContentChangeSet;
import com.solvalio.pdfViewer.undo.EditCommand;
import com.solvalio.undo.PageUpdate;

import java.awt.Color;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Edits the colours, opacities, line width, cap, join and blend mode of the selected paths in the
 * path properties dialog; what the user changed is applied to every path as one undoable edit.
 */
public class LineWidthPropertiesEditor {
	private final PDFEditorBean editor;

	public LineWidthPropertiesEditor(PDFEditorBean editor) {
		this.editor = editor;
	}

	/**
	 * @param multipleMode when set the fields start empty, so only what the user fills in is applied
	 * @param listener told of each changed path, or null
	 */
	public void open(Vector<ShapeContent> items, PageViewPanel page, boolean multipleMode, FlattenListener listener) {
		if (items.isEmpty() || page == null) {
			return;
		}
		PathPropertiesPanel panel = new PathPropertiesPanel(SwingUtilities.windowForComponent(editor));
		ShapeContent first = items.get(0);
		Color fill = multipleMode ? null : first.getFillColor();
		Color stroke = multipleMode ? null : first.getStrokeColor();
		panel.getFillColorButton().setColor(fill);
		panel.getStrokeColorButton().setColor(stroke);
		// The fields show transparency: 100% less the opacity
		String fillOpacity = multipleMode ? "" : Math.round((1 - first.getFillOpacity()) * 100) + "%"; //$NON-NLS-1$ //$NON-NLS-2$
		String strokeOpacity = multipleMode ? "" : Math.round((1 - first.getStrokeOpacity()) * 100) + "%"; //$NON-NLS-1$ //$NON-NLS-2$
		panel.getFillOpacityField().setSelectedItem(fillOpacity);
		panel.getStrokeOpacityField().setSelectedItem(strokeOpacity);
		panel.getLineCapCombo().setSelectedIndex(-1);
		panel.getLineJoinCombo().setSelectedIndex(-1);
		panel.getBlendModeField().setSelectedIndex(-1);
		if (!panel.showDialog()) {
			return;
		}

		Vector<EditCommand> changes = new Vector<EditCommand>();
		try {
			for (ShapeContent item : items) {
				if (panel.getFillColorButton().getColor() != null && !panel.getFillColorButton().getColor().equals(fill))
					item.setFillColor(panel.getFillColorButton().getColor(), changes);
				if (panel.getStrokeColorButton().getColor() != null && !panel.getStrokeColorButton().getColor().equals(stroke))
					item.setStrokeColor(panel.getStrokeColorButton().getColor(), changes);
				Double opacity = percent(panel.getFillOpacityField().getSelectedItem(), fillOpacity);
				if (opacity != null)
					item.setOpacity(opacity, false, changes);
				opacity = percent(panel.getStrokeOpacityField().getSelectedItem(), strokeOpacity);
				if (opacity != null)
					item.setOpacity(opacity, true, changes);
				Object width = panel.getBlendModeCombo().getSelectedItem();
				if (width != null && width.toString().trim().length() > 0)
					item.setLineWidth(TextAnnotationEditor.decimalFormat.parse(width.toString().trim()).floatValue(), changes);
				if (panel.getLineCapCombo().getSelectedIndex() >= 0)
					item.setLineCap(panel.getLineCapCombo().getSelectedIndex(), changes);
				if (panel.getLineJoinCombo().getSelectedIndex() >= 0)
					item.setLineJoin(panel.getLineJoinCombo().getSelectedIndex(), changes);
				if (panel.getBlendModeField().getSelectedItem() != null)
					item.setBlendMode((String) panel.getBlendModeField().getSelectedItem(), changes);
				if (listener != null)
					listener.accept(item);
			}
		} catch (PDFException | NumberFormatException | ParseException e) {
			ErrorLogger.log(e);
		}

		if (!changes.isEmpty()) {
			EditCommand edit = new PageUpdate(new CommandEdit(new ContentChangeSet(changes), page), editor, (PDFPage) page.getPDFPage());
			edit.setName(LocalizedStrings.getString("EditContent")); //$NON-NLS-1$
			editor.getUndoManager().addEdit(edit);
			page.refreshTiles();
		}
	}

	/** The opacity 0 to 1 of a transparency percent field, or null when it is empty or unchanged. */
	private static Double percent(Object value, String before) {
		String text = value == null ? "" : value.toString().trim(); //$NON-NLS-1$
		if (text.length() == 0 || text.equals(before)) {
			return null;
		}
		if (text.endsWith("%")) { //$NON-NLS-1$
			text = text.substring(0, text.length() - 1).trim();
		}
		return Double.valueOf(1 - Double.parseDouble(text) / 100.0);
	}
}
