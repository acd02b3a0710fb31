package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.comments.NoteAnnotation;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Asks for the sound of a sound annotation that has none: the user picks an audio file (WAV, AIFF, AU),
 * whose samples are stored in the annotation as 16-bit signed big-endian PCM.
 */
public class SoundContentDialog {

	/** 0 when the annotation got a sound, -1 when cancelled, not editable or the file can't be read. */
	public static int showDialog(Window parent, NoteAnnotation note, boolean editable) {
		// Not editable: the user is only told, and no file chooser opens.
		if (!editable) {
			JOptionPane.showMessageDialog(parent, "This sound annotation has no sound and can't be changed.");
			return -1;
		}
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter("Sound files", "wav", "aif", "aiff", "au"));
		// Cancelling or closing the chooser returns -1 and leaves the annotation unchanged.
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return -1;
		try {
			loadSound(note, chooser.getSelectedFile());
			return 0;
		} catch (Exception e) {
			JOptionPane.showMessageDialog(parent, "The sound file can't be read: " + e.getMessage());
			return -1;
		}
	}

	/** Reads the file and stores its samples in the annotation. */
	public static void loadSound(NoteAnnotation note, File file) throws Exception {
		// Try-with-resources closes the file stream even when the conversion below fails.
		try (AudioInputStream in = AudioSystem.getAudioInputStream(file)) {
			AudioFormat src = in.getFormat();
			// Frame size is channels times 2 bytes, e.g. stereo gives 4 bytes per frame; frame
			// rate equals sample rate for PCM.
			AudioFormat pcm = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, src.getSampleRate(), 16,
					src.getChannels(), src.getChannels() * 2, src.getSampleRate(), true);
			// AudioSystem throws IllegalArgumentException when it can't convert to this format;
			// showDialog reports it.
			try (AudioInputStream conv = AudioSystem.getAudioInputStream(pcm, in)) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The whole converted sound is held in memory.
				conv.transferTo(out);
				note.setSound(out.toByteArray(), pcm);
			}
		}
	}
}
