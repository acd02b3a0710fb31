package com.solvalio.pdfNotes.controls;

import com.solvalio.pdf.annotations.comments.EditableTextPane;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.SimpleAttributeSet;

/**
 * The text pane laid over a free text annotation's page component while its text is edited in place.
 * Subclasses lay the pane out and commit the typed text as an edit.
 */
public abstract class AnnotationOverlay extends EditableTextPane implements FocusListener {

	private static final long serialVersionUID = 1L;

	private final AnnotationComponent2 pageComponent;
	private FreeTextAnnotation annotation;
	/** The annotation's text when editing started. */
	protected String initialText;
	/** The page component's bounds when editing started. */
	protected Rectangle initialAttributes;
	private boolean editing;
	/**
	 * Set while commit() writes the text back, so the text changes from that don't refit the
	 * annotation.
	 */
	private boolean committing;

	public AnnotationOverlay(final AnnotationComponent2 pageComponent) {
		// The editor's page component asks pageComponent on every call, so viewer and page follow
		// whatever the annotation is at the time.
		super(new PageViewComponent() {
			private static final long serialVersionUID = 1L;

			@Override
			public PDFViewerBean getViewer() {
				return pageComponent.getViewer();
			}

			@Override
			public IPDFPage getPage() {
				return pageComponent.getAnnotation().getPage();
			}
		});
		this.pageComponent = pageComponent;
	}

	public AnnotationComponent2 getPageComponent() {
		return pageComponent;
	}

	public FreeTextAnnotation getAnnotation() {
		// Until setAnnotation is called, the annotation of the page component is used.
		return annotation != null ? annotation : (FreeTextAnnotation) pageComponent.getAnnotation();
	}

	/** Binds the pane to the annotation whose text it edits: its style and text model; load the text after this. */
	public void setAnnotation(FreeTextAnnotation annotation) {
		this.annotation = annotation;
		// The style is set before the text model is bound, so the loaded text takes it.
		setupEditor(getFormField(), getTextAttributes());
		setTextModel(annotation);
	}

	/** Fits the annotation to the typed text. */
	public abstract void updateLayout();

	/** Places the pane over the page component. */
	public abstract void updateBounds();

	/** Ends editing and records the text change. */
	public abstract void commit();

	/** The style new text starts with: the annotation's font and colour. */
	public abstract SimpleAttributeSet getTextAttributes();

	/** Loads the annotation's text and starts editing it. */
	public void startEditing() {
		// Binding comes before loading the text, and prepare runs last so it remembers that text.
		setAnnotation(getAnnotation());
		setText(getAnnotation().getTextValue());
		prepare();
	}

	/** Starts editing the text already loaded: remembers it and the bounds for the edit, and places the pane. */
	public void prepare() {
		initialText = getAnnotation().getTextValue();
		// Read before updateBounds moves anything, so the edit records the bounds from before
		// editing.
		initialAttributes = pageComponent.getBounds();
		// Cleared so the text typed in this session refits the annotation again.
		committing = false;
		setEditingEnabled(true);
		editing = true;
		updateBounds();
	}

	/** Selects the whole text. */
	public void selectContents() {
		selectAll();
	}

	public boolean isEditing() {
		return editing;
	}

	protected void setEditingEnabled(boolean enabled) {
		setEditable(enabled);
	}

	protected void setCommitting(boolean committing) {
		this.committing = committing;
	}

	/** Marks the end of the editing session. */
	protected void endEdit() {
		editing = false;
		committing = false;
	}

	public boolean hasSelection() {
		return getSelectionStart() != getSelectionEnd();
	}

	/** Shows the annotation's text again, after the annotation changed outside the pane. */
	public void refreshContents() {
		// Outside an editing session the pane does not follow the annotation.
		if (!editing) {
			return;
		}
		setText(getAnnotation().getTextValue());
		updateLayout();
	}

	@Override
	public void onTextChanged() {
		if (editing && !committing) {
			updateLayout();
		}
	}

	@Override
	public void onEditFinished() {
		commit();
	}

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
		// A temporary loss, such as to a popup, keeps the session open; only a lasting loss
		// commits.
		if (!e.isTemporary()) {
			commit();
		}
	}

	/** Ends an editing session in progress, keeping the typed text. */
	public void stopEditing() throws com.solvalio.pdf.PDFException {
		// Only a session in progress commits, so a second call doesn't record a second edit.
		if (editing)
			commit();
	}
}
