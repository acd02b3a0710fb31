package com.solvalio.pdfNotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solvalio.pdf.annotations.comments.NoteAnnotation;
import com.solvalio.pdfNotes.dialogs.SoundContentDialog;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A WAV file chosen for a sound annotation lands in its sound stream as 16-bit signed big-endian samples.
 */
public class SoundNoteTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aWavFileBecomesTheSoundOfTheNote() throws Exception {
		// little-endian samples 0x0102 and 0xFFFE (-2) at 8 kHz, mono
		byte[] le = { 0x02, 0x01, (byte) 0xFE, (byte) 0xFF };
		// 8000 Hz, 16 bits, mono, signed, little-endian.
		AudioFormat f = new AudioFormat(8000, 16, 1, true, false);
		File wav = tmp.newFile("s.wav");
		// 2 frames: 4 bytes at 2 bytes a frame.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(le), f, 2), AudioFileFormat.Type.WAVE, wav);

		NoteAnnotation note = new NoteAnnotation(0, null);
		SoundContentDialog.loadSound(note, wav);

		// Each sample's two bytes are swapped, so 02 01 becomes 01 02 and FE FF becomes FF FE.
		assertArrayEquals(new byte[] { 0x01, 0x02, (byte) 0xFF, (byte) 0xFE }, note.getContent());
		AudioFormat g = note.getFormat();
		assertEquals(8000f, g.getSampleRate(), 0);
		assertEquals(16, g.getSampleSizeInBits());
		assertEquals(1, g.getChannels());
		assertEquals(AudioFormat.Encoding.PCM_SIGNED, g.getEncoding());
	}
}
