package com.solvalio.pdf.util;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.IOContext;
import com.solvalio.pdf.objects.PdfContainer;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * A PDF sound stream whose dictionary records rate, channels, sample size and encoding, with
 * Flate-compressed samples.
 */
public class SoundStream extends PdfStream {
	
	/**
	 * Used by copy() to build a new stream over an existing dictionary.
	 */
	private SoundStream (PdfDictionary dict, IOContext ioContext) {
		super (dict, ioContext);
	}
	
	public SoundStream(AudioInputStream aiStream) throws PDFException {
		// get the format for the input stream
		AudioFormat format = aiStream.getFormat();
		
		// add properties to the stream dictionary for this type of stream
		put ("Type", new PdfName("Sound"));
		put ("R", new PdfReal (format.getSampleRate()));
		put ("C", new PdfNumber (format.getChannels()));
		put ("B", new PdfNumber (format.getSampleSizeInBits()));
		put ("E", new PdfName (encodingName (format)));
		
		// the sound data is written big endian; a little endian
		// input is converted to a big endian AudioInputStream.
		if (!format.isBigEndian()) {
			// create an AudioFormat with all the properties of the first one,
			// except big endian is true.
			aiStream = AudioSystem.getAudioInputStream (
					new AudioFormat (format.getEncoding(),
									 format.getSampleRate(),
									 format.getSampleSizeInBits(),
									 format.getChannels(),
									 format.getFrameSize(),
									 format.getFrameRate(),
									 true),
									 aiStream);
		}
		
		// create an output stream for the sound content
		// this will automatically compress the stream
		// using the deflate algorithm
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DeflaterOutputStream dos = new DeflaterOutputStream (baos);
			// Reading one frame at a time keeps every write frame-aligned.
			byte[] byteBuffer = new byte [format.getFrameSize()];

			// read from the AudioInputStream (which is uncompressed) 
			// and write the bytes to the DeflaterOutputStream (which
			// compresses all data written to it).
			int nRead = aiStream.read (byteBuffer);
			// A short read ends the loop, so a trailing partial frame is dropped.
			while (nRead == byteBuffer.length) {
				dos.write (byteBuffer);
				nRead = aiStream.read (byteBuffer);
			}
			
			// DeflaterOutputStream buffers data as it compresses, so we need
			// to be sure to call finish to get any trailing data in the buffer
			// output to the ByteArrayOutputStream.
			dos.finish();
			
			// get the compressed data bytes from the output stream.
			byte[] compressedBytes = baos.toByteArray();
			
			// put the bytes into the PdfStream.
			setRawData(compressedBytes);
			
			// need to add the filter to the dictionary
			put ("Filter", new PdfName ("FlateDecode"));
		} catch (IOException ex) {
			// The original IOException is not attached as a cause.
			throw new PDFException ("Error reading from input stream.");
		}
	}
	
	/**
	 * Maps Java Sound encodings to PDF sound encoding names; any other encoding throws.
	 */
	static public String encodingName (AudioFormat format) throws PDFException {
		if (format.getEncoding().equals (AudioFormat.Encoding.ALAW)) {
			return "ALaw";
		} else if (format.getEncoding().equals (AudioFormat.Encoding.ULAW)) {
			return "muLaw";
		} else if (format.getEncoding().equals (AudioFormat.Encoding.PCM_SIGNED)) {
			return "Signed";
		} else if (format.getEncoding().equals (AudioFormat.Encoding.PCM_UNSIGNED)) {
			return "Raw";
		}
		
		throw new PDFException ("Unsupported audio format: " + format.getEncoding());
	}
	
	/**
	 * Get a copy of this object that can be modified without affecting the original
	 */
	@Override
	public PdfObject copy() {
		SoundStream copy = new SoundStream(this, ioContext);
		
		// The copy is detached from any container so it can be added elsewhere.
		copy.setOwner((PdfContainer) null); 
		
		return copy;
	}

}
