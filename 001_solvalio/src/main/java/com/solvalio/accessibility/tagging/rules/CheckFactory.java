package com.solvalio.accessibility.tagging.rules;

import com.solvalio.pdf.PDFException;
import com.solvalio.preflight.structure.StructElement;

/**
 * Makes the structure check for an element by its type: Ruby, Warichu and lists have their own;
 * any other element passes.
 */
public class CheckFactory {
	/**
	 * A shared instance; the factory holds no state, so any caller can use it.
	 */
	public static final CheckFactory instance = new CheckFactory();

	public TagCheck createCheck(StructElement elem) throws PDFException {
		String type = elem.getType();
		// Types are compared as written, with no role mapping applied.
		if ("Ruby".equals(type)) {
			return new RubyStructureCheck(elem, this);
		}
		if ("Warichu".equals(type)) {
			return new WarichuStructureCheck(elem, this);
		}
		if ("L".equals(type)) {
			return new ChildOrderCheck(elem, this);
		}
		return createAlwaysPassCheck(elem);
	}

	/**
	 * Links and lists get the same check their type would get from createCheck.
	 */
	public TagCheck createLinkCheck(StructElement elem) throws PDFException {
		return createCheck(elem);
	}

	public TagCheck createListCheck(StructElement elem) throws PDFException {
		return createCheck(elem);
	}

	/**
	 * The check for types with no structure rule: it always passes.
	 */
	public TagCheck createAlwaysPassCheck(StructElement elem) {
		return new TagCheck() {
			@Override
			public boolean check() {
				return true;
			}
		};
	}
}
