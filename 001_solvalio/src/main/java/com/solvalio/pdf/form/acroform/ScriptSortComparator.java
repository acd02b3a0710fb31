package com.solvalio.pdf.form.acroform;

import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.form.FormField;

import java.util.Comparator;

/**
 * Orders widgets by their field's full name ("name") or by page and then top to bottom, left to
 * right ("page"); sort order 0 is ascending, any other descending.
 */
public class ScriptSortComparator implements Comparator<Annotation> {

	private final String sortField;
	private final int sortOrder;

	public ScriptSortComparator(String sortField, int sortOrder) {
		this.sortField = sortField;
		this.sortOrder = sortOrder;
	}

	/**
	 * True for the sort fields this comparator knows.
	 */
	public static boolean isSortable(String sortField) {
		// Matching ignores case; compare treats every sort field other than "name" as "page", so
		// test here before building one.
		return "name".equalsIgnoreCase(sortField) || "page".equalsIgnoreCase(sortField);
	}

	@Override
	public int compare(Annotation a, Annotation b) {
		int result;
		if ("name".equalsIgnoreCase(sortField)) {
			// String.valueOf turns a null name into "null", so nameless widgets sort as that text
			// and do not throw.
			result = String.valueOf(fieldName(a)).compareTo(String.valueOf(fieldName(b)));
		} else {
			result = Integer.compare(a.getPageIndex(), b.getPageIndex());
			// Without both rectangles, widgets on the same page compare equal and keep their order
			// in a stable sort.
			if (result == 0 && a.getRectangle() != null && b.getRectangle() != null) {
				// page space, y down from the page top
				result = Double.compare(a.getRectangle().getY(), b.getRectangle().getY());
				if (result == 0) {
					result = Double.compare(a.getRectangle().getX(), b.getRectangle().getX());
				}
			}
		}
		// Any nonzero sort order reverses the result.
		return sortOrder == 0 ? result : -result;
	}

	private static String fieldName(Annotation a) {
		FormField field = a instanceof FormAnnotation ? ((FormAnnotation) a).getField() : null;
		// A widget without a FormFieldBase sorts by its own annotation name.
		return field instanceof FormFieldBase ? ((FormFieldBase) field).getFullFieldName() : a.getName();
	}
}
