package com.solvalio.schemasMicrosoftComVml;

import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;

/**
 * Simple type ST_TrueFalse of the VML namespace: a boolean flag of a VML shape.
 */
public interface STTrueFalse extends XmlString {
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
