/*
 * Converts a document's colours to the CMYK space of a supplied ICC output profile, and records
 * that profile as the document's GTS_PDFX output intent. check first writes or updates the output
 * intent in the catalog. It then runs an ImageColorConverter over each page's graphics operators.
 * Finally it walks page resources, cached object resources and resource holders, pointing
 * RGB-based colour spaces at the context's sRGB space. The page cache, colour-resource cache and
 * holder set created in check are shared by both passes, so convertPageColors runs before
 * convertAllResources, which iterates and releases what the first pass was given.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.colorconvert.ImageColorConverter;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.color.ColorResourceInfo;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.ColorSpaceResources;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfPreflight.profiles.PDFXConversionOptions;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfViewer.colorspace.CalRgbColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceRgbColorSpace;
import com.solvalio.pdfViewer.colorspace.IccBasedColorSpace;
import com.solvalio.pdfViewer.colorspace.IndexedColorSpace;
import com.solvalio.pdfViewer.colorspace.LabColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.resources.ResourceHolder;
import com.solvalio.pdfViewer.page.PageColorCache;

import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CmykOutputIntentFixer implements PdfxCheck {
	private ICC_Profile outputProfile;
	/**
	 * Java colour space built once from outputProfile in the constructor and used as the target
	 * space of every ImageColorConverter.
	 */
	private ICC_ColorSpace colorSpace;
	private PDFXConversionOptions conversionOptions;

	public CmykOutputIntentFixer(ICC_Profile outputProfile, PDFXConversionOptions conversionOptions) {
		this.outputProfile = outputProfile;

		colorSpace = new ICC_ColorSpace(outputProfile);
		this.conversionOptions = conversionOptions;
	}

	@Override
	public String getDescription() {
		return new StringBuilder().append("Convert all colors in the document to DeviceCMYK colors as specified by the Output ICC profile ").append(readProfileDescription(outputProfile)).toString();
	}

	/**
	 * Skips the first 12 bytes of the description tag's data, decodes the rest with the platform
	 * default charset and cuts it at the first NUL character; returns null when the profile has no
	 * description tag.
	 */
	private static String readProfileDescription(ICC_Profile profile) {
		byte[] desc = profile.getData(ICC_Profile.icSigProfileDescriptionTag);

		if (desc != null) {
			String description = new String(desc, 12, desc.length - 12);
			int end = description.indexOf('\0');
			if (end != -1)
				description = description.substring(0, end);
			return description;
		}

		return null;
	}

	/**
	 * The same extraction as readProfileDescription, for any tag signature; addOutputIntent calls
	 * it with the description tag and substitutes a fixed label when it returns null.
	 */
	public static String readProfileString(ICC_Profile profile, int tagSignature) {
		byte[] desc = profile.getData(tagSignature);
		if (desc != null) {
			String description = new String(desc, 12, desc.length - 12);
			int end = description.indexOf('\0');
			if (end != -1)
				description = description.substring(0, end);
			return description;
		}

		return null;
	}

	@Override
	public void check(PdfaContext context, ResultsReport resultsReport) throws PDFException, PreflightException {
			addOutputIntent(context);
			
			// All three collections are handed to every ImageColorConverter in the page pass; the
			// first two are keyed by object reference, and the page cache is read and released in
			// convertAllResources.
			HashMap<PdfReference, PageColorCache> pageResourceCache = new HashMap<PdfReference, PageColorCache>();
			HashMap<PdfReference, ColorResourceInfo> colorResourceCache = new HashMap<PdfReference, ColorResourceInfo>();
			HashSet<ResourceHolder> processedHolders = new HashSet<ResourceHolder>();
			convertPageColors(context, pageResourceCache, colorResourceCache, processedHolders);
			convertAllResources(context, pageResourceCache, processedHolders);
	}

	private void addOutputIntent(PdfaContext context) throws PDFException {
		// The cast expects OutputIntents, when present, to be an array; when it is absent, an
		// empty array is stored in the catalog first.
		PdfArray outputIntents = (PdfArray) context.catalog.get("OutputIntents");

		if (outputIntents == null) {
			outputIntents = new PdfArray();
			context.catalog.putDirect("OutputIntents", outputIntents);
		}

		PdfDictionary chosenOI = null;

		// Picks the first dictionary whose S name equals GTS_PDFX, ignoring case; non-dictionary
		// entries and intents with other subtypes stay untouched.
		for (int i = 0; i < outputIntents.size(); ++i) {
			PdfObject oiObj = outputIntents.get(i);

			if (!(oiObj instanceof PdfDictionary))
				continue;

			PdfDictionary oiDic = (PdfDictionary) oiObj;
			PdfObject subtypeObj = oiDic.get("S");
			if (subtypeObj instanceof PdfName && ((PdfName) subtypeObj).getName().equalsIgnoreCase("GTS_PDFX")) {
				chosenOI = oiDic;
				break;
			}
		}

		// If no GTS_PDFX output intent was found, create one
		if (chosenOI == null) {
			chosenOI = new PdfDictionary();
			chosenOI.put("T", new PdfName("OutputIntent"));
			chosenOI.put("S", new PdfName("GTS_PDFX"));
			outputIntents.add(chosenOI);
		}

		String desc = readProfileString(outputProfile, ICC_Profile.icSigProfileDescriptionTag);
		if (desc == null)
			desc = "Unknown CMYK Output Profile";

		// Any RegistryName left on an existing intent is removed, and the single description
		// string fills OutputConditionIdentifier, OutputCondition and Info.
		chosenOI.remove("RegistryName");
		PdfString descObj = new PdfString(desc);
		chosenOI.put("OutputConditionIdentifier", descObj);
		chosenOI.put("OutputCondition", descObj);
		chosenOI.put("Info", descObj);

		// The whole profile is embedded as a stream with N set to 4, the component count of a CMYK
		// profile.
		PdfStream profile = new PdfStream();
		profile.setData(outputProfile.getData());
		profile.put("N", new PdfNumber(4));
		chosenOI.putDirect("DestOutputProfile", profile);
	}

	/**
	 * Returns true only when DefaultRGB is set and loads as an IccBasedColorSpace; a missing
	 * DefaultRGB means convert.
	 */
	private boolean shouldSkipDefaultRgb(ColorSpaceResources colorResources, PdfResources res, DocumentResourceManager rm) throws PDFException {
		// Check if default RGB has been set
		PdfObject defaultRgb = colorResources.get("DefaultRGB");
		if (defaultRgb == null)
			return false;

		// Get the colorspace from default
		PdfColorSpace colorSpace = rm.loadXObject(defaultRgb.resolve(), res);

		if (colorSpace instanceof IccBasedColorSpace)
			return true;

		return false;
	}

	/**
	 * Replaces RGB based color spaces in the given resources with the
	 * context's sRGB color space.
	 */
	private void convertColorSpaces(PdfResources res, Set<PdfReference> processedCS, DocumentResourceManager rm, PdfaContext convCtx) throws PDFException {

		ColorSpaceResources colorResources = res.getColorSpaces();
		PdfDictionary dic = res.getDictionary(true);

		// When DefaultRGB is already ICC-based, the whole resource set is left as is, including
		// its Indexed spaces.
		if (shouldSkipDefaultRgb(colorResources, res, rm))
			return;

		Enumeration<?> e = colorResources.keys();

		if (e == null)
			return;

		while (e.hasMoreElements()) {
			// The raw ColorSpace dictionary is read unresolved so the reference itself is
			// available; inline definitions are skipped, and a reference already in processedCS is
			// not loaded again.
			PdfObject colorSpaceKey = ((PdfDictionary) res.get("ColorSpace")).getUnresolved((String) e.nextElement());

			if (!(colorSpaceKey instanceof PdfReference) || processedCS.contains(colorSpaceKey))
				continue;

			PdfColorSpace colorSpace = rm.loadXObject(colorSpaceKey.resolve(), res);

			// The reference is marked before any change, so a space shared by several resource
			// sets is examined once across the whole run, and only the first set that reaches it
			// gets a DefaultRGB entry from it.
			processedCS.add((PdfReference) colorSpaceKey);

			// ICC, CalRGB and Lab spaces whose alternate or device space is DeviceRGB are not
			// edited themselves; instead this resource set's DefaultRGB is pointed at the
			// context's sRGB space.
			if (colorSpace instanceof IccBasedColorSpace) {
				IccBasedColorSpace iccColorSpace = (IccBasedColorSpace) colorSpace;
				PdfColorSpace alternate = iccColorSpace.getAlternate();

				if (alternate instanceof DeviceRgbColorSpace)
					colorResources.put("DefaultRGB", convCtx.getSrgbColorSpace(), dic);
			} else if (colorSpace instanceof CalRgbColorSpace) {
				CalRgbColorSpace calRGB = (CalRgbColorSpace) colorSpace;

				if (calRGB.getDeviceColorSpace() instanceof DeviceRgbColorSpace) {
					colorResources.put("DefaultRGB", convCtx.getSrgbColorSpace(), dic);
				}
			} else if (colorSpace instanceof LabColorSpace) {
				LabColorSpace labCs = (LabColorSpace) colorSpace;
				if (labCs.getDeviceColorSpace() instanceof DeviceRgbColorSpace) {
					colorResources.put("DefaultRGB", convCtx.getSrgbColorSpace(), dic);
				}
			} else if (colorSpace instanceof IndexedColorSpace) {
				PdfColorSpace base = ((IndexedColorSpace) colorSpace).getBaseColorSpace();

				if (base != null && base instanceof DeviceRgbColorSpace) {
					PdfObject csArray = colorSpaceKey.resolve();
					// The sRGB space replaces the base at index 1; arrays with fewer than two
					// items are left alone.
					if (csArray instanceof PdfArray && ((PdfArray) csArray).size() > 1)
						((PdfArray) csArray).set(1, convCtx.getSrgbColorSpace());
				}
			}

		}
	}

	/**
	 * Second pass. Converts each page's colour spaces and refreshes the page. It then converts
	 * each cached object resource and releases that cache entry, and finally converts each
	 * resource holder's resources. One processedCS set spans all three loops.
	 */
	private void convertAllResources(PdfaContext convCtx, Map<PdfReference, PageColorCache> pageResourceCache, Set<ResourceHolder> processedHolders) throws PDFException {
		HashSet<PdfReference> processedCS = new HashSet<PdfReference>();

		DocumentResourceManager rm = (DocumentResourceManager) convCtx.document.getResourceManager();

		for (int j = 0; j < convCtx.pages.size(); ++j) {
			PdfElement pageElement = convCtx.pages.get(j);

			convertColorSpaces(pageElement.resources, processedCS, rm, convCtx);

			PdfGraphicsFactory.refreshPage((PDFPage) pageElement.page);
		}

		for (PdfReference r : pageResourceCache.keySet()) {
			PageColorCache pcc = pageResourceCache.get(r);
			PdfResources objectResources = pcc.getResources();
			convertColorSpaces(objectResources, processedCS, rm, convCtx);
			pcc.release();
		}

		for (ResourceHolder rh : processedHolders) {
			convertColorSpaces(rh.getResources(), processedCS, rm, convCtx);
		}
	}

	/**
	 * First pass: for each page in order, fetches its graphics operators and runs an
	 * ImageColorConverter that targets the output profile's colour space, with the same caches and
	 * holder set shared across pages.
	 */
	private void convertPageColors(PdfaContext convCtx, Map<PdfReference, PageColorCache> pageResourceCache, Map<PdfReference, ColorResourceInfo> colorResourceCache, Set<ResourceHolder> processedHolders)
			throws PDFException {
		for (int j = 0; j < convCtx.pages.size(); ++j) {
			PdfElement pageElement = convCtx.pages.get(j);
			List<? extends Object> pageOperators = ((PDFPage) pageElement.page).getPDFGraphicsOperators(true);
			new ImageColorConverter(colorSpace, pageOperators, pageElement.resources, convCtx, pageResourceCache, colorResourceCache, conversionOptions, processedHolders).convert();
		}
	}
}
