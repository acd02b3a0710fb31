package com.solvalio.pdf.resources.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.store.ObjectStore;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.junit.Test;

/**
 * A page copied into a document reuses the fonts and images the document already holds, as the
 * page append does: collect, remap, then copy.
 */
public class PageResourceReuseTest {

	/**
	 * A bare standard-font dictionary holds no references, so it can be matched with an equal font
	 * in another document.
	 */
	private static PdfDictionary font(String base) {
		PdfDictionary f = new PdfDictionary();
		f.put("Type", new PdfName("Font"));
		f.put("Subtype", new PdfName("Type1"));
		f.put("BaseFont", new PdfName(base));
		return f;
	}

	/**
	 * Images match by data as well as dictionary: "ab" appears in both documents, while "cd" and
	 * "xy" differ.
	 */
	private static PdfStream image(String data) {
		PdfStream s = new PdfStream();
		s.put("Type", new PdfName("XObject"));
		s.put("Subtype", new PdfName("Image"));
		s.put("Width", new PdfNumber(2));
		s.put("Height", new PdfNumber(1));
		s.put("BitsPerComponent", new PdfNumber(8));
		s.put("ColorSpace", new PdfName("DeviceGray"));
		s.setData(data.getBytes(StandardCharsets.ISO_8859_1));
		return s;
	}

	/** A page whose resources name the objects (added to the store) under F1, F2, Im1, Im2. */
	private static PdfDictionary page(ObjectStore store, PdfObject f1, PdfObject f2, PdfObject im1, PdfObject im2) {
		PdfDictionary fonts = new PdfDictionary();
		// addObject returns a reference into that store, and the remapping works on these indirect
		// entries.
		fonts.put("F1", store.addObject(f1));
		fonts.put("F2", store.addObject(f2));
		PdfDictionary xobjects = new PdfDictionary();
		xobjects.put("Im1", store.addObject(im1));
		xobjects.put("Im2", store.addObject(im2));
		PdfDictionary res = new PdfDictionary();
		res.put("Font", fonts);
		res.put("XObject", xobjects);
		PdfDictionary page = new PdfDictionary();
		page.put("Type", new PdfName("Page"));
		page.put("Resources", res);
		return page;
	}

	private static PdfObject entry(PdfDictionary page, String category, String name) throws Exception {
		return ((PdfDictionary) ((PdfDictionary) page.get("Resources")).get(category)).getDirect(name);
	}

	@Test
	public void copiedPageUsesEqualFontsAndImagesOfTheDocument() throws Exception {
		ObjectStore target = new ObjectStore();
		PdfDictionary targetPage = page(target, font("Helvetica"), font("Courier"), image("ab"), image("cd"));
		ObjectStore source = new ObjectStore();
		PdfDictionary sourcePage = page(source, font("Helvetica"), font("Times-Roman"), image("ab"), image("xy"));

		Hashtable<String, Object> known = new Hashtable<String, Object>();
		// The order is collect, remap, copy. Copying before the remap would put a new copy of each
		// equal font and image into the target.
		new PdfResources(targetPage).collectReferences(known);
		Hashtable<Integer, Set<PdfReference>> images = new Hashtable<Integer, Set<PdfReference>>();
		for (String name : new String[] { "Im1", "Im2" }) {
			PdfReference ref = (PdfReference) entry(targetPage, "XObject", name);
			// Images are grouped by stream hash. A set per key allows several references whose
			// hashes are equal.
			images.computeIfAbsent(((PdfStream) ref.resolve()).getHashKey(), k -> new HashSet<PdfReference>()).add(ref);
		}

		Hashtable<PdfObject, PdfReference> refs = new Hashtable<PdfObject, PdfReference>();
		PdfResources sourceResources = new PdfResources(sourcePage);
		// refs maps source objects to existing target references; copyObject below uses those
		// references instead of copying.
		sourceResources.remapResources(known, refs);
		sourceResources.remapImages(images, refs);
		PdfReference copy = target.copyObject(null, sourcePage, refs);
		PdfDictionary copied = (PdfDictionary) copy.resolve();

		// equal font and equal image: the document's objects
		assertEquals(entry(targetPage, "Font", "F1"), entry(copied, "Font", "F1"));
		assertEquals(entry(targetPage, "XObject", "Im1"), entry(copied, "XObject", "Im1"));
		// other font, other image data: new objects of the target
		assertNotEquals(entry(targetPage, "Font", "F2"), entry(copied, "Font", "F2"));
		// The unmatched font is copied with its own content, not replaced by Courier.
		assertEquals("Times-Roman", ((PdfDictionary) ((PdfReference) entry(copied, "Font", "F2")).resolve()).get("BaseFont").asString());
		PdfReference im2 = (PdfReference) entry(copied, "XObject", "Im2");
		// The unmatched image becomes a new object in the target store.
		assertSame(target, im2.getObjectStore());
		assertNotEquals(entry(targetPage, "XObject", "Im2"), im2);
	}

	@Test
	public void fontsAndImagesWithReferencesAreNotShared() throws Exception {
		ObjectStore target = new ObjectStore();
		PdfDictionary embedded = font("Helvetica");
		embedded.put("FontDescriptor", target.addObject(new PdfDictionary()));
		PdfStream masked = image("ab");
		masked.put("SMask", target.addObject(image("mm")));
		PdfDictionary targetPage = page(target, embedded, font("Courier"), masked, image("cd"));

		Hashtable<String, Object> known = new Hashtable<String, Object>();
		new PdfResources(targetPage).collectReferences(known);
		// Only Courier is collected: the font that points to a FontDescriptor is left out.
		assertEquals(1, known.size());

		ObjectStore source = new ObjectStore();
		PdfDictionary sourceFont = font("Helvetica");
		sourceFont.put("FontDescriptor", source.addObject(new PdfDictionary()));
		PdfStream sourceMasked = image("ab");
		sourceMasked.put("SMask", source.addObject(image("mm")));
		PdfDictionary sourcePage = page(source, sourceFont, font("Times-Roman"), sourceMasked, image("zz"));
		Hashtable<Integer, Set<PdfReference>> images = new Hashtable<Integer, Set<PdfReference>>();
		PdfReference targetMasked = (PdfReference) entry(targetPage, "XObject", "Im1");
		// The masked image is listed under its own hash on purpose, so only its SMask reference
		// can keep it from matching.
		images.computeIfAbsent(masked.getHashKey(), k -> new HashSet<PdfReference>()).add(targetMasked);

		Hashtable<PdfObject, PdfReference> refs = new Hashtable<PdfObject, PdfReference>();
		new PdfResources(sourcePage).remapResources(known, refs);
		new PdfResources(sourcePage).remapImages(images, refs);
		// Fonts and images holding references are never remapped, even when their dictionaries and
		// data are equal.
		assertFalse(refs.containsKey(entry(sourcePage, "Font", "F1")));
		assertFalse(refs.containsKey(entry(sourcePage, "XObject", "Im1")));
	}

	@Test
	public void aRenamedFontIsRenamedInTheContentWhereItsSizeFollowsIt() throws Exception {
		Hashtable<String, Hashtable<String, String>> renames = new Hashtable<String, Hashtable<String, String>>();
		renames.put("Font", new Hashtable<String, String>());
		renames.get("Font").put("F1", "F1_1");
		PdfStream content = new PdfStream();
		content.setData("BT /F1 12 Tf (Hi) Tj ET".getBytes(StandardCharsets.ISO_8859_1));
		// Only the name before the size and Tf changes; the rest of the content stays byte for
		// byte the same.
		assertEquals("BT /F1_1 12 Tf (Hi) Tj ET", new String(PdfResources.remapStream(renames, content), StandardCharsets.ISO_8859_1));
	}
}
