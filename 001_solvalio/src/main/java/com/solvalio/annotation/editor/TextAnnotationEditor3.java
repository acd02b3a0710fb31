/*
 * Lets a run of page text (TextContent) be edited in place through the shape-editor and text-edit
 * interfaces. A TextAnnotationEditor2, created lazily or supplied through registerEditor, serves
 * both as the mouse handler and as the text pane. refresh() renders the run's text and style to
 * XHTML and loads it into that pane. Font, color and other style queries read directly from the
 * TextContent. The run cannot be resized or rotated, and updateLayout does nothing.
 */
package com.solvalio.annotation.editor;

import com.solvalio.pdf.annotations.comments.EditableTextPane;
import com.solvalio.pdf.annotations.comments.ResizableAnnotation;
import com.solvalio.pdf.annotations.comments.RichTextUtil;
import com.solvalio.pdf.annotations.comments.TextEditComponent;
import com.solvalio.pdf.util.FontSpec;
import com.solvalio.pdf.util.XmlEscaper;
import com.solvalio.pdfProcess.redaction.TextContent;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class TextAnnotationEditor3 extends ResizableShapeEditor implements ResizableAnnotation, TextEditComponent {
	private TextAnnotationEditor2 mouseHandler;
	
	public TextAnnotationEditor3(TextContent textMarkup) {
		super(textMarkup);
	}
	
	public TextAnnotationEditor2 getMouseHandler() {
		if (mouseHandler == null){
			mouseHandler= new TextAnnotationEditor2(this);
		}
		return mouseHandler;
	}
	
	/** The in-place editor opened on this handle. */
	public void registerEditor(TextAnnotationEditor2 editor) {
		// Replaces any handler created lazily, so later refresh, mouse and pane calls use this
		// editor.
		mouseHandler = editor;
	}

	/** The pane the text is edited in: the in-place editor. */
	public EditableTextPane getTextPane() {
		return getMouseHandler();
	}

	public void handleMouseEvent(MouseEvent e) {
		// Mouse events start editing in the handler, creating it if needed.
		getMouseHandler().beginEditing(e);
	}
	
	/**
	 * The body style holds fixed defaults: 12pt black Helvetica, left-aligned. The run's own style
	 * string goes on an inner span so it overrides them, and the text is XML-escaped inside that
	 * span.
	 */
	public String toHtml() {
		StringBuffer htmlBuf = new StringBuffer("<?xml version=\"1.0\"?>"); //$NON-NLS-1$
				 
		htmlBuf.append("<body " + RichTextUtil.BODY_ATTRIBUTES + " style=\"" + //$NON-NLS-1$ //$NON-NLS-2$
				"font-size:12.0pt;text-align:left;color:#000000;font-weight:normal;font-style:normal;font-family:Helvetica,sans-serif;font-stretch:normal"  //$NON-NLS-1$
				+ "\">" ); //$NON-NLS-1$
		htmlBuf.append("<p dir=\"ltr\">");		 //$NON-NLS-1$
		
		htmlBuf.append("<span style=\""); //$NON-NLS-1$
		htmlBuf.append(((TextContent) getEditedObject()).getStyleString() + "\">"); //$NON-NLS-1$
		htmlBuf.append(XmlEscaper.escapeAttribute(((TextContent) getEditedObject()).getText()) + "</span>");	 //$NON-NLS-1$
		
		htmlBuf.append("</p>"); //$NON-NLS-1$
		
		htmlBuf.append("</body>"); //$NON-NLS-1$
		return htmlBuf.toString();
	}


	@Override
	public void refresh() {
		// Each call goes through getMouseHandler, so a refresh creates the handler if none exists.
		// Attributes and listeners are set up before the text is loaded.
		getMouseHandler().applyAttributes(getMouseHandler().createAttributeSet());
		getMouseHandler().addListeners(getMouseHandler());
		getMouseHandler().setText(toHtml());
	}

	// The text toolbar reads the run's style through these: a run of page text is neither
	// underlined nor struck through, and is laid out from its start (left).

	public String getOriginalText() {
		return ((TextContent) getEditedObject()).getText();
	}

	public void refreshText() {
		refresh();
	}

	public FontSpec getFontSpec() {
		// Delegates to getBounds2, which builds a FontSpec from the run's font name and size.
		return getBounds2();
	}

	public boolean isUnderlined() {
		return false;
	}

	public boolean isStrikethrough() {
		return false;
	}

	public int getAlignment() {
		return 0;
	}

	public Color getTextColor() {
		return getColor();
	}

	public Color getColor() {
		return ((TextContent) getEditedObject()).getTextColor();
	}

	public FontSpec getBounds2() {
		return new FontSpec(((TextContent) getEditedObject()).getFontResource().getFontName(), ((TextContent) getEditedObject()).getFontSize());
	}

	@Override
	public boolean canResize() {
		return false;
	}

	@Override
	public boolean canRotate() {
		return false;
	}

	public int getZOrder() {
		// Fixed z-order of -1.
		return -1;
	}

	@Override
	public void updateLayout(int bbox, double widthFactor, double heightFactor, Vector<EditCommand> undoRedoCommands, double activeScale) {
		
	}
}
