package com.solvalio.pdf.annotations.handles;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.annotations.comments.EditableTextPane;
import com.solvalio.pdf.annotations.comments.TextFieldContext;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The component of a text field's widget: it shows the widget's appearance and, while the field
 * is filled in, a text pane over it. The text typed is the field's edit text; finishing the edit
 * puts it into the field as its value.
 */
abstract class TextFieldComponent extends FieldComponent {

	private final EditableTextPane textPane;
	private boolean editorReady;
	private boolean loading;

	TextFieldComponent(TextFieldContext widget, Point2D pageOrigin, IPDFActionHandler actionHandler) {
		super(widget, pageOrigin, actionHandler);
		// the pane asks its host for the viewer and the page: those this component is shown on
		PageViewComponent host = new PageViewComponent() {
			private static final long serialVersionUID = 1L;

			@Override
			public PDFViewerBean getViewer() {
				return TextFieldComponent.this.getViewer();
			}

			@Override
			public IPDFPage getPage() {
				return annotation.getPage();
			}
		};
		textPane = new EditableTextPane(host) {
			private static final long serialVersionUID = 1L;

			@Override
			public void onTextChanged() {
				// Setting the pane's text while loading fires document events; this keeps the
				// loaded value from being written back as edit text.
				if (!loading)
					getTextField().getField().setEditText(getText());
			}

			@Override
			public void onEditFinished() {
				commit();
			}
		};
	}

	TextFieldContext getTextField() {
		return (TextFieldContext) annotation;
	}

	public EditableTextPane getTextPane() {
		return textPane;
	}

	/** Sets the pane up for the viewer on first use and loads the field's value into it. */
	@Override
	public void activate() {
		// Setup waits until the component has a viewer. Until then the pane shows without the
		// field's value.
		if (!editorReady && getViewer() != null) {
			textPane.setupEditor(textPane.getFormField(), getTextField().createTextAttributes());
			textPane.setTextModel(getTextField());
			// Insertions and removals both report a text change; attribute changes are ignored.
			textPane.addTextListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					textPane.onTextChanged();
				}

				public void removeUpdate(DocumentEvent e) {
					textPane.onTextChanged();
				}

				public void changedUpdate(DocumentEvent e) {
				}
			});
			// Setup runs only once for the life of the pane.
			editorReady = true;
		}
		if (editorReady) {
			loading = true;
			try {
				textPane.setText(getTextField().getField().getValue());
			} finally {
				loading = false;
			}
		}
		super.activate();
	}

	/** Puts the edited text into the field as its value and hides the pane. */
	void commit() {
		try {
			// If setValue fails, the edit text is kept and the error logged, but the pane still
			// hides.
			getTextField().getField().setValue(textPane.getText());
			getTextField().getField().setEditText(null);
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		textPane.setVisible(false);
		setActive(false);
		// Rebuilds the appearance from the value just set.
		annotUpdated();
	}

	@Override
	public void updateAppearance() throws PDFException {
		getTextField().refreshField(true);
	}

	@Override
	public void setVisibleFlag(boolean visible) {
		setVisible(visible);
	}

	@Override
	public Object getValue() {
		return getTextField().getField().getValue();
	}

	@Override
	public JComponent getEditor() {
		return textPane;
	}
}
