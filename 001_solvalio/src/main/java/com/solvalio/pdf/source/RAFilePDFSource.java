package com.solvalio.pdf.source;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A PDF file read where it lies, byte ranges on demand, without loading it into memory.
 */
public class RAFilePDFSource extends PDFSource {
	private final File file;

	public RAFilePDFSource(String fileName) {
		this.file = new File(fileName);
	}

	@Override
	protected PDFContent openContent() throws IOException {
		// Opened read-only; the file stays open until close() is called on the content.
		return new FileContent(new RandomAccessFile(file, "r"));
	}

	@Override
	public String getName() {
		return file.getName();
	}

	@Override
	public String getPath() {
		return file.getAbsolutePath();
	}

	/**
	 * File bytes read in place; bytes appended or overwritten are kept in memory, the file is
	 * never written.
	 */
	private static class FileContent extends PDFContent {
		private final RandomAccessFile raf;
		/**
		 * Fixed at opening: positions at or beyond it address the in-memory tail, even if the file
		 * grows later.
		 */
		private final long fileLength;
		private final ByteArrayOutputStream tail = new ByteArrayOutputStream();
		private byte[] tailBytes = new byte[0];

		FileContent(RandomAccessFile raf) throws IOException {
			this.raf = raf;
			this.fileLength = raf.length();
		}

		@Override
		public long length() {
			return fileLength + tailBytes.length;
		}

		@Override
		public synchronized int read(long pos, byte[] buf, int off, int len) throws IOException {
			if (pos < 0 || pos >= length() || len <= 0) {
				return 0;
			}
			if (pos >= fileLength) {
				// Example: fileLength 1000, a 50-byte tail, pos 1040, len 20: 10 bytes are copied
				// from tail index 40.
				int n = (int) Math.min(len, tailBytes.length - (pos - fileLength));
				System.arraycopy(tailBytes, (int) (pos - fileLength), buf, off, n);
				return n;
			}
			raf.seek(pos);
			// Capped at fileLength so a read never spans the file and the tail in one call.
			int n = raf.read(buf, off, (int) Math.min(len, fileLength - pos));
			// RandomAccessFile returns -1 at end of file, where this contract wants 0.
			return Math.max(n, 0);
		}

		@Override
		public void append(byte[] bytes) {
			tail.write(bytes, 0, bytes.length);
			// Rebuilt after every append so reads see the new bytes at once.
			tailBytes = tail.toByteArray();
		}

		@Override
		public void setBytes(byte[] bytes, long offset) throws IOException {
			// Only bytes in the appended tail can be overwritten.
			if (offset < fileLength) {
				throw new IOException("Cannot overwrite bytes of a file opened read-only.");
			}
			System.arraycopy(bytes, 0, tailBytes, (int) (offset - fileLength), bytes.length);
			tail.reset();
			tail.write(tailBytes, 0, tailBytes.length);
		}

		@Override
		public void close() throws IOException {
			raf.close();
		}
	}
}
