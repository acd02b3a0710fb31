package com.solvalio.pdf.util;

import com.solvalio.pdfViewer.PDFViewerBean;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * A dialog handler adds a button and an operation to a dialog of the viewer.
 */
public interface DialogHandler {
	
	/**
	 * The button for this dialog
	 */
	static public class DialogButton extends JButton {;
		/**
		 * Button type returned by handlers so that they can be placed in a viewer dialog.
		 */
		public DialogButton(String label) {
			super(label);
		}
	}
	
	/**
	 * Tells if the handler can be used with the current viewerBean instance.
	 */
	public boolean isAvailable(PDFViewerBean viewerBean);
	
	
	/**
	 * Create the button to show for this operation
	 */
	public DialogButton createButton(PDFViewerBean viewerBean, JDialog targetDialog);

	/**
	 * Reset the internal states of the dialog handler 
	 */
	public void reset();
	
	/**
	 * Attach the handler to the viewer and the dialog
	 */
	public void attach(PDFViewerBean viewerBean, JDialog targetDialog);

	/**
	 * Actually execute the operation
	 */
	public void execute();
	
	/**
	 * Detach the handler from the viewer
	 */
	public void detach(PDFViewerBean viewerBean);
	
	/**
	 * Get the position of the button in the dialog
	 */
	public int getPosition(PDFViewerBean viewerBean);
	
	
	/**
	 * Mutable holder so callers can hand a button reference back out of a callback.
	 */
	static public class ButtonHolder {
		public  JButton button;
	}
}
