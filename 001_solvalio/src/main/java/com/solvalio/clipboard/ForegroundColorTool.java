package com.solvalio.clipboard;

import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.annotation.editor.AnnotationHandle;
import com.solvalio.annotation.editor.TextAnnotationEditor2;
import com.solvalio.undo.PageUpdate;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.AnnotationHandles;
import com.solvalio.pdf.annotations.comments.AnnotationHandles.HandleType;
import com.solvalio.pdf.annotations.comments.EditableTextPane;
import com.solvalio.pdf.annotations.comments.TextEditComponent;
import com.solvalio.pdf.annotations.handles.HandleComponent;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.util.FontSpec;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdfEditor.EditorEventManager;
import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.controls.ColorButton;
import com.solvalio.pdfNotes.dialogs.AnnotPropertiesToolbarManager;
import com.solvalio.pdfNotes.edit.CommandEdit;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.redaction.PaintObject;
import com.solvalio.pdfProcess.redaction.TextContent;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.undo.ContentChangeSet;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Handling foreground colour actions from properties toolbar when editing a content.
 */
public class ForegroundColorTool extends AnnotPropertiesToolbarManager
{

	// save a reference to this registered listener so we can remove or replace it if necessary
	private EditorEventListener listener = new EditorEventListener() {
		@Override
		public void onRefresh() {
			refreshToolbars();
		}

		@Override
		public void onClear() {
			handleDeselected((Vector<AnnotationComponent>) null);
		}
	};

	private ForegroundColorAction foregroundItem;

	public ForegroundColorTool(PDFEditorBean notesBean) {
		super(notesBean);
	}

	@Override
	protected void wireListeners() {
		super.wireListeners();
		EditorEventManager.forEditor((PDFEditorBean) notesBean).addListener(listener);
	}

	@Override
	public void setNotesBean(PDFNotesBean notesBean) {
		// The listener is moved from the old bean's event manager to the new one; without the
		// removal the old editor would keep refreshing this toolbar.
		EditorEventManager.forEditor((PDFEditorBean) this.notesBean).removeListener(listener);
		super.setNotesBean(notesBean);
		EditorEventManager.forEditor((PDFEditorBean) this.notesBean).addListener(listener);

		refreshToolbars();
	}

	@Override
	protected List<HandleComponent> getSelectedTextComponents() {
		List<HandleComponent> selected = super.getSelectedTextComponents();
		// Adds the content-edit handles from the editor event manager to the annotation selection,
		// so one toolbar serves both.
		selected.addAll(EditorEventManager.forEditor((PDFEditorBean) notesBean).getHandles());
		return selected;
	}

	@Override
	protected List<TextEditComponent> getSelectedAnnotations() {
		List<TextEditComponent> selected = super.getSelectedAnnotations();
		selected.addAll(EditorEventManager.forEditor((PDFEditorBean) notesBean).getItems());
		return selected;
	}

	@Override
	protected void collectProperties(Vector<HandleType> handleTypes, Hashtable<Object, Object> props, List<HandleComponent> selected) {
		super.collectProperties(handleTypes, props, selected);
		// Assumes the selection is not empty; get(0) throws on an empty list.
		if (selected.get(0) instanceof AnnotationHandle) {
			handleTypes.addAll(((AnnotationHandle) selected.get(0)).getAnnotation().getAnnotations());
			mergeProperties(handleTypes, props, EditorEventManager.forEditor((PDFEditorBean) notesBean).getHandles(), notesBean);
		}
	}

	/**
	 * Narrows handleTypes to the types every handle supports and marks each property that differs
	 * between items: the colour is removed from props, and the font entries are set to
	 * Boolean.FALSE.
	 */
	public static void mergeProperties(Vector<HandleType> handleTypes, Hashtable<Object, Object> props, Vector<AnnotationHandle> handles, PDFViewerBean notesBean) {
		// early exit if nothing is selected
		if (handles.size() == 0)
			return;
		// Every item is compared against the first one, so a single handle matches itself and
		// keeps all its properties.
		PaintObject firstItem = handles.get(0).getAnnotation();

		// flags tracking whether each property is uniform across the selected items
		boolean canen = true;
		boolean stylesMatch = true;
		boolean sizesMatch = true;
		boolean boldMatch = true;
		boolean italicMatch = true;
		boolean fontsMatch = true;

		// loop through all selected items to gather uniformity
		for (int i = 0; i < handles.size(); i++) {
			PaintObject ri = handles.get(i).getAnnotation();

			// only retain fields in selection's intersection
			handleTypes.retainAll(ri.getAnnotations());

			// mark the properties uneditable if the document does not allow changes
			boolean tempuneditable = !PermissionChecks.checkChangeAndExtract(notesBean.getDocument(), null);
			// Only ever sets PropUneditable to true; a value already set to true by the superclass
			// is never cleared.
			if (!ObjectUtils.booleanOrDefault(props.get("PropUneditable"), false) && tempuneditable)
				props.put("PropUneditable", tempuneditable);

			// clear the all-widgets flag
			boolean allWidgets = ObjectUtils.booleanOrDefault(props.get("AllWidgets"), true);
			if (allWidgets)
				props.put("AllWidgets", false);

			// stop comparing once no property is uniform any more
			if (canen) {
				// compare only while the selection shares handle types
				if (handleTypes.size() > 0) {
					// the color is only shown when it is the same on every item
					if (stylesMatch && handleTypes.contains(AnnotationHandles.COLOR_HANDLE)) {
						// Casts assume COLOR_HANDLE is only in handleTypes when every item is a
						// RedactionColorItem; FONT_HANDLE likewise relies on RedactionFontItem.
						stylesMatch = ObjectUtils.equalsSafe(((TextContent) firstItem).getTextColor(), ((TextContent) ri).getTextColor());
						if (!stylesMatch) {
							props.remove(AnnotationHandles.COLOR_HANDLE);
						} else
							props.put(AnnotationHandles.COLOR_HANDLE, ((TextContent) firstItem).getTextColor());
					}

					if (handleTypes.contains(AnnotationHandles.FONT_HANDLE)) {
						FontSpec f1 = new FontSpec(((TextContent) firstItem).getFont().getBaseName(), ((TextContent) firstItem).getFontSize());
						FontSpec f2 = new FontSpec(((TextContent) ri).getFont().getBaseName(), ((TextContent) ri).getFontSize());

						// font families
						if (fontsMatch) {
							// compare font family name without subset prefix
							fontsMatch = ObjectUtils.equalsSafe(FontSpec.stripSubsetPrefix(f1.getFamily()), FontSpec.stripSubsetPrefix(f2.getFamily()));
							if (!fontsMatch)
								props.put(AnnotationHandles.FONT_HANDLE, Boolean.FALSE);
						}

						// font sizes
						if (sizesMatch) {
							sizesMatch = f1.getSize() == f2.getSize();
							if (!sizesMatch)
								props.put("FontSize", Boolean.FALSE);
						}

						// font boldness
						if (boldMatch) {
							boldMatch = f1.isBold() == f2.isBold();
							if (!boldMatch)
								props.put("FontBold", Boolean.FALSE);
						}

						// font Italics
						if (italicMatch) {
							italicMatch = f1.isItalic() == f2.isItalic();
							if (!italicMatch)
								props.put("FontItalic", Boolean.FALSE);
						}

					}
				}

				// keep comparing only while at least one property still matches
				canen = stylesMatch || sizesMatch || boldMatch || italicMatch || fontsMatch;
			}
		} // for loop
	}

	@Override
	protected void recordChange(String propName, Object val, TextEditComponent ei, List<EditCommand> changes) {
		// Content items go through their own text editor to build the undo edit; a PDFException is
		// logged and does not stop the change.
		if (ei instanceof AnnotationComponent) {
			ei.getTextPane().onTextChanged();
			((TextAnnotationEditor2) ei.getTextPane()).refreshItems();
			try {
				((TextAnnotationEditor2) ei.getTextPane()).createUndoableEdit(changes);
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
		} else {
			super.recordChange(propName, val, ei, changes);
		}
	}

	@Override
	public ColorAction getForegroundAction() {
		if (foregroundItem == null)
			foregroundItem = new ForegroundColorAction("qForeground");
		return foregroundItem;
	}

	/**
	 * <p>Stores a foreground color and applies it to the selected items</p><br/>
	 *
	 */
	public class ForegroundColorAction extends ColorAction {

		private Color foregroundColor;

		public ForegroundColorAction(String propName) {
			super(propName);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
		}

		@Override
		public void colorChanged(ColorButton colorChange) {
			foregroundColor = colorChange.getColor();
			if (!ForegroundColorTool.this.isEnabled())
				return;

			List<TextEditComponent> selected = ForegroundColorTool.this.getSelectedAnnotations();
			// The direct path is used only when every selected item is an annotation handle and the
			// first is an annotation component whose editor is not in editable text mode; otherwise
			// the superclass applies the colour.
			if (selected.size() > 0 && selected.get(0) instanceof AnnotationComponent && allHandles(selected) && !selected.get(0).getTextPane().isEditable()) {
				Vector<EditCommand> updates = new Vector<EditCommand>();
				PageViewPanel pageView = null;
				for (TextEditComponent ei : selected) {

					// Every selected item is an AnnotationHandle here; its items are assumed to
					// be colour items, any other type throws ClassCastException.
					AnnotationHandle handle = (AnnotationHandle) ei;
					if (handle.getParent() instanceof PageViewPanel)
						pageView = (PageViewPanel) handle.getParent();
					for (PaintObject ri : handle.getAnnotations()) {
						TextContent cr = (TextContent) ri;
						// Items that already have this colour are skipped, so an unchanged colour
						// adds no undo entry.
						if (foregroundColor != null && !foregroundColor.equals(cr.getTextColor())) {
							try { cr.setTextColor(foregroundColor, false, updates); } catch (PDFException ex) { ErrorLogger.log(ex); }
							cr.markChanged(true, updates);
						}
					}
				}
				// Tiles are refreshed once, using the last page view found, not once per item.
				if (pageView != null)
					pageView.refreshTiles();
				// One PageUpdate groups all colour changes under the first item's page, so they
				// undo together.
				if (updates.size() > 0 && selected.size() > 0) {
					PageViewPanel ap = (PageViewPanel) ((AnnotationComponent) selected.get(0)).getParent();
					EditCommand change = new PageUpdate(new CommandEdit(new ContentChangeSet(updates), ap), (PDFEditorBean) ForegroundColorTool.this.notesBean, (PDFPage) ap.getPDFPage());
					change.setPresentationName(LocalizedStrings.getString("EditContent")); //$NON-NLS-1$
					ForegroundColorTool.this.notesBean.getUndoManager().addEdit(change);
				}
			} else {
				super.colorChanged(colorChange);
			}
		}

		private boolean allHandles(List<TextEditComponent> items) {
			for (TextEditComponent ei : items) {
				if (!(ei instanceof AnnotationHandle))
					return false;
			}
			return true;
		}

		@Override
		public void applyStyle(EditableTextPane etp, ActionEvent e) {
			SimpleAttributeSet styles = new SimpleAttributeSet();
			StyleConstants.setForeground(styles, foregroundColor);
			etp.applyAttributes(styles);
		}

		@Override
		public void syncControls() {
		}

		@Override
		public void recordStyleChange(TextEditComponent ei, Vector<EditCommand> modified, Vector<Object> types) {
			// Reference comparison of Color: an equal but distinct Color instance still counts as
			// different and gets recorded.
			if (types.contains(AnnotationHandles.COLOR_HANDLE) || ei.getTextColor() != foregroundColor) {
				ForegroundColorTool.this.recordChange("TextColor", foregroundColor, ei, modified);
			}
		}
	}

}
