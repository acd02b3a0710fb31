package com.solvalio.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class XmlNodeTest {

	/** Tool defaults written as XML come back with their values and child nodes. */
	@Test
	public void valuesSurviveWriteAndParse() {
		XmlNode root = new XmlNode("ToolDefaults");
		// <, &, > and quotes must be escaped when written and restored on parse.
		root.put("Author", "Ann <&> \"B\"");
		XmlNode square = new XmlNode("Square");
		square.put("Transparency", 25);
		square.put("BorderWidth", 1.5);
		square.put("StickyTool", Boolean.TRUE);
		root.addChild(square);
		XmlNode colors = new XmlNode("CustomColors");
		// Two children share one name. Their order is kept, so the second is index 1.
		for (int rgb : new int[] { 0xff0000, 0x00ff00 }) {
			XmlNode c = new XmlNode("UserColor");
			c.put("ColorValue", rgb);
			colors.addChild(c);
		}
		root.addChild(colors);

		XmlNode read = new XmlNode();
		read.parse(root.toString());

		assertEquals("Ann <&> \"B\"", read.getString("Author", null));
		XmlNode sq = read.getChild("Square");
		assertEquals(25, sq.getInt("Transparency"));
		assertEquals(1.5, sq.getDouble("BorderWidth", 0), 0);
		// The arguments are the text meaning true, the text meaning false, and the default.
		assertTrue(sq.getBoolean("StickyTool", "true", "false", false));
		assertEquals(2, read.getChild("CustomColors").getChildren("UserColor").size());
		assertEquals(0x00ff00, read.getChild("CustomColors").getChildren("UserColor").get(1).getInt("ColorValue"));
		// An absent child gives null, not an exception.
		assertNull(read.getChild("Circle"));
	}

	/** An old true/false show option is no integer: getInt reports it so the reader can fall back to the boolean. */
	@Test
	public void booleanValueIsNoInteger() {
		XmlNode node = new XmlNode();
		node.parse("<Link ShowPropDialog=\"true\"/>");
		try {
			node.getInt("ShowPropDialog");
			fail("XmlException expected");
		} catch (XmlException e) {
			assertTrue(node.getBoolean("ShowPropDialog", "true", "false", false));
		}
	}

	/** A missing value gives the default, or an XmlException where none is given. */
	@Test
	public void missingValues() {
		XmlNode node = new XmlNode("Caret");
		// With a default, a missing value gives the default. Without one (getDouble below), it
		// throws.
		assertEquals(7, node.getInt("Size", 7));
		assertFalse(node.getBoolean("StickyTool", "true", "false", false));
		assertNull(node.getValue("Size"));
		try {
			node.getDouble("Size");
			fail("XmlException expected");
		} catch (XmlException e) {
			// expected
		}
	}

	@Test(expected = XmlException.class)
	public void badXmlIsReported() {
		// An element never closed is reported as XmlException.
		new XmlNode().parse("<ToolDefaults>");
	}
}
