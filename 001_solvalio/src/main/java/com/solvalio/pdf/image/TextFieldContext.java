package com.solvalio.pdf.image;

/**
 * An indexed raster read as 8 bit RGB through its palette.
 */
public class TextFieldContext implements ImageRaster {
	private final ImageRaster indices;
	private final byte[] red;
	private final byte[] green;
	private final byte[] blue;
	private final int[] row;

	public TextFieldContext(ImageRaster indices, byte[] red, byte[] green, byte[] blue) {
		this.indices = indices;
		this.red = red;
		this.green = green;
		this.blue = blue;
		// Holds one whole line of the index raster, all its components.
		this.row = new int[indices.getWidth() * indices.getNumComponents()];
	}

	public int getWidth() {
		return indices.getWidth();
	}

	public int getHeight() {
		return indices.getHeight();
	}

	public int getNumComponents() {
		return 3;
	}

	public int getBitsPerComponent() {
		return 8;
	}

	public void readLine(int[] buffer, int offset) {
		readLines(buffer, offset, 1);
	}

	public int readLines(int[] buffer, int offset, int lines) {
		int w = getWidth();
		int read = 0;
		for (; read < lines; read++) {
			// Stops early at the end of the index raster. The return value is the number of rows
			// filled.
			if (indices.readLines(row, 0, 1) == 0) {
				break;
			}
			int out = offset + read * w * 3;
			for (int x = 0; x < w; x++) {
				// Only the first component is the index, from 0 to 255. Each palette array must
				// cover every index that occurs.
				int index = row[x * indices.getNumComponents()] & 0xff;
				buffer[out++] = red[index] & 0xff;
				buffer[out++] = green[index] & 0xff;
				buffer[out++] = blue[index] & 0xff;
			}
		}
		return read;
	}
}
