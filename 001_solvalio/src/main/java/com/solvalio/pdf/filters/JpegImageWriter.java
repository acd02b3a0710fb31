package com.solvalio.pdf.filters;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.filters.codec.CodecException;
import com.solvalio.pdf.filters.codec.CompressInfo;
import com.solvalio.pdf.filters.codec.JpegBuffers;
import com.solvalio.pdf.filters.codec.JpegCompressor;
import com.solvalio.pdf.filters.codec.JpegEncodeUtil;
import com.solvalio.pdf.image.ImageRaster;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.colorspace.RasterUtils;
import com.solvalio.pdfViewer.io.JpegWriterPool;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Writes JPEG images to some output
 *
 */
public class JpegImageWriter {
	
	/**
	 * Upper bound on the number of pixel samples buffered per chunk while encoding.
	 */
	private static final int MAX_CHUNK_BYTES = 0x1000000;

	/**
	 * Write the image as JPEG, storing the given densities in the JFIF header.
	 * @param os
	 * @param image
	 * @param jpgHRes
	 * @param jpgVRes
	 * @param quality
	 * @throws PDFException 
	 */
	public static void writeJpegWithDensity(OutputStream  os, BufferedImage image, int jpgHRes, int jpgVRes, float quality) throws PDFException, IOException {
		// This writer comes from a shared pool and is handed back after the write, not disposed.
		ImageWriter writer = JpegWriterPool.acquireWriter();
		
		ImageWriteParam param = writer.getDefaultWriteParam();

		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(quality);			
		
		ImageTypeSpecifier type = ImageTypeSpecifier.createFromRenderedImage(image);
		param.setDestinationType(type);
		
		// Null when the writer has no metadata for this image type. The image is then written
		// without densities.
		IIOMetadata data = writer.getDefaultImageMetadata(type, param);
		if (data != null) {
			
			//MetaData is supported for this format. Set the Horizontal and Vertical Resolution
			String metaFormatName = "javax_imageio_jpeg_image_1.0";
			
			// Edits to this tree take effect only through setFromTree below. If the default
			// metadata has no app0JFIF node, no density is stored.
			Element element = (Element) data.getAsTree(metaFormatName);
			if (element != null) {
				NodeList nl = element.getElementsByTagName("app0JFIF");
				if (nl != null && nl.getLength() > 0) {
					Element jfifElem = (Element) nl.item(0);
					jfifElem.setAttribute("Xdensity", Integer.toString(jpgHRes));
					jfifElem.setAttribute("Ydensity", Integer.toString(jpgVRes));
					jfifElem.setAttribute("resUnits", "1"); //dots per inch
					
					data.setFromTree(metaFormatName, element);
				}
			}
		}

		// Closing this stream flushes the cached bytes to os but leaves os open for the caller.
		ImageOutputStream out = new MemoryCacheImageOutputStream(os);
		writer.setOutput(out);

		IIOImage outImage = new IIOImage(image, null, data);
		writer.write(null, outImage, param);
    	out.close();
		
		JpegWriterPool.releaseWriter(writer);
	}

	/**
	 * Write the image raster as JPEG. The resolution arguments are not used.
	 * @param os
	 * @param image
	 * @param jpgHRes
	 * @param jpgVRes
	 * @param quality
	 * @throws PDFException 
	 */
	public static void writeJpeg(OutputStream  os, BufferedImage image, int jpgHRes, int jpgVRes, float quality) throws PDFException, IOException {
		
        // Uses the first registered JPEG writer. It is disposed at the end rather than pooled.
        Iterator<?> iter = ImageIO.getImageWritersByFormatName("JPEG"); //$NON-NLS-1$
        if (!iter.hasNext()) {
            throw new PDFException("No JPEG Writers Available."); //$NON-NLS-1$
        }
 
       ImageWriter writer = (ImageWriter)iter.next();
        ImageWriteParam iwp = writer.getDefaultWriteParam();
        iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        iwp.setCompressionQuality(quality);
        iwp.setDestinationType(ImageTypeSpecifier.createFromRenderedImage(image));
		
	    ImageOutputStream out = ImageIO.createImageOutputStream(os);
		writer.setOutput(out);
		// Only the raster is passed, so no color model or metadata goes to the writer.
		IIOImage outImage = new IIOImage(image.getRaster(), null, null);
		writer.write(null, outImage, iwp);
    	out.close();
		
		writer.dispose();
	}

	/**
	 * Encode JPEG image data
	 * @param imgSrc - Image data to encode
	 * @param targetCS - Export color space for encoding
	 * @param jpgQual - JPEG compression quality
	 * @param os - OutputStream to write encoded JPEG data to
	 * @throws IOException
	 * @throws CodecException
	 * @throws PDFException
	 */
	public static void encodeImageData(PdfImage imgSrc, ColorSpace targetCS, int jpgQual, OutputStream os) 
					throws IOException, CodecException, PDFException {
		
		// Create a JPEG encoder
		CompressInfo jpgEncoder = JpegEncodeUtil.createCompressInfo(90);
		
		// Initialize it
		JpegEncodeUtil.setDefaults(jpgEncoder);

		// Set the quality
		JpegEncodeUtil.setQuality(jpgEncoder, jpgQual, false);
		
		// Set the color space of the encoded image
		JpegEncodeUtil.setColorSpace(jpgEncoder, targetCS);
		
		// Set image dimensions
		jpgEncoder.w = imgSrc.getWidth();
		// Quality from jpgQual is set after setDefaults, so the defaults do not overwrite it.
		jpgEncoder.h = imgSrc.getHeight();
		
		// Set output stream
		jpgEncoder.outputStream = os;
		
		// Start compression
		JpegCompressor.startCompress(jpgEncoder, true);

		int numCols = imgSrc.getWidth();
		
		int numRows = imgSrc.getHeight();
		
		int pixelSize = imgSrc.getNumComponents();

		PdfColorSpace sourceCS = imgSrc.getColorSpace();
		
		// Rows per chunk, capped at the image height. Example: 1000 columns × 3 components gives
		// 16777216 / 3000 = 5592 rows.
		int chunkRows = Math.min(MAX_CHUNK_BYTES / (numCols * pixelSize), numRows);
		
		int numColComps = pixelSize * numCols;
		
		// Holds one chunk of source samples, pixelSize ints per column for each row.
		int[] pixelBuffer = new int[chunkRows * numColComps];

		ImageRaster imgSource = imgSrc.getRaster();
		
		int destNumCompBands = targetCS.getNumComponents();
		
		// Byte raster in the target space that receives converted rows. Its backing array, buff,
		// is reused for every chunk.
		WritableRaster pixelChunk = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, numCols, chunkRows, destNumCompBands, null);
		
		ColorConvertOp ccop = new ColorConvertOp(sourceCS.getJavaColorSpace(), targetCS, null);
		
		byte[] buff = ((DataBufferByte) pixelChunk.getDataBuffer()).getData();
		
		JpegBuffers.SampleRows data = null;

		int numRowsRead, numRowsLeft = numRows;
		// readRows may return fewer rows than requested, so the loop counts down by the rows
		// actually read.
		while (numRowsLeft > 0) {

			//Pull data from the stream (it could be less than the requested number of rows)
			numRowsRead = imgSource.readLines(pixelBuffer, 0, chunkRows);

			// Built for numRowsRead rows only, so that stale rows from the previous chunk are not
			// converted.
			Raster img = RasterUtils.createRaster(pixelBuffer, numCols, numRowsRead, imgSource.getBitsPerComponent(), sourceCS.getNumComponents());

			//Do the color conversion.
			if (numRowsRead == chunkRows) {
				ccop.filter(img, pixelChunk);
			} else {
				// ColorConvertOp needs source and destination of equal size. A child at (0,0)
				// keeps a short last chunk at the start of buff.
				ccop.filter(img, pixelChunk.createWritableChild(0, 0, numCols, numRowsRead, 0, 0, null));
			}

			// The SampleRows holder from the previous chunk is passed back in for reuse.
			data = JpegEncodeUtil.toSampleRows(buff, data, destNumCompBands, numCols, numRowsRead);

			JpegCompressor.writeScanlines(jpgEncoder, data, numRowsRead);

			numRowsLeft -= numRowsRead;
		}
		
		// Runs only after every row has been written.
		JpegEncodeUtil.finishCompress(jpgEncoder);
	}
}
