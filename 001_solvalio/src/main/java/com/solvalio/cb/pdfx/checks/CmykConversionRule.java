/*
 * Converts all color in a document to DeviceCMYK for PDF/X, using one ICC output profile. check
 * first writes the profile into the catalog as a GTS_PDFX output intent. It then rewrites each
 * page's graphics operators through CmykConverter. Last, it prunes or rewrites the named color
 * spaces in the resources of pages, of the XObjects recorded during conversion and of the
 * collected pattern paints. The map and set filled by the page pass are read by the resource pass,
 * so that pass must run second.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.colorconvert.CmykConverter;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdfPreflight.profiles.PDFXConversionOptions;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfViewer.colorspace.CalGrayColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceCmykColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceGrayColorSpace;
import com.solvalio.pdfViewer.colorspace.IccBasedColorSpace;
import com.solvalio.pdfViewer.colorspace.IndexedColorSpace;
import com.solvalio.pdfViewer.colorspace.PatternColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.colorspace.SeparationColorSpace;
import com.solvalio.pdfViewer.resources.XObjectDelegator;
import com.solvalio.pdfViewer.pattern.PatternPaint;

import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CmykConversionRule implements PdfxCheck {
	private ICC_Profile profile;
	/**
	 * Built once from profile; buildIndexedColorSpace and every CmykConverter convert into it.
	 */
	private ICC_ColorSpace colorSpace;
	private PDFXConversionOptions options;
	
	public CmykConversionRule(ICC_Profile profile, PDFXConversionOptions options) {
		this.profile = profile;
		colorSpace = new ICC_ColorSpace(profile);
		this.options = options;
	}

	@Override
	public String getDescription() {
		return "Convert all colors in the document to DeviceCMYK colors as specified by the Output ICC profile " + getProfileName(profile);
	}
	
	/**
	 * Returns the tag's text, or null when the profile lacks the tag. The first 12 bytes of tag
	 * data are skipped and the text ends at the first NUL, so a 20-character name followed by zero
	 * padding yields just those 20 characters; bytes are decoded with the platform default
	 * charset.
	 */
	public static String getTagString (ICC_Profile p, int tag) {
		byte val [] = p.getData (tag);
		if ( val != null) {
		    String retVal = new String (val, 12, val.length-12);
		    int firstNull = retVal.indexOf (0);
		    if (firstNull != -1) {
		       retVal = retVal.substring (0, firstNull);
		    }
		    return retVal;            
		}
		return null;
	}

	@Override
	public void check(PdfaContext context, ResultsReport report) throws PDFException, PreflightException {
		addOutputIntent(context);
		
		/* Map of converted PageElements */
		Map<PdfReference, XObjectDelegator> converted = new HashMap<PdfReference, XObjectDelegator>();  
		// Shared by all pages, so what one page's converter records is still there for later
		// pages.
		Map<PdfReference, PdfImage> transform_data = new HashMap<PdfReference, PdfImage>();
		
		/* XObjects collected while converting the page content */
		HashSet<PatternPaint> xobjects = new HashSet<PatternPaint>();
		
		/* Transform the page content */
		convertPageContent(context, converted, transform_data, xobjects);
		
		/* Transform the PageElement resources */
		convertResources(context, converted, xobjects);
	}


	private void addOutputIntent(PdfaContext context)
			throws PDFException {
		// A missing OutputIntents entry is created as a new indirect array.
		PdfArray output_intents = (PdfArray) context.catalog.get("OutputIntents");
		if (output_intents == null) {
			output_intents = new PdfArray();
			context.catalog.putIndirect("OutputIntents", output_intents);
		}
		
		PdfDictionary intent = null;
		// Reuses the first dictionary whose S is GTS_PDFX in any letter case; a new intent is
		// appended only when none matches.
		for(int i = 0; i < output_intents.size(); i++){
			PdfObject output_intent = output_intents.get(i);
			if(! (output_intent instanceof PdfDictionary) )
				continue;
			
			PdfObject subtype = ((PdfDictionary)output_intent).get("S");
			if(subtype instanceof PdfName && ((PdfName)subtype).getName().equalsIgnoreCase("GTS_PDFX")){
				intent = (PdfDictionary)output_intent;
				break;
			}
		}
		
		if(intent == null){
			intent = new PdfDictionary();
			intent.put("T", new PdfName("OutputIntent"));
			intent.put("S", new PdfName("GTS_PDFX"));
			output_intents.addIndirect(intent);
		}
		
		String output_condition = getTagString(profile, ICC_Profile.icSigProfileDescriptionTag);
		if (output_condition == null) 
			output_condition = "Unknown CMYK Output Profile";
		
		// On a reused intent any RegistryName is dropped, and the identifier, condition and info
		// all get the same description string.
		intent.remove("RegistryName");
		
		PdfString sv = new PdfString(output_condition);
		intent.put("OutputConditionIdentifier", sv);
		intent.put("OutputCondition", sv);
		intent.put("Info", sv);
		
		// The full profile is embedded as an indirect stream with N fixed at 4.
		PdfStream output = new PdfStream();
		output.encodeData(profile.getData());
		output.put("N", new PdfNumber(4));
		intent.putIndirect("DestOutputProfile", output);
	}

	/**
	 * Drops resource entries whose color space has been converted away, and records decisions
	 * across calls: not_color_type holds references whose entries are always dropped, and srcs
	 * holds references already handled, so shared objects are processed only once.
	 */
	private void filterResources(PdfResources resources, Set<PdfReference> not_color_type, Set<PdfReference> srcs, DocumentResourceManager resource_manager) throws PDFException {
		// Keys are removed only after the enumeration ends, so the dictionary is not changed while
		// it is being walked.
		List<String> remove = new ArrayList<String>();
		
		// the colour spaces of these resources (the enclosing ones' where they have none)
		PdfObject spaces = resources.get("ColorSpace");
		// Resources without a ColorSpace dictionary are left alone.
		if (!(spaces instanceof PdfDictionary))
			return;
		PdfDictionary dict = (PdfDictionary) spaces;
		Enumeration<String> keys = dict.keys();
		
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			PdfObject data = dict.getUnresolved(key);
			
			// Inline color spaces are kept as they stand; only indirect ones are examined.
			if(! (data instanceof PdfReference))
				continue;
			
			if (not_color_type.contains((PdfReference)data)) {
				remove.add(key);
				continue;
			}
			
			if (srcs.contains((PdfReference)data))
				continue;
			
			PdfColorSpace source = resource_manager.loadXObject(data.resolve(), resources);
			
			// DeviceCMYK and DeviceN entries are removed, and their reference joins not_color_type
			// so the entry is removed from later resources too.
			if ((source instanceof DeviceCmykColorSpace) || "DeviceN".equals(source.getName())) {
				not_color_type.add((PdfReference) data);				
				remove.add(key);
			} else {
				srcs.add((PdfReference)data);
				
				// ICCBased and Separation spaces survive only with a DeviceGray or CalGray
				// alternate.
				if (source instanceof IccBasedColorSpace) {

					PdfColorSpace csource = ((IccBasedColorSpace)source).getAlternate();
					
					if ((csource instanceof DeviceGrayColorSpace) || (csource instanceof CalGrayColorSpace)) {
						
					} else {
						not_color_type.add((PdfReference) data);
						remove.add(key);						
					}
				} else if (source instanceof SeparationColorSpace) {
					PdfColorSpace osource = ((SeparationColorSpace)source).getAlternate();
					if ((osource instanceof DeviceGrayColorSpace) || (osource instanceof CalGrayColorSpace)) { 
						
					} else {
						not_color_type.add((PdfReference) data);
						remove.add(key);
					}
				} else if (source instanceof IndexedColorSpace) {
					IndexedColorSpace is = (IndexedColorSpace)source;
					PdfColorSpace tm = is.getBaseColorSpace();
					
					srcs.add((PdfReference)data);
					
					if ((tm instanceof DeviceGrayColorSpace) || (tm instanceof CalGrayColorSpace)) { // maintain the color of grayscale images

					} else {
						PdfArray new_cs = buildIndexedColorSpace(is);
						((PdfReference)data).setTarget(new_cs);
					}	
				} else if (source instanceof PatternColorSpace) {
					// A pattern over a non-gray space gets DeviceCMYK as element 1 of its array,
					// in place; any other type is recorded in srcs and kept.
					PatternColorSpace sh = (PatternColorSpace) source;
					PdfColorSpace sh_src = sh.getUnderlying();
					
					if (sh_src != null && !((sh_src instanceof DeviceGrayColorSpace) || (sh_src instanceof CalGrayColorSpace))) {
						PdfObject old_cs = data.resolve();
						if (old_cs instanceof PdfArray && ((PdfArray)old_cs).size() > 1) {
							((PdfArray)old_cs).set(1, new PdfName("DeviceCMYK"));						
						}
					}
				} 
			}
		}
		
		for (String r : remove)
			dict.remove(r);			
	}

	private void convertResources(PdfaContext context, Map<PdfReference, XObjectDelegator> converted,
			Set<PatternPaint> istore) throws PDFException {
		// Both sets span every filterResources call below, so a color space shared by pages,
		// XObjects or patterns is decided once.
		HashSet<PdfReference> not_color_type = new HashSet<PdfReference>();
		HashSet<PdfReference> srcs = new HashSet<PdfReference>();		
		
		DocumentResourceManager resource_manager = (DocumentResourceManager) context.document.getResourceManager();
		
		for(int index = 0; index < context.pages.size(); index++){
			PdfElement element = context.pages.get(index);
			
			filterResources(element.resources, not_color_type, srcs, resource_manager);			
			
			PdfGraphicsFactory.refreshAndInvalidate((PDFPage)element.page);
		}	
		
		Set<PdfReference> conv_keys = converted.keySet();
		// XObjects recorded during content conversion are filtered and then released; pattern
		// paints follow.
		for ( PdfReference rf : conv_keys ) {
			XObjectDelegator cmpe = converted.get( rf );
			PdfResources resources = cmpe.getResources();
			
			filterResources(resources, not_color_type, srcs, resource_manager);
				
			cmpe.release();
		}
			
		for(PatternPaint reference : istore) {
			PdfResources resources = reference.getResources();		
			
			filterResources(resources, not_color_type, srcs, resource_manager);			
		}

	}
	
	/**
	 * Builds [/Indexed /DeviceCMYK hival lookup] for the same palette. Each index goes to CIE XYZ
	 * through the source space, then into the profile's space, and its first four components are
	 * scaled from 0..1 to bytes. A 256-entry palette gives hival 255 and a 1024-byte lookup; a
	 * component of 0.5 becomes round(127.5) = 128. The profile's space needs at least four
	 * components.
	 */
	private PdfArray buildIndexedColorSpace(IndexedColorSpace is) throws PDFException {
		PdfArray new_cs = new PdfArray();

		new_cs.add(new PdfName("Indexed"));
		new_cs.add(new PdfName("DeviceCMYK"));
		
		PdfColorSpace tm = is.getBaseColorSpace();
		
		int num_colors = is.getIndexColorModel().getMapSize();
		
		new_cs.add(new PdfNumber(num_colors - 1));
		
		byte lu[] = new byte[num_colors * 4];
		
		for(int i = 0; i < num_colors; i++) {
			float comps[] = colorSpace.fromCIEXYZ(is.toCieXyz(new float[] {i}));
			for(int j = 0; j < 4; j++) {
				lu[i * 4 + j] = (byte) Math.round(comps[j] * 255f);
			}
		}
		
		PdfStream new_lu = new PdfStream();
		new_lu.setData(lu);
		
		new_cs.addIndirect(new_lu);			
		
		return new_cs;
	}

	private void convertPageContent(PdfaContext context, Map<PdfReference, XObjectDelegator> converted,
			Map<PdfReference, PdfImage> transform_data, Set<PatternPaint> istore)
			throws PDFException {
		// Each page gets its own CmykConverter, but all share the converted map, transform_data
		// and the pattern set.
		for(int index = 0; index < context.pages.size(); index++){
			PdfElement element = context.pages.get(index);
			
			/* Get the vector of PDFGraphicsOperators matching this PDFPage*/
			List ops = ((PDFPage)element.page).getPDFGraphicsOperators(true);
			
			/* Convert the operators in this page */
			CmykConverter vph = new CmykConverter(colorSpace, ops, element.resources, (DocumentResourceManager) context.document.getResourceManager(), converted, transform_data, options, istore);
			
			List new_ops = vph.convertObjects();
			
			// The list is cleared and refilled rather than replaced, so the instance obtained from
			// the page carries the converted operators.
			ops.clear();
			/* Return the converted array of operators to the PDFPage object. */
			ops.addAll(new_ops);

			PdfGraphicsFactory.refreshPage((PDFPage)element.page);		// Write the converted operators as the page content.
			PdfGraphicsFactory.refreshAndInvalidate((PDFPage)element.page);	// Clear the cache because the operators changed.
		}
	}


	private static String getProfileName(ICC_Profile profile) {
		return getTagString(profile, ICC_Profile.icSigProfileDescriptionTag);
	}	
}
