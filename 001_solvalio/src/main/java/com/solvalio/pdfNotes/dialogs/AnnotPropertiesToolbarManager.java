/*
 * Keeps two annotation property toolbars in step with the selected annotations of a PDFNotesBean
 * and turns the user's changes on those toolbars into undoable edits. One toolbar holds border
 * color, fill color, line width and transparency; the other holds font, size, style buttons, text
 * color and alignment. Selection, deletion and modification events from the bean go to
 * updateToolbars, which gathers the handles and values the selected components share, then
 * enables, shows and fills the controls. Caret moves in a text pane go to syncToolbars, which
 * passes the character style at the caret to every registered StyleApplier. In the other
 * direction, control events reach colorListener, actionListener or a FormatAction subclass. These
 * build AnnotationPropertiesEdit or text edits into one ContentChangeSet and hand it to the bean's
 * undo manager. The enabled flag is cleared while controls are filled in code, and the event gates
 * then drop what those fills fire.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.IAnnotSelectionListener;
import com.solvalio.pdf.annotations.comments.AnnotationHandles;
import com.solvalio.pdf.annotations.comments.EditableTextPane;
import com.solvalio.pdf.annotations.comments.FontRunDocument;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdf.annotations.comments.TextEditComponent;
import com.solvalio.pdf.annotations.comments.TextStyles;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.annotations.handles.AnnotationSelectionManager;
import com.solvalio.pdf.annotations.handles.FieldComponent;
import com.solvalio.pdf.annotations.handles.HandleComponent;
import com.solvalio.pdf.annotations.handles.NoteAnnotation;
import com.solvalio.pdf.form.acroform.AcroFormImpl;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.pageview.WidgetFontCombo;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.util.FontSpec;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdfNotes.AnnotPropertiesToolbar;
import com.solvalio.pdfNotes.AnnotPropsToolbarVisibilitySettings;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.TextAnnotPropertiesToolbar;
import com.solvalio.pdfNotes.fonts.DictFontEntry;
import com.solvalio.pdfNotes.fonts.FontEntry;
import com.solvalio.pdfNotes.fonts.FontMapper;
import com.solvalio.pdfNotes.fonts.NameFontEntry;
import com.solvalio.pdfNotes.fonts.NamedFontEntry;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.edit.CalloutTextEdit;
import com.solvalio.pdfNotes.edit.ReadOnlyTextEdit;
import com.solvalio.pdfNotes.edit.TextEdit;
import com.solvalio.pdfNotes.settings.CalloutTool;
import com.solvalio.pdfNotes.settings.FreeTextTool;
import com.solvalio.pdfNotes.settings.TypewriterTool;
import com.solvalio.pdfNotes.support.NotesListenerAdapter;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfNotes.controls.AnnotationOverlay;
import com.solvalio.pdfNotes.controls.ColorButton;
import com.solvalio.pdfNotes.controls.ColorChangeListener;
import com.solvalio.pdfNotes.controls.HighlightToggleButton;
import com.solvalio.pdfNotes.controls.ListPopupButton;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.undo.ContentChangeSet;
import com.solvalio.pdfViewer.undo.EditCommand;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;
import com.solvalio.logging.ErrorLogger;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

/**
 * Attach toolbar actions to the PDFNotesBean with this instance.
 */
public class AnnotPropertiesToolbarManager implements StyleApplier {

	/**
	 * Source of the document, the annotation manager and the undo manager for every method here;
	 * setNotesBean swaps it and moves the listeners to the new bean.
	 */
	protected PDFNotesBean notesBean;

	/**
	 * Both toolbars are created on first use by their getters and receive the bean that is current
	 * at that moment; setNotesBean does not rebuild them.
	 */
	protected AnnotPropertiesToolbar propsToolbar;
	protected TextAnnotPropertiesToolbar textPropsToolbar;
	/**
	 * Event gate checked by applyColorChange, applyToolbarEvent and FormatAction.actionPerformed,
	 * which do nothing while it is false. It starts false, so control events are ignored until the
	 * first applyStyle or updateToolbars sets it back to true.
	 */
	private boolean enabled;

	/**
	 * Broadcast targets for the style at the caret or at the first selected character. This
	 * manager adds itself first, so its own applyStyle fills its toolbar before any listener added
	 * later runs.
	 */
	private Vector<StyleApplier> listeners = new Vector<StyleApplier>();

	/**
	 * Create a new instance for the given bean.
	 */
	public AnnotPropertiesToolbarManager(PDFNotesBean notesBean) {
		this.notesBean = notesBean;

		// Makes this instance's applyStyle one of the targets that syncToolbars and
		// refreshFromComponents call.
		listeners.add(this);

		// wireListeners runs on a later turn of the Swing event thread, after the constructor
		// returns. Until then no control or bean event reaches this manager, and fontMapper stays
		// null.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				wireListeners();
			}
		});
	}

	/**
	 * Add a listener for font/color styles selection
	 */
	public void addListener(StyleApplier listener) {
		// Duplicates are not checked, so a listener added twice has applyStyle called twice on
		// each sync.
		listeners.add(listener);
	}

	/**
	 * Set a new notesBean
	 */
	public void setNotesBean(PDFNotesBean notesBean) {
		// Detaches both listeners from the old bean first, so its events stop refreshing these
		// toolbars; the cast assumes that the bean's annotation manager is an
		// AnnotationSelectionManager.
		this.notesBean.removePDFListener(annotListener);
		((AnnotationSelectionManager) this.notesBean.getAnnotationManager()).removeSelectionListener(selectionListener);
		this.notesBean = notesBean;
		this.notesBean.addPDFListener(annotListener);
		this.notesBean.getAnnotationManager().addSelectionListener(selectionListener);

		// Re-reads the new bean's current selection into the controls.
		refreshToolbars();
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled
	 *            the enabled to set
	 */
	public void setEnabled2(boolean enabled) {
		// Writes only the event gate and leaves the controls' own enabled state alone; callers set
		// it false before filling controls in code and true afterwards.
		this.enabled = enabled;
	}

	/**
	 * Each action is built on the first call to its getter and then reused by the toolbar, the key
	 * bindings and the context menu. State a toolbar event leaves in an action is therefore shared
	 * by all three routes.
	 */
	private FormatAction boldAction;
	private FormatAction italicAction;
	private FormatAction underlineAction;
	private FormatAction fontUpAction;
	private FormatAction fontDownAction;
	private AlignAction alignLeftAction;
	private AlignAction alignRightAction;
	private AlignAction alignCenterAction;
	private FormatAction fontFamilyAction;
	private FormatAction widgetFontAction;
	private FormatAction fontSizeAction;
	private FormatAction strikeAction;
	private ColorAction foregroundAction;
	private AlignAction alignmentAction;
	private FormatAction clearFormatAction;

	/**
	 * Each key is used both as the action's name and as the InputMap and ActionMap key in
	 * bindShortcuts.
	 */
	private final static String BOLD_ACTION_KEY = "qBold", UNDERLINE_ACTION_KEY = "qUnderline",
			ITALIC_ACTION_KEY = "qItalic", ALIGN_RIGHT_KEY = "qAlignRight", ALIGN_LEFT_KEY = "qAlignLeft",
			ALIGN_CENTER_KEY = "qAlignCenter", FONT_UP_KEY = "qFontUp", FONT_DOWN_KEY = "qFontDown",
			FONT_FAMILY_KEY = "qFontFamily", WIDGET_FONT_KEY = "qWidgetFont", FONT_SIZE_KEY = "qFontSize",
			STRIKETHROUGH_KEY = "qStrikethrough", ALIGNMENT_KEY = "qAlignment",
			CLEAR_FORMAT_KEY = "qClearFormat";
	public final static String FOREGROUND_KEY = "qForeground";

	/**
	 * Built once by getContextMenu and then reused.
	 */
	private JPopupMenu contextMenu;

	/**
	 * Created in wireListeners around the widget font combo and set up again in applyToolbarState
	 * when only widgets are selected. applyStyle uses it to select a font when fontMapped is true,
	 * and the widget font action uses it to look up a field's current font; it stays null if
	 * creation throws.
	 */
	private FontMapper fontMapper;

	public FormatAction getClearFormatAction() {
		if (clearFormatAction == null) {
			// Built as an AlignAction so it can reuse applyAlignment for the horizontal reset.
			clearFormatAction = new AlignAction(CLEAR_FORMAT_KEY) {

				// Holds the defaults found by the last applyStyle call so that syncControls can
				// push the same values onto the toolbar afterwards.
				boolean bold, oblique, underline, strikethrough;
				float fontSize;
				String fontFamily;
				Color color;
				int alignment = 0;

				@Override
				public void applyStyle(EditableTextPane editor, ActionEvent evt) {

					// Defaults come from the tool matching the pane's owner: ConstrainedTool uses
					// FreeTextTool, CalloutView uses CalloutTool, and any other owner uses
					// TypewriterTool. Bold and oblique are read from the lower-cased default font
					// name, so a name such as Helvetica-BoldOblique sets both to true.
					bold = (owner(editor) instanceof ConstrainedTool
							? FreeTextTool.getDefaultFontName()
							: owner(editor) instanceof CalloutView ? CalloutTool.getDefaultFontName()
									: TypewriterTool.getDefaultFontName()).toLowerCase().contains("bold");
					oblique = (owner(editor) instanceof ConstrainedTool
							? FreeTextTool.getDefaultFontName()
							: owner(editor) instanceof CalloutView ? CalloutTool.getDefaultFontName()
									: TypewriterTool.getDefaultFontName()).toLowerCase().contains("oblique");
					underline = owner(editor) instanceof ConstrainedTool ? FreeTextTool.getDefaultUnderline()
							: owner(editor) instanceof CalloutView ? CalloutTool.getDefaultUnderline()
									: TypewriterTool.getDefaultUnderline();
					strikethrough = owner(editor) instanceof ConstrainedTool ? FreeTextTool.getDefaultStrikethrough()
							: owner(editor) instanceof CalloutView ? CalloutTool.getDefaultStrikethrough()
									: TypewriterTool.getDefaultStrikethrough();
					fontSize = owner(editor) instanceof ConstrainedTool
							? FreeTextTool.getDefaultFontSize()
							: owner(editor) instanceof CalloutView ? CalloutTool.getDefaultFontSize()
									: TypewriterTool.getDefaultFontSize();
					// The default font name is parsed through FontSpec and only the family is
					// kept; the 12 point size only serves to build the spec.
					fontFamily = new FontSpec(
							owner(editor) instanceof ConstrainedTool ? FreeTextTool.getDefaultFontName()
									: owner(editor) instanceof CalloutView ? CalloutTool.getDefaultFontName()
											: TypewriterTool.getDefaultFontName(),
							12.0f).getFamily();
					color = owner(editor) instanceof ConstrainedTool ? FreeTextTool.getDefaultColor()
							: owner(editor) instanceof CalloutView ? CalloutTool.getDefaultColor()
									: TypewriterTool.getDefaultColor();

					SimpleAttributeSet attr = new SimpleAttributeSet();
					StyleConstants.setBold(attr, bold);
					StyleConstants.setItalic(attr, oblique);
					StyleConstants.setUnderline(attr, underline);
					StyleConstants.setStrikeThrough(attr, strikethrough);
					TextStyles.setFontSize(attr, fontSize);
					StyleConstants.setFontFamily(attr, fontFamily);
					StyleConstants.setForeground(attr, color);

					// A pos of -1 means a range was already selected. With a bare caret, for
					// example at offset 5, all text is selected so that the reset covers the whole
					// text, and select(5, 5) puts the caret back afterwards.
					int pos = -1;

					if (editor.getSelectionStart() == editor.getSelectionEnd()) {
						pos = editor.getSelectionStart();
						editor.selectAll();
					}

					// Alignment is reset only when the owner is not a ReadOnlyComponent.
					// ConstrainedTool takes FreeTextTool's default, and every other owner,
					// typewriter included, takes CalloutTool's. In the skipped case the field
					// keeps its earlier value, which starts at 0.
					if (!(owner(editor) instanceof ReadOnlyComponent)) {

						alignment = owner(editor) instanceof ConstrainedTool ? FreeTextTool.getDefaultHorizontalAlign()
								: CalloutTool.getDefaultHorizontalAlign();
						applyAlignment(editor, alignment);
					}

					// Runs while the whole text is still selected, so that after a bare caret the
					// reset covers every character.
					editor.applyAttributes(attr);

					if (pos != -1) {
						editor.select(pos, pos);
					}
				}

				@Override
				public void syncControls() {
					// After a reset the text is uniform, so each mixed-value highlight is turned
					// off. FormatAction.actionPerformed calls this for this action whatever the
					// event source is.
					getBoldButton().setSelected(bold);
					((HighlightToggleButton) getBoldButton()).setHighlighted(false);
					getItalicButton().setSelected(oblique);
					((HighlightToggleButton) getItalicButton()).setHighlighted(false);
					getUnderlineButton().setSelected(underline);
					((HighlightToggleButton) getUnderlineButton()).setHighlighted(false);
					getStrikeButton().setSelected(strikethrough);
					((HighlightToggleButton) getStrikeButton()).setHighlighted(false);
					getFontSizeCombo().setSelectedItem(DecimalFormat.getNumberInstance().format(fontSize));
					getTextFontCombo().setSelectedItem(fontFamily);
					getTextColorButton().setColor(color);
					getTextColorButton().setUnspecified(false);
					getAlignmentControl().setValue(alignment);
				}

				@Override
				public void recordStyleChange(TextEditComponent comp, Vector<EditCommand> edits, Vector<Object> changes) {

				}

			};
		}

		return clearFormatAction;
	}

	/**
	 * bold action
	 */
	public FormatAction getBoldAction() {
		if (boldAction == null) {
			boldAction = new FormatAction(BOLD_ACTION_KEY) {
				boolean bold;

				@Override
				public void applyStyle(EditableTextPane editor, ActionEvent evt) {
					// Toggles against the pane's input attributes, the style typing would use at
					// the caret, rather than against the selected characters. With several panes
					// selected, each pane is toggled from its own state, and syncControls shows
					// the last pane's result.
					StyledEditorKit kit = getStyledEditorKit(editor);
					MutableAttributeSet attr = kit.getInputAttributes();
					bold = !StyleConstants.isBold(attr);
					SimpleAttributeSet sas = new SimpleAttributeSet();
					StyleConstants.setBold(sas, bold);

					editor.applyAttributes(sas);
				}

				@Override
				public void syncControls() {
					getBoldButton().setSelected(bold);
				}

				@Override
				public void recordStyleChange(TextEditComponent comp, Vector<EditCommand> edits, Vector<Object> changes) {
					// Records when the pane marks bold as mixed or when the component's current
					// font spec differs from the new value, under the key FontBold.
					if (changes.contains("FontBold") || comp.getFontSpec().isBold() != bold) {
						recordChange("FontBold", Boolean.valueOf(bold), comp, edits);
					}
				}
			};
		}

		return boldAction;
	}

	/**
	 * italic action
	 */
	public FormatAction getItalicAction() {
		if (italicAction == null) {
			italicAction = new FormatAction(ITALIC_ACTION_KEY) {
				boolean italic;

				@Override
				public void applyStyle(EditableTextPane editor, ActionEvent evt) {
					StyledEditorKit kit = getStyledEditorKit(editor);
					MutableAttributeSet attr = kit.getInputAttributes();
					// Same toggle rule as bold, using the italic input attribute of this pane.
					italic = !StyleConstants.isItalic(attr);
					SimpleAttributeSet sas = new SimpleAttributeSet();
					StyleConstants.setItalic(sas, italic);

					editor.applyAttributes(sas);
				}

				@Override
				public void syncControls() {
					getItalicButton().setSelected(italic);
				}

				@Override
				public void recordStyleChange(TextEditComponent comp, Vector<EditCommand> edits, Vector<Object> changes) {
					// Decides with the toggled field and records the toolbar button's selected
					// state as the value.
					if (changes.contains("FontItalic") || comp.getFontSpec().isItalic() != italic) {
						recordChange("FontItalic", Boolean.valueOf(getItalicButton().isSelected()), comp, edits);
					}
				}
			};
		}

		return italicAction;
	}

	/**
	 * underline action
	 */
	public FormatAction getUnderlineAction() {
		if (underlineAction == null) {
			underlineAction = new FormatAction(UNDERLINE_ACTION_KEY) {
				boolean underline;

				@Override
				public void applyStyle(EditableTextPane editor, ActionEvent evt) {
					StyledEditorKit kit = getStyledEditorKit(editor);
					MutableAttributeSet attr = kit.getInputAttributes();
					// Same toggle rule as bold, using the underline input attribute.
					underline = !StyleConstants.isUnderline(attr);
					SimpleAttributeSet sas = new SimpleAttributeSet();
					StyleConstants.setUnderline(sas, underline);

					editor.applyAttributes(sas);
				}

				@Override
				public void syncControls() {
					getUnderlineButton().setSelected(underline);
				}

				@Override
				public void recordStyleChange(TextEditComponent comp, Vector<EditCommand> edits, Vector<Object> changes) {
					// Compares with the component's own underline flag and records the underline
					// button's state under Underline.
					if (changes.contains("Underline") || comp.isUnderlined() != underline) {
						recordChange("Underline", Boolean.valueOf(getUnderlineButton().isSelected()), comp, edits);
					}
				}
			};
		}

		return underlineAction;
	}

	/**
	 * Strikethrough action
	 */
	public FormatAction getStrikeAction() {
		if (strikeAction == null) {
			strikeAction = new FormatAction(STRIKETHROUGH_KEY) {
				boolean strikethrough;

				@Override
				public void applyStyle(EditableTextPane editor, ActionEvent evt) {
					StyledEditorKit kit = getStyledEditorKit(editor);
					MutableAttributeSet attr = kit.getInputAttributes();
					// Same toggle rule as bold, using the strike-through input attribute.
					strikethrough = !StyleConstants.isStrikeThrough(attr);
					SimpleAttributeSet sas = new SimpleAttributeSet();
					StyleConstants.setStrikeThrough(sas, strikethrough);

					editor.applyAttributes(sas);
				}

				@Override
				public void syncControls() {
					getStrikeButton().setSelected(strikethrough);
				}

				@Override
				public void recordStyleChange(TextEditComponent comp, Vector<EditCommand> edits, Vector<Object> changes) {
					// Compares with the component's strike-through flag and records the strike
					// button's state under Strikethrough.
					if (changes.contains("Strikethrough") || comp.isStrikethrough() != strikethrough) {
						recordChange("Strikethrough", Boolean.valueOf(getStrikeButton().isSelected()), comp, edits);
					}
				}
			};
		}

		return strikeAction;
	}

	public FormatAction getFontUpAction() {
		if (fontUpAction == null) {
			fontUpAction = new FormatAction(FONT_UP_KEY) {
				float size;

				@Override
				public void applyStyle(EditableTextPane editor, ActionEvent evt) {
					// An empty size combo means the selection has mixed sizes; the size of the
					// document's first character is used instead.
					if (getFontSizeCombo().getSelectedItem() == null) {
						FontRunDocument doc = (FontRunDocument) editor.getDocument();
						size = TextStyles.getFontSize(doc.getCharacterElement(doc.getStartPosition().getOffset())
								.getAttributes());
					} else {
						size = ObjectUtils.toFloat(getFontSizeCombo().getSelectedItem());
					}

					// Steps by 1 below 12 and by 2 from 12 up to 1998; sizes of 1999 and above are
					// left as they are. For example 11 becomes 12, 12 becomes 14 and 1998 becomes
					// 2000. Only the field changes here; the text changes when syncControls writes
					// the size into the combo.
					if (size < 12) {
						size = size + 1;
					} else if (size < 1999) {
						size = size + 2;
					}
				}

				@Override
				public void syncControls() {
					// Formats with the default locale's number format, so 14.0 shows as 14.
					// JComboBox.setSelectedItem notifies the combo's action listeners, among them
					// fontSizeAction from wireListeners, which applies the size. This runs only
					// when the event came from a text pane, that is, through the Ctrl+Shift+period
					// binding.
					getFontSizeCombo().setSelectedItem(DecimalFormat.getNumberInstance().format(size));
				}

				@Override
				public void recordStyleChange(TextEditComponent comp, Vector<EditCommand> edits, Vector<Object> changes) {
				}
			};
		}

		return fontUpAction;
	}

	public FormatAction getFontDownAction() {
		if (fontDownAction == null) {
			fontDownAction = new FormatAction(FONT_DOWN_KEY) {
				float size;

				@Override
				public void applyStyle(EditableTextPane editor, ActionEvent evt) {
					if (getFontSizeCombo().getSelectedItem() == null) {
						FontRunDocument doc = (FontRunDocument) editor.getDocument();
						size = TextStyles.getFontSize(doc.getCharacterElement(doc.getStartPosition().getOffset())
								.getAttributes());
					} else {
						size = ObjectUtils.toFloat(getFontSizeCombo().getSelectedItem());
					}

					// Steps by 2 above 12 and by 1 from 12 down to 2, and leaves 1 or less
					// unchanged. For example 14 becomes 12, 13 becomes 11, 12 becomes 11 and 1
					// stays 1. As with font up, the text changes only when syncControls writes the
					// combo.
					if (size > 12) {
						size = size - 2;
					} else if (size > 1) {
						size = size - 1;
					}
				}

				@Override
				public void syncControls() {
					getFontSizeCombo().setSelectedItem(DecimalFormat.getNumberInstance().format(size));
				}

				@Override
				public void recordStyleChange(TextEditComponent comp, Vector<EditCommand> edits, Vector<Object> changes) {
				}
			};
		}

		return fontDownAction;
	}

	public FormatAction getAlignRightAction() {
		if (alignRightAction == null) {
			alignRightAction = new AlignAction(ALIGN_RIGHT_KEY) {
				@Override
				public void applyStyle(EditableTextPane editor, ActionEvent evt) {
					// Alignment values follow StyleConstants: 0 is left, 1 is center and 2 is
					// right. Outside whole-text mode every selected text component is realigned;
					// in whole-text mode only this editor is.
					if (!editor.isWholeTextMode()) {
						Vector<AnnotationComponent> comps = notesBean.getAnnotationManager().getSelectedComponents();
						for (AnnotationComponent comp : comps) {
							if (comp instanceof TextEditComponent) {
								applyAlignment(((TextEditComponent) comp).getTextPane(), 2);
							}
						}
					} else {
						applyAlignment(editor, 2);
					}
				}

				@Override
				public void syncControls() {
					getAlignmentControl().setValue(2);
				}

				@Override
				public void recordStyleChange(TextEditComponent comp, Vector<EditCommand> edits, Vector<Object> changes) {
					// Records AlignHoriz only outside whole-text mode, and only when alignment is
					// marked mixed or differs from right.
					if (!comp.getTextPane().isWholeTextMode()
							&& (changes.contains(AnnotationHandles.ALIGNMENT)
									|| comp.getAlignment() != 2)) {
						recordChange("AlignHoriz", Integer.valueOf(2), comp, edits);
					}
				}
			};
		}

		return alignRightAction;
	}

	public FormatAction getAlignLeftAction() {
		if (alignLeftAction == null) {
			alignLeftAction = new AlignAction(ALIGN_LEFT_KEY) {
				@Override
				public void applyStyle(EditableTextPane editor, ActionEvent evt) {
					// Same two paths as the right action, with value 0 for left.
					if (!editor.isWholeTextMode()) {
						Vector<AnnotationComponent> comps = notesBean.getAnnotationManager().getSelectedComponents();
						for (AnnotationComponent comp : comps) {
							if (comp instanceof TextEditComponent) {
								applyAlignment(((TextEditComponent) comp).getTextPane(), 0);
							}
						}
					} else {
						applyAlignment(editor, 0);
					}
				}

				@Override
				public void syncControls() {
					getAlignmentControl().setValue(0);
				}

				@Override
				public void recordStyleChange(TextEditComponent comp, Vector<EditCommand> edits, Vector<Object> changes) {
					// Records AlignHoriz 0 under the same conditions as the right action.
					if (!comp.getTextPane().isWholeTextMode()
							&& (changes.contains(AnnotationHandles.ALIGNMENT) || comp.getAlignment() != 0)) {
						recordChange("AlignHoriz", Integer.valueOf(0), comp, edits);
					}
				}
			};
		}

		return alignLeftAction;
	}

	public FormatAction getAlignCenterAction() {
		if (alignCenterAction == null) {
			alignCenterAction = new AlignAction(ALIGN_CENTER_KEY) {
				@Override
				public void applyStyle(EditableTextPane editor, ActionEvent evt) {
					// Same two paths as the right action, with value 1 for center.
					if (!editor.isWholeTextMode()) {
						Vector<AnnotationComponent> comps = notesBean.getAnnotationManager().getSelectedComponents();
						for (AnnotationComponent comp : comps) {
							if (comp instanceof TextEditComponent) {
								applyAlignment(((TextEditComponent) comp).getTextPane(), 1);
							}
						}
					} else {
						applyAlignment(editor, 1);
					}
				}

				@Override
				public void syncControls() {
					getAlignmentControl().setValue(1);
				}

				@Override
				public void recordStyleChange(TextEditComponent comp, Vector<EditCommand> edits, Vector<Object> changes) {
					// Records AlignHoriz 1 under the same conditions as the right action.
					if (!comp.getTextPane().isWholeTextMode()
							&& (changes.contains(AnnotationHandles.ALIGNMENT) || comp.getAlignment() != 1)) {
						recordChange("AlignHoriz", Integer.valueOf(1), comp, edits);
					}
				}
			};
		}

		return alignCenterAction;
	}

	public FormatAction getAlignmentAction() {
		if (alignmentAction == null) {
			alignmentAction = new AlignAction(ALIGNMENT_KEY) {

				// Last integer chosen from the alignment popup; recordStyleChange compares each
				// component with it.
				Integer selection;

				@Override
				public void applyStyle(EditableTextPane editor, ActionEvent evt) {
					// Reacts only to a ListPopupButton holding an Integer, and applies that value
					// to every selected text component, whatever mode the pane is in.
					if (evt.getSource() instanceof ListPopupButton) {
						Object value = ((ListPopupButton) evt.getSource()).getValue();
						if (value instanceof Integer) {
							selection = (Integer) value;
							Vector<AnnotationComponent> comps = notesBean.getAnnotationManager()
									.getSelectedComponents();
							for (AnnotationComponent comp : comps) {
								if (comp instanceof TextEditComponent) {
									applyAlignment(((TextEditComponent) comp).getTextPane(), ((Integer) value).intValue());
								}
							}
						}
					}
				}

				@Override
				public void syncControls() {
				}

				@Override
				public void recordStyleChange(TextEditComponent comp, Vector<EditCommand> edits, Vector<Object> changes) {
					if (changes.contains(AnnotationHandles.ALIGNMENT) || comp.getAlignment() != selection.intValue()) {
						// Compares with the remembered selection but records the popup's current
						// value.
						recordChange("AlignHoriz", getAlignmentControl().getValue(), comp, edits);
					}
				}
			};
		}

		return alignmentAction;
	}

	public FormatAction getWidgetFontAction() {
		if (widgetFontAction == null) {
			widgetFontAction = new FormatAction(WIDGET_FONT_KEY) {

				PdfFont fnt;

				@Override
				public void applyStyle(EditableTextPane editor, ActionEvent evt) {
					// The combo item is taken to be a FontEntry. resolveFont adds the font to the
					// form's resources, then metrics are loaded at the size shown in the size
					// combo. Only the loaded font's name goes into the text, while the PdfFont
					// stays in fnt for recordStyleChange.
					Object item = ((JComboBox) evt.getSource()).getSelectedItem();

					try {
						PdfDictionary font = resolveFont((FontEntry) item, true);
						float fontSize = ObjectUtils.toFloat(getFontSizeCombo().getSelectedItem());
						fnt = ((DocumentResourceManager) ((ViewerGraphicsContext) notesBean.getDocument())
								.getResourceManager()).loadTextMetrics(font, fontSize, null);

						if (fnt != null) {
							SimpleAttributeSet sas = new SimpleAttributeSet();
							StyleConstants.setFontFamily(sas, fnt.getFontName());
							editor.applyAttributes(sas);
						}
					} catch (Exception e) {
						// Any failure while resolving or loading is logged and the text is left
						// unchanged; fnt keeps whatever value it had before.
						ErrorLogger.logException(e);
					}

				}

				// Maps the three entry kinds to a font dictionary. A NamedFontEntry is fetched
				// from the AcroForm by its key and created if add is true. A DictFontEntry gives
				// its own dictionary, registered under its resource name when add is true. A
				// NameFontEntry builds a new dictionary with WinAnsiEncoding. Any other entry
				// gives null.
				protected PdfDictionary resolveFont(FontEntry fe, boolean add) throws PDFException {
					if (fe instanceof NamedFontEntry) {
						NamedFontEntry nfe = (NamedFontEntry) fe;
						return ((AcroFormImpl) notesBean.getDocument().getAcroForm()).getOrCreateFont(nfe.getFontKey(),
								add);
					} else if (fe instanceof DictFontEntry) {
						DictFontEntry dfe = (DictFontEntry) fe;
						PdfDictionary fontDict = dfe.getFontDict();
						if (add) {
							((AcroFormImpl) notesBean.getDocument().getAcroForm()).addFontResource(fontDict,
									dfe.getFontObject().getResourceName());
						}
						return fontDict;
					} else if (fe instanceof NameFontEntry) {
						NameFontEntry dfe = (NameFontEntry) fe;
						return dfe
								.createFontDictionary("WinAnsiEncoding");
					}
					return null;
				}

				@Override
				public void syncControls() {
				}

				@Override
				public void recordStyleChange(TextEditComponent comp, Vector<EditCommand> edits, Vector<Object> changes) {
					// Acts only on panes inside a FieldComponent. It records the loaded PdfFont
					// under Font when the field's current font, looked up through fontMapper, is
					// not the same object as the combo's selection.
					Object widgetFont = getWidgetFontCombo().getSelectedItem();
					java.awt.Component field = javax.swing.SwingUtilities.getAncestorOfClass(FieldComponent.class, comp.getTextPane());
					if (field instanceof FieldComponent) {
						FormAnnotation fa = ((FieldComponent) field).getWidget();
						if (fontMapper.lookup(fa.getFontName()) != widgetFont) {
							recordChange("Font", fnt, comp, edits);
						}
					}
				}
			};
		}

		return widgetFontAction;
	}

	public FormatAction getFontFamilyAction() {
		if (fontFamilyAction == null) {
			fontFamilyAction = new FormatAction(FONT_FAMILY_KEY) {

				String fontFamilyName;

				@Override
				public void applyStyle(EditableTextPane editor, ActionEvent evt) {
					Object item = ((JComboBox) evt.getSource()).getSelectedItem();

					// Accepts only String items; null or any other item leaves both the text and
					// fontFamilyName unchanged.
					if (item != null && item instanceof String) {
						fontFamilyName = (String) item;

						if (fontFamilyName != null) {
							SimpleAttributeSet sas = new SimpleAttributeSet();
							StyleConstants.setFontFamily(sas, fontFamilyName);
							editor.applyAttributes(sas);
						}
					}
				}

				@Override
				public void syncControls() {

				}

				@Override
				public void recordStyleChange(TextEditComponent comp, Vector<EditCommand> edits, Vector<Object> changes) {
					// Records the combo's current item under FontFamily when the font is marked
					// mixed or the family differs by name.
					if (changes.contains(AnnotationHandles.FONT)
							|| !ObjectUtils.sameString(comp.getFontSpec().getFamily(), fontFamilyName)) {
						recordChange("FontFamily", getTextFontCombo().getSelectedItem(), comp, edits);
					}
				}

			};
		}

		return fontFamilyAction;
	}

	/**
	 * Add an annotation properties edit holding the given change to the list of
	 * edits.
	 */
	protected void recordChange(String key, Object value, TextEditComponent comp, List<EditCommand> edits) {
		// Components that are not AnnotationComponents are skipped without an edit. Each change
		// becomes its own AnnotationPropertiesEdit, whose map holds that single key.
		if (comp instanceof AnnotationComponent) {
			HashMap changes = new HashMap();
			changes.put(key, value);
			edits.add(new AnnotationPropertiesEdit(((AnnotationComponent) comp).getAnnotation(),
					notesBean, ((AnnotationComponent) comp).getPageIndex(), true, changes));
		}
	}

	public FormatAction getFontSizeAction() {
		if (fontSizeAction == null) {
			fontSizeAction = new FormatAction(FONT_SIZE_KEY) {

				float size;

				@Override
				public void applyStyle(EditableTextPane editor, ActionEvent evt) {
					Object item = ((JComboBox) evt.getSource()).getSelectedItem();

					// Extract the size, sometimes it can be empty so just
					// ignore it
					try {
						// A size of 0 is ignored, and so is text that makes the conversion throw
						// NumberFormatException, so the document keeps its sizes.
						size = ObjectUtils.toFloat(item);

						if (size != 0) {
							SimpleAttributeSet sas = new SimpleAttributeSet();
							TextStyles.setFontSize(sas, size);
							editor.applyAttributes(sas);
						}
					} catch (NumberFormatException e) {
					}
				}

				@Override
				public void syncControls() {

				}

				@Override
				public void recordStyleChange(TextEditComponent comp, Vector<EditCommand> edits, Vector<Object> changes) {
					// Compares the component's font size exactly as floats and records the combo's
					// value converted to a Float.
					if (changes.contains("FontSize") || comp.getFontSpec().getSize() != size) {
						recordChange("FontSize",
								Float.valueOf(ObjectUtils.toFloat(getFontSizeCombo().getSelectedItem())), comp,
								edits);
					}
				}
			};
		}

		return fontSizeAction;
	}

	/**
	 * Foreground color action
	 */
	public ColorAction getForegroundAction() {
		if (foregroundAction == null) {
			// One shared ColorAction; wireListeners registers it as a color listener on the text
			// color button.
			foregroundAction = new ColorAction(FOREGROUND_KEY);
		}

		return foregroundAction;
	}

	/**
	 * Sync all the toolbars based on the style at the current caret. Without a
	 * selection it checks the previous char (or the input attributes when not
	 * querying the source). With a selection it checks the start of it.
	 */
	private void syncToolbars(EditableTextPane editor, boolean querySource) {

		// Only panes in whole-text mode update the toolbar from the caret; other panes are
		// refreshed through updateToolbars.
		if (!editor.isWholeTextMode()) {
			return;
		}

		Vector<Object> handles = AnnotationProperties.handlesOf(editor);
		FontRunDocument doc = (FontRunDocument) editor.getDocument();
		AttributeSet auxsas;
		int dot = editor.getCaret().getDot();
		int mark = editor.getCaret().getMark();
		// With a bare caret and querySource set, the style is read from the character before the
		// caret; a caret at 5 reads element 4, and a caret at 0 reads element 0. Without
		// querySource, the kit's input attributes are used. With a selection, the style is read at
		// its start, min(dot, mark).
		if (dot == mark) {
			if (querySource) {
				auxsas = doc.getCharacterElement(Math.max(0, dot - 1)).getAttributes();
			} else {
				StyledEditorKit kit = (StyledEditorKit) editor.getEditorKit();
				auxsas = kit.getInputAttributes();
			}
		} else {
			auxsas = doc.getCharacterElement(Math.min(dot, mark)).getAttributes();
		}

		// fontMapped is false here, so the text font combo is chosen by family name rather than
		// through fontMapper.
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).applyStyle(handles, auxsas, doc, false);
		}
	}

	/**
	 * Apply the given style to the toolbar controls
	 */
	@Override
	public void applyStyle(List<Object> handles, AttributeSet simpleAttributeSet, FontRunDocument doc,
			boolean fontMapped) {

		// Cleared while the controls are filled so that the events fired by setSelectedItem and
		// similar calls are dropped by the gates; set back to true at the end.
		setEnabled2(false);

		// A size marked mixed leaves the combo empty, which the font up and font down actions read
		// as "use the first character's size".
		getFontSizeCombo()
				.setSelectedItem(handles.contains("FontSize") ? null
						: DecimalFormat.getNumberInstance().format(TextStyles.getFontSize(simpleAttributeSet)));

		// handles lists the keys whose values differ across the selection; a mixed style keeps the
		// button's selected state and turns its highlight on instead.
		if (handles.contains("FontBold")) {
			((HighlightToggleButton) getBoldButton()).setHighlighted(true);
		} else {
			getBoldButton().setSelected(StyleConstants.isBold(simpleAttributeSet));
			((HighlightToggleButton) getBoldButton()).setHighlighted(false);
		}

		if (handles.contains("FontItalic")) {
			((HighlightToggleButton) getItalicButton()).setHighlighted(true);
		} else {
			getItalicButton().setSelected(StyleConstants.isItalic(simpleAttributeSet));
			((HighlightToggleButton) getItalicButton()).setHighlighted(false);
		}

		// A mixed font clears the combo. Otherwise the family, with its subset prefix stripped by
		// FontSpec, is selected through fontMapper for widgets or matched against the text font
		// list.
		if (handles.contains(AnnotationHandles.FONT)) {
			getTextFontCombo().setSelectedItem(null);
		} else {
			if (fontMapped) {
				fontMapper.select(FontSpec.stripSubsetPrefix(StyleConstants.getFontFamily(simpleAttributeSet)));
			} else {
				selectFontFamily(
						FontSpec.stripSubsetPrefix((StyleConstants.getFontFamily(simpleAttributeSet))));
			}
		}

		if (handles.contains("Underline")) {
			((HighlightToggleButton) getUnderlineButton()).setHighlighted(true);
		} else {
			getUnderlineButton().setSelected(StyleConstants.isUnderline(simpleAttributeSet));
			((HighlightToggleButton) getUnderlineButton()).setHighlighted(false);
		}

		if (handles.contains("Strikethrough")) {
			((HighlightToggleButton) getStrikeButton()).setHighlighted(true);
		} else {
			getStrikeButton().setSelected(StyleConstants.isStrikeThrough(simpleAttributeSet));
			((HighlightToggleButton) getStrikeButton()).setHighlighted(false);
		}

		// A mixed text color marks the button as unspecified instead of showing one of the colors.
		if (handles.contains(AnnotationHandles.TEXT_COLOR)) {
			getTextColorButton().setUnspecified(true);
		} else {
			getTextColorButton().setColor(StyleConstants.getForeground(simpleAttributeSet));
			getTextColorButton().setUnspecified(false);
		}

		// A mixed alignment clears the popup's choice; otherwise it shows the StyleConstants
		// alignment, which is 0, left, when none is set.
		if (handles.contains(AnnotationHandles.ALIGNMENT)) {
			getAlignmentControl().clearChoice();
		} else {
			getAlignmentControl().setValue(StyleConstants.getAlignment(simpleAttributeSet));
		}

		getUnderlineButton().repaint();
		getStrikeButton().repaint();
		getTextColorButton().repaint();
		getBoldButton().repaint();
		getItalicButton().repaint();
		getAlignmentControl().repaint();

		setEnabled2(true);
	}

	/**
	 * Loop through the combo and select the specified entry. If not found,
	 * select the font name specified on the font-family attribute.
	 */
	private void selectFontFamily(String fontFamily) {
		// Matches exact strings against the combo's entries.
		boolean found = false;
		ComboBoxModel model = getTextFontCombo().getModel();
		for (int i = 0; i < model.getSize(); ++i) {
			if (fontFamily.equals(model.getElementAt(i))) {
				found = true;
				break;
			}
		}

		// JComboBox keeps its current selection when asked to select an item that is not in a
		// non-editable list. Clearing to null first means a stale family is not left showing; then
		// the display form of the name is tried.
		if (!found) {
			getTextFontCombo().setSelectedItem(null);
			getTextFontCombo().setSelectedItem(toDisplayName(fontFamily));
		} else {
			getTextFontCombo().setSelectedItem(fontFamily);
		}
	}

	/**
	 * Splits at a lowercase-to-uppercase boundary and before an uppercase letter that starts a
	 * capitalized word after another uppercase. For example TimesNewRoman becomes "Times New
	 * Roman", ABCFont becomes "ABC Font" and Arial-BoldMT becomes "Arial-Bold MT".
	 */
	private Object toDisplayName(String font) {
		// split camel case into words, padded with spaces between words and
		// trimmed
		String[] parts = font.split("(?<=[a-z])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])");
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			sb.append(p).append(" ");
		}

		return sb.toString().trim();
	}

	/**
	 * Removes the caret listener from each deselected text pane so that its caret moves stop
	 * syncing the toolbar; a null list skips this step.
	 */
	protected void handleDeselected(Vector<AnnotationComponent> comps) {
		if (comps != null) {
			for (AnnotationComponent comp : comps) {
				if (comp instanceof TextEditComponent) {
					TextEditComponent tc = (TextEditComponent) comp;
					EditableTextPane pane = tc.getTextPane();

					pane.removeCaretListener(caretListener);
				}
			}
		}

		// If anything is still selected, either as a component or as a text component, the toolbar
		// is rebuilt from what is left; otherwise every control is disabled.
		if (notesBean.getAnnotationManager().getSelectedComponents().size() > 0 || getSelectedAnnotations().size() > 0) {
			refreshToolbars();
		} else {
			disableToolbars();
		}
	}

	/**
	 * Disables every control but leaves its visibility as it is.
	 */
	private void disableToolbars() {
		getFillColorButton().setEnabled(false);
		getColorButton().setEnabled(false);
		getTextColorButton().setEnabled(false);
		getLineWidthControl().setEnabled(false);
		getTransparencyControl().setEnabled(false);
		getTextFontCombo().setEnabled(false);
		getWidgetFontCombo().setEnabled(false);
		getFontSizeCombo().setEnabled(false);
		getAlignmentControl().setEnabled(false);
		getBoldButton().setEnabled(false);
		getItalicButton().setEnabled(false);
		getUnderlineButton().setEnabled(false);
		getStrikeButton().setEnabled(false);

		// A toolbar that packs its window on selection also has the window holding it hidden.
		if (getPropsToolbar().isPackWindowOnSelection()) {
			Window w = SwingUtilities.windowForComponent(getPropsToolbar().getJbFillColor());
			if (w != null) {
				w.setVisible(false);
			}
		}

		if (getTextPropsToolbar().isPackWindowOnSelection()) {
			Window w = SwingUtilities.windowForComponent(getTextPropsToolbar().getJbTextColor());
			if (w != null) {
				w.setVisible(false);
			}
		}
	}

	private void bindShortcuts(EditableTextPane editor) {
		AnnotationManager amgr = (AnnotationManager) notesBean.getAnnotationManager();

		if (amgr.isRichTextEditable()) {
			bindKey(editor, KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK), AnnotPropertiesToolbarManager.BOLD_ACTION_KEY,
					getBoldAction());
			bindKey(editor, KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK), AnnotPropertiesToolbarManager.ITALIC_ACTION_KEY,
					getItalicAction());
			bindKey(editor, KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK), AnnotPropertiesToolbarManager.UNDERLINE_ACTION_KEY,
					getUnderlineAction());

			bindKey(editor, KeyStroke.getKeyStroke(KeyEvent.VK_COMMA, InputEvent.CTRL_MASK | InputEvent.SHIFT_DOWN_MASK),
					AnnotPropertiesToolbarManager.FONT_DOWN_KEY, getFontDownAction());
			bindKey(editor, KeyStroke.getKeyStroke(KeyEvent.VK_PERIOD, InputEvent.CTRL_MASK | InputEvent.SHIFT_DOWN_MASK),
					AnnotPropertiesToolbarManager.FONT_UP_KEY, getFontUpAction());

			bindKey(editor, KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK),
					AnnotPropertiesToolbarManager.ALIGN_LEFT_KEY, getAlignLeftAction());
			bindKey(editor, KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK),
					AnnotPropertiesToolbarManager.ALIGN_CENTER_KEY, getAlignCenterAction());
			bindKey(editor, KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK),
					AnnotPropertiesToolbarManager.ALIGN_RIGHT_KEY, getAlignRightAction());
		}
	}

	/**
	 * Uses the pane's focused InputMap and replaces any earlier binding for the same stroke or
	 * key.
	 */
	private void bindKey(EditableTextPane editor, KeyStroke keyStroke, String key, Action action) {
		editor.getInputMap().put(keyStroke, key);
		editor.getActionMap().put(key, action);
	}

	/**
	 * Refresh the toolbars from the current selection
	 */
	protected void refreshToolbars() {
		// Uses refresh false, so panes newly selected get the caret listener and shortcuts.
		updateToolbars(false);
	}

	/**
	 * Refresh the toolbars from the current selection
	 */
	protected void updateToolbars(boolean refresh) {
		// Returns without touching any control when ViewerClientProperties.isFifthFlag is true for
		// the bean.
		if (ViewerClientProperties.isFifthFlag(notesBean)) {
			return;
		}

		List textComponents = getSelectedTextComponents();
		for (HandleComponent tc : (List<HandleComponent>) textComponents) {
			if (tc instanceof TextEditComponent) {
				TextEditComponent tec = (TextEditComponent) tc;
				EditableTextPane pane = tec.getTextPane();

				// Tests with equals whether this manager's caret listener is already on the pane,
				// so that it is added at most once by this method.
				boolean found = false;
				for (CaretListener cl : pane.getCaretListeners()) {
					if (cl.equals(caretListener)) {
						found = true;
						break;
					}
				}

				// A pane seen for the first time gets the caret listener and shortcuts. A refresh
				// call adds nothing but still runs the text check. Outside whole-text mode, text
				// that differs from the component's original text is reloaded through refreshText.
				if (!found || refresh) {
					if (!refresh) {
						pane.addCaretListener(caretListener);

						bindShortcuts(pane);
					}

					String oldText = pane.getText();
					String origText = tec.getOriginalText();
					if (!pane.isWholeTextMode() && !oldText.equals(origText)) {
						tec.refreshText();
					}
				}
			}
		}

		// intersecHandles collects the handle types the selected components have in common, and
		// unisecProps collects one value per property.
		if (textComponents.size() > 0) {
			Vector<AnnotationHandles.HandleType> intersecHandles = new Vector<AnnotationHandles.HandleType>();
			Hashtable<Object, Object> unisecProps = new Hashtable<Object, Object>();

			collectProperties(intersecHandles, unisecProps, textComponents);

			// PropUneditable and PropLocked count as false when absent; either one being true
			// locks the toolbar.
			boolean notLocked = !ObjectUtils.toBoolean(unisecProps.get("PropUneditable"), false)
					&& !ObjectUtils.toBoolean(unisecProps.get("PropLocked"), false);

			// With no shared handle there is nothing to edit, so everything is disabled.
			if (intersecHandles.size() == 0) {
				disableToolbars();
				return;
			}

			setEnabled2(false);
			applyToolbarState(unisecProps, intersecHandles, textComponents);
			setEnabled2(true);

			// Locked selections are filled first and disabled afterwards, so their values stay
			// visible but cannot be changed.
			if (!notLocked) {
				disableToolbars();
			}
		} else {
			disableToolbars();
		}
	}

	/**
	 * Collect the selected components that are HandleComponents.
	 * 
	 * @return list of qualifying HandleComponents.
	 */
	protected List<HandleComponent> getSelectedTextComponents() {
		// Despite the name, every selected HandleComponent is kept, in selection order.
		List selTextComps = new ArrayList();
		for (AnnotationComponent comp : notesBean.getAnnotationManager().getSelectedComponents()) {
			if (comp instanceof HandleComponent) {
				HandleComponent hc = (HandleComponent) comp;
				selTextComps.add(hc);
			}
		}
		return selTextComps;
	}

	protected List<TextEditComponent> getSelectedAnnotations() {
		// The cast requires the bean's annotation manager to be an AnnotationSelectionManager;
		// otherwise it throws ClassCastException.
		return ((AnnotationSelectionManager) notesBean.getAnnotationManager()).getTextComponents();
	}

	/**
	 * Collect properties based on the HandleComponents.
	 * 
	 * @param intersecHandles
	 *            properties intersection result
	 * @param unisecProps
	 *            properties union result
	 * @param textComponents
	 *            text annotation components
	 */
	protected void collectProperties(Vector<AnnotationHandles.HandleType> intersecHandles, Hashtable<Object, Object> unisecProps, List<HandleComponent> textComponents) {

		// Seeds the intersection with the first component's handle types, then passes it to
		// AnnotationProperties together with all selected components. If the first component is
		// not an AnnotationComponent, both collections stay empty and updateToolbars disables the
		// toolbar.
		if (textComponents.get(0) instanceof AnnotationComponent) {
			intersecHandles.addAll(((AnnotationComponent2) textComponents.get(0)).getAnnotation().getHandleTypes());

			AnnotationProperties.collectProperties(intersecHandles, unisecProps,
					notesBean.getAnnotationManager().getSelectedComponents(), notesBean, false);
		}
	}

	/**
	 * Sync the toolbar with the state specified by the params.
	 */
	private void applyToolbarState(Hashtable<Object, Object> unisecProps,
			Vector<AnnotationHandles.HandleType> intersecHandles, List<HandleComponent> textComponents) {
		// annot properties toolbar logic
		boolean containsWidget = ObjectUtils
				.toBoolean(unisecProps.get("AllWidgets"), false);

		// turn off color windows and turn them on only when we show an
		// attribute that belongs on the windows
		boolean colorWindowVisible = false;

		// Property values follow one rule here: Boolean.FALSE means the selection disagrees and
		// the control is shown as unspecified. For colors, Boolean.TRUE means no color and is set
		// as null; any other value is the shared value itself.
		if (intersecHandles.contains(AnnotationHandles.BORDER_COLOR)
				&& AnnotPropsToolbarVisibilitySettings.isColorVisible()) {
			colorWindowVisible = true;

			getColorButton().setEnabled(true);
			getColorButton().setVisible(true);

			if (unisecProps.get(AnnotationHandles.BORDER_COLOR) != Boolean.FALSE) {
				Object v = unisecProps.get(AnnotationHandles.BORDER_COLOR);
				((ColorButton) getColorButton()).setColor(v == Boolean.TRUE ? null : (Color) v);
				((ColorButton) getColorButton()).setUnspecified(false);
			} else {
				((ColorButton) getColorButton()).setUnspecified(true);
			}
		} else {
			// When the handle is not shared, visibility still follows the settings but the control
			// is disabled, so it shows greyed out.
			getColorButton().setVisible(AnnotPropsToolbarVisibilitySettings.isColorVisible());
			getColorButton().setEnabled(false);
		}

		// Collects whether the text toolbar's window should be shown; colorWindowVisible does the
		// same for the other toolbar.
		boolean pakWindowsVisible = false;

		if (intersecHandles.contains(AnnotationHandles.TEXT_COLOR)
				&& AnnotPropsToolbarVisibilitySettings.isTextColorVisible()) {
			pakWindowsVisible = true;

			getTextColorButton().setEnabled(true);
			getTextColorButton().setVisible(true);

			if (unisecProps.get(AnnotationHandles.TEXT_COLOR) != Boolean.FALSE) {
				getTextColorButton().setColor(
						(Color) unisecProps.get(AnnotationHandles.TEXT_COLOR));
				getTextColorButton().setUnspecified(false);
			} else {
				getTextColorButton().setUnspecified(true);
			}
		} else {
			getTextColorButton().setVisible(AnnotPropsToolbarVisibilitySettings.isTextColorVisible());
			getTextColorButton().setEnabled(false);
		}

		if (intersecHandles.contains(AnnotationHandles.LINE_WIDTH)
				&& AnnotPropsToolbarVisibilitySettings.isLineWidthVisible()) {
			colorWindowVisible = true;

			getLineWidthControl().setEnabled(true);
			getLineWidthControl().setVisible(true);

			// The shared line width is expected to be a Double.
			if (unisecProps.get(AnnotationHandles.LINE_WIDTH) != Boolean.FALSE) {
				((ListPopupButton) getLineWidthControl())
						.setValue((Double) unisecProps.get(AnnotationHandles.LINE_WIDTH));
			} else {
				((ListPopupButton) getLineWidthControl()).clearChoice();
			}

		} else {
			getLineWidthControl().setVisible(AnnotPropsToolbarVisibilitySettings.isLineWidthVisible());
			getLineWidthControl().setEnabled(false);
		}

		if (intersecHandles.contains(AnnotationHandles.FILL_COLOR)
				&& AnnotPropsToolbarVisibilitySettings.isFillColorVisible()) {
			colorWindowVisible = true;

			getFillColorButton().setEnabled(true);
			getFillColorButton().setVisible(true);

			if (unisecProps.get(AnnotationHandles.FILL_COLOR) != Boolean.FALSE) {
				Object v = unisecProps.get(AnnotationHandles.FILL_COLOR);
				((ColorButton) getFillColorButton()).setColor(v == Boolean.TRUE ? null : (Color) v);
				((ColorButton) getFillColorButton()).setUnspecified(false);
			} else {
				((ColorButton) getFillColorButton()).setUnspecified(true);
			}
		} else {
			getFillColorButton().setVisible(AnnotPropsToolbarVisibilitySettings.isFillColorVisible());
			getFillColorButton().setEnabled(false);
		}

		if (intersecHandles.contains(AnnotationHandles.ALPHA)
				&& AnnotPropsToolbarVisibilitySettings.isTransparencyVisible()) {
			colorWindowVisible = true;

			getTransparencyControl().setEnabled(true);
			getTransparencyControl().setVisible(true);

			// Turns opacity into a transparency percentage: round(100 - alpha * 100), so an alpha
			// of 0.75 shows as 25. applyToolbarEvent reverses this, giving (100 - 25) / 100 =
			// 0.75.
			if (unisecProps.get(AnnotationHandles.ALPHA) != Boolean.FALSE) {
				((ListPopupButton) getTransparencyControl())
						.setValue(Math.round(100 - (((Float) unisecProps.get(AnnotationHandles.ALPHA)).floatValue() * 100)));
			} else {
				((ListPopupButton) getTransparencyControl()).clearChoice();
			}
		} else {
			getTransparencyControl().setVisible(AnnotPropsToolbarVisibilitySettings.isTransparencyVisible());
			getTransparencyControl().setEnabled(false);
		}

		// Three cases apply when font is a shared handle. When only widgets are selected,
		// fontMapper is set up again and the widget combo is enabled. When the selection mixes
		// widgets with other annotations, the text font combo is disabled. Otherwise the text font
		// combo is enabled.
		if (intersecHandles.contains(AnnotationHandles.FONT)) {
			if (containsWidget) {
				try {
					// The flags are 5 without a document and 5 | 2 = 7 with one.
					int flags = 5;
					PDFDocument doc = null;

					if (notesBean != null && notesBean.getDocument() != null) {
						doc = (PDFDocument) notesBean.getDocument();
						flags = flags | 2;
					}

					fontMapper.init(flags, doc);
				} catch (PDFException e) {
					// A failed setup is printed, and the widget combo is still enabled and shown.
					e.printStackTrace();
				}

				getWidgetFontCombo().setEnabled(true);
				getWidgetFontCombo().setVisible(AnnotPropsToolbarVisibilitySettings.isFontVisible());
			} else if (unisecProps.get("ContainsWidgets") != null
					&& (Boolean) unisecProps
							.get("ContainsWidgets")) {
				getTextFontCombo().setEnabled(false);
				getTextFontCombo().setVisible(AnnotPropsToolbarVisibilitySettings.isFontVisible());
			} else {
				getTextFontCombo().setEnabled(true);
				getTextFontCombo().setVisible(AnnotPropsToolbarVisibilitySettings.isFontVisible());
			}

			getFontSizeCombo().setEnabled(true);
			getFontSizeCombo().setVisible(AnnotPropsToolbarVisibilitySettings.isFontSizeVisible());

			// Components that are not TextEditComponents are logged and left out of the style
			// refresh.
			List<TextEditComponent> texts = new ArrayList();
			for (HandleComponent txt : textComponents) {
				if (txt instanceof TextEditComponent) {
					texts.add((TextEditComponent) txt);
				} else {
					ErrorLogger.logWarning("AnnotPropertiesToolbarManager.updateToolbars - IXfaComponent expected");
				}
			}

			// containsWidget becomes fontMapped, so for widgets the font is selected through
			// fontMapper.
			refreshFromComponents(texts, containsWidget);
		} else {
			getWidgetFontCombo().setVisible(AnnotPropsToolbarVisibilitySettings.isFontVisible());
			getTextFontCombo().setVisible(AnnotPropsToolbarVisibilitySettings.isFontVisible());
			getFontSizeCombo().setVisible(AnnotPropsToolbarVisibilitySettings.isFontSizeVisible());
			getWidgetFontCombo().setEnabled(false);
			getTextFontCombo().setEnabled(false);
			getFontSizeCombo().setEnabled(false);
		}

		// Each style button is enabled when its handle is shared; its visibility depends only on
		// the settings.
		getBoldButton().setEnabled(intersecHandles.contains(AnnotationHandles.BOLD));
		getBoldButton().setVisible(AnnotPropsToolbarVisibilitySettings.isBoldStyleVisible());
		getItalicButton().setEnabled(intersecHandles.contains(AnnotationHandles.ITALIC));
		getItalicButton().setVisible(AnnotPropsToolbarVisibilitySettings.isItalicStyleVisible());
		getUnderlineButton().setEnabled(intersecHandles.contains(AnnotationHandles.UNDERLINE));
		getUnderlineButton().setVisible(AnnotPropsToolbarVisibilitySettings.isUnderlineStyleVisible());
		getStrikeButton().setEnabled(intersecHandles.contains(AnnotationHandles.STRIKETHROUGH));
		getStrikeButton().setVisible(AnnotPropsToolbarVisibilitySettings.isStrikethroughStyleVisible());
		getAlignmentControl().setEnabled(intersecHandles.contains(AnnotationHandles.ALIGNMENT));
		getAlignmentControl().setVisible(AnnotPropsToolbarVisibilitySettings.isHorizontalAlignmentVisible());

		// The text window is shown if any text control is visible, even when that control is
		// disabled.
		pakWindowsVisible = pakWindowsVisible
				|| getTextFontCombo().isVisible() || getFontSizeCombo().isVisible()
				|| getBoldButton().isVisible() || getItalicButton().isVisible() || getUnderlineButton().isVisible()
				|| getStrikeButton().isVisible() || getAlignmentControl().isVisible();

		// Each window is packed to fit the controls that are now visible, then shown or hidden
		// according to its flag.
		if (getPropsToolbar().isPackWindowOnSelection()) {
			Window w = SwingUtilities.windowForComponent(getPropsToolbar().getJbFillColor());
			if (w != null) {
				w.pack();
				w.setVisible(colorWindowVisible);
			}
		}

		if (getTextPropsToolbar().isPackWindowOnSelection()) {
			Window w = SwingUtilities.windowForComponent(getTextPropsToolbar().getJbTextColor());
			if (w != null) {
				w.pack();
				w.setVisible(pakWindowsVisible);
			}
		}

		getPropsToolbar().repaint();
		getTextPropsToolbar().repaint();
	}

	/**
	 * Refresh all toolbars based on the attributes of the first text in the
	 * specified list.
	 */
	protected void refreshFromComponents(List<TextEditComponent> selComps, boolean fontMapped) {
		// Styles are read from the first character of the first component, and handles carries the
		// keys that differ across all of the components.
		if (selComps.size() > 0) {
			EditableTextPane tp = selComps.get(0).getTextPane();
			// A single pane in whole-text mode is left to syncToolbars, which acts only in that
			// mode and reads the caret position instead.
			if (selComps.size() == 1 && tp.isWholeTextMode()) {
				return;
			}

			Vector<Object> handles = AnnotationProperties.handlesOfComponents(selComps);

			FontRunDocument doc = (FontRunDocument) tp.getDocument();
			AttributeSet sas = doc
					.getCharacterElement(tp.getDocument().getStartPosition().getOffset()).getAttributes();

			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).applyStyle(handles, sas, doc, fontMapped);
			}
			return;
		}
		// An empty list only logs a warning and changes no control.
		ErrorLogger.logWarning("AnnotPropertiesToolbarManager.xfaComponentsToToolbar selectedComponents.size == 0");
	}

	/**
	 * Color change listener
	 */
	private ColorChangeListener colorListener = new ColorChangeListener() {

		@Override
		public void colorChanged(ColorButton button) {
			applyColorChange(button);
		}
	};

	/**
	 * Apply color change to annotation.
	 */
	private void applyColorChange(ColorButton button) {

		// Ignored while controls are being filled, or when nothing is selected.
		if (!enabled) {
			return;
		}

		if (notesBean.getAnnotationManager().getSelectedComponents().size() == 0) {
			return;
		}

		Vector<EditCommand> edits = new Vector<EditCommand>();
		// Walks the selected components from the last index down to 0 and builds one edit for each
		// component whose color differs.
		int i = notesBean.getAnnotationManager().getSelectedComponents().size() - 1;
		for (; i >= 0; i--) {
			AnnotationComponent annotationComp = notesBean.getAnnotationManager().getSelectedComponents().get(i);
			if (button == getColorButton()) {
				Color c = button.getColor();
				if (!ObjectUtils.sameColor(c, annotationComp.getAnnotation().getBorderColor())) {
					HashMap props = new HashMap();
					props.put("OuterColor", ((ColorButton) getColorButton()).getColor());
					// Setting a non-null border color on an annotation whose border width is 0
					// also sets Width to 1.0 in the same edit.
					if (((ColorButton) getColorButton()).getColor() != null && annotationComp.getAnnotation().getBorderWidth() == 0) {
						// set line width to 1 by default
						props.put("Width", 1.0);
					}
					edits.add(new AnnotationPropertiesEdit(annotationComp.getAnnotation(), notesBean,
							annotationComp.getPageIndex(), true, props));
				}
			} else if (button == getFillColorButton()) {
				Color c = button.getColor();
				// Form annotations compare against their background color; other annotations
				// compare against their interior color. Both are written under InnerColor.
				if (!ObjectUtils.sameColor(c, annotationComp.getAnnotation() instanceof FormAnnotation
						? ((FormAnnotation) annotationComp.getAnnotation()).getBackground()
						: annotationComp.getAnnotation().getInternalColor())) {
					HashMap props = new HashMap();
					props.put("InnerColor",
							((ColorButton) getFillColorButton()).getColor());
					edits.add(new AnnotationPropertiesEdit(annotationComp.getAnnotation(), notesBean,
							annotationComp.getPageIndex(), true, props));
				}
			} else if (button == getTextColorButton()) {
				Color c = button.getColor();
				// This listener changes text color only on form annotations; text in other
				// annotations is recolored by ColorAction, which is registered on the same button.
				if (annotationComp.getAnnotation() instanceof FormAnnotation && !ObjectUtils.sameColor(c,
						annotationComp.getAnnotation().getTextColor())) {
					HashMap props = new HashMap();
					props.put("TextColor",
							getTextColorButton().getColor());
					edits.add(new AnnotationPropertiesEdit(annotationComp.getAnnotation(), notesBean,
							annotationComp.getPageIndex(), true, props));
				}
			}
		}

		// All edits go into one ContentChangeSet, so one undo reverts every component. It is
		// applied first and recorded only if no PDFException is thrown; a failure is printed and
		// nothing is recorded.
		if (edits.size() > 0) {
			setEnabled2(false);
			ContentChangeSet cedit = new ContentChangeSet(edits);
			try {
				cedit.apply();
				notesBean.getUndoManager().recordEdit(cedit);
			} catch (PDFException e1) {
				e1.printStackTrace();
			}
			setEnabled2(true);
		}
	}

	/**
	 * The toolbar actions delegate.
	 */
	private ActionListener actionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent evt) {
			applyToolbarEvent(evt);
		}
	};

	/**
	 * Apply toolbar events to annotation.
	 */
	private void applyToolbarEvent(ActionEvent evt) {

		if (!enabled) {
			return;
		}

		if (notesBean.getAnnotationManager().getSelectedComponents().size() == 0) {
			return;
		}

		Vector<EditCommand> edits = new Vector<EditCommand>();

		int i = notesBean.getAnnotationManager().getSelectedComponents().size() - 1;
		for (; i >= 0; i--) {
			AnnotationComponent annotationComp = notesBean.getAnnotationManager().getSelectedComponents().get(i);
			// Only edits annotations whose border width differs from the control's value; the new
			// width is stored as a double.
			if (evt.getSource() == getLineWidthControl()) {

				double origWid = annotationComp.getAnnotation().getBorderWidth();
				if (ObjectUtils.toDouble(((ListPopupButton) getLineWidthControl()).getValue()) != origWid) {
					HashMap props = new HashMap();
					props.put("Width",
							(double) ObjectUtils.toFloat(((ListPopupButton) getLineWidthControl()).getValue()));
					edits.add(new AnnotationPropertiesEdit(annotationComp.getAnnotation(), notesBean,
							annotationComp.getPageIndex(), true, props));
				}
			} else if (evt.getSource() == getTransparencyControl()) {
				float origAlpha = annotationComp.getAnnotation().getOpacity();
				// Turns the percentage back into opacity: a value of 25 gives (100 - 25) / 100 =
				// 0.75, and the float is compared exactly with the current opacity.
				float alpha = (100.0f - ObjectUtils.toFloat(((ListPopupButton) getTransparencyControl())
						.getValue())) / 100.0f;

				if (origAlpha != alpha) {
					HashMap props = new HashMap();
					props.put("Transparency",
							alpha);
					edits.add(new AnnotationPropertiesEdit(annotationComp.getAnnotation(), notesBean,
							annotationComp.getPageIndex(), true, props));
				}
			} else if (evt.getSource() == getAlignmentControl()) {
				// Edits only components whose horizontal alignment differs, and stores the
				// control's value under AlignHoriz.
				int alignHoriz = ObjectUtils.toInt(getAlignmentControl().getValue());
				if (alignHoriz != annotationComp.getAnnotation().getAlignHorizontal()) {
					HashMap props = new HashMap();
					props.put("AlignHoriz",
							getAlignmentControl().getValue());
					edits.add(new AnnotationPropertiesEdit(annotationComp.getAnnotation(), notesBean,
							annotationComp.getPageIndex(), true, props));
				}

			}
		}

		// As in applyColorChange, the edits form one undo step that is recorded only after it
		// applies without a PDFException.
		if (edits.size() > 0) {
			setEnabled2(false);
			ContentChangeSet cedit = new ContentChangeSet(edits);
			try {
				cedit.apply();
				notesBean.getUndoManager().recordEdit(cedit);
			} catch (PDFException e1) {
				e1.printStackTrace();
			}
			setEnabled2(true);
		}
	}

	/**
	 * Get notified when the user selects/deselect an annotation.
	 */
	private IAnnotSelectionListener selectionListener = new IAnnotSelectionListener() {

		@Override
		public void componentSelected(AnnotationComponent newSelection) {
			// Any new selection rebuilds the toolbar from the whole current selection, not only
			// from the new component.
			refreshToolbars();
		}

		@Override
		public void componentsDeselected(Vector<AnnotationComponent> deselected) {
			handleDeselected(deselected);
		}
	};

	/**
	 * Must run once per manager; Swing listener lists keep duplicates, so a second call would
	 * handle each event twice.
	 */
	protected void wireListeners() {
		((ColorButton) getFillColorButton()).addColorChangeListener(colorListener);
		((ColorButton) getColorButton()).addColorChangeListener(colorListener);
		getTextColorButton().addColorChangeListener(colorListener);

		getLineWidthControl().addActionListener(actionListener);
		getTransparencyControl().addActionListener(actionListener);

		getBoldButton().addActionListener(getBoldAction());
		getItalicButton().addActionListener(getItalicAction());
		getUnderlineButton().addActionListener(getUnderlineAction());
		getStrikeButton().addActionListener(getStrikeAction());

		getTextFontCombo().addActionListener(getFontFamilyAction());
		getWidgetFontCombo().addActionListener(getWidgetFontAction());
		getFontSizeCombo().addActionListener(getFontSizeAction());
		getAlignmentControl().addActionListener(getAlignmentAction());

		// The text color button now has two listeners: colorListener for form annotations and the
		// foreground action for rich text.
		getTextColorButton().addColorChangeListener(getForegroundAction());

		notesBean.addPDFListener(annotListener);
		notesBean.getAnnotationManager().addSelectionListener(selectionListener);

		try {
			int flags = 5;
			WidgetFontCombo widgetFontCombo = (WidgetFontCombo) getTextPropsToolbar().getJcbWidgetFont();
			// Built with flags 5 and no document; applyToolbarState sets it up again once a
			// document is known. A failure is logged and leaves fontMapper null.
			fontMapper = new FontMapper(flags, null, widgetFontCombo);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	private NotesListenerAdapter annotListener = new NotesListenerAdapter() {

		/**
		 * If there is no annot selected, disable the toolbars.
		 */
		@Override
		public void annotDeleted(PDFNotesBean bean, Annotation annot, int pageIndex) {
			// Deleting an annotation with nothing else selected disables the toolbar; with a
			// selection left, the controls keep their values.
			if (!((AnnotationManager) notesBean.getAnnotationManager()).isAnySelected()) {
				disableToolbars();
			}
		}

		@Override
		public void annotModified(PDFNotesBean bean, Annotation annot, int pageIndex) {
			onAnnotationModified(bean, annot);
		}
	};

	private CaretListener caretListener = new CaretListener() {
		@Override
		public void caretUpdate(CaretEvent e) {
			// querySource is true, so a bare caret reflects the character before it rather than
			// the input attributes.
			EditableTextPane editor = (EditableTextPane) e.getSource();
			syncToolbars(editor, true);
		}
	};

	private void onAnnotationModified(PDFNotesBean bean, Annotation annot) {

		// Only the first selected component is checked. When the modified annotation is that one,
		// the toolbar is refreshed with refresh true, which adds no listeners.
		if (notesBean.getAnnotationManager().getSelectedComponents().size() == 0) {
			return;
		}

		// update the ui toolbar
		AnnotationComponent comp = notesBean.getAnnotationManager().getSelectedComponents().get(0);
		if (annot == comp.getAnnotation()) {
			updateToolbars(true);
		}

		// An overlay pane of the first selected component reloads its contents whichever
		// annotation was modified.
		if (comp instanceof TextEditComponent) {
			if (((TextEditComponent) comp).getTextPane() instanceof AnnotationOverlay) {
				((AnnotationOverlay) ((TextEditComponent) comp).getTextPane()).refreshContents();
			}
		}
	}

	/**
	 * Get the Properties toolbar color button
	 */
	protected JButton getColorButton() {
		// Every control comes from one of the two toolbars, which the getters create on first
		// access.
		return getPropsToolbar().getJbColor();
	}

	protected JButton getFillColorButton() {
		return getPropsToolbar().getJbFillColor();
	}

	protected ColorButton getTextColorButton() {
		return (ColorButton) getTextPropsToolbar().getJbTextColor();
	}

	protected AbstractButton getLineWidthControl() {
		return getPropsToolbar().getJbLineWidth();
	}

	protected AbstractButton getTransparencyControl() {
		return getPropsToolbar().getJbTransparency();
	}

	protected JComboBox getTextFontCombo() {
		return getTextPropsToolbar().getJcbTextFont();
	}

	protected WidgetFontCombo getWidgetFontCombo() {
		return (WidgetFontCombo) getTextPropsToolbar().getJcbWidgetFont();
	}

	public JComboBox getFontSizeCombo() {
		return getTextPropsToolbar().getJcbTextFontSize();
	}

	protected JToggleButton getBoldButton() {
		return getTextPropsToolbar().getJbBold();
	}

	protected JToggleButton getItalicButton() {
		return getTextPropsToolbar().getJbItalic();
	}

	protected JToggleButton getUnderlineButton() {
		return getTextPropsToolbar().getJbUnderline();
	}

	protected JToggleButton getStrikeButton() {
		return getTextPropsToolbar().getJbStrike();
	}

	protected ListPopupButton getAlignmentControl() {
		return (ListPopupButton) getTextPropsToolbar().getJbTextAlignment();
	}

	public JPopupMenu getContextMenu() {
		if (contextMenu == null) {
			contextMenu = new JPopupMenu();

			// The menu items share the action instances used by the toolbar, so a menu event runs
			// the same code path for each selected component.
			JMenuItem di = new JMenuItem(LocalizedStrings.getString("ClearFormatting"));
			di.addActionListener(getClearFormatAction());
			contextMenu.add(di);

			contextMenu.add(new JPopupMenu.Separator());

			String toHTML = new StringBuilder("<html><b>").append(LocalizedStrings.getString("Bold"))
					.append("</b></html>").toString();
			JMenuItem bold = new JMenuItem(toHTML);
			bold.addActionListener(getBoldAction());
			// Menu accelerators use the platform's menu shortcut key, while bindShortcuts binds
			// Ctrl on the pane itself; the strike-through item has no accelerator.
			bold.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMask()));
			contextMenu.add(bold);

			toHTML = new StringBuilder("<html><i>").append(LocalizedStrings.getString("Italic"))
					.append("</i></html>").toString();
			JMenuItem italic = new JMenuItem(toHTML);
			italic.addActionListener(getItalicAction());
			italic.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMask()));
			contextMenu.add(italic);

			toHTML = new StringBuilder("<html><u>")
					.append(LocalizedStrings.getString("Underline")).append("</i></html>")
					.toString();
			JMenuItem underline = new JMenuItem(toHTML);
			underline.addActionListener(getUnderlineAction());
			underline.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMask()));
			contextMenu.add(underline);

			toHTML = new StringBuilder("<html><strike>")
					.append(LocalizedStrings.getString("Strikethrough")).append("</strike></html>")
					.toString();
			JMenuItem strikethrough = new JMenuItem(toHTML);
			strikethrough.addActionListener(getStrikeAction());
			contextMenu.add(strikethrough);
		}
		return contextMenu;
	}

	/**
	 * @return the propsToolbar
	 */
	public AnnotPropertiesToolbar getPropsToolbar() {
		// Created once, bound to the bean current at the first call.
		if (propsToolbar == null) {
			propsToolbar = new AnnotPropertiesToolbar(notesBean);

		}
		return propsToolbar;
	}

	/**
	 * @return the textPropsToolbar
	 */
	public TextAnnotPropertiesToolbar getTextPropsToolbar() {
		if (textPropsToolbar == null) {
			textPropsToolbar = new TextAnnotPropertiesToolbar(notesBean);
		}
		return textPropsToolbar;
	}

	/**
	 * Base for the style actions. actionPerformed drives the subclass's applyStyle,
	 * recordStyleChange and syncControls over every selected text component and turns the result
	 * into one undo step.
	 */
	public abstract class FormatAction extends StyledEditorKit.StyledTextAction {

		public FormatAction(String name) {
			super(name);
		}

		public abstract void applyStyle(EditableTextPane editor, ActionEvent e);

		public abstract void syncControls();

		public abstract void recordStyleChange(TextEditComponent comp, Vector<EditCommand> edits, Vector<Object> changes);

		@Override
		public void actionPerformed(ActionEvent e) {
			// Does nothing while the gate is closed, so styles are not applied while the toolbar
			// is being filled in code.
			if (AnnotPropertiesToolbarManager.this.enabled) {
				Vector<EditCommand> edits = new Vector<EditCommand>();
				List<TextEditComponent> selComps = getSelectedAnnotations();
				for (TextEditComponent comp : selComps) {
					EditableTextPane editor = comp.getTextPane();

					// The handles marked mixed are collected only outside whole-text mode, before
					// the style changes them.
					Vector<Object> changes = null;
					if (!editor.isWholeTextMode()) {
						changes = AnnotationProperties.handlesOf(editor);
					}

					// Original text and, for NoteAnnotation, bounds are captured before applyStyle
					// so that the text edit can restore them.
					String oldText = comp.getOriginalText();

					Rectangle oldBounds = null;

					if (comp instanceof NoteAnnotation) {
						oldBounds = ((NoteAnnotation) comp).getBounds();
					}

					// The document listener is installed before the style is applied and the pane
					// is marked modified afterwards, so the change counts as an edit of the pane.
					editor.installDocumentListener();
					applyStyle(editor, e);
					editor.markModified();

					// Outside whole-text mode, note annotations record a text edit chosen by kind:
					// ReadOnlyComponent gives ReadOnlyTextEdit, CalloutView gives CalloutTextEdit
					// and any other note gives TextEdit. Other components record property changes
					// through recordStyleChange. In whole-text mode no edit is added here.
					if (!editor.isWholeTextMode()) {
						if (comp instanceof NoteAnnotation) {
							edits.add(comp instanceof ReadOnlyComponent
									? new ReadOnlyTextEdit((FreeTextAnnotation) ((NoteAnnotation) comp).getAnnotation(),
											editor.getText(), oldText, oldBounds)
									: comp instanceof CalloutView
											? new CalloutTextEdit((FreeTextAnnotation) ((NoteAnnotation) comp).getAnnotation(),
													editor.getText(), oldText, oldBounds)
											: new TextEdit((FreeTextAnnotation) ((NoteAnnotation) comp).getAnnotation(),
													editor.getText(), oldText, oldBounds));
						} else {
							recordStyleChange(comp, edits, changes);
						}
					}
				}

				// Controls are synced only when the event came from a text pane, as a key binding
				// does, or for clear format; a toolbar event already shows its value. ColorAction
				// passes a null event and so skips this.
				if (e != null && (e.getSource() instanceof EditableTextPane || this == clearFormatAction)) {
					syncControls();
				}

				// All components' edits form one ContentChangeSet, so a single undo reverts the
				// whole action; the gate is closed while it is executed or recorded.
				if (edits.size() > 0) {
					setEnabled2(false);
					// AnnotationComponent edits go through execute, which applies them and can throw PDFException;
					// other components are recorded without that check.
					if (selComps.get(0) instanceof AnnotationComponent) {
						try {
							notesBean.getUndoManager().execute(new ContentChangeSet(edits));
						} catch (PDFException e2) {
							e2.printStackTrace();
						}
					} else {
						notesBean.getUndoManager().recordEdit(new ContentChangeSet(edits));
					}
					setEnabled2(true);
				}
			}

		}

		/**
		 * Copies each style entry into the document's properties, overwriting any entry with the
		 * same key, stores the dictionary back and repaints the editor.
		 */
		protected final void applyDocumentProperties(AnnotationOverlay editor, Dictionary<Object, Object> styles) {
			FontRunDocument doc = (FontRunDocument) getStyledDocument(editor);
			Dictionary<Object, Object> docProps = doc.getDocumentProperties();

			Enumeration<Object> e = styles.keys();
			while (e.hasMoreElements()) {
				Object key = e.nextElement();
				docProps.put(key, styles.get(key));
			}

			doc.setDocumentProperties(docProps);

			editor.repaint();
		}
	}

	/**
	 * Reacts only to color changes; actionPerformed is overridden to do nothing, so registering it
	 * as an ActionListener has no effect.
	 */
	public class ColorAction extends FormatAction implements ColorChangeListener {

		private Color color;

		public ColorAction(String name) {
			super(name);
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
		}

		@Override
		public void colorChanged(ColorButton source) {
			// The chosen color is stored before the base actionPerformed runs, because applyStyle
			// and recordStyleChange read it from the field.
			color = source.getColor();
			super.actionPerformed(null);
		}

		@Override
		public void applyStyle(EditableTextPane editor, ActionEvent e) {
			SimpleAttributeSet sas = new SimpleAttributeSet();
			StyleConstants.setForeground(sas, color);

			editor.applyAttributes(sas);
		}

		@Override
		public void syncControls() {

		}

		@Override
		public void recordStyleChange(TextEditComponent comp, Vector<EditCommand> edits, Vector<Object> changes) {
			// Records TextColor when it is marked mixed or when the component's text color is not
			// the same object as the chosen one.
			if (changes.contains(AnnotationHandles.TEXT_COLOR) || comp.getTextColor() != color) {
				recordChange("TextColor", color, comp, edits);
			}
		}
	}

	public abstract class AlignAction extends FormatAction {

		public AlignAction(String name) {
			super(name);
		}

		/**
		 * The same alignment is set both as a character attribute and as a paragraph attribute of
		 * the editor.
		 */
		void applyAlignment(EditableTextPane editor, int alignment) {
			SimpleAttributeSet sas = new SimpleAttributeSet();
			StyleConstants.setAlignment(sas, alignment);

			editor.applyAttributes(sas);
			editor.applyParagraphAttributes(sas);
		}
	}

	public abstract class VerticalAlignAction extends FormatAction {

		public VerticalAlignAction(String name) {
			super(name);
		}

		/**
		 * Maps 0, 1 and 2 to top, middle and bottom under the text-valign document property; any
		 * other value adds no entry, so the call only repaints.
		 */
		void applyVerticalAlign(AnnotationOverlay editor, int alignment) {
			Dictionary<Object, Object> styles = new Hashtable<Object, Object>();
			switch (alignment) {
			case 0:
				styles.put("text-valign", "top");
				break;
			case 1:
				styles.put("text-valign", "middle");
				break;
			case 2:
				styles.put("text-valign", "bottom");
				break;
			default:
				break;
			}
			applyDocumentProperties(editor, styles);
		}
	}

	/** The annotation component whose text the pane edits; the page view host for other panes. */
	private static Object owner(EditableTextPane editor) {
		// The clear-format action tests the result with instanceof; a result that matches no tool
		// type falls through to the typewriter defaults.
		return editor instanceof AnnotationOverlay ? ((AnnotationOverlay) editor).getPageComponent() : editor.getFormField();
	}
}
