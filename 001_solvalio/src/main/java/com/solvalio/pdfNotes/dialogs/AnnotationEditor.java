package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.Layer;
import com.solvalio.pdf.annotations.Polygon;
import com.solvalio.pdf.annotations.Polyline;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.AnnotationHandles;
import com.solvalio.pdf.annotations.comments.EditableTextPane;
import com.solvalio.pdf.annotations.comments.FontRunDocument;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdfNotes.controls.AnnotationOverlay;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.LayerVisibilityState;

import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;

/**
 * Base class with methods shared by annotation property editors.
 */
public abstract class AnnotationEditor implements ActionListener {

	protected static final String cancelCommand = "Cancel"; //$NON-NLS-1$
	protected static final String okCommand = "Ok"; //$NON-NLS-1$
	protected boolean changed = false;
	private ToolDialogBase panel;
	private com.solvalio.pdf.annotations.comments.Annotation2 annotation;
	private PDFViewerBean viewer;
	
	protected static final String noChangeLabel =
			ColorSpaces.bundle.getString("NoChange");
	protected static final String noneLayerLabel =
			LocalizedStrings.bundle.getString("Layer") + "-" + ColorSpaces.bundle.getString("None");

	/**
	 * Enable the fields which are editable.
	 * @param enabled
	 */
	public void setFieldsEnabled(boolean enabled) {
		// Contents stay disabled for locked-content and dimension annotations even when the other
		// fields are enabled.
		panel.getContentsComponent().setEnabled(enabled && !isContentLocked() && !isDimension());
		panel.getPropertiesPanel().setEnabled(enabled);
		panel.getCreatorField().setEnabled(enabled);
		panel.getSubjectField().setEnabled(enabled);
		panel.getTransparencyControl().setEnabled(enabled);
}
	
	/**
	 * @return Whether or not the annotation has locked contents.
	 */
	public boolean isContentLocked() {
		return annotation.isLockedContents();
	}
	
	/**
	 * @return Whether or not the annotation is a dimension annotation.
	 */
	public boolean isDimension() {
		if (annotation instanceof Polyline) return ((Polyline) annotation).isIntentDimension();
		if (annotation instanceof Polygon) return ((Polygon) annotation).isIntentDimension();
		return false;
	}
	
	/**
	 * Add to <code>changes</code> all the attributes changed by all property
	 * editors.
	 * 
	 * @param changes
	 *            A map from names of attributes to their changed values.
	 */
	protected void collectChanges(Map<String, Object> changes) {
		if (annotation.isLocked() != panel.getLockedCheckBox().isSelected())
			changes.put("Locked", panel.getLockedCheckBox().isSelected());
		if (!ObjectUtils.equalStrings(getAnnotation().getCreator(), getPanel().getCreatorField().getText()))
			changes.put("Creator", getPanel().getCreatorField().getText());
		if (!ObjectUtils.equalStrings(getAnnotation().getSubject(), getPanel().getSubjectField()
				.getText()))
			changes.put("Subject", getPanel().getSubjectField().getText());

		// The control shows transparency as a percentage while the annotation stores opacity as
		// 0..1; 25 in the control gives opacity 0.75.
		if (getAnnotation().getOpacity() != (100f - ObjectUtils.toFloat(
				getPanel().getTransparencyControl().getValue())) / 100)
			changes.put("Transparency",
					(100f - ObjectUtils.toFloat(getPanel().getTransparencyControl().getValue())) / 100);
	}
	
	/**
	 * Populate the fields in the panel for this annotation
	 */
	protected void populateFields () {
		panel.getCreatorField().setText(annotation.getCreator());
		panel.getSubjectField().setText(annotation.getSubject());
		panel.showAnnotation(annotation);
		panel.setModifiedDate(annotation.getModifiedDate());
		
		// For markup annotation, display the creation date if its value was loaded
		if (annotation.isMarkup() && annotation.getCreationDate() != null) {
			panel.getCreationDateField().setText(Annotation2.dateFormat.format(annotation.getCreationDate()));
			panel.getCreationDateLabel().setVisible(true);
			panel.getCreationDateField().setVisible(true);
		} else {
			// Otherwise, hide it, we don't want to bother the user with a NULL value
			panel.getCreationDateField().setText(null);
			panel.getCreationDateLabel().setVisible(false);
			panel.getCreationDateField().setVisible(false);
		}
		
		panel.getLockedCheckBox().setSelected(annotation.isLocked());

		populateLayers ();
	}

	/**
	 * Populate the combo box listing Layers for this annotation.  If there are no Layers
	 * defined in the document, the combo box and its label are hidden.  Selects the layer
	 * for this annotation in the combo box.
	 */
	private void populateLayers () {
		Vector<Object> layers = new Vector<Object> ();
		
		for (int i = 0; i < ((PDFDocument)viewer.getDocument()).getLayerCount(); i++) {
			layers.add(((PDFDocument)viewer.getDocument()).getLayer(i));
		}
		
		// The none entry is only added when the document has at least one layer; otherwise the
		// combo box and its label are hidden.
		if (layers.size () > 0) {
			layers.add (0, noneLayerLabel);
			
			Object selected = null;
			LayerVisibilityState oc = annotation.getLayerState();
			if (oc == null) {
				selected = noneLayerLabel;
			} else {
				Layer layer = oc.getLayer(layers);
				if (layer != null) {
					selected = layer;
				} else {
					// An optional content entry without a layer is offered as a no-change choice
					// at the top, ahead of the none entry, so the existing membership is kept
					// unless the user picks another.
					layers.add(0, noChangeLabel);
					selected = noChangeLabel;
				}
			}
			
			panel.getLayerComboBox().setModel(
					new DefaultComboBoxModel<Object>(
							layers));
			panel.getLayerComboBox().setSelectedItem(
					selected);
		} else {
			panel.getLayerComboBox().setVisible(false);
			panel.getLayerLabel().setVisible(false);
		}
	}

	
	/**
	 * Updates the state of the editor components.
	 * 
	 */
	protected void refreshControlState() {

		// Content permissions
		panel.getOkButton().setEnabled(
				PermissionChecks.canChangeDocument(viewer
						.getDocument()));

		// Modification permissions
		boolean enabled = !panel.getLockedCheckBox().isSelected()
				&& PermissionChecks.isAnnotationEditable(annotation,
						viewer.getDocument());

		setFieldsEnabled(enabled);

	}


	/**
	 * Set the panel for this editor
	 * @param panel
	 */
	public void setPanel(ToolDialogBase panel) {
		this.panel = panel;
	}

	/**
	 * @return The panel for this editor
	 */
	public ToolDialogBase getPanel() {
		return panel;
	}

	public ToolDialogBase getDialog() {
		return panel;
	}

	protected void initFromAnnotation() { populateFields(); }
	protected void initCommonFields() { registerListeners(); }
	protected void finishAnnotationSetup() { refreshControlState(); }

	/**
	 * Set the annotation for this editor
	 * @param annotation
	 */
	public void setAnnotation(com.solvalio.pdf.annotations.comments.Annotation2 annotation) {
		this.annotation = annotation;
	}

	/**
	 * @return annotation for this editor
	 */
	public com.solvalio.pdf.annotations.comments.Annotation2 getAnnotation() {
		return annotation;
	}

	/**
	 * Set the viewer
	 * @param viewer
	 */
	public void setViewer(PDFViewerBean viewer) {
		this.viewer = viewer;
	}

	/**
	 * @return viewer
	 */
	public PDFViewerBean getViewer() {
		return viewer;
	}
	
	/**
	 * Attaches listeners to panel controls.
	 */
	protected void registerListeners() {
		getPanel().getCancelButton().setActionCommand(cancelCommand);
		getPanel().getCancelButton().addActionListener(this);
		
		getPanel().getOkButton().setActionCommand(okCommand);
		getPanel().getOkButton().addActionListener(this);
		
		getPanel().getLockedCheckBox().addItemListener(new LockListener());
	}

	protected boolean isEditable2() {
		return PermissionChecks.isAnnotationEditable(annotation,
				viewer.getDocument());
	}
	
	/**
	 * Collect changes about text from this panel and add them to changes.
	 * 
	 * @param changes Table of names to values.
	 */
	void collectTextChanges(Map<String, Object> changes, AnnotationOverlay overlay) {
		
		//Get key attributes of first text leaf.  (Have to inspect
		// the observed values here because those are the current
		// values.)
		FontRunDocument document = (FontRunDocument) overlay.getDocument();
		// The first character's attributes stand for the whole text; changes are detected against
		// them only.
		Element charElt = document
				.getCharacterElement(overlay.getDocument().getStartPosition().getOffset());
		AttributeSet attributes = charElt.getAttributes();
		
		SimpleAttributeSet sas = new SimpleAttributeSet();
		
		String fontFamily = (String) ((DialogBase) getPanel()).getFontFamilyComboBox().getSelectedItem();
		if (fontFamily != null &&
				!ObjectUtils.equalStrings(
						fontFamily, StyleConstants.getFontFamily(attributes))) {
			changes.put("FontFamily", fontFamily);
			StyleConstants.setFontFamily(sas, fontFamily);
		}
		
		boolean bold = ((DialogBase) getPanel()).getBoldButton().isSelected();
		// A mixed button means the texts disagree and the user has not chosen, so no change is
		// recorded for that style.
		if (!((DialogBase) getPanel()).getBoldButton().isMixed() &&
				bold != StyleConstants.isBold(attributes)) {
			changes.put("FontBold", bold);
			StyleConstants.setBold(sas, bold);
		}
		
		boolean italic = ((DialogBase) getPanel()).getItalicButton().isSelected();
		if (!((DialogBase) getPanel()).getItalicButton().isMixed() &&
				italic != StyleConstants.isItalic(attributes)) {
			changes.put("FontItalic", italic);
			StyleConstants.setItalic(sas, italic);
		}
		
		Float size = ObjectUtils.toFloat(((DialogBase) getPanel()).getFontSizeComboBox()
				.getSelectedItem());
		// An unparsable size entry gives null and is ignored.
		if (size != null &&
				size.floatValue() != com.solvalio.pdf.annotations.comments.TextStyles.getFontSize (attributes)) {
			changes.put("FontSize", size);
			com.solvalio.pdf.annotations.comments.TextStyles.setFontSize (sas, size.floatValue());
		}
		
		boolean u = ((DialogBase) getPanel()).getUnderlineButton().isSelected();
		if (!((DialogBase) getPanel()).getUnderlineButton().isMixed() &&
				u != StyleConstants.isUnderline(attributes)) {
			changes.put("Underline", u);
			StyleConstants.setUnderline(sas, u);
		}
		
		boolean s = ((DialogBase) getPanel()).getStrikethroughButton().isSelected();
		if (!((DialogBase) getPanel()).getStrikethroughButton().isMixed() &&
				s != StyleConstants.isStrikeThrough(attributes)) {
			changes.put("Strikethrough", s);
			StyleConstants.setStrikeThrough(sas, s);
		}
		
		if (!((DialogBase) getPanel()).getColorButton().isMixed() &&
				!ObjectUtils.areEqual(((DialogBase) getPanel()).getColorButton().getColor(),
					StyleConstants.getForeground(attributes))) {
			changes.put("TextColor", ((DialogBase) getPanel()).getColorButton().getColor());
			StyleConstants.setForeground(sas, ((DialogBase) getPanel()).getColorButton().getColor());
		}
		
		if (getPanel() instanceof TextAlignmentDialog) {
			Integer hAlign = (Integer) ((TextAlignmentDialog) getPanel()).getHorizontalAlignComboBox()
			.getSelectedItem();
			if (hAlign != null &&
					StyleConstants.getAlignment(attributes) != hAlign) {
				changes.put("AlignHoriz", hAlign);
				StyleConstants.setAlignment(sas, hAlign);
			}
			
			Integer vAlign =
				(Integer) ((TextAlignmentDialog) getPanel()).getVerticalAlignComboBox()
				.getSelectedItem();
			// The vertical alignment lives as a document property string, mapped here to the combo
			// indexes 0 top, 1 middle, 2 bottom; a missing or unknown value counts as top.
			Object oldVal = document.getProperty("text-valign"); //$NON-NLS-1$
			// 0 = top, 1 = middle, 2 = bottom
			int oldVAlign = 0;
			if (oldVal != null) {
				String atext = (String) oldVal;
				if ("middle".equals(atext)) oldVAlign = 1; //$NON-NLS-1$
				else if ("bottom".equals(atext)) oldVAlign = 2; //$NON-NLS-1$
			}
			// Only a changed value is recorded, so reopening and confirming without edits adds no
			// AlignVert entry.
			if (vAlign != null && oldVAlign != vAlign) {
				changes.put("AlignVert", vAlign);
				
				String vAlignStr = "top"; //$NON-NLS-1$
				switch (vAlign) {
				case 1:
					vAlignStr = "middle"; //$NON-NLS-1$
					break;
				case 2:
					vAlignStr = "bottom"; //$NON-NLS-1$
					break;
				default:
					break;
				}
				document.putProperty("text-valign", vAlignStr); //$NON-NLS-1$
			}
		}
		applyTextAttributes(overlay, sas);
	}
	
	/**
	 * Apply a set of attributes to the character styles in the current
	 * selection (if there is one) or to the text editor for future editing.
	 * 
	 * @param sas
	 *            The attributes to apply.
	 */
	protected final void applyTextAttributes(AnnotationOverlay overlay, AttributeSet sas) {
		int start = overlay.getSelectionStart();
		int end = overlay.getSelectionEnd();
		StyledDocument doc = (StyledDocument) overlay.getDocument();
		// With no selection, or a selection spanning the whole document, the style goes to the
		// entire text as paragraph attributes as well as character attributes.
		if (!overlay.hasSelection() || doc.getLength() == end - start) {
			start = doc.getStartPosition().getOffset();
			end = doc.getEndPosition().getOffset();
			doc.setParagraphAttributes(start, end - start, sas, false);
		}
		// An empty selection in a non-empty document changes no characters; only the input
		// attributes below apply to newly typed text.
		if (start != end) {
			doc.setCharacterAttributes(start, end - start, sas, false);
		}
		((StyledEditorKit) overlay.getEditorKit())
				.getInputAttributes().addAttributes(sas);
	}
	
	/**
	 * Populate text fields with fonts and attributes of text leaves.
	 * 
	 * @param tpanes
	 *            Text panes being edited in this property dialog.
	 */
	void populateTextFields(Vector<com.solvalio.pdf.annotations.comments.TextEditComponent> tpanes) {
		//Get set of differing keys
		Vector<String> dKeys = TextStyleUtils.getDifferingKeys(tpanes);
		
		//Look at stylings for first selected character
		EditableTextPane p = tpanes.get(0).getTextPane();
		Document doc = p.getDocument();
		Element charElt = ((FontRunDocument) doc)
				.getCharacterElement(p.getDocument().getStartPosition().getOffset());
		AttributeSet attributes = charElt.getAttributes();
		
		((DialogBase) getPanel()).getFontSizeComboBox()
				.setSelectedItem(
						dKeys.contains("FontSize") ?
								null
								: DecimalFormat
										.getNumberInstance().format(
												com.solvalio.pdf.annotations.comments.TextStyles.getFontSize(attributes)));
		
		if (dKeys.contains("FontBold")) {
			((DialogBase) getPanel()).getBoldButton().setMixed(true);
		} else {
			((DialogBase) getPanel()).getBoldButton().setSelected(StyleConstants
				.isBold(attributes));
			((DialogBase) getPanel()).getBoldButton().setMixed(false);
		}
		
		if (dKeys.contains("FontItalic")) {
			((DialogBase) getPanel()).getItalicButton().setMixed(true);
		} else {
			((DialogBase) getPanel()).getItalicButton().setSelected(StyleConstants
				.isItalic(attributes));
			((DialogBase) getPanel()).getItalicButton().setMixed(false);
		}
		
		if (dKeys.contains(AnnotationHandles.fontFamilyKey)) {
			((DialogBase) getPanel()).getFontFamilyComboBox().setSelectedItem(null);
		} else { 
			((DialogBase) getPanel()).getFontFamilyComboBox().setSelectedItem(StyleConstants
				.getFontFamily(attributes));
		}
		if (dKeys.contains("Underline")) {
			((DialogBase) getPanel()).getUnderlineButton().setMixed(true);
		} else {
			((DialogBase) getPanel()).getUnderlineButton().setSelected(StyleConstants
				.isUnderline(attributes));
			((DialogBase) getPanel()).getUnderlineButton().setMixed(false);
		}
		if (dKeys.contains("Strikethrough")) {
			((DialogBase) getPanel()).getStrikethroughButton().setMixed(true);
		} else {
			((DialogBase) getPanel()).getStrikethroughButton().setSelected(StyleConstants
				.isStrikeThrough(attributes));
			((DialogBase) getPanel()).getStrikethroughButton().setMixed(false);
		}
		if (dKeys.contains(AnnotationHandles.textColorKey)) {
			((DialogBase) getPanel()).getColorButton().setMixed(true);
		} else {
			((DialogBase) getPanel()).getColorButton().setColor(StyleConstants
				.getForeground(attributes));
			((DialogBase) getPanel()).getColorButton().setMixed(false);
		}
		
		if (getPanel() instanceof TextAlignmentDialog) {
			if (dKeys.contains(AnnotationHandles.alignHorizKey)) {
				((TextAlignmentDialog) getPanel()).getHorizontalAlignComboBox()
				.setSelectedItem(null);
			} else {
				((TextAlignmentDialog) getPanel()).getHorizontalAlignComboBox()
				.setSelectedItem(StyleConstants
					.getAlignment(attributes));
			}
			if (dKeys.contains(AnnotationHandles.alignVertKey)) {
				((TextAlignmentDialog) getPanel()).getVerticalAlignComboBox()
				.setSelectedItem(null);
			} else {
				Object o = ((FontRunDocument) doc).getProperty("text-valign"); //$NON-NLS-1$
				boolean vSet = false;
				// Only "middle" and "bottom" are matched; any other value, including empty,
				// selects top.
				if (o != null && o instanceof String) {
					String s = (String) o;
					if (!s.isEmpty()) {
						if (s.equals("middle")) { //$NON-NLS-1$
							((TextAlignmentDialog) getPanel()).getVerticalAlignComboBox()
							.setSelectedItem(
									1);
							vSet = true;
						} else if (s.equals("bottom")) { //$NON-NLS-1$
							((TextAlignmentDialog) getPanel()).getVerticalAlignComboBox().setSelectedItem(
									2);
							vSet = true;
						}
					}
				}
				if (!vSet) {
					((TextAlignmentDialog) getPanel()).getVerticalAlignComboBox()
					.setSelectedItem(0);
				}
			}
		}
	}

	/**
	 * Monitor the "locked" checkbox, and update the UI state when it
	 * changes.
	 */
	public class LockListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			// Toggling the lock marks the editor as changed even if the box is set back to its
			// former state.
			changed = true;
			setFieldsEnabled(!panel.getLockedCheckBox().isSelected()
					&& isEditable2());
		}
	}
}
