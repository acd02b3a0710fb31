package com.solvalio.pdf.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import com.solvalio.logging.ErrorLogger;

/**
 * Utilities that read whole streams, files and inflaters into single byte arrays.
 */
public class StreamUtils {
	
	private static final int CHUNK_SIZE = 4096;
	/**
	 * Growing buffers double from the starting size but never beyond 2 MB per chunk.
	 */
	private static final int MAX_CHUNK_SIZE = 1024 * 1024 * 2;

	/**
	 * Read a full stream into a byte array
	 */
	public static byte[] readAll(InputStream streamIn) throws IOException {
		return readStream(streamIn, CHUNK_SIZE);
	}
	
	public static byte[] readFile(File file) throws IOException{
		FileInputStream streamIn = null;
		try{
			long len_l = file.length();
			// The buffer is sized from the file length up front; the cast to int limits this to
			// files under 2 GB.
			byte buff_l[] = new byte[(int)len_l];
			
			streamIn = new FileInputStream(file);
			
			int off_l = 0;
			int nbread_l = 0;
			int nbread2_l = 0;
			do{
				// Each read asks for at most 2 MB (4096 * 512), or for the bytes still missing if
				// that is less.
				nbread_l = streamIn.read(buff_l, off_l, (int)Math.min(len_l, CHUNK_SIZE * 512));
				
				off_l += nbread_l;
				len_l -= nbread_l;
			} while(len_l > 0 && nbread_l > 0);
			
			return buff_l;
		} finally{
			if (streamIn != null)
				streamIn.close();
		}
	}
	
	/**
	 * Read a full stream into a byte array
	 */
	public static byte[] readStream(InputStream streamIn, int chunksize) throws IOException {
		// Chunks are kept separately so that nothing is copied until the end; for example, chunk
		// sizes 4096, 8192, 16384 hold up to 28672 bytes.
		int totalRead = 0;
		int currIndex = 0;
		byte []chunk = new byte[chunksize];
		Vector<byte[]> chunks = new Vector<byte[]>();
		chunks.add(chunk);
		
		// Read chunks until EOF
		int count = streamIn.read(chunk);
		// A read of 0 ends the loop as well as -1; an empty stream yields an empty array.
		while (count > 0){
			currIndex += count;
			totalRead += count;
			
			// A new chunk is allocated only when the current one is exactly full, so the last
			// chunk in the list is always the partial one.
			if (currIndex == chunk.length){
				// We filled the current chunk, allocate a next bigger one
				// and keep reading
				chunk = new byte[Math.min(MAX_CHUNK_SIZE, chunk.length * 2)];
				chunks.add(chunk);
				currIndex = 0;
			}
			
			count = streamIn.read(chunk, currIndex, chunk.length - currIndex);
		}

		// OK, read everything, copy chunks into one array
		return concatChunks(chunks, totalRead, currIndex);
	}
	
	/**
	 * Fully read a stream. This method logs read errors and returns a partial result 
	 * instead of throwing an exception.
	 */
	public static byte[] deflateStream(InputStream streamIn, int inflatedSizeLower) {
		// Despite the name, this only copies bytes; the size argument is only the initial capacity
		// of the builder.
		ByteArrayBuffer out = new ByteArrayBuffer(inflatedSizeLower);
		
		try {
			int nextByte = streamIn.read();
			while (nextByte != -1) {
				out.write(nextByte);
				nextByte = streamIn.read();
			}
		} catch (IOException e) {
			// Bytes read before the failure are still returned.
			ErrorLogger.log(new RuntimeException("Error fully deflating flate stream: returning partial result", e));
		}
		
		return out.toByteArray();
	}
	

	/**
	 * Read full inflated stream into a byte array
	 */
	public static byte[] inflateAll(Inflater inflate, int chunksize) throws DataFormatException {
		int totalRead = 0;
		int currIndex = 0;
		byte []chunk = new byte[chunksize];
		Vector<byte[]> chunks = new Vector<byte[]>();
		chunks.add(chunk);
		
		// Read chunks until EOF
		int count = inflate.inflate(chunk);
		// A return of 0 (needs input, needs a dictionary, or finished) ends the loop, so only
		// output available from the inflater's current input is collected.
		while (count > 0){
			currIndex += count;
			totalRead += count;
			
			if (currIndex == chunk.length){
				// We filled the current chunk, allocate a next bigger one
				// and keep reading
				chunk = new byte[Math.min(MAX_CHUNK_SIZE, chunk.length * 2)];
				chunks.add(chunk);
				currIndex = 0;
			}
			
			count = inflate.inflate(chunk, currIndex, chunk.length - currIndex);
		}

		// OK, read everything, copy chunks into one array
		return concatChunks(chunks, totalRead, currIndex);
	}

	
	/**
	 * Copy content of variable length chunks into one big array
	 */
	private static byte[] concatChunks(Vector<byte[]> chunks, int totalRead, int currIndex) {
		// Every chunk but the last is copied whole; the last contributes only currIndex bytes, so
		// the sum equals totalRead.
		byte []out = new byte[totalRead];
		
		int writeIndex = 0;
		for (int iChunk = 0; iChunk < chunks.size() - 1; iChunk++){
			byte []chunk = chunks.get(iChunk);
			System.arraycopy(chunk, 0, out, writeIndex, chunk.length);
			writeIndex += chunk.length;
		}
		
		System.arraycopy(chunks.get(chunks.size() - 1), 0, out, writeIndex, currIndex);
		return out;
	}
	
}
