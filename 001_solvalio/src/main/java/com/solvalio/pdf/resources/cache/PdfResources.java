package com.solvalio.pdf.resources.cache;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.IOContext;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.store.ObjectStore;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * The resource dictionary of a page, form or appearance (the owner's entry under "Resources" or
 * another key), with the resources of the enclosing content as fallback for missing names.
 */
public class PdfResources
{
	private final PdfDictionary owner;
	private final String key;
	private final PdfResources parent;

	public PdfResources(PdfDictionary owner)
	{
		this(owner, "Resources", null);
	}

	public PdfResources(PdfDictionary owner, PdfResources parent)
	{
		this(owner, "Resources", parent);
	}

	public PdfResources(PdfDictionary owner, String key, PdfResources parent)
	{
		this.owner = owner;
		this.key = key;
		this.parent = parent;
	}

	/**
	 * Whether the page's resources hold layer art: a form XObject that PDFPage.wrapLayerContent
	 * added (it carries /PieceInfo /ADBE_CompoundType). Removing or copying such a page leaves
	 * resources that a clean-up pass should look at.
	 */
	public static boolean hasBorderArt(PdfDictionary page) throws PDFException
	{
		// Only the page's own Resources are read; there is no parent, so nothing from the page
		// tree is included. Entries that are not dictionaries are skipped.
		ResourceGroup xobjects = new PdfResources(page).getXObjects();
		for (Enumeration<String> e = xobjects.names(); e.hasMoreElements();) {
			PdfDictionary x = xobjects.getDictionary(e.nextElement());
			PdfObject piece = x == null ? null : x.get("PieceInfo");
			if (piece instanceof PdfDictionary && ((PdfDictionary) piece).get("ADBE_CompoundType") != null)
				return true;
		}
		return false;
	}

	/** The same test on a page copy, before it is placed. */
	public static boolean markBorderArt(PdfDictionary pageCopy) throws PDFException
	{
		return hasBorderArt(pageCopy);
	}

	public PdfDictionary getOwner()
	{
		return owner;
	}

	/**
	 * The resource dictionary itself; with create, an empty one is put in the owner when there is
	 * none.
	 */
	public PdfDictionary getResources(boolean create) throws PDFException
	{
		// An entry that is not a dictionary counts as none; with create, it is replaced by an
		// empty one.
		PdfObject res = owner == null ? null : owner.get(key);
		if (res instanceof PdfDictionary)
			return (PdfDictionary) res;
		if (create && owner != null) {
			PdfDictionary d = new PdfDictionary();
			owner.put(key, d);
			return d;
		}
		return null;
	}

	/**
	 * Makes the given dictionary the owner's resources.
	 */
	public void applyResources(PdfDictionary resources)
	{
		// The owner must not be null here.
		owner.put(key, resources);
	}

	/**
	 * One category ("XObject", "ColorSpace", "ExtGState", "Font", "Pattern", "Shading",
	 * "Properties"); the parent's when this dictionary lacks it.
	 */
	public PdfObject get(String category) throws PDFException
	{
		PdfDictionary res = getResources(false);
		PdfObject cat = res == null ? null : res.get(category);
		// The parent is asked only when the whole category is absent. getResource, by contrast,
		// falls back name by name.
		if (cat == null && parent != null)
			return parent.get(category);
		return cat;
	}

	/**
	 * A named resource of a category, resolved; the parent's when not here.
	 */
	public PdfObject getResource(String category, String name) throws PDFException
	{
		PdfDictionary res = getResources(false);
		PdfObject cat = res == null ? null : res.get(category);
		PdfObject value = cat instanceof PdfDictionary ? ((PdfDictionary) cat).get(name) : null;
		// A category that is missing, or is not a dictionary, sends the lookup to the parent.
		if (value == null && parent != null)
			return parent.getResource(category, name);
		return value;
	}

	public ResourceGroup getXObjects() throws PDFException
	{
		return group("XObject");
	}

	public ResourceGroup getFonts() throws PDFException
	{
		return group("Font");
	}

	/**
	 * The fonts of the Font category as stored: references, or direct font dictionaries.
	 */
	public List<PdfObject> getEntries() throws PDFException
	{
		List<PdfObject> entries = new ArrayList<PdfObject>();
		PdfObject fonts = get("Font");
		if (fonts instanceof PdfDictionary)
		{
			for (Enumeration<String> e = ((PdfDictionary) fonts).keys(); e.hasMoreElements();)
			{
				entries.add(((PdfDictionary) fonts).getDirect(e.nextElement()));
			}
		}
		return entries;
	}

	public ResourceGroup getPatterns() throws PDFException
	{
		return group("Pattern");
	}

	private ResourceGroup group(String category) throws PDFException
	{
		PdfObject x = get(category);
		// A missing category yields a detached empty dictionary, so adding to the returned group
		// does not change the resources.
		return new ResourceGroup(x instanceof PdfDictionary ? (PdfDictionary) x : new PdfDictionary());
	}

	/**
	 * The XObject entries whose Subtype is Image, as stored (usually references). A read error is
	 * logged and the entries found before it are returned.
	 */
	public List<PdfObject> getImageObjects()
	{
		List<PdfObject> images = new ArrayList<PdfObject>();
		try {
			ResourceGroup xObjects = getXObjects();
			for (Enumeration<String> names = xObjects.names(); names.hasMoreElements();) {
				String name = names.nextElement();
				PdfDictionary x = xObjects.getDictionary(name);
				// The raw entry is returned, so a reference stays a reference.
				if (x != null && x.get("Subtype") != null && x.get("Subtype").isName("Image"))
					images.add(xObjects.getRawEntry(name));
			}
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		return images;
	}

	public PdfDictionary getXObject(String name) throws PDFException
	{
		PdfObject x = getResource("XObject", name);
		return x instanceof PdfDictionary ? (PdfDictionary) x : null;
	}

	public PdfObject getColorSpace(String name) throws PDFException
	{
		return getResource("ColorSpace", name);
	}

	public PdfDictionary getDictionary(boolean create) throws PDFException
	{
		return getResources(create);
	}

	/**
	 * With repaired set, an owner without a Resources entry of its own gets one: the dictionary a
	 * page inherits from the page tree, else that of the enclosing content, else an empty one.
	 */
	public void setRepaired(boolean repaired) throws PDFException
	{
		if (!repaired || owner == null || owner.get(key) != null)
			return;
		PdfObject inherited = null;
		PdfObject node = owner.get("Parent");
		// The walk stops after 64 levels, so a cycle of Parent links ends. The nearest ancestor
		// with an entry wins.
		for (int depth = 0; inherited == null && node instanceof PdfDictionary && depth < 64; depth++) {
			inherited = ((PdfDictionary) node).get(key);
			node = ((PdfDictionary) node).get("Parent");
		}
		// The enclosing content's resources are used only when the page tree has none.
		if (!(inherited instanceof PdfDictionary) && parent != null)
			inherited = parent.getResources(false);
		owner.put(key, inherited instanceof PdfDictionary ? inherited : new PdfDictionary());
	}

	/**
	 * The colour spaces of this resource dictionary.
	 */
	public ColorSpaceResources getColorSpaces()
	{
		return new ColorSpaceResources(this);
	}

	/**
	 * Adds the XObject under a new name ("Fm" for a form, "Im" otherwise) and returns the name;
	 * an XObject already here under some name keeps it.
	 */
	public String addXObject(PdfReference ref) throws PDFException
	{
		PdfObject x = ref.resolve();
		// Any object that is not a Form, including an image or one that does not resolve, is named
		// "Im".
		boolean form = x instanceof PdfDictionary && ((PdfDictionary) x).get("Subtype") != null
				&& ((PdfDictionary) x).get("Subtype").isName("Form");
		return add("XObject", ref, form ? "Fm" : "Im", null);
	}

	/**
	 * Adds the XObject under the given name, or a numbered variant of it when that name is taken.
	 */
	public String addNamedXObject(PdfReference ref, String name) throws PDFException
	{
		// A null name gives Fm1, Fm2 and so on. A taken name gets numbers appended directly, so
		// "X" becomes "X1".
		return add("XObject", ref, name == null ? "Fm" : name, name);
	}

	public String addForm(PdfReference ref) throws PDFException
	{
		return add("XObject", ref, "Fm", null);
	}

	public String addExtGState(PdfReference ref) throws PDFException
	{
		return add("ExtGState", ref, "GS", null);
	}

	/**
	 * Adds the font under the given name when it is free, else under a new name ("F").
	 */
	public String addFont(PdfReference ref, String name) throws PDFException
	{
		// Given "F1" while F1 is taken, the font is named F11, then F12, and so on.
		return add("Font", ref, name == null ? "F" : name, name);
	}

	/**
	 * Adds the pattern to the resources of the given page or form dictionary.
	 */
	public String addPattern(PdfDictionary owner, PdfReference ref) throws PDFException
	{
		// A different owner gets resources whose parent is this one. If that owner has no
		// Resources, ownCategory first copies this one's nearest dictionary into it.
		PdfResources target = owner == this.owner ? this : new PdfResources(owner, this);
		return target.add("Pattern", ref, "P", null);
	}

	public void removeXObject(String name) throws PDFException
	{
		// Only this dictionary's own entry is removed; an inherited one stays visible through the
		// parent.
		PdfDictionary res = getResources(false);
		PdfObject cat = res == null ? null : res.get("XObject");
		if (cat instanceof PdfDictionary)
			((PdfDictionary) cat).remove(name);
	}

	/**
	 * Removes the name from every category of this resource dictionary.
	 */
	public void releaseName(String name) throws PDFException
	{
		PdfDictionary res = getResources(false);
		if (res == null)
			return;
		// Only this dictionary's own categories are touched.
		for (Enumeration<String> keys = res.keys(); keys.hasMoreElements();) {
			PdfObject cat = res.get(keys.nextElement());
			if (cat instanceof PdfDictionary)
				((PdfDictionary) cat).remove(name);
		}
	}

	/**
	 * Puts the value into the category under a free name: the wanted name when it is free, else
	 * the prefix followed by the lowest free number. A value already in the category keeps its name.
	 */
	private String add(String category, PdfObject value, String prefix, String wanted) throws PDFException
	{
		PdfDictionary cat = ownCategory(category);
		// A match is by identity, or by equal reference. A direct dictionary with equal content
		// but a different identity is not a match.
		for (Enumeration<String> names = cat.keys(); names.hasMoreElements();) {
			String n = names.nextElement();
			PdfObject v = cat.getDirect(n);
			if (v == value || (v instanceof PdfReference && v.equals(value)))
				return n;
		}
		String name = wanted;
		// isUsed also looks up the parent chain, so a new name never hides an inherited one. With
		// F1 and F2 taken, a new name is F3.
		for (int i = 1; name == null || isUsed(category, name); i++)
			name = prefix + i;
		// an object not yet stored (a PdfIndirectRef) is stored in the owner's document now
		if (value instanceof PdfReference && ((PdfReference) value).getObjectStore() == null)
			cat.putIndirect(name, ((PdfReference) value).resolve());
		else
			cat.put(name, value);
		return name;
	}

	private boolean isUsed(String category, String name) throws PDFException
	{
		return getResource(category, name) != null;
	}

	/**
	 * The category dictionary of this resource dictionary, made when missing; a dictionary that
	 * had only inherited resources first gets a copy of them, so they stay in force.
	 */
	private PdfDictionary ownCategory(String category) throws PDFException
	{
		// Giving an owner its own Resources stops inheritance. The inherited entries are therefore
		// copied in first, so adding one entry does not drop the rest.
		PdfDictionary res = getResources(false);
		if (res == null) {
			PdfDictionary inherited = parent == null ? null : parent.collect();
			// The copy is made without the owner's null check; the owner must exist here.
			res = inherited != null ? (PdfDictionary) inherited.copy() : new PdfDictionary();
			owner.put(key, res);
		}
		PdfObject cat = res.get(category);
		if (!(cat instanceof PdfDictionary)) {
			cat = new PdfDictionary();
			res.put(category, cat);
		}
		return (PdfDictionary) cat;
	}

	/** The nearest resource dictionary up the parent chain. */
	private PdfDictionary collect() throws PDFException
	{
		PdfDictionary res = getResources(false);
		// Stops at the first dictionary that has resources of its own; null when the chain has
		// none.
		return res != null || parent == null ? res : parent.collect();
	}

	/**
	 * Adds the resources of src that dest lacks, category by category and name by name (no
	 * renaming); references are remapped through the map when one is given.
	 */
	public static void merge(PdfDictionary dest, PdfDictionary src, Hashtable<PdfObject, PdfReference> refs) throws PDFException
	{
		// A null map is replaced by a fresh one, so the copies made during this merge are still
		// shared within it.
		dest.merge(src, refs != null ? refs : new Hashtable<PdfObject, PdfReference>());
	}

	/**
	 * Merges the resources of src into target. A name that target holds with another value is
	 * added under a new name. With a map, the values are copied into target's object store (the
	 * map keeps what was copied). Returns the renames by category (old name to new name).
	 */
	public static Hashtable<String, Hashtable<String, String>> mergeResources(PdfDictionary target, PdfDictionary src,
			Hashtable<PdfObject, PdfReference> mapped) throws PDFException
	{
		Hashtable<String, Hashtable<String, String>> renames = new Hashtable<String, Hashtable<String, String>>();
		// This view writes into target, with no owner and no parent, so add and ownCategory work
		// on target alone.
		PdfResources dest = new PdfResources(null, null, null)
		{
			@Override
			public PdfDictionary getResources(boolean create)
			{
				return target;
			}
		};
		IOContext store = target.getIOContext();
		for (Enumeration<String> cats = src.keys(); cats.hasMoreElements();) {
			String category = cats.nextElement();
			PdfObject srcCat = src.get(category);
			// A category that is not a dictionary, such as a ProcSet array, is taken only when
			// target lacks it. It is never merged.
			if (!(srcCat instanceof PdfDictionary)) {
				if (target.get(category) == null)
					target.put(category, srcCat);
				continue;
			}
			PdfDictionary sc = (PdfDictionary) srcCat;
			for (Enumeration<String> names = sc.keys(); names.hasMoreElements();) {
				String name = names.nextElement();
				PdfObject value = sc.getDirect(name);
				// Values are copied only when a map is given and target's IO context is an
				// ObjectStore; otherwise src's objects are put in as they are.
				if (mapped != null && store instanceof ObjectStore) {
					PdfReference ref = value instanceof PdfReference ? (PdfReference) value : null;
					// A direct value is passed with a null reference and copied as an object.
					value = ((ObjectStore) store).copyObject(ref, ref != null ? ref.resolve() : value, mapped);
				}
				PdfObject present = dest.getResource(category, name);
				PdfObject presentRaw = target.get(category) instanceof PdfDictionary
						? ((PdfDictionary) target.get(category)).getDirect(name) : null;
				// A free name is kept; the same value under the same name is skipped. Only a true
				// clash is renamed: "F1" becomes "F1_1".
				if (present == null) {
					dest.ownCategory(category).put(name, value);
				} else if (presentRaw != value && !(presentRaw != null && presentRaw.equals(value))) {
					String newName = dest.add(category, value, name + "_", null);
					Hashtable<String, String> map = renames.get(category);
					if (map == null) {
						map = new Hashtable<String, String>();
						renames.put(category, map);
					}
					map.put(name, newName);
				}
			}
		}
		return renames;
	}

	/**
	 * The decoded content of the stream with the resource names renamed: a name operand is looked
	 * up in the renames of the category its operator uses (Tf: Font, Do: XObject, gs: ExtGState,
	 * cs/CS: ColorSpace, scn/SCN: Pattern, sh: Shading, BDC/DP: Properties).
	 */
	public static byte[] remapStream(Hashtable<String, Hashtable<String, String>> renames, PdfStream stream) throws PDFException
	{
		// The result is always decoded content, even when no name changes.
		byte[] data = stream.getDecodedData();
		if (data == null)
			return new byte[0];
		// With no renames, the decoded data is returned as it is.
		if (renames == null || renames.isEmpty())
			return data;
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + 16);
		// The names are collected since the last operator. The next operator applies its
		// category's renames to all of them, and any operator then clears them.
		List<int[]> names = new ArrayList<int[]>(); // operand names: start, end
		int copied = 0;
		int i = 0;
		int n = data.length;
		while (i < n) {
			int c = data[i] & 0xFF;
			if (isWhite(c)) {
				i++;
			} else if (c == '%') {
				while (i < n && data[i] != '\n' && data[i] != '\r')
					i++;
			} else if (c == '(') {
				// The depth count lets balanced parentheses nest inside a string. A backslash
				// skips the byte after it.
				int depth = 0;
				for (; i < n; i++) {
					if (data[i] == '\\') {
						i++;
					} else if (data[i] == '(') {
						depth++;
					} else if (data[i] == ')' && --depth == 0) {
						i++;
						break;
					}
				}
			} else if (c == '<' && i + 1 < n && data[i + 1] == '<') {
				// Dictionary brackets are stepped over, so names inside an inline dictionary, as
				// for BDC, count as operands.
				i += 2;
			} else if (c == '>' && i + 1 < n && data[i + 1] == '>') {
				i += 2;
			} else if (c == '<') {
				while (i < n && data[i] != '>')
					i++;
				i++;
			} else if (c == '[' || c == ']' || c == '{' || c == '}' || c == '>') {
				i++;
			} else if (c == '/') {
				int start = i++;
				while (i < n && !isWhite(data[i] & 0xFF) && !isDelimiter(data[i] & 0xFF))
					i++;
				names.add(new int[] { start, i });
			} else {
				int start = i;
				while (i < n && !isWhite(data[i] & 0xFF) && !isDelimiter(data[i] & 0xFF))
					i++;
				// A stray ")" starts no token and is stepped over.
				if (i == start) {
					i++;
					continue;
				}
				String token = new String(data, start, i - start, java.nio.charset.StandardCharsets.ISO_8859_1);
				// The single white byte after ID is skipped, then the binary data up to white
				// space followed by EI and a token end. The inline image dictionary's names are
				// dropped, never renamed.
				if (token.equals("ID")) {
					// inline image data runs to "EI" after white space
					i++;
					while (i + 2 < n && !(isWhite(data[i] & 0xFF) && data[i + 1] == 'E' && data[i + 2] == 'I'
							&& (i + 3 >= n || isWhite(data[i + 3] & 0xFF) || isDelimiter(data[i + 3] & 0xFF))))
						i++;
					names.clear();
					continue;
				}
				char first = token.charAt(0);
				// Names stay pending across numbers: in "/F1 12 Tf" the name reaches Tf.
				if ((first >= '0' && first <= '9') || first == '+' || first == '-' || first == '.')
					continue; // a number is an operand, not an operator
				String category = operatorCategory(token);
				Hashtable<String, String> map = category == null ? null : renames.get(category);
				if (map != null) {
					// Names are in stream order, so copied only moves forward. The bytes up to and
					// including "/" are kept, then the new name replaces the old.
					for (int[] nm : names) {
						String old = new String(data, nm[0] + 1, nm[1] - nm[0] - 1, java.nio.charset.StandardCharsets.ISO_8859_1);
						// Lookup uses the decoded name, so "/F#31" is renamed as F1.
						String renamed = map.get(decodeName(old));
						if (renamed != null) {
							out.write(data, copied, nm[0] + 1 - copied);
							out.write(renamed.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), 0, renamed.length());
							copied = nm[1];
						}
					}
				}
				names.clear();
			}
		}
		// The bytes after the last rename are copied as they are.
		out.write(data, copied, n - copied);
		return out.toByteArray();
	}

	/** A name token's text with its #xx escapes decoded. */
	private static String decodeName(String s)
	{
		if (s.indexOf('#') < 0)
			return s;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A "#" without two characters after it is kept literally: "A#4" stays as it is.
			if (c == '#' && i + 2 < s.length()) {
				sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String operatorCategory(String op)
	{
		switch (op) {
		case "Tf":
			return "Font";
		case "Do":
			return "XObject";
		case "gs":
			return "ExtGState";
		case "cs":
		case "CS":
			return "ColorSpace";
		case "scn":
		case "SCN":
			return "Pattern";
		case "sh":
			return "Shading";
		case "BDC":
		case "DP":
			return "Properties";
		default:
			return null;
		}
	}

	private static boolean isWhite(int c)
	{
		// NUL counts as white space, as in PDF syntax.
		return c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '\f' || c == 0;
	}

	private static boolean isDelimiter(int c)
	{
		return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']' || c == '{' || c == '}'
				|| c == '/' || c == '%';
	}

	/**
	 * Records the fonts of this resource dictionary that are indirect objects fully described by
	 * their own dictionary (no references in it, as the standard fonts are): the key is the
	 * dictionary's text, the value its reference.
	 */
	public void collectReferences(Hashtable<String, Object> cache) throws PDFException
	{
		PdfDictionary fonts = category("Font");
		if (fonts == null)
			return;
		for (Enumeration<String> e = fonts.keys(); e.hasMoreElements();) {
			PdfObject raw = fonts.getDirect(e.nextElement());
			if (raw instanceof PdfReference) {
				String k = selfContainedKey(raw.resolve());
				// When several references share a key, the first one found is kept.
				if (k != null && !cache.containsKey(k))
					cache.put(k, raw);
			}
		}
	}

	/**
	 * Maps (in refs) each font of this resource dictionary that equals a font collected by
	 * {@link #collectReferences(Hashtable)} to that font, so a copy uses the font already there.
	 */
	public void remapResources(Hashtable<String, Object> known, Hashtable<PdfObject, PdfReference> refs) throws PDFException
	{
		PdfDictionary fonts = category("Font");
		if (fonts == null)
			return;
		for (Enumeration<String> e = fonts.keys(); e.hasMoreElements();) {
			PdfObject raw = fonts.getDirect(e.nextElement());
			// A font already mapped keeps its mapping. A font matching itself in the same store is
			// not mapped.
			if (raw instanceof PdfReference && !refs.containsKey(raw)) {
				String k = selfContainedKey(raw.resolve());
				Object target = k == null ? null : known.get(k);
				if (target instanceof PdfReference && !sameObject((PdfReference) target, (PdfReference) raw))
					refs.put(raw, (PdfReference) target);
			}
		}
	}

	/**
	 * Maps (in refs) each image XObject of this resource dictionary to an equal image among the
	 * given ones (grouped by {@link PdfStream#getHashKey()}): same data and same dictionary, which
	 * holds no references.
	 */
	public void remapImages(Hashtable<Integer, java.util.Set<PdfReference>> imageRefs, Hashtable<PdfObject, PdfReference> refs)
			throws PDFException
	{
		PdfDictionary xobjects = category("XObject");
		if (xobjects == null)
			return;
		for (Enumeration<String> e = xobjects.keys(); e.hasMoreElements();) {
			PdfObject raw = xobjects.getDirect(e.nextElement());
			if (!(raw instanceof PdfReference) || refs.containsKey(raw))
				continue;
			PdfObject obj = raw.resolve();
			PdfObject subtype = obj instanceof PdfStream ? ((PdfStream) obj).get("Subtype") : null;
			if (subtype == null || !subtype.isName("Image"))
				continue;
			PdfStream image = (PdfStream) obj;
			// An image whose dictionary holds a reference gets no key and is never matched.
			String k = selfContainedKey(image);
			java.util.Set<PdfReference> candidates = k == null ? null : imageRefs.get(image.getHashKey());
			if (candidates == null)
				continue;
			for (PdfReference candidate : candidates) {
				PdfObject other = candidate == null ? null : candidate.resolve();
				// A candidate matches only with the same dictionary text and the same decoded
				// bytes; a hash key match alone is not enough.
				if (other instanceof PdfStream && !sameObject(candidate, (PdfReference) raw) && k.equals(selfContainedKey(other))
						&& java.util.Arrays.equals(image.getDecodedData(), ((PdfStream) other).getDecodedData())) {
					refs.put(raw, candidate);
					break;
				}
			}
		}
	}

	/** References are equal by number alone; this also compares their stores. */
	private static boolean sameObject(PdfReference a, PdfReference b)
	{
		return a.getObjectStore() == b.getObjectStore() && a.equals(b);
	}

	/** This dictionary's own entry for the category (no fallback to the parent), or null. */
	private PdfDictionary category(String name) throws PDFException
	{
		PdfDictionary res = getResources(false);
		PdfObject cat = res == null ? null : res.get(name);
		return cat instanceof PdfDictionary ? (PdfDictionary) cat : null;
	}

	/** The dictionary's entries as text in key order, or null when it holds a reference. */
	private static String selfContainedKey(PdfObject obj)
	{
		if (!(obj instanceof PdfDictionary) || holdsReference(obj))
			return null;
		PdfDictionary dict = (PdfDictionary) obj;
		List<String> keys = new ArrayList<String>();
		for (Enumeration<String> e = dict.keys(); e.hasMoreElements();)
			keys.add(e.nextElement());
		// Keys are sorted so entry order does not matter.
		java.util.Collections.sort(keys);
		StringBuilder sb = new StringBuilder(obj instanceof PdfStream ? "stream" : "dict");
		for (String k : keys) {
			// Length is left out because it follows the stored bytes; images are compared by their
			// decoded data instead.
			if (!"Length".equals(k))
				sb.append('/').append(k).append(' ').append(dict.getDirect(k));
		}
		return sb.toString();
	}

	private static boolean holdsReference(PdfObject obj)
	{
		if (obj instanceof PdfReference)
			return true;
		if (obj instanceof PdfDictionary) {
			PdfDictionary dict = (PdfDictionary) obj;
			for (Enumeration<String> e = dict.keys(); e.hasMoreElements();) {
				if (holdsReference(dict.getDirect(e.nextElement())))
					return true;
			}
		} else if (obj instanceof com.solvalio.pdf.objects.PdfArray) {
			com.solvalio.pdf.objects.PdfArray array = (com.solvalio.pdf.objects.PdfArray) obj;
			for (int i = 0; i < array.size(); i++) {
				// Raw entries are checked, so a reference inside an array is seen before it is
				// resolved.
				if (holdsReference(array.getRaw(i)))
					return true;
			}
		}
		return false;
	}
}
