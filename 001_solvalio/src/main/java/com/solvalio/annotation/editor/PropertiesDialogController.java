/*
 * Shows a dialog describing the shading of a selected object. show stores the target, fills the
 * labels and the color chooser from the target's ShadingPaint, centres the dialog over the editor
 * window and makes it visible. The close button disposes the dialog through actionPerformed.
 */
package com.solvalio.annotation.editor;

import com.solvalio.pdf.content.operators.ShadingOperator;
import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfProcess.redaction.ObjectContent;
import com.solvalio.pdfViewer.shading.ShadingPaint;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class PropertiesDialogController implements ActionListener {
	protected PDFEditorBean editorBean;
	protected ShadingPropertiesDialog dialog;
	protected ObjectContent target;

	private static final String CLOSE_ACTION = "close" ;

	public PropertiesDialogController(PDFEditorBean editorBean){
		this.editorBean = editorBean;
	}

	public void show(ObjectContent target){
		this.target = target;
		ShadingPropertiesDialog dialog = getDialog();
		
		dialog.getCloseButton().setActionCommand(CLOSE_ACTION);
		dialog.getCloseButton().addActionListener(this);
		
		// Must run before centring, because pack here sets the size that centerDialog measures.
		populateDialog();
		
		centerDialog(dialog);
		
		getDialog().setVisible(true);
	}
	
	public void populateDialog() {

		// Reads the dialog field directly, so getDialog must have run first. Any exception, such
		// as a target that is not a ShadingOperator, skips the remaining fields and pack.
		try{
			dialog.getColorSpaceLabel().setText(
					getViewerState().getColorSpace().getName());
	
			dialog.getShadingTypeLabel().setText(
					getViewerState().getShadingType());
	
			dialog.getColorChooser().setColor(getViewerState().getColor());
			dialog.pack();
		}catch (Exception e){}
	}

	public ObjectContent getTarget(){
		return target;
	}

	public ShadingPaint getViewerState(){
		return ((ShadingOperator)getTarget().getPdfObject()).getShading();
	}
	
	private ShadingPropertiesDialog getDialog(){
		if( dialog == null){
			dialog = new ShadingPropertiesDialog(SwingUtilities.windowForComponent(editorBean.getRootPane()));
		}
		
		return dialog;
	}
	
	private void centerDialog(JDialog d) {
		Window window = SwingUtilities.windowForComponent(editorBean.getRootPane());
		
		int roomLeft = window.getWidth() - d.getWidth();
		int roomToTop = window.getHeight()- d.getHeight();

		// For an 800x600 window and a 300x200 dialog, this gives 250 and 200.
		roomLeft /=2;
		roomToTop /=2;

		// When the window class name contains "iexplorer", screen coordinates are used; otherwise
		// the window position is used and each coordinate is held at 0 or above.
		if (window.getClass().getName() != null && window.getClass().getName().toLowerCase().indexOf("iexplorer") != -1) {
			d.setLocation(window.getLocationOnScreen().x + roomLeft, window.getLocationOnScreen().y + roomToTop);
		} else {
			d.setLocation(Math.max(window.getX() + roomLeft, 0), Math.max(window.getY() + roomToTop, 0));
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if( e.getActionCommand().equals(CLOSE_ACTION)){
			dialog.dispose();
		}
	}
}
