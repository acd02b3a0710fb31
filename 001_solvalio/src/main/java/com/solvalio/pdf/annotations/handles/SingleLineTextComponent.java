package com.solvalio.pdf.annotations.handles;

import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.annotations.comments.TextFieldContext;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * The component of a single-line text field: Enter finishes the edit.
 */
public class SingleLineTextComponent extends TextFieldComponent {

	private static final long serialVersionUID = 1L;

	public SingleLineTextComponent(TextFieldContext widget, Point2D pageOrigin, IPDFActionHandler actionHandler) {
		super(widget, pageOrigin, actionHandler);
		// Only Enter without modifiers is bound here.
		getTextPane().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "commit");
		// The action key must match the input map entry above.
		getTextPane().getActionMap().put("commit", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				commit();
			}
		});
	}
}
