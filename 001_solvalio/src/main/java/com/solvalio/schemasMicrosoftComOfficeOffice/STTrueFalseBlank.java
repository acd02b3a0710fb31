package com.solvalio.schemasMicrosoftComOfficeOffice;

import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;

/**
 * Simple type ST_TrueFalseBlank of the Office VML extension namespace: a boolean flag that may be
 * left blank.
 */
public interface STTrueFalseBlank extends XmlString {
	/**
	 * A value of this enumeration, as the typed getters and setters take it.
	 */
	final class Enum extends StringEnumAbstractBase {
		/**
		 * Private, so no value can be made outside this class; s is the schema string and i its
		 * int code, blank included.
		 */
		private Enum(String s, int i) {
			super(s, i);
		}
	}
}
