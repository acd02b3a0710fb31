package com.solvalio.pdfViewer.page;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfString;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The collection (portfolio) dictionary of a document, with the fields of its schema.
 */
public class DocumentCollection {

	/**
	 * A field of the collection schema: a column of the portfolio's file list.
	 */
	public static class CollectionField implements Comparable<CollectionField> {

		/**
		 * Key of this field's entry in the schema dictionary; the name falls back to it.
		 */
		private final String key;
		private final String name;
		private final String subtype;
		private final int order;
		private final boolean visible;

		/**
		 * Missing or mistyped entries fall back to defaults: the key as name, subtype S, last in
		 * order, and visible.
		 */
		CollectionField(String key, PdfDictionary dict) throws PDFException {
			this.key = key;
			PdfObject n = dict.get("N");
			this.name = n instanceof PdfString ? ((PdfString) n).getText() : key;
			PdfObject s = dict.get("Subtype");
			this.subtype = s instanceof PdfName ? ((PdfName) s).getName() : "S";
			PdfObject o = dict.get("O");
			// Integer.MAX_VALUE sorts fields without an O entry after every field that has one.
			this.order = o instanceof PdfNumber ? ((PdfNumber) o).intValue() : Integer.MAX_VALUE;
			PdfObject v = dict.get("V");
			// Only an explicit false hides the field. A missing or non-boolean V counts as
			// visible.
			this.visible = !(v instanceof PdfBoolean) || ((PdfBoolean) v).booleanValue();
		}

		/** @return the key of the field in the collection items */
		public String getKey() {
			return key;
		}

		/** @return the name shown for the field */
		public String getName() {
			return name;
		}

		/** @return S, D, N (string, date, number data) or F, Desc, ModDate, CreationDate, Size, CompressedSize */
		public String getSubtype() {
			return subtype;
		}

		public boolean isVisible() {
			return visible;
		}

		@Override
		public int compareTo(CollectionField other) {
			// Sorts by O, then by name. Two fields with equal order and name compare as 0 even
			// with different keys, so a sorted set keeps only one of them.
			return order != other.order ? Integer.compare(order, other.order) : name.compareTo(other.name);
		}
	}

	private final PdfDictionary dictionary;

	public DocumentCollection(PdfDictionary dictionary) {
		this.dictionary = dictionary;
	}

	public PdfDictionary getDictionary() {
		return dictionary;
	}

	/** @return the fields of the schema by key; empty when there is no schema */
	public Hashtable<String, CollectionField> getFields() throws PDFException {
		Hashtable<String, CollectionField> fields = new Hashtable<String, CollectionField>();
		if (dictionary.get("Schema") instanceof PdfDictionary) {
			PdfDictionary schema = (PdfDictionary) dictionary.get("Schema");
			Enumeration<String> keys = schema.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				// Schema entries that are not dictionaries are skipped.
				if (schema.get(key) instanceof PdfDictionary) {
					fields.put(key, new CollectionField(key, (PdfDictionary) schema.get(key)));
				}
			}
		}
		return fields;
	}
}
