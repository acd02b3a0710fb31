/*
 * Runs a properties dialog for a list of text objects on a page. setObjects stores the objects and
 * their context and lets the subclass build the dialog. It then wires the OK, Cancel and two
 * colour buttons to this object, loads the current colours and shows the dialog. On OK,
 * applyChanges (extended by subclasses) collects EditCommands into one vector, and addUndo wraps
 * them in a single PageUpdate on the undo manager and repaints the page. Cancel only disposes the
 * dialog. The fields set in setObjects are shared with the subclass hooks and stay valid for the
 * whole dialog session.
 */
package com.solvalio.annotation.editor;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfNotes.controls.ColorButton;
import com.solvalio.pdfNotes.controls.ColorChangeListener;
import com.solvalio.pdfNotes.edit.CommandEdit;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.redaction.FlattenListener;
import com.solvalio.pdfProcess.redaction.TextContent;
import com.solvalio.pdfViewer.undo.ContentChangeSet;
import com.solvalio.pdfViewer.undo.EditCommand;
import com.solvalio.undo.PageUpdate;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * A modal properties dialog over text objects of a page: the subclass makes the dialog and fills
 * it; OK applies what changed (the text and outline colours here, the rest in the subclass) as one
 * undoable edit of the page.
 */
public abstract class AnnotationEditorBase implements ActionListener, ColorChangeListener {
	protected final PDFEditorBean editorBean;
	protected PropertiesDialog dialog;
	/** The edited text objects. */
	protected List<TextContent> objects;
	protected PageViewPanel pageView;
	/** Several objects are edited with the reduced panel even when one is selected. */
	protected boolean multipleMode;
	/** Told of each object that setting new text makes. */
	protected FlattenListener editContext;
	/** Set once an object was changed. */
	protected boolean modified;
	private Color strokeColor, fillColor;

	/**
	 * editorBean is both the owner of the document and undo manager and the component the dialog
	 * is parented to and centred on.
	 */
	protected AnnotationEditorBase(PDFEditorBean editorBean) {
		this.editorBean = editorBean;
	}

	/** Opens the dialog over the objects and waits until it is closed. */
	public void setObjects(List<TextContent> objects, PageViewPanel pageView, boolean multipleMode, FlattenListener editContext) {
		// These fields are read by the hooks that run while the dialog is open, so they must be
		// set before createEditorDialog and onDialogOpen.
		this.objects = objects;
		this.pageView = pageView;
		this.multipleMode = multipleMode;
		this.editContext = editContext;
		this.modified = false;
		// createEditorDialog must assign dialog; the listener wiring just below dereferences it at
		// once.
		createEditorDialog(SwingUtilities.windowForComponent(editorBean));
		// A new dialog is made on each call, so listeners are added to that dialog only and never
		// pile up across sessions.
		dialog.getOkButton().addActionListener(this);
		dialog.getCancelButton().addActionListener(this);
		dialog.getStrokeColorChooser().addColorChangeListener(this);
		dialog.getFillColorChooser().addColorChangeListener(this);
		// onDialogOpen runs before pack so that the values it puts into the controls are counted
		// in the dialog's size.
		onDialogOpen();
		dialog.pack();
		dialog.setLocationRelativeTo(editorBean);
		dialog.setVisible(true);
	}

	protected abstract void createEditorDialog(Window parent);

	/** Shows the colours of the objects (those of the first; none where they differ). */
	protected void onDialogOpen() {
		// strokeColor and fillColor keep the starting values; applyChanges compares against them
		// to tell whether the user changed a colour.
		strokeColor = colorOf(true);
		fillColor = colorOf(false);
		dialog.getStrokeColorChooser().setColor(strokeColor);
		dialog.getFillColorChooser().setColor(fillColor);
		// The permission check comes after the colours are loaded, so a read-only document still
		// shows its values with the controls disabled.
		if (!PermissionChecks.canChangeDocument(editorBean.getDocument())) {
			disableEditControls();
		}
	}

	/**
	 * Returns the first object's colour, or null as soon as a later object differs; for red, red,
	 * blue it returns null, so the chooser starts with no colour.
	 */
	private Color colorOf(boolean stroking) {
		Color color = null;
		for (TextContent object : objects) {
			Color c = stroking ? object.getStrokeColor() : object.getTextColor();
			if (color != null && !color.equals(c)) {
				return null;
			}
			color = c;
		}
		return color;
	}

	protected void disableEditControls() {
		dialog.getStrokeColorChooser().setEnabled(false);
		dialog.getFillColorChooser().setEnabled(false);
		dialog.getOkButton().setEnabled(false);
	}

	/** Applies the colours that were changed to each object. */
	protected void applyChanges(Vector<EditCommand> undo) {
		// A null chooser colour means nothing picked, and a colour equal to the starting one means
		// no change; neither writes a command.
		Color stroke = dialog.getStrokeColorChooser().getColor();
		Color fill = dialog.getFillColorChooser().getColor();
		try {
			for (TextContent object : objects) {
				// The true/false flag selects outline versus text colour, matching how colorOf
				// reads the two.
				if (stroke != null && !stroke.equals(strokeColor)) {
					object.setTextColor(stroke, true, undo);
					modified = true;
				}
				if (fill != null && !fill.equals(fillColor)) {
					object.setTextColor(fill, false, undo);
					modified = true;
				}
			}
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == dialog.getOkButton()) {
			// All changes from one OK share this vector and so become one undo step.
			Vector<EditCommand> undo = new Vector<EditCommand>();
			applyChanges(undo);
			addUndo(undo);
			dialog.dispose();
		} else if (e.getSource() == dialog.getCancelButton()) {
			dialog.dispose();
		}
	}

	private void addUndo(Vector<EditCommand> undo) {
		// When nothing changed, no edit is recorded and the page is not repainted.
		if (undo.isEmpty()) {
			return;
		}
		// Without a page view from setObjects, the editor's current page is used for both the edit
		// and the repaint.
		PageViewPanel page = pageView != null ? pageView : (PageViewPanel) editorBean.getPageView(editorBean.getPageNumber());
		EditCommand edit = new PageUpdate(new CommandEdit(new ContentChangeSet(undo), page), editorBean, (PDFPage) page.getPDFPage());
		edit.setName(LocalizedStrings.getString("EditContent")); //$NON-NLS-1$
		editorBean.getUndoManager().addEdit(edit);
		// The page is repainted after the edit is registered so it shows the new content.
		page.refreshTiles();
	}

	@Override
	public void colorChanged(ColorButton button) {
		// Every colour button change is passed on to the subclass; this class itself only reads
		// the choosers when OK is pressed.
		onColorSpaceChanged(button);
	}

	/** Told when the user picked a colour with one of the dialog's colour buttons. */
	protected abstract void onColorSpaceChanged(ColorButton button);
}
