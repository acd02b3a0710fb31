/*
 * Records a change to one or more properties of a single annotation so that it can be applied,
 * undone and redone. The caller supplies a map from the KEY_ constants to new values. applyValues
 * writes each value present into the annotation and stores the annotation's current value back
 * under the same key, so every call swaps the two states and undo and redo run the same code.
 * After each swap, the annotation and its replace-text caret partner, if any, are revalidated, and
 * the annotation's modified date is exchanged with a saved one. apply performs the first swap
 * through redo and shows any failure in an error dialog.
 */
package com.solvalio.pdfNotes.edit;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.TriggerActions;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.AbstractAnnotation;
import com.solvalio.pdf.annotations.comments.AnnotationField;
import com.solvalio.pdf.annotations.impl.PushWidget;
import com.solvalio.pdf.annotations.comments.CaretAnnotation;
import com.solvalio.pdf.annotations.comments.EditableAnnotation;
import com.solvalio.pdf.annotations.comments.FileAttachmentAnnotation;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdf.annotations.comments.LineComment;
import com.solvalio.pdf.annotations.comments.MarkupAnnotation;
import com.solvalio.pdf.annotations.comments.PopupAnnotation;
import com.solvalio.pdf.annotations.comments.QuadAnnotation;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.annotations.comments.TextAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.annotations.handles.AnnotationManager;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfViewer.ViewerUtils;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.undo.UndoableEdit;
import com.solvalio.pdf.util.FontSpec;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.model.AppearanceImage;
import com.solvalio.pdfViewer.page.LayerVisibilityState;
import com.solvalio.pdfViewer.model.PageLookup;
import com.solvalio.pdfViewer.model.PageResources;

import java.awt.BasicStroke;
import java.awt.Color;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Because each applyValues call swaps map and annotation state, calls must alternate: the first
 * call (apply or redo) moves to the new values and the next one (undo) moves back; two undos in a
 * row would reapply the new values.
 */
public class AnnotationPropertiesEdit extends UndoableEdit {

	/**
	 * Keys of the values map; applyValues touches only keys present in the map, and the value
	 * stored under each must have the type its branch casts or converts it to.
	 */
	public static final String KEY_WIDTH = "Width";
	public static final String KEY_OUTER_COLOR = "OuterColor";
	public static final String KEY_INNER_COLOR = "InnerColor";
	public static final String KEY_ROUNDED_CORNERS = "RoundedCorners";
	public static final String KEY_BE_INTENSITY = "BEIntensity";
	public static final String KEY_STROKE = "Stroke";
	public static final String KEY_CONTENTS = "Contens";
	public static final String KEY_ICON_NAME = "IconName";
	public static final String KEY_INITIAL_OPEN = "InitialOpen";
	public static final String KEY_CREATOR = "Creator";
	public static final String KEY_SUBJECT = "Subject";
	public static final String KEY_TRANSPARENCY = "Transparency";
	public static final String KEY_LINE_START = "LineStart";
	public static final String KEY_LINE_END = "LineEnd";
	public static final String KEY_SUBTYPE = "Subtype";
	public static final String KEY_ACTIONS = "Actions";
	public static final String KEY_MOUSE_DOWN_ACTIONS = "MouseDownActions";
	public static final String KEY_MOUSE_ENTER_ACTIONS = "MouseEnterActions";
	public static final String KEY_MOUSE_EXIT_ACTIONS = "MouseExitActions";
	public static final String KEY_BLUR_ACTIONS = "BlurActions";
	public static final String KEY_FOCUS_ACTIONS = "FocusActions";
	public static final String KEY_ROTATION = "Rotation";
	public static final String KEY_OVERLAY_TEXT = "OverlayText";
	public static final String KEY_OVERLAY_FONT = "OverlayFont";
	public static final String KEY_OVERLAY_SIZE = "OverlaySize";
	public static final String KEY_OVERLAY_REPEAT = "OverlayRepeat";
	public static final String KEY_FILL_COLOR = "FillColor";
	public static final String KEY_WIDGET_ORIENTATION = "WidgetOrientation";
	public static final String KEY_BORDER_STYLE = "BorderStyle";
	public static final String KEY_HIGHLIGHT_MODE = "HighlightMode";
	public static final String KEY_PRINTABLE = "Printable";
	public static final String KEY_HIDDEN = "Hidden";
	public static final String KEY_NO_VIEW = "NoView";
	public static final String KEY_CAPTION = "Caption";
	public static final String KEY_EXPORT_VALUE = "ExportValue";
	public static final String KEY_BUTTON_LAYOUT = "ButtonLayout";
	public static final String KEY_HIGHLIGHT = "Highlight";
	public static final String KEY_ALTERNATE_CAPTION = "AlternateCaption";
	public static final String KEY_ROLLOVER_CAPTION = "RolloverCaption";
	public static final String KEY_IMAGE = "Image";
	public static final String KEY_ALTERNATE_IMAGE = "AlternateImage";
	public static final String KEY_ROLLOVER_IMAGE = "RolloverImage";
	public static final String KEY_LOCKED = "Locked";
	public static final String KEY_BORDER_SHAPE = "BorderShape";
	public static final String KEY_LAYER_VISIBILITY = "LayerVisibility";
	public static final String KEY_FONT = "Font";
	public static final String KEY_FONT_FAMILY = "FontFamily";
	public static final String KEY_FONT_SIZE = "FontSize";
	public static final String KEY_FONT_BOLD = "FontBold";
	public static final String KEY_FONT_ITALIC = "FontItalic";
	public static final String KEY_UNDERLINE = "Underline";
	public static final String KEY_STRIKETHROUGH = "Strikethrough";
	public static final String KEY_TEXT_COLOR = "TextColor";
	public static final String KEY_ALIGN_HORIZ = "AlignHoriz";
	public static final String KEY_ALIGN_VERT = "AlignVert";
	public static final String KEY_LENGTH = "Length";

	/**
	 * Read and written by every branch of applyValues; when it is a replace-text annotation,
	 * several properties are copied onto its in-reply-to annotation as well.
	 */
	protected Annotation2 annotation = null;
	protected PDFViewerBean viewer = null;
	/**
	 * Used to look up the page rotation for status annotations and sent with the change event when
	 * postChange is set.
	 */
	protected int pageIndex = 0;
	/**
	 * When true, applyValues ends by refreshing the annotation component and notifying the viewer
	 * that the document changed.
	 */
	protected boolean postChange = false;
	/**
	 * Held by reference and overwritten in place by applyValues, so after an odd number of
	 * applications it holds the values from before the edit, and after an even number the new
	 * ones.
	 */
	protected Map<String, Object> values = null;
	/**
	 * Modified date to put back on the next undo or redo; null until the first swap has run.
	 */
	protected Date savedModifiedDate = null;
	/**
	 * Set by branches whose change affects appearance or layout; once true it is never reset here.
	 */
	protected boolean changed = false;

	public AnnotationPropertiesEdit(Annotation2 anAnnot, PDFViewerBean aViewer, int aPageIndex, boolean aPostChange, Map<String, Object> someValues) {
		super();
		annotation = anAnnot;
		viewer = aViewer;
		pageIndex = aPageIndex;
		postChange = aPostChange;
		values = someValues;
	}

	@Override
	public void undo() throws PDFException {
		// The current date is read before applying so that it becomes the saved date for the
		// following redo; if no redo has run yet, the date is left untouched and only the current
		// one is saved.
		Date newModifiedDate = annotation.getModifiedDate();
		applyValues();
		revalidateAnnotation();
		
		// Swap the stored modified date with the current one
		if (savedModifiedDate != null)
			annotation.setModifiedDate(savedModifiedDate);		
		savedModifiedDate = newModifiedDate;
		
	}

	@Override
	public void redo() throws PDFException {
		// On the first run savedModifiedDate is null, so a fresh timestamp is set. Example: with
		// date D0, apply sets the date to now (D1) and saves D0; undo restores D0 and saves D1;
		// redo restores D1 and saves D0 again.
		Date newModifiedDate = annotation.getModifiedDate();
		applyValues();
		revalidateAnnotation();
		
		// Swap the stored modified date with the current one
		annotation.setModifiedDate(savedModifiedDate != null ? savedModifiedDate : new Date());		
		savedModifiedDate = newModifiedDate;
	}

	/** Applies the changes the first time, as redo does; a failure is shown to the user. */
	@Override
	public void apply() {
		try {
			// The first application goes through redo so that it stamps a new modification time in
			// the same way.
			redo();
		} catch (PDFException e) {
			// Failures are reported to the user with the edit's presentation name as the title
			// instead of being rethrown, since apply declares no checked exception.
			ErrorDialog.showError(viewer, getPresentationName(), e.getMessage(), e);
		}
	}

	@Override
	public String getPresentationName() {
		// Replace-text annotations are named by the ReplaceText label rather than their type name;
		// either label fills the same ChangeAnnotation message pattern.
		if (annotation.isReplaceText())
			return MessageFormat.format(LocalizedStrings.getString("ChangeAnnotation"), LocalizedStrings.getString("ReplaceText"));

		return MessageFormat.format(LocalizedStrings.getString("ChangeAnnotation"), annotation.getLocalizedTypeName());
	}

	/**
	 * Apply the desired property values to the annotation. Save the previous values so that the edit can be undone or redone in the proper direction of change.
	 */
	@SuppressWarnings("unchecked")
	protected void applyValues() throws PDFException {
		// Each branch uses the same idiom: values.put stores the annotation's current value and
		// returns the wanted one, which is then passed to the setter. The getter is evaluated as
		// an argument, so it always runs before the setter changes anything.
		if (values.containsKey(KEY_LOCKED)) {
			annotation.setLocked(ObjectUtils.asBoolean(values.put(KEY_LOCKED, annotation.isLocked()), false));
		}
		
		if (values.containsKey(KEY_BORDER_STYLE)) {
			// Only the first character of the stored string is used as the border style code.
			annotation.setBorderStyle(ObjectUtils.asString(values.put(KEY_BORDER_STYLE, annotation.getBorderStyle())).charAt(0));
			changed = true;
		}

		// The stroke is replaced as a whole; the stored value is cast, so it must be a
		// BasicStroke.
		if (values.containsKey(KEY_STROKE) && annotation instanceof AbstractAnnotation) {
			((AbstractAnnotation) annotation).setStroke((BasicStroke) values.put(KEY_STROKE, ((AbstractAnnotation) annotation).getStroke()));
			changed = true;
		}

		if (values.containsKey(KEY_WIDTH)) {
			// Width means different things by type, and the first matching branch wins: caret
			// width as an int, border width as a double for free text, file attachment and form
			// annotations, and otherwise the stroke's line width.
			if (annotation instanceof CaretAnnotation) {
				((CaretAnnotation) annotation).setWidth(ObjectUtils.asInt(values.put(KEY_WIDTH, ((CaretAnnotation) annotation).getWidth())));
			} else if (annotation instanceof FreeTextAnnotation || annotation instanceof FileAttachmentAnnotation || annotation instanceof FormAnnotation) {
				annotation.setBorderWidth(ObjectUtils.asDouble(values.put(KEY_WIDTH, annotation.getBorderWidth())));
			} else if (annotation instanceof AbstractAnnotation) {
				BasicStroke stroke = ((AbstractAnnotation) annotation).getStroke();
				// BasicStroke cannot be changed in place, so a new stroke copies cap, join, miter
				// limit and dash pattern and changes only the width. Example: a dashed stroke of
				// width 1 with 3 stored gives a dashed stroke of width 3, and the map then holds
				// 1.0.
				BasicStroke newStroke = new BasicStroke(ObjectUtils.asFloat(values.put(KEY_WIDTH, stroke.getLineWidth())), stroke.getEndCap(), stroke.getLineJoin(), stroke.getMiterLimit(), stroke.getDashArray(), stroke.getDashPhase());
				((AbstractAnnotation) annotation).setStroke(newStroke);
				
				// A wider or thinner line changes the markup's extent, so the rectangle is
				// recomputed before the component's bounds are updated and it is repainted.
				if (annotation instanceof MarkupAnnotation) {
					JComponent comp = annotation.getComponent();
					if (comp instanceof AnnotationComponent2) {
						((MarkupAnnotation) annotation).revalidateRectangle();
						annotation.revalidate();
						((AnnotationComponent2) comp).updateBounds();
						((AnnotationComponent2) comp).refresh();
					}
				}
			}

			changed = true;
		}

		if (values.containsKey(KEY_OUTER_COLOR)) {
			// The colour is kept in a local variable because it is applied twice: to this
			// annotation and to the caret of a replace-text pair, so both parts keep the same
			// colour.
			Color val = (Color) values.put(KEY_OUTER_COLOR, annotation.getBorderColor());
			annotation.setBorderColor(val);

			if (annotation.isReplaceText() && annotation.getIRTAnnotation() instanceof CaretAnnotation) {
				annotation.getIRTAnnotation().setColor(val);
			}

			changed = true;
		}

		if (values.containsKey(KEY_INNER_COLOR)) {
			// Inner colour means the annotation colour for free text, the interior colour for
			// other abstract annotations, and the background for form annotations.
			if (annotation instanceof FreeTextAnnotation) {
				annotation.setColor((Color) values.put(KEY_INNER_COLOR, annotation.getColor()));
			} else if (annotation instanceof AbstractAnnotation) {
				annotation.setInternalColor((Color) values.put(KEY_INNER_COLOR, annotation.getInternalColor()));
			} else if (annotation instanceof FormAnnotation) {
				((FormAnnotation) annotation).setBackground((Color) values.put(KEY_INNER_COLOR, ((FormAnnotation)annotation).getBackground()));
			}

			changed = true;
		}

		// This block runs on every application for any status annotation, even when none of the
		// overlay keys is present.
		if (annotation instanceof StatusAnnotation) {
			if (values.containsKey(KEY_OVERLAY_TEXT)) {
				((StatusAnnotation) annotation).setOverlayText((String) values.put(KEY_OVERLAY_TEXT, ((StatusAnnotation) annotation).getOverlayText()));
			}

			if (values.containsKey(KEY_OVERLAY_FONT)) {
				((StatusAnnotation) annotation).setOverlayFont((PdfFont) values.put(KEY_OVERLAY_FONT, ((StatusAnnotation) annotation).getOverlayFont()));
			}

			// The overlay size is unboxed through a Float cast, so it must be stored as a Float.
			if (values.containsKey(KEY_OVERLAY_SIZE)) {
				((StatusAnnotation) annotation).setOverlaySize(((Float) values.put(KEY_OVERLAY_SIZE, ((StatusAnnotation) annotation).getOverlaySize())).floatValue());
			}

			if (values.containsKey(KEY_OVERLAY_REPEAT)) {
				((StatusAnnotation) annotation).setOverlayTextRepeats((Boolean) values.put(KEY_OVERLAY_REPEAT, ((StatusAnnotation) annotation).isOverlayTextRepeats()));
			}
			
			// Rotation is not taken from the map but recomputed from page rotation plus viewer
			// rotation; for example, a page at 90 in a viewer at 180 gives 270. The appearance is
			// then rebuilt with the new overlay settings.
			int vrot = viewer.getRotation();
			int pageRot = ((PDFPage) viewer.getDocument().getIPage(pageIndex)).getPageRotation();
			((StatusAnnotation) annotation).setRotation(pageRot + vrot);
			annotation.refreshAppearance();
		}

		// Fill colour is a status annotation property, so other types leave the entry in the map
		// unchanged.
		if (values.containsKey(KEY_FILL_COLOR) && annotation instanceof StatusAnnotation) {
			((StatusAnnotation) annotation).setFillColor((Color) values.put(KEY_FILL_COLOR,((StatusAnnotation)annotation).getFillColor()));
		}

		// Rounded corners and border effect intensity apply to any annotation type and mark the
		// edit as changed.
		if (values.containsKey(KEY_ROUNDED_CORNERS)) {
			annotation.setRoundedCorners(
					ObjectUtils.asBoolean(values.put(KEY_ROUNDED_CORNERS, annotation.hasRoundedCorners()), true));
			changed = true;
		}

		if (values.containsKey(KEY_BE_INTENSITY)) {
			annotation.setBorderEffectIntensity(ObjectUtils.asDouble(values.put(KEY_BE_INTENSITY, annotation.getBorderEffectIntensity())));
			changed = true;
		}
		
		// The highlight mode is a string here; the form annotation highlight further down is an
		// int under a different key.
		if (values.containsKey(KEY_HIGHLIGHT_MODE) && annotation instanceof FileAttachmentAnnotation) {
			((FileAttachmentAnnotation) annotation).setHighlightMode(ObjectUtils.asString(values.put(KEY_HIGHLIGHT_MODE, ((FileAttachmentAnnotation) annotation).getHighlightMode())));
			changed = true;
		}
		
		if (values.containsKey(KEY_WIDGET_ORIENTATION) && annotation instanceof FormAnnotation) {
			((FormAnnotation) annotation).setRotation(ObjectUtils.asInt(values.put(KEY_WIDGET_ORIENTATION, ((FormAnnotation) annotation).getRotation())));
			changed = true;
		}

		if (values.containsKey(KEY_CONTENTS)) {
			// Contents text is swapped without setting changed.
			annotation.setContentText(ObjectUtils.asString(values.put(KEY_CONTENTS, annotation.getContentText())));
		}
		
		if (values.containsKey(KEY_LENGTH) && annotation instanceof LineComment) {
			// The length is unboxed from a Double cast, so it must be stored as a Double.
			double val = (Double) values.put(KEY_LENGTH, ((LineComment) annotation).getLength());
			((LineComment)annotation).setLength(val);
		}

		if (values.containsKey(KEY_ICON_NAME)) {
			// Icon names apply only to popup annotations and annotation fields; for other types
			// the entry stays in the map as it is, so it keeps the new value across swaps.
			if (annotation instanceof PopupAnnotation) {
				((PopupAnnotation) annotation).setIconName(ObjectUtils.asString(values.put(KEY_ICON_NAME, ((PopupAnnotation) annotation).getIconName())));
			} else if (annotation instanceof AnnotationField) {
				((AnnotationField) annotation).setIconName(ObjectUtils.asString(values.put(KEY_ICON_NAME, ((AnnotationField) annotation).getIconName())));
			}
		}

		// Only annotation fields have an initial-open state; the flag is read back with
		// isInitialOpen before it is replaced.
		if (values.containsKey(KEY_INITIAL_OPEN) && annotation instanceof AnnotationField) {
			((AnnotationField) annotation).setInitialOpen(ObjectUtils.asBoolean(
					values.put(KEY_INITIAL_OPEN, ((AnnotationField) annotation).isInitialOpen()), false));
		}

		// The printable flag is swapped like the others and does not touch the hidden-components
		// list.
		if (values.containsKey(KEY_PRINTABLE)) {
			annotation.setPrintable(ObjectUtils.asBoolean(values.put(KEY_PRINTABLE, annotation.isPrintable()), true));
		}

		// After the flag is set, the component is kept visible if the viewer shows hidden
		// annotations. Then the manager's hidden-component list is brought in line: the component
		// is added when hidden and removed when shown, with contains checks so it is never listed
		// twice.
		if (values.containsKey(KEY_HIDDEN)) {
			annotation.setHidden(ObjectUtils.asBoolean(values.put(KEY_HIDDEN, annotation.isHidden()), false));

			if (ViewerUtils.shouldShowHidden(viewer)) {
				annotation.getComponent().setVisible(true);
			}
			
			// The list is only kept in step when the viewer's annotation manager is an
			// AnnotationManager.
			if (viewer.getAnnotationManager() instanceof AnnotationManager)
				if (annotation.isHidden() && !((AnnotationManager) viewer.getAnnotationManager()).getHiddenComponents().contains(annotation.getComponent())) {
					((AnnotationManager) viewer.getAnnotationManager()).getHiddenComponents().add(annotation.getComponent());
				} else if (!annotation.isHidden() && ((AnnotationManager) viewer.getAnnotationManager()).getHiddenComponents().contains(annotation.getComponent())) {
					((AnnotationManager) viewer.getAnnotationManager()).getHiddenComponents().remove(annotation.getComponent());
				}
		}

		// NoView is handled like Hidden and shares the same hidden-components list.
		if (values.containsKey(KEY_NO_VIEW)) {
			annotation.setNoView(ObjectUtils.asBoolean(values.put(KEY_NO_VIEW, annotation.isNoView()), false));
			
			if (ViewerUtils.shouldShowHidden(viewer)) {
				annotation.getComponent().setVisible(true);
			}

			if (viewer.getAnnotationManager() instanceof AnnotationManager)
				if (annotation.isNoView() && !((AnnotationManager) viewer.getAnnotationManager()).getHiddenComponents().contains(annotation.getComponent())) {
					((AnnotationManager) viewer.getAnnotationManager()).getHiddenComponents().add(annotation.getComponent());
				} else if (!annotation.isNoView() && ((AnnotationManager) viewer.getAnnotationManager()).getHiddenComponents().contains(annotation.getComponent())) {
					((AnnotationManager) viewer.getAnnotationManager()).getHiddenComponents().remove(annotation.getComponent());
				}
		}

		// Creator, subject and opacity are each copied onto the caret of a replace-text pair so
		// that both parts of the pair match.
		if (values.containsKey(KEY_CREATOR)) {
			String val = ObjectUtils.asString(values.put(KEY_CREATOR, annotation.getCreator()));
			annotation.setCreator(val);

			if (annotation.isReplaceText() && annotation.getIRTAnnotation() instanceof CaretAnnotation) {
				annotation.getIRTAnnotation().setCreator(val);
			}
		}

		if (values.containsKey(KEY_SUBJECT)) {
			String val = ObjectUtils.asString(values.put(KEY_SUBJECT, annotation.getSubject()));
			annotation.setSubject(val);

			if (annotation.isReplaceText() && annotation.getIRTAnnotation() instanceof CaretAnnotation) {
				annotation.getIRTAnnotation().setSubject(val);
			}
		}

		if (values.containsKey(KEY_TRANSPARENCY)) {
			// The stored opacity is converted to a float before it is applied to both annotations.
			float val = ObjectUtils.asFloat(values.put(KEY_TRANSPARENCY, annotation.getOpacity()));
			annotation.setOpacity(val);

			if (annotation.isReplaceText() && annotation.getIRTAnnotation() instanceof CaretAnnotation) {
				annotation.getIRTAnnotation().setOpacity(val);
			}
		}

		// Form fonts are applied in this order: whole font spec, then family, then size. A map
		// holding all three therefore ends with the stored size on the stored family.
		if (annotation instanceof FormAnnotation) {
			if (values.containsKey(KEY_FONT)) {
				((FormAnnotation) annotation).setFontSpec(
						(FontSpec) values.put(KEY_FONT, ((FormAnnotation) annotation).getDefaultAppearance().getFontSpec()));
				changed = true;
			}

			if (values.containsKey(KEY_FONT_FAMILY)) {
				// The family is swapped while the current size is kept. Example: family F1 at size
				// 12 with F2 stored gives F2 at 12, and the map then holds F1.
				FontSpec fs = new FontSpec((String) values.put(KEY_FONT_FAMILY, ((FormAnnotation) annotation).getFontSpec().getFamilyName()),
						((FormAnnotation) annotation).getFontSpec().getSize());
				((FormAnnotation) annotation).setFontSpec(fs);
				changed = true;
			}

			if (values.containsKey(KEY_FONT_SIZE)) {
				FontSpec fs = ((FormAnnotation) annotation).getFontSpec();
				// The stored size is cast to Float, so form annotations need a Float here, while
				// free text accepts any Number.
				fs = fs.deriveSize(((Float) values.put(KEY_FONT_SIZE, fs.getSize())).floatValue());
				((FormAnnotation) annotation).setFontSpec(fs);
				changed = true;
			}
		}

		// Free text font attributes are changed one at a time, and each previous value is read
		// from the current text font.
		if (annotation instanceof FreeTextAnnotation) {
			if (values.containsKey(KEY_FONT_FAMILY)) {
				((FreeTextAnnotation) annotation)
						.setFontName((String) values.put(KEY_FONT_FAMILY, ((FreeTextAnnotation) annotation).getTextFont().getFamily()));
				changed = true;
			}

			if (values.containsKey(KEY_FONT_SIZE)) {
				((FreeTextAnnotation) annotation)
						.setFontSize(((Number) values.put(KEY_FONT_SIZE, ((FreeTextAnnotation) annotation).getTextFont().getSize())).floatValue());
				changed = true;
			}

			if (values.containsKey(KEY_FONT_BOLD)) {
				((FreeTextAnnotation) annotation)
						.setBold((Boolean) values.put(KEY_FONT_BOLD, ((FreeTextAnnotation) annotation).getTextFont().isBold()));
				changed = true;
			}

			if (values.containsKey(KEY_FONT_ITALIC)) {
				((FreeTextAnnotation) annotation)
						.setItalic((Boolean) values.put(KEY_FONT_ITALIC, ((FreeTextAnnotation) annotation).getTextFont().isItalic()));
				changed = true;
			}

			if (values.containsKey(KEY_UNDERLINE)) {
				((FreeTextAnnotation) annotation)
						.setUnderlined((Boolean) values.put(KEY_UNDERLINE, ((FreeTextAnnotation) annotation).isUnderlined()));
				changed = true;
			}

			if (values.containsKey(KEY_STRIKETHROUGH)) {
				((FreeTextAnnotation) annotation)
						.setStrikeThrough((Boolean) values.put(KEY_STRIKETHROUGH, ((FreeTextAnnotation) annotation).isStrikeThrough()));
				changed = true;
			}
		}

		// Text colour and both alignments apply to any annotation type; alignments are converted
		// to int codes.
		if (values.containsKey(KEY_TEXT_COLOR)) {
			annotation.setTextColor((Color) values.put(KEY_TEXT_COLOR, annotation.getTextColor()));
			changed = true;
		}

		if (values.containsKey(KEY_ALIGN_HORIZ)) {
			annotation.setAlignHorizontal(ObjectUtils.asInt(values.put(KEY_ALIGN_HORIZ, annotation.getAlignHorizontal())));
			changed = true;
		}

		if (values.containsKey(KEY_ALIGN_VERT)) {
			annotation.setAlignVertical(ObjectUtils.asInt(values.put(KEY_ALIGN_VERT, annotation.getAlignVertical())));
			changed = true;
		}

		// Line ending styles go through update methods with int style codes and do not set
		// changed.
		if (values.containsKey(KEY_LINE_START)) {
			annotation.updateLineStartStyle(ObjectUtils.asInt(values.put(KEY_LINE_START, annotation.getLineStartStyle())));
		}

		if (values.containsKey(KEY_LINE_END)) {
			annotation.updateLineEndStyle(ObjectUtils.asInt(values.put(KEY_LINE_END, annotation.getLineEndStyle())));
		}

		if (values.containsKey(KEY_SUBTYPE)) {
			annotation.setSubtype(ObjectUtils.asString(values.put(KEY_SUBTYPE, annotation.getSubtype())));
		}

		// KEY_ACTIONS replaces the whole action list; the stored value must be a List.
		if (values.containsKey(KEY_ACTIONS)) {
			annotation.setActions((List) values.put(KEY_ACTIONS, annotation.getActions()));
		}

		// Per-trigger actions: a null in the map means remove. The trigger's entry is removed, and
		// whatever it held is stored in the map so the next swap puts it back. A non-null Vector
		// is put under the trigger, and the current actions are stored in its place.
		if (values.containsKey(KEY_MOUSE_DOWN_ACTIONS)) {
			if (values.get(KEY_MOUSE_DOWN_ACTIONS) == null)
				values.put(KEY_MOUSE_DOWN_ACTIONS, annotation.getTriggerActions().remove(TriggerActions.MOUSE_DOWN));
			else
				annotation.getTriggerActions().put(TriggerActions.MOUSE_DOWN, (Vector) values.put(KEY_MOUSE_DOWN_ACTIONS, annotation.getTriggerActions().getMouseDownActions()));
		}

		if (values.containsKey(KEY_MOUSE_ENTER_ACTIONS)) {
			if (values.get(KEY_MOUSE_ENTER_ACTIONS) == null)
				values.put(KEY_MOUSE_ENTER_ACTIONS, annotation.getTriggerActions().remove(TriggerActions.MOUSE_ENTERED));
			else
				annotation.getTriggerActions().put(TriggerActions.MOUSE_ENTERED, (Vector) values.put(KEY_MOUSE_ENTER_ACTIONS, annotation.getTriggerActions().getMouseEnteredActions()));
		}

		if (values.containsKey(KEY_MOUSE_EXIT_ACTIONS)) {
			if (values.get(KEY_MOUSE_EXIT_ACTIONS) == null)
				values.put(KEY_MOUSE_EXIT_ACTIONS, annotation.getTriggerActions().remove(TriggerActions.MOUSE_EXITED));
			else
				annotation.getTriggerActions().put(TriggerActions.MOUSE_EXITED, (Vector) values.put(KEY_MOUSE_EXIT_ACTIONS, annotation.getTriggerActions().getMouseExitedActions()));
		}

		if (values.containsKey(KEY_BLUR_ACTIONS)) {
			if (values.get(KEY_BLUR_ACTIONS) == null)
				values.put(KEY_BLUR_ACTIONS, annotation.getTriggerActions().remove(TriggerActions.BLUR));
			else
				annotation.getTriggerActions().put(TriggerActions.BLUR, (Vector) values.put(KEY_BLUR_ACTIONS, annotation.getTriggerActions().getBlurActions()));
		}

		if (values.containsKey(KEY_FOCUS_ACTIONS)) {
			if (values.get(KEY_FOCUS_ACTIONS) == null)
				values.put(KEY_FOCUS_ACTIONS, annotation.getTriggerActions().remove(TriggerActions.FOCUS));
			else
				annotation.getTriggerActions().put(TriggerActions.FOCUS, (Vector) values.put(KEY_FOCUS_ACTIONS, annotation.getTriggerActions().getFocusActions()));
		}

		// Whenever any action key is in the map, page resources are looked up again and handed to
		// the annotation on every swap.
		if (values.containsKey(KEY_ACTIONS) || values.containsKey(KEY_MOUSE_DOWN_ACTIONS) || values.containsKey(KEY_MOUSE_ENTER_ACTIONS) || values.containsKey(KEY_MOUSE_EXIT_ACTIONS) || values.containsKey(KEY_BLUR_ACTIONS) || values.containsKey(KEY_FOCUS_ACTIONS)) {
			// Look up the annotation's page dictionary and hand the derived page resources back to the annotation
			try {
				PdfDictionary pageRes = null;
				// The page comes from the annotation's own P entry, or from resolving its page
				// reference when that entry is absent.
				PdfDictionary pageDict = (PdfDictionary) annotation.getDictionary().getValue("P");
				
				if(pageDict == null && annotation.getPageReference() != null) {
					pageDict = PageLookup.getPageDictionary(annotation.getPageReference());
				}
								
				// A failure while reading resources is only printed when debug logging is on;
				// pageRes then stays null and null is still passed on.
				try {
					if (pageDict != null) {
						pageRes = PageResources.getResources(pageDict);
					}
				} catch(Exception ee) {
					if (ErrorLogger.isDebugEnabled()) {
						ee.printStackTrace();
					}
				}
				
				annotation.setPageResources(pageRes);
			} catch (Exception pe) {
				if (ErrorLogger.isDebugEnabled()) {
					pe.printStackTrace();
				}
			}
			
		}

		// Captions, the export value and highlighting apply to form annotations; alternate and
		// rollover captions, layout and images apply only to push widgets.
		if (values.containsKey(KEY_CAPTION) && annotation instanceof FormAnnotation) {
			((FormAnnotation) annotation).setCaption(ObjectUtils.asString(values.put(KEY_CAPTION, ((FormAnnotation) annotation).getCaption())));
			changed = true;
		}

		if (values.containsKey(KEY_ALTERNATE_CAPTION) && annotation instanceof PushWidget) {
			((PushWidget) annotation)
					.setAlternateCaption(ObjectUtils.asString(values.put(KEY_ALTERNATE_CAPTION, ((PushWidget) annotation).getAlternateCaption())));
			changed = true;
		}

		if (values.containsKey(KEY_ROLLOVER_CAPTION) && annotation instanceof PushWidget) {
			((PushWidget) annotation)
					.setRolloverCaption(ObjectUtils.asString(values.put(KEY_ROLLOVER_CAPTION, ((PushWidget) annotation).getRolloverCaption())));
			changed = true;
		}

		// The previous export value is read through getOnValue, so that is what a later swap
		// restores; this branch does not set changed.
		if (values.containsKey(KEY_EXPORT_VALUE) && annotation instanceof FormAnnotation) {
			((FormAnnotation) annotation)
					.setExportValue(ObjectUtils.asString(values.put(KEY_EXPORT_VALUE, ((FormAnnotation) annotation).getOnValue())));
		}

		if (values.containsKey(KEY_HIGHLIGHT) && annotation instanceof FormAnnotation) {
			((FormAnnotation) annotation).setHighlightMode(
					ObjectUtils.asInt(values.put(KEY_HIGHLIGHT, ((FormAnnotation) annotation).getHighlightMode())));
			changed = true;
		}

		// The button layout is converted to an int code before it is set.
		if (values.containsKey(KEY_BUTTON_LAYOUT) && annotation instanceof PushWidget) {
			((PushWidget) annotation)
					.setButtonLayout(ObjectUtils.asInt(values.put(KEY_BUTTON_LAYOUT, ((PushWidget) annotation).getButtonLayout())));
			changed = true;
		}

		// Images are cast to AppearanceImage; a null entry passes the cast and is handed to the
		// setter.
		if (values.containsKey(KEY_IMAGE) && annotation instanceof PushWidget) {
			((PushWidget) annotation).setImage(
					(AppearanceImage) values.put(KEY_IMAGE, ((PushWidget) annotation).getImage()));
			changed = true;
		}

		if (values.containsKey(KEY_ROLLOVER_IMAGE) && annotation instanceof PushWidget) {
			((PushWidget) annotation).setRolloverImage(
					(AppearanceImage) values.put(KEY_ROLLOVER_IMAGE, ((PushWidget) annotation).getRolloverImage()) );
			changed = true;
		}

		if (values.containsKey(KEY_ALTERNATE_IMAGE) && annotation instanceof PushWidget) {
			((PushWidget) annotation).setAlternateImage(
					(AppearanceImage) values.put(KEY_ALTERNATE_IMAGE, ((PushWidget) annotation).getAlternateImage()));
			changed = true;
		}


		// The rotation is unboxed from an Integer cast, so a null entry would throw a
		// NullPointerException.
		if (values.containsKey(KEY_ROTATION) && annotation instanceof EditableAnnotation) {
			int val = (Integer) values.put(KEY_ROTATION, ((EditableAnnotation) annotation).getRotation());
						((EditableAnnotation) annotation).setRotation(val);
		}

		// Quad annotations use the annotation's own rotation getter and setter with the same
		// Integer rule.
		if (values.containsKey(KEY_ROTATION) && annotation instanceof QuadAnnotation) {
			int vval = (Integer) values.put(KEY_ROTATION, annotation.getRotation());
			annotation.setRotation(vval);
		}
		
		// Layer visibility is copied onto any in-reply-to annotation of a replace-text pair, not
		// only a caret.
		if (values.containsKey(KEY_LAYER_VISIBILITY)) {
			LayerVisibilityState val = (LayerVisibilityState) values.put(KEY_LAYER_VISIBILITY, annotation.getLayerVisibility());
			annotation.setLayerVisibility(val);
			
			if (annotation.isReplaceText() && annotation.getIRTAnnotation() != null) {
				annotation.getIRTAnnotation().setLayerVisibility(val);
			}
		}
		
		// This runs after every property has been applied, so one component refresh and one viewer
		// notification cover the whole edit.
		if (postChange) {
			JComponent jc = annotation.getComponent();
			if (jc instanceof AnnotationComponent2) {
				((AnnotationComponent2) jc).annotUpdated();
				((AnnotationComponent2) jc).updateBounds();
			}

			// The event carries the page index and the annotation so the viewer can tell which
			// page and annotation changed.
			viewer.documentChanged(new DocumentEvent(null, 12, pageIndex, annotation));
		}
	}

	/**
	 * Called after applyValues in both undo and redo; the caret of a replace-text pair is
	 * revalidated too, because several properties were copied onto it.
	 */
	protected void revalidateAnnotation() throws PDFException {
		annotation.revalidate();
		
		if (annotation.isReplaceText() && annotation.getIRTAnnotation() instanceof CaretAnnotation) {
			annotation.getIRTAnnotation().revalidate();
		}
	}

	/**
	 * @return the values
	 */
	public Map<String, Object> getValues() {
		// Returns the live map, whose contents depend on how many swaps have run.
		return values;
	}
	
	/**
	 * Maps a trigger name to its values key; unknown or null triggers fall back to KEY_ACTIONS.
	 * Example: TriggerActions.BLUR gives KEY_BLUR_ACTIONS.
	 */
	public static String keyForTriggerAction(String aTrigger) {
		String val = KEY_ACTIONS;
		if (TriggerActions.MOUSE_DOWN.equals(aTrigger)) {
			val = KEY_MOUSE_DOWN_ACTIONS;
		} else if (TriggerActions.MOUSE_ENTERED.equals(aTrigger)) {
			val = KEY_MOUSE_ENTER_ACTIONS;
		} else if (TriggerActions.MOUSE_EXITED.equals(aTrigger)) {
			val = KEY_MOUSE_EXIT_ACTIONS;
		} else if (TriggerActions.BLUR.equals(aTrigger)) {
			val = KEY_BLUR_ACTIONS;
		} else if (TriggerActions.FOCUS.equals(aTrigger)) {
			val = KEY_FOCUS_ACTIONS;
		}
		
		return val;
	}
}
