/*
 * Shows and edits the properties of a sound note. If the note has no recorded content yet, the
 * sound content dialog is shown first. A NoteTextDialog is then loaded with the sound, its colour,
 * its transparency and a text summary of its audio format. actionPerformed handles OK and Cancel,
 * sets the result that showForAnnotation returns, and on OK applies any changes as an
 * AnnotationPropertiesEdit. That edit can be undone. OK also stores the chosen colour and
 * transparency as SoundTool defaults.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.comments.NoteAnnotation;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.icons.RecordIcon;
import com.solvalio.pdfNotes.settings.SoundTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.icons.PlayIcon;
import com.solvalio.pdfViewer.icons.StopIcon;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.SourceDataLine;
import javax.swing.Icon;

public class SoundAnnotationDialog extends AnnotationEditor implements ActionListener {
	protected SourceDataLine playbackLine = null;
	/**
	 * Formats the duration in the info text with two decimal places.
	 */
	protected static final DecimalFormat durationFormat = new DecimalFormat("0.00");
	public static final Icon playIcon = new PlayIcon(CursorFactory.getScaledSize(16));
	public static final Icon recordIcon = new RecordIcon(CursorFactory.getScaledSize(16));
	public static final Icon stopIcon = new StopIcon(CursorFactory.getScaledSize(16));

	/**
	 * Set by actionPerformed to 0 on OK and -1 on Cancel. It stays -1 if the dialog is closed any
	 * other way.
	 */
	private int result = -1;
	private int pageIndex = 0;
	private boolean undoEnabled = false;

	/**
	 * && binds tighter than ||, so the content dialog opens only when the note has null or empty
	 * content. If that dialog returns -1, the method returns -1 without building the properties
	 * panel.
	 */
	public int showForAnnotation(Window parent, PDFViewerBean viewer, int pageIndex, boolean undoEnabled, NoteAnnotation soundNote,
			String title) {

		// Without sound content, the content dialog must not be cancelled
		if (soundNote.getContent() != null && 
				soundNote.getContent().length != 0 ||
				SoundContentDialog.showDialog(parent, soundNote,
						PermissionChecks.canEditAnnotation(soundNote, viewer.getDocument())) != -1) {

			setAnnotation(soundNote);

			// A new NoteTextDialog is created on every call, so no state carries over from an
			// earlier showing.
			setPanel(NoteTextDialog.create(parent));		
			getPanel().setTitle(title);
			setViewer(viewer);
			this.pageIndex = pageIndex;
			this.undoEnabled = undoEnabled;

			((NoteTextDialog) getPanel()).getOptionsPanel().setSound(soundNote.getContent(), soundNote.getFormat());
			// The opacity is converted to a transparency percentage. For example, an opacity of
			// 0.75 gives round(0.25 * 100) = 25.
			getPanel().getTransparencySpinner().setValue(Math.round((1 - soundNote.getOpacity()) * 100));
			// A note without a colour is shown as yellow. On OK, that yellow differs from the
			// stored null and is recorded as a colour change.
			getPanel().getColorButton().setColor(soundNote.getColor() == null ? Color.yellow : soundNote.getColor());
			((NoteTextDialog) getPanel()).getTextArea().setText(getSoundInfo());

			populateFields();

			registerListeners();
			
			refreshControlState();

			getPanel().pack();
			getPanel().setLocationRelativeTo(parent);
			getPanel().setVisible(true);

			// Returns whatever result holds when setVisible returns.
			return result;
		}
		return -1;
	}
	
	private NoteAnnotation getSoundAnnotation() {
		return (NoteAnnotation) getAnnotation();
	}

	/**
	 * Returns "<No Sound>" when either the format or the content is missing, so the duration
	 * calculation is never reached without both.
	 */
	protected String getSoundInfo() {
		if (getSoundAnnotation().getFormat() == null || getSoundAnnotation().getContent() == null) {
			return "<No Sound>";
		}

		return "Sample Rate:   " + getSoundAnnotation().getFormat().getSampleRate() + " Khz" + "\n"
				+ "Sample Size:   " + getSoundAnnotation().getFormat().getSampleSizeInBits() + " bits" + "\n" + "Channels:      "
				+ getSoundAnnotation().getFormat().getChannels() + "\n" + "Encoding:      "
				+ getSoundAnnotation().getFormat().getEncoding() + "\n" + "Length:        "
				+ durationFormat.format(getDurationSeconds()) + " seconds.";
	}

	/**
	 * Converts the byte count into seconds by turning bytes into bits, then into samples, then
	 * into seconds per channel. For example, 88200 bytes of 16-bit mono at 22050 gives 88200 * 8 /
	 * 16 / 22050 / 1 = 2.0, and the same bytes in stereo give 1.0.
	 */
	public double getDurationSeconds() {
		if (getSoundAnnotation().getContent() == null || getSoundAnnotation().getFormat() == null) {
			return 0;
		}

		return ((double) getSoundAnnotation().getContent().length * 8 / (double) getSoundAnnotation().getFormat().getSampleSizeInBits()
				/ (double) getSoundAnnotation().getFormat().getSampleRate()) / getSoundAnnotation().getFormat().getChannels();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The commands are compared with == against string literals, so a command only matches
		// when it is that same String instance.
		if (e.getActionCommand() == "Ok") {

			// A transparency of 95 or more needs confirmation. Any answer other than 0 returns
			// early and leaves the dialog open, and nothing is applied.
			if (ObjectUtils.toFloat(getPanel().getTransparencySpinner().getValue()) >= 95) {
				// Confirm transparency change from 100% to avoid confusion later
				if (ErrorDialog.showConfirm(getPanel(), LocalizedStrings.getString("transparencywarning"),
						2) != 0) {
					return;
				}
			}

			// Gather changes
			Map<String, Object> modifiedValues = new HashMap<String, Object>();
			collectChanges(modifiedValues);

			// The annotation's colour is passed to equals, and the panel's colour is always set,
			// so a null annotation colour counts as a change.
			if (!getPanel().getColorButton().getColor().equals(getAnnotation().getColor())) {
				modifiedValues.put("OuterColor", getPanel().getColorButton().getColor());
			}

			// An edit is built and applied only when something changed. It is registered for undo
			// only when the viewer is a PDFNotesBean and undo was enabled.
			if (modifiedValues.size() != 0) {
				AnnotationPropertiesEdit edit =
					new AnnotationPropertiesEdit(getAnnotation(), getViewer(), pageIndex, undoEnabled, modifiedValues);
					edit.apply();
					if (getViewer() instanceof PDFNotesBean && undoEnabled) {
						((PDFNotesBean) getViewer()).getUndoManager().registerEdit(edit);
					}
			}

			// The defaults are updated on every OK, even when the annotation itself was not
			// changed.
			SoundTool.setDefaultColor(getPanel().getColorButton().getColor());
			SoundTool.setDefaultTransparency(ObjectUtils.toInt(getPanel().getTransparencySpinner().getValue()));

			result = 0;
			getPanel().dispose();
		} else if (e.getActionCommand() == "Cancel") {
			result = -1;
			getPanel().dispose();
		}
	}

	/**
	 * Stops playback through the options panel that holds the sound. This assumes the panel is a
	 * NoteTextDialog, as showForAnnotation creates it.
	 */
	public void stopPlayback() {
		((NoteTextDialog) getPanel()).getOptionsPanel().stop();
	}
	
	/**
	 * The colour button is also enabled or disabled together with the fields the base class
	 * handles.
	 */
	@Override
	public void setFieldsEnabled(boolean enabled) {
		super.setFieldsEnabled(enabled);
		getPanel().getColorButton().setEnabled(enabled);
	}
}
