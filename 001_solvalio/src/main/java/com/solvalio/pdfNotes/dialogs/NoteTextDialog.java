/*
 * Builds a dialog for a note that shows a row of icon color and transparency controls, a read-only
 * scrolling text area and an options panel. create picks a constructor from the owner window's
 * type. The panel is built once in createContentPanel from lazily created parts; the color button,
 * transparency controls and iconLabel field come from DialogBase.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.handles.OptionsPanel;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

public class NoteTextDialog extends DialogBase {
	
	private JPanel editorPanel;
	private JScrollPane scrollPane;
	private JTextArea textArea;
	private OptionsPanel optionsPanel;
	
	private NoteTextDialog(Frame owner) {
		super(owner);
	}
	
	private NoteTextDialog(Dialog owner) {
		super(owner);
	}

	/**
	 * A Frame becomes a frame owner and a Dialog a dialog owner; anything else, null included,
	 * gives an ownerless dialog, with the (Frame) cast choosing the Frame constructor.
	 */
	public static NoteTextDialog create(Window owner) {
		if (owner instanceof Frame) {
			return new NoteTextDialog((Frame) owner);
		}else if (owner instanceof Dialog) {
			return new NoteTextDialog((Dialog) owner);
		}else {
			return new NoteTextDialog((Frame) null);
		}
	}

	@Override
	protected JPanel createContentPanel() {
		// Cached, so repeated calls return the same panel without adding components again.
		if (editorPanel == null) {
			editorPanel = new JPanel(new MigLayout("fill")); //$NON-NLS-1$
			// "split" keeps the label, color button and transparency controls on one row, which
			// "wrap" ends after the transparency field.
			editorPanel.add(getIconLabel(), "split"); //$NON-NLS-1$
			editorPanel.add(getColorButton(), "w 60, h 19"); //$NON-NLS-1$
			editorPanel.add(getTransparencyLabel());
			editorPanel.add(getTransparencySlider());
			editorPanel.add(getTransparencyField(), "wrap"); //$NON-NLS-1$
			editorPanel.add(getScrollPane(), "grow, wrap"); //$NON-NLS-1$
			editorPanel.add(getOptionsPanel().getComponent(), "gapleft 30, gapright 30, growx, wrap"); //$NON-NLS-1$
		}
		
		return editorPanel;
	}
	
	@Override
	public JLabel getIconLabel(){
		if (iconLabel == null){
			iconLabel = new JLabel(LocalizedStrings.getString("IconColor") + ":");
		}
		
		return iconLabel;
	}
	
	public JScrollPane getScrollPane(){
		if (scrollPane == null){
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getTextArea());
			scrollPane.setPreferredSize(new Dimension(300,100));
		}
		
		return scrollPane;
	}
	
	public JTextArea getTextArea(){
		if (textArea == null){
			textArea = new JTextArea();
			textArea.setTabSize(12);
			// Read-only, so the area only displays text.
			textArea.setEditable(false);
		}
		
		return textArea;
	}
	
	public OptionsPanel getOptionsPanel(){
		if (optionsPanel == null){
			optionsPanel = new OptionsPanel();
		}
		
		return optionsPanel;
	}

	/**
	 * Same as create, returned under the wider ToolDialogBase type.
	 */
	public static ToolDialogBase createDialog(Window parent) {
		return create(parent);
	}
}
