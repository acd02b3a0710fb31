package com.solvalio.pdf.annotations.handles;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.annotations.comments.FormAnnotation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

/**
 * The component of a form-field widget: it shows the widget's appearance and, while the field is being filled
 * in, the editor its subclass supplies.
 */
public abstract class FieldComponent extends AnnotationComponent2 {

	/** The colour of selected text in field editors. */
	public static final Color SELECTION_COLOR = new Color(153, 201, 255);

	/** The tint over every field while the viewer highlights form fields. */
	public static final Color FIELD_HIGHLIGHT_COLOR = new Color(204, 215, 255, 128);

	private boolean focusHighlight;
	private boolean fieldHighlight;

	public FieldComponent(FormAnnotation annotation, Point2D pageOrigin, IPDFActionHandler actionHandler) {
		super(annotation, pageOrigin, actionHandler);
	}

	/** Rebuilds the widget's appearance from the field's value. */
	public abstract void updateAppearance() throws PDFException;

	/** Shows or hides the widget as its hidden flag says. */
	public abstract void setVisibleFlag(boolean visible) throws PDFException;

	public abstract Object getValue();

	/** The editor that fills in the field, or null for a field without one. */
	public abstract JComponent getEditor();

	public FormAnnotation getWidget() {
		return (FormAnnotation) annotation;
	}

	public String getWidgetName() {
		return getWidget().getField() != null ? getWidget().getField().getFullFieldName() : null;
	}

	/** The font size the field is shown with: its /DA size, or for auto size (0) the one that fits the height. */
	public double getFontSize() {
		double size = getWidget().getFontSize();
		if (size > 0)
			return size;
		// A /DA size of 0 means auto size. The height less both borders and 2 more is the room for
		// a line, and 80% of it is used, kept between 4 and 12. Height 20 with border 1 gives 16,
		// then 12.8, then 12. Height 10 gives 6, then 4.8.
		double inner = annotation.getRectangle().getHeight() - 2 * annotation.getBorderWidth() - 2;
		return Math.max(4, Math.min(12, inner * 0.8));
	}

	/** Shows the editor over the widget. */
	public void activate() {
		JComponent editor = getEditor();
		if (editor == null)
			return;
		// The editor is added only once; later activations just place and show it again.
		if (editor.getParent() != this) {
			// With no layout manager the setBounds below holds, so the editor covers the whole
			// widget.
			setLayout(null);
			add(editor);
		}
		editor.setBounds(0, 0, getWidth(), getHeight());
		editor.setVisible(true);
		setActive(true);
		revalidate();
	}

	public boolean isEditorActive() {
		JComponent editor = getEditor();
		// The editor counts as active only while it is this component's child and visible. A
		// component without an editor is never active.
		return editor != null && editor.getParent() == this && editor.isVisible();
	}

	public void setFieldFocus(boolean focus) {
		JComponent editor = getEditor();
		if (focus && editor != null)
			editor.requestFocusInWindow();
	}

	/** The text to insert at offset into text, as the field accepts it; a plain field takes it as it is. */
	public String filterInput(String str, String text, int offset) {
		return str;
	}

	/** Called when the widget changed: rebuilds the appearance and follows the new rectangle. */
	public void annotUpdated() {
		try {
			// A failed rebuild is only logged, so the bounds still follow the new rectangle below.
			updateAppearance();
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		updateBounds();
		repaint();
	}

	public void setFocusHighlight(boolean highlight) {
		focusHighlight = highlight;
		repaint();
	}

	/** Tints the field while the viewer highlights form fields. */
	public void setFieldHighlight(boolean highlight) {
		fieldHighlight = highlight;
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		// The tint goes under the appearance and is left out while the editor covers the field.
		if (fieldHighlight && !isEditorActive()) {
			g.setColor(FIELD_HIGHLIGHT_COLOR);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		super.paint(g);
		if (focusHighlight) {
			g.setColor(SELECTION_COLOR);
			// The outline is inset one pixel on each side. drawRect spans width+1 pixels, so from
			// x=1 it ends at getWidth()-2.
			g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
		}
	}
}
