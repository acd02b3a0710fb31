package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Sound;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;

import javax.sound.sampled.AudioFormat;

/**
 * A Sound annotation: an icon on the page that plays the samples of its sound stream (/Sound).
 */
public class NoteAnnotation extends Annotation2 implements Sound {

	public NoteAnnotation(double pageHeight, DocumentResourceManager resourceManager) {
		super(pageHeight, resourceManager);
		dictionary.put("Subtype", new PdfName("Sound"));
	}

	@Override
	protected Annotation2 newCopy() {
		return new NoteAnnotation(pageHeight, resourceManager);
	}

	/**
	 * A /Sound entry that is missing or is not a stream counts as no sound, so both getters return
	 * null for it.
	 */
	private PdfStream getSound() throws PDFException {
		PdfObject s = dictionary.get("Sound");
		return s instanceof PdfStream ? (PdfStream) s : null;
	}

	/** The sound samples, or null. */
	public byte[] getContent() {
		try {
			PdfStream s = getSound();
			return s == null ? null : s.getDecodedData();
		} catch (PDFException e) {
			return null;
		}
	}

	/**
	 * The format of the samples: rate /R, channels /C (1), bits /B (8) and encoding /E (Raw is unsigned, Signed
	 * is two's complement, muLaw and ALaw); multi-byte samples are big-endian. Null without a sound.
	 */
	public AudioFormat getFormat() {
		try {
			PdfStream s = getSound();
			// The rate /R has no default; a sound stream without it gives no format at all.
			if (s == null || s.get("R") == null)
				return null;
			float rate = (float) s.get("R").doubleValue();
			int channels = s.get("C") == null ? 1 : s.get("C").intValue();
			int bits = s.get("B") == null ? 8 : s.get("B").intValue();
			String e = s.get("E") == null ? "Raw" : s.get("E").asString();
			AudioFormat.Encoding enc = "Signed".equals(e) ? AudioFormat.Encoding.PCM_SIGNED
					: "muLaw".equals(e) ? AudioFormat.Encoding.ULAW : "ALaw".equals(e) ? AudioFormat.Encoding.ALAW : AudioFormat.Encoding.PCM_UNSIGNED;
			// Each channel takes whole bytes, with the bits rounded up: 2 channels of 12 bits give
			// 2 * 2 = 4 bytes a frame.
			int frame = channels * ((bits + 7) / 8);
			// A frame holds one sample per channel, so the frame rate equals the sample rate; true
			// makes multi-byte samples big-endian.
			return new AudioFormat(enc, rate, bits, channels, frame, rate, true);
		} catch (PDFException e) {
			return null;
		}
	}
	/**
	 * Puts the given samples in the annotation's sound stream; 16-bit and wider samples must be big-endian,
	 * encodings other than signed PCM, mu-law and A-law are stored as unsigned (Raw).
	 */
	public void setSound(byte[] samples, AudioFormat format) {
		com.solvalio.pdf.objects.PdfStream s = new com.solvalio.pdf.objects.PdfStream();
		s.put("Type", new com.solvalio.pdf.objects.PdfName("Sound"));
		s.put("R", new com.solvalio.pdf.objects.PdfNumber((double) format.getSampleRate()));
		s.put("C", new com.solvalio.pdf.objects.PdfNumber(format.getChannels()));
		s.put("B", new com.solvalio.pdf.objects.PdfNumber(format.getSampleSizeInBits()));
		AudioFormat.Encoding e = format.getEncoding();
		s.put("E", new com.solvalio.pdf.objects.PdfName(AudioFormat.Encoding.PCM_SIGNED.equals(e) ? "Signed"
				: AudioFormat.Encoding.ULAW.equals(e) ? "muLaw" : AudioFormat.Encoding.ALAW.equals(e) ? "ALaw" : "Raw"));
		// The samples are stored as given; their byte order and encoding are not converted to
		// match /E.
		s.setData(samples);
		// a stream is an indirect object of the document
		dictionary.put("Sound", resourceManager != null && resourceManager.getObjectStore() != null ? resourceManager.getObjectStore().addObject(s) : s);
		markModified();
	}
}
