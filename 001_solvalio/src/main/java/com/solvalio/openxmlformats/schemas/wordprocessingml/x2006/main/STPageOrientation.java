package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;

/**
 * Simple type ST_PageOrientation of the WordprocessingML main namespace: the orientation of a page.
 */
public interface STPageOrientation extends XmlString {
	final class Enum extends StringEnumAbstractBase {
		/**
		 * These codes must match those given to the table entries below.
		 */
		static final int INT_PORTRAIT = 1;
		static final int INT_LANDSCAPE = 2;

		/**
		 * Returns null for a string that is not in the table.
		 */
		public static STPageOrientation.Enum forString(String s) {
			return (STPageOrientation.Enum) table.forString(s);
		}

		public static STPageOrientation.Enum forInt(int i) {
			return (STPageOrientation.Enum) table.forInt(i);
		}

		private Enum(String s, int i) {
			super(s, i);
		}

		/**
		 * Deserialization would make a new object; mapping back by int code returns the table's own
		 * constant, so == comparisons keep working.
		 */
		private Object readResolve() {
			return forInt(intValue());
		}

		/**
		 * The int codes must match the INT_ constants, since forInt looks entries up by code and
		 * forString by their string.
		 */
		public static final Table table = new Table(
				new STPageOrientation.Enum[] { new STPageOrientation.Enum("portrait", INT_PORTRAIT),
						new STPageOrientation.Enum("landscape", INT_LANDSCAPE), });
		/**
		 * A fixed serial version keeps serialized values readable when the class is recompiled.
		 */
		private static final long serialVersionUID = 1L;
	}
}
