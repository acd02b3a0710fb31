package com.solvalio.pdfViewer.colorspace;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.PdfResources;

import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;

/**
 * Builds colour spaces from their PDF form: a name (device family or resource name) or an array.
 */
public class ColorSpaces
{
	/**
	 * The space used where an image names none.
	 */
	public static PdfColorSpace getDefault()
	{
		return DeviceRgbColorSpace.getInstance();
	}

	/**
	 * @param resources looks up names that are not a family name; may be null
	 */
	public static PdfColorSpace create(PdfObject cs, PdfResources resources) throws PDFException
	{
		// Resolving first lets an indirect reference to a name or array be handled like the direct
		// object.
		if (cs != null)
			cs = cs.resolve();
		if (cs instanceof PdfName) {
			String name = ((PdfName) cs).getName();
			PdfColorSpace device = createFamily(name);
			if (device != null) {
				// DefaultGray, DefaultRGB or DefaultCMYK of the resources stand in for the device space
				PdfObject dflt = resources == null || device instanceof PatternColorSpace ? null
						: resources.getColorSpace("Default" + device.getName().substring(6));
				// The Default space is built with null resources, so a Default entry that names a
				// device family is not looked up again and cannot recurse.
				return dflt == null ? device : create(dflt, null);
			}
			PdfObject named = resources == null ? null : resources.getColorSpace(name);
			if (named == null)
				throw new PDFException("Unknown color space: " + name);
			// Built with null resources, so any name inside the named space must be a family name,
			// or it throws.
			return create(named, null);
		}
		if (!(cs instanceof PdfArray) || ((PdfArray) cs).size() == 0)
			throw new PDFException("Invalid color space: " + cs);

		PdfArray a = (PdfArray) cs;
		// A device family may also come as an array such as [/DeviceRGB]; the default branch
		// handles it.
		String family = a.getResolved(0).asString();
		// p1 is null for a one-element array, which only Pattern and the device families accept.
		PdfObject p1 = a.size() > 1 ? a.getResolved(1) : null;
		switch (family) {
		// Missing WhitePoint, Gamma, Matrix or Range entries take the defaults below; an entry of
		// the wrong type counts as missing.
		case "CalGray": {
			PdfDictionary d = (PdfDictionary) p1;
			return new CalGrayColorSpace(floats(d.get("WhitePoint"), new float[]{1, 1, 1}), number(d.get("Gamma"), 1));
		}
		case "CalRGB": {
			PdfDictionary d = (PdfDictionary) p1;
			return new CalRgbColorSpace(floats(d.get("WhitePoint"), new float[]{1, 1, 1}), floats(d.get("Gamma"), new float[]{1, 1, 1}),
					floats(d.get("Matrix"), new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1}));
		}
		case "Lab": {
			PdfDictionary d = (PdfDictionary) p1;
			return new LabColorSpace(floats(d.get("WhitePoint"), new float[]{1, 1, 1}), floats(d.get("Range"), new float[]{-100, 100, -100, 100}));
		}
		case "ICCBased":
			return createIcc((PdfStream) p1, resources);
		case "Indexed":
		case "I": {
			PdfColorSpace base = create(p1, resources);
			int hival = a.getResolved(2).intValue();
			PdfObject table = a.getResolved(3);
			// Stream or string, the table gives raw bytes, base components per entry for hival + 1
			// entries.
			byte[] lookup = table instanceof PdfStream ? ((PdfStream) table).getDecodedData() : ((PdfString) table).getRawValue();
			return new IndexedColorSpace(base, hival, lookup);
		}
		case "Separation":
			// Separation carries one colorant, its name in p1; the last argument tells DeviceN
			// apart.
			return new SeparationColorSpace(new String[]{p1.asString()}, create(a.getResolved(2), resources), PdfFunctions.create(a.getResolved(3)), false);
		case "DeviceN": {
			PdfArray names = (PdfArray) p1;
			String[] colorants = new String[names.size()];
			for (int i = 0; i < colorants.length; i++)
				colorants[i] = names.getResolved(i).asString();
			return new SeparationColorSpace(colorants, create(a.getResolved(2), resources), PdfFunctions.create(a.getResolved(3)), true);
		}
		case "Pattern":
			// With an underlying space the pattern is uncoloured; without one it is coloured.
			return new PatternColorSpace(p1 == null ? null : create(p1, resources));
		default:
			PdfColorSpace device = createFamily(family);
			if (device == null)
				throw new PDFException("Unknown color space: " + family);
			return device;
		}
	}

	private static PdfColorSpace createFamily(String name)
	{
		// Full names and the inline-image abbreviations G, RGB and CMYK map to the shared
		// instances; Pattern gets a new one without underlying space.
		switch (name) {
		case "DeviceGray":
		case "G":
			return DeviceGrayColorSpace.getInstance();
		case "DeviceRGB":
		case "RGB":
			return DeviceRgbColorSpace.getInstance();
		case "DeviceCMYK":
		case "CMYK":
			return DeviceCmykColorSpace.getInstance();
		case "Pattern":
			return new PatternColorSpace(null);
		default:
			return null;
		}
	}

	/**
	 * A profile that Java cannot read falls back to the Alternate entry, or to the device space
	 * with N components.
	 */
	private static PdfColorSpace createIcc(PdfStream stream, PdfResources resources) throws PDFException
	{
		// N defaults to 3 when absent.
		int n = stream.get("N") == null ? 3 : stream.get("N").intValue();
		// The alternate is built first so every fallback below can return it.
		PdfColorSpace alternate = stream.get("Alternate") != null ? create(stream.get("Alternate"), resources)
				: n == 1 ? DeviceGrayColorSpace.getInstance() : n == 4 ? DeviceCmykColorSpace.getInstance() : DeviceRgbColorSpace.getInstance();
		try {
			ICC_ColorSpace ics = new ICC_ColorSpace(ICC_Profile.getInstance(stream.getDecodedData()));
			// A profile with a different component count than N would misread samples laid out for
			// N components.
			if (ics.getNumComponents() != n)
				return alternate;
			return new IccBasedColorSpace(ics, alternate);
		} catch (IllegalArgumentException e) {
			return alternate;
		}
	}

	static float number(PdfObject o, float dflt) throws PDFException
	{
		// Anything but a number, null included, gives the default.
		return o instanceof PdfNumber ? (float) o.doubleValue() : dflt;
	}

	static float[] floats(PdfObject o, float[] dflt) throws PDFException
	{
		// An empty array gives an empty result, not the default.
		if (!(o instanceof PdfArray))
			return dflt;
		PdfArray a = (PdfArray) o;
		float[] f = new float[a.size()];
		for (int i = 0; i < f.length; i++)
			f[i] = (float) a.getResolved(i).doubleValue();
		return f;
	}
}
