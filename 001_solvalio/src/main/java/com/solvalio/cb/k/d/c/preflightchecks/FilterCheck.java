/*
 * Finds streams whose Filter entry names a filter outside a fixed allowed set, through two entry
 * points: the stream visit and the image usage check. Both read Filter as a single name or as an
 * array, keep the first disallowed name, and report it using the stream's Subtype as the label.
 * When the context is enabled, the stream path recompresses JPXDecode images to JPEG and replaces
 * the object, and for any other disallowed filter it writes the decoded data back into the stream;
 * the image path hands repair to the image content. Filter names are compared without regard to
 * case through AllowedFilterSet.
 */
package com.solvalio.cb.k.d.c.preflightchecks;

import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.checkable.ImageCheckable;
import com.solvalio.preflight.visitor.visitable.StreamVisitable;
import com.solvalio.preflight.context.usage.ImageUsage;
import com.solvalio.pdf.visit.StreamVisit;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfOptimizer.ImageOutput;
import com.solvalio.pdfProcess.image.ImageEncoder;
import com.solvalio.pdfProcess.image.ImageTask;
import com.solvalio.preflight.context.usage.ImageContent;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Checks to see if the document contains Streams with disallowed filters
 * 
 */
public class FilterCheck extends PreflightCheck implements StreamVisitable, 
		ImageCheckable {
	
	public static final FilterCheck instance = new FilterCheck();

	/**
	 * Filled once by the static block below. Entries are lowercased on insert, so "ccittfaxdecode"
	 * matches /CCITTFaxDecode; the short names (A85, AHx, CCF, DCT, Fl, RL) are listed so that
	 * abbreviated filter names also pass.
	 */
	protected static AllowedFilterSet allowedFilters = new AllowedFilterSet();
	static {
		allowedFilters.add("ASCII85Decode");
		allowedFilters.add("A85");
		allowedFilters.add("ASCIIHexDecode");
		allowedFilters.add("AHx");
		allowedFilters.add("ccittfaxdecode");
		allowedFilters.add("CCF");
		allowedFilters.add("DCTDecode");
		allowedFilters.add("DCT");
		allowedFilters.add("FlateDecode");
		allowedFilters.add("Fl");
		allowedFilters.add("JBIG2Decode");
		allowedFilters.add("RunLengthDecode");
		allowedFilters.add("RL");
	}

	@Override
	public String getName() {
		return "PDFA-1 6.1.10";
	}

	@Override
	public String getTitle() {
		return "Filters";
	}
	@Override
	public void visit(StreamVisit inCheckContext) throws PDFException {
		PdfStream stream = inCheckContext.getStream();
		// Filter may be a single name or an array of names; any other type matches neither branch
		// below, so bad stays false and nothing is reported.
		PdfObject filterObj = stream.get("Filter");
		
		if(filterObj == null) {
			return;
		}
		
		boolean bad = false;
		String filterName = null;
		// Only the first disallowed entry is kept. For example, [/FlateDecode /LZWDecode
		// /JPXDecode] reports LZWDecode. Each element is cast to PdfName, so a non-name element
		// throws ClassCastException.
		if(filterObj instanceof PdfArray) {
			PdfArray filtersArray = (PdfArray) filterObj;
			for(int i = 0; i < filtersArray.size(); i++) {
				PdfName curFilter = (PdfName) filtersArray.get(i);
				String curFilterName = curFilter.getValue();
				if(!allowedFilters.contains(curFilterName)) {
					bad = true;
					filterName = curFilterName;
					break;
				}
			}
		} else if (filterObj instanceof PdfName) {
			PdfName filter = (PdfName) filterObj;
			String curFilterName = filter.getValue();
			
			if(!allowedFilters.contains(curFilterName)) {
				bad = true;
				filterName = curFilterName;
			}
			
			
		}
		if(bad) {
			// Repair happens only when the context is enabled; the report at the end is added
			// either way, except on the JPX path, which reports and returns on its own.
			if(inCheckContext.isEnabled()) {
				// The comparison ignores case. With an array, this path is taken only when
				// JPXDecode is the first disallowed entry.
				if("jpxdecode".equalsIgnoreCase(filterName)) {
					//This is an image using this unallowed filter just re-compress the image to jpg
					PdfImage form = ((DocumentResourceManager)inCheckContext.getDocument().document.getResourceManager()).loadForm(stream, new PdfResources(stream));
					
					try {
						ImageTask imgTask = new ImageTask(form, new ImageOutput(1, 1.0f, 0, form.getWidth(), form.getHeight(), false));
						PdfStream newStr = ImageEncoder.compressImage(imgTask, true);
						
						//update the width and height entry for the stream so it renders correctly
						newStr.put("Height", stream.get("Height"));
						// Height and Width are copied from the original stream so that the new
						// stream keeps the image's dimensions.
						newStr.put("Width", stream.get("Width"));
						
						//Update the stream in the document to the newly compress image
						inCheckContext.getDocument().documentAccess.replaceObject(stream.getReference(), (PdfObject) newStr);
						// The new stream replaces the object at the original reference, so every
						// reference to it now resolves to the JPEG data.
						inCheckContext.reportIssue(this, "Recompressed JPEG 2000 image to JPEG", true);
					} catch (IOException e) {
						inCheckContext.reportIssue(this, "error encountered trying to recompress stream that uses jpxdecode", false);
					}
					// Returning on both success and IOException stops the generic "uses ...
					// compression" report below from being added as well.
					return;
				}
				
				// For any other disallowed filter, the decoded bytes are stored back as the stream
				// data.
				stream.setData(stream.getDecodedData());
			}  
			
			// The label falls back to "Object" when there is no Subtype, which gives messages such
			// as "Object uses LZWDecode compression".
			String streamTitle = "Object";
			PdfObject subtype = stream.get("Subtype");
			if(subtype != null) {
				streamTitle = subtype.toString();
			}
			inCheckContext.reportIssue(this, streamTitle + " uses " + filterName + " compression", true);
		}
	}
	
	@Override
	public void check(ImageUsage inCheckContext)
			throws PreflightException, PDFException {
		
		ImageContent imgRed = inCheckContext.getRedaction();
		PdfImage image = imgRed.getObject();
		// Images with a mask return before their Filter is read, so they are never reported by
		// this path.
		if(image.getMask() != null) {
			return; //images with a mask are not checked
		}
		
		PdfStream stream = image.getStream();
		PdfObject filterObj = stream.get("Filter");
		
		if(filterObj == null) {
			return;
		}
		
		boolean bad = false;
		String filterName = null;
		if(filterObj instanceof PdfArray) {
			PdfArray filtersArray = (PdfArray) filterObj;
			for(int i = 0; i < filtersArray.size(); i++) {
				PdfName curFilter = (PdfName) filtersArray.get(i);
				String curFilterName = curFilter.getValue();
				if(!allowedFilters.contains(curFilterName)) {
					bad = true;
					filterName = curFilterName;
					break;
				}
			}
		} else if (filterObj instanceof PdfName) {
			PdfName filter = (PdfName) filterObj;
			String curFilterName = filter.getValue();
			
			if(!allowedFilters.contains(curFilterName)) {
				bad = true;
				filterName = curFilterName;
			}
			
			
		}
		// The detection is the same as in visit, but the repair here is done by the image
		// content's own recompressImage, with no special JPX case.
		if(bad) {
			if(inCheckContext.isEnabled()) {
				//recompress the image using the allowed JPEG filter
				imgRed.recompressImage();
			}
			String streamTitle = "Object";
			PdfObject subtype = stream.get("Subtype");
			if(subtype != null) {
				streamTitle = subtype.toString();
			}
			inCheckContext.reportIssue(this, streamTitle + " uses " + filterName + " compression", true);
		}
	}
	
	/**
	 * Wraps a HashSet and lowercases names on both add and contains, so the test ignores case. A
	 * null name throws NullPointerException at toLowerCase.
	 */
	protected static class AllowedFilterSet {

		private Set<String> names;

		protected AllowedFilterSet() {
			names = new HashSet<String>();
		}

		public void add(String name) {
			names.add(name.toLowerCase());
		}

		public boolean contains(String name) {
			return names.contains(name.toLowerCase());
		}

	}

	@Override
	public void accept(PreflightVisitor inVisitor) {
		// The casts pick the two visit overloads, so the visitor registers this one instance both
		// for streams and for image usages.
		inVisitor.visit((StreamVisitable) this);
		inVisitor.visit((ImageCheckable)this);
	}
}
