package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;

/**
 * Simple type ST_TblLayoutType of the WordprocessingML main namespace: an enumerated string value.
 */
public interface STTblLayoutType extends XmlString {
	/**
	 * A value of this enumeration, as the typed getters and setters take it.
	 */
	final class Enum extends StringEnumAbstractBase {
		/**
		 * The constructor is private, so no value can be made outside this class.
		 */
		private Enum(String s, int i) {
			super(s, i);
		}
	}
}
