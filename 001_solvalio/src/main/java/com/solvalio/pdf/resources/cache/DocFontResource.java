package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.resources.IFontResource;
import com.solvalio.pdf.resources.IResourceManager;

import java.awt.Font;

/**
 * A font dictionary of the document, as the resource manager lists it: its name without a
 * subset prefix, its style and a key that tells one font from another.
 */
public class DocFontResource implements IFontResource {
	final IResourceManager manager;
	private final PdfReference reference;
	private final PdfDictionary dictionary;

	public DocFontResource(IResourceManager manager, PdfReference reference) throws PDFException {
		PdfObject o = reference.resolve();
		if (!(o instanceof PdfDictionary)) {
			throw new PDFException("Font " + reference + " is not a dictionary");
		}
		this.manager = manager;
		this.reference = reference;
		this.dictionary = (PdfDictionary) o;
	}

	public DocFontResource(IResourceManager manager, PdfDictionary dictionary) {
		this.manager = manager;
		this.reference = dictionary.getReference();
		this.dictionary = dictionary;
	}

	/** The reference of the font dictionary, or null for a direct one. */
	public PdfReference getReference() {
		return reference;
	}

	public PdfDictionary getDictionary() {
		return dictionary;
	}

	/** The BaseFont without a subset prefix ("ABCDEF+"). */
	public String getName() throws PDFException {
		PdfObject base = dictionary.get("BaseFont");
		String name = base == null ? "" : base.asString();
		return name.length() > 7 && name.charAt(6) == '+' && name.substring(0, 6).matches("[A-Z]{6}") ? name.substring(7) : name;
	}

	/**
	 * Font.BOLD and/or Font.ITALIC, from the descriptor's weight, flags (ForceBold, Italic) and
	 * italic angle, or else from the name.
	 */
	public int getStyle() throws PDFException {
		String name = getName().toLowerCase();
		boolean bold = name.contains("bold") || name.contains("black") || name.contains("heavy");
		boolean italic = name.contains("italic") || name.contains("oblique");
		PdfObject d = dictionary.get("FontDescriptor");
		if (d instanceof PdfDictionary) {
			PdfDictionary fd = (PdfDictionary) d;
			int flags = fd.get("Flags") instanceof PdfNumber ? fd.get("Flags").intValue() : 0;
			bold |= (flags & (1 << 18)) != 0 || (fd.get("FontWeight") instanceof PdfNumber && fd.get("FontWeight").intValue() >= 600);
			italic |= (flags & (1 << 6)) != 0 || (fd.get("ItalicAngle") instanceof PdfNumber && fd.get("ItalicAngle").doubleValue() != 0);
		}
		return (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0);
	}

	/** The font's identity: its reference, or for a direct dictionary its name, type and encoding. */
	public String getFontKey() throws PDFException {
		if (reference != null) {
			return reference.toString();
		}
		PdfObject type = dictionary.get("Subtype"), encoding = dictionary.get("Encoding");
		return getName() + ":" + (type == null ? "" : type.asString()) + ":" + (encoding instanceof PdfDictionary ? "custom" : encoding == null ? "" : encoding.asString());
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DocFontResource)) {
			return false;
		}
		DocFontResource other = (DocFontResource) o;
		return reference != null ? reference.equals(other.reference) : other.reference == null && dictionary == other.dictionary;
	}

	@Override
	public int hashCode() {
		return reference != null ? reference.hashCode() : System.identityHashCode(dictionary);
	}
}
