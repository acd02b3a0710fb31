package com.solvalio.pdf.annotations.handles;

import java.awt.FlowLayout;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Plays the samples of a sound annotation through javax.sound.sampled, with Play and Stop buttons.
 */
public class OptionsPanel {
	private byte[] data;
	private AudioFormat format;
	private volatile SourceDataLine line;
	private volatile boolean playing;
	private JPanel panel;
	private JButton playButton, stopButton;

	public void setSound(byte[] data, AudioFormat format) {
		// The playing thread reads data and format from the fields, so playback stops before they
		// are replaced.
		stop();
		this.data = data;
		this.format = format;
		updateButtons();
	}

	public boolean isPlaying() {
		return playing;
	}

	/** Starts playing on a background thread; does nothing without sound or while playing. */
	public synchronized void play() {
		if (playing || data == null || format == null)
			return;
		// This is set before the thread starts, so a second call returns at once.
		playing = true;
		updateButtons();
		Thread t = new Thread(() -> {
			try {
				SourceDataLine l = AudioSystem.getSourceDataLine(format);
				line = l;
				l.open(format);
				l.start();
				int frame = Math.max(1, format.getFrameSize());
				// Chunks are a tenth of a second in whole frames. 44100 Hz with 4-byte frames
				// gives 17640 bytes. Below 10 Hz at least one frame is written.
				int chunk = Math.max(frame, (int) format.getSampleRate() / 10 * frame);
				// The flag is checked each chunk, so stop takes effect within a chunk.
				for (int off = 0; off < data.length && playing; off += chunk)
					l.write(data, off, Math.min(chunk, data.length - off) / frame * frame);
				// After a stop the line is closed without playing out what is queued.
				if (playing)
					l.drain();
				l.close();
			} catch (Exception e) {
				// no audio device or an unsupported format: nothing is played
			} finally {
				// Runs on failure too, so the buttons always come back to idle, updated on the
				// event thread.
				line = null;
				playing = false;
				SwingUtilities.invokeLater(this::updateButtons);
			}
		}, "sound-annotation");
		t.setDaemon(true);
		t.start();
	}

	public void stop() {
		playing = false;
		SourceDataLine l = line;
		if (l != null)
			l.flush();
	}

	public JComponent getComponent() {
		// The panel is built on first request; until then updateButtons does nothing.
		if (panel == null) {
			panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			playButton = new JButton("Play");
			playButton.addActionListener(e -> play());
			stopButton = new JButton("Stop");
			stopButton.addActionListener(e -> stop());
			panel.add(playButton);
			panel.add(stopButton);
			updateButtons();
		}
		return panel;
	}

	private void updateButtons() {
		if (panel == null)
			return;
		playButton.setEnabled(!playing && data != null && format != null);
		stopButton.setEnabled(playing);
	}
}
