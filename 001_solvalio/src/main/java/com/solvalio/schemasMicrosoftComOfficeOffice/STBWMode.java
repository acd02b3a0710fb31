package com.solvalio.schemasMicrosoftComOfficeOffice;

import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;

/**
 * Simple type ST_BWMode of the Office VML extension namespace: a black-and-white display mode.
 */
public interface STBWMode extends XmlString {
	/**
	 * A value of this enumeration, as the typed getters and setters take it.
	 */
	final class Enum extends StringEnumAbstractBase {
		/**
		 * Private, so no value can be made outside this class; s is the schema string and i its
		 * int code.
		 */
		private Enum(String s, int i) {
			super(s, i);
		}
	}
}
