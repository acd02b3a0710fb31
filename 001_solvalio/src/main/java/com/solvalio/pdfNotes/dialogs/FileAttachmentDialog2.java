/*
 * Builds the panel of a file attachment dialog: an icon combo box, a browse button, opacity and
 * color spinners, an icon color chooser, and a row pairing a "File:" label with a filename label.
 * The static factories choose the constructor that matches the owner window's type. buildPanel
 * assembles the layout once and caches it. The combo box and both labels are also created lazily
 * and cached, so each getter returns the same instance that sits in the panel.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FileAttachmentDialog2 extends DialogBase {
	protected JPanel panel;
	private JComboBox iconCombo;
	private JLabel fileLabel;
	private JLabel filenameLabel;
	
	
	protected FileAttachmentDialog2(Frame owner) {
		super(owner);
	}
	
	protected FileAttachmentDialog2(Dialog owner) {
		super(owner);
	}
	
	/**
	 * Casts to Frame or Dialog according to the owner's runtime type. Any other Window, or null,
	 * yields a dialog whose Frame owner is null.
	 */
	public static FileAttachmentDialog2 create(Window owner) {
		if (owner instanceof Frame) {
			return new FileAttachmentDialog2((Frame)owner);
		} else if (owner instanceof Dialog) {
			return new FileAttachmentDialog2((Dialog)owner);
		}
		
		return new FileAttachmentDialog2((Frame)null); 
	}
	
	
	@Override
	protected JPanel buildPanel() {
		// Built only on the first call, so controls are never added twice. Later calls return the
		// cached panel unchanged.
		if (panel == null) {
			// The column spec puts a 10-pixel gap after the first column and a 20-pixel gap after
			// the second. The "push" in the row spec puts the free vertical space above the last
			// row.
			panel = new JPanel(new net.miginfocom.swing.MigLayout("fill", "[]10[]20[][]", "[][][]push[]"));
	        
			panel.add(new JLabel("" + LocalizedStrings.getString("Icon") + ":"), "align right");
	        panel.add(getIconCombo(), "growx, w 120:n");
	        panel.add(getBrowseButton());
	        
	        panel.add(getOpacitySpinner(), "split");
	        panel.add(getColorSpinner(), "span, wrap");
	        
	        panel.add(new JLabel("" + LocalizedStrings.getString("IconColor") + ":"));
	        panel.add(getColorChooser(), "wrap");
	        
	        panel.add(getFileLabel(), "align right");
	        panel.add(getFilenameLabel(), "span, wrap");
		}
        return panel;
	}

	public JLabel getFileLabel() {
		if (fileLabel == null) {
			fileLabel = new JLabel(ColorSpaces.strings.getString("File") + ":");
		}
		return fileLabel;
	}

	public JLabel getFilenameLabel() {
		if (filenameLabel == null) {
			filenameLabel = new JLabel("Filename");
		}
		
		return filenameLabel;
	}

	public JComboBox getIconCombo() {
		if (iconCombo == null) {
			iconCombo = new JComboBox();
		}
		return iconCombo;
	}

	/**
	 * Delegates to create, so the owner-type rules there apply here too.
	 */
	public static ToolDialogBase forWindow(Window parentWindow) {
		return create(parentWindow);
	}

}
