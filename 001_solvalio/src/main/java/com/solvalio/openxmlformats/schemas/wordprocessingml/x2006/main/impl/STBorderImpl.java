/*
 * Holds a simple-type value drawn from the enumerated strings of its SchemaType, with XmlBeans
 * checking values against that type.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STBorder;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class STBorderImpl extends JavaStringEnumerationHolderEx implements STBorder {
	private static final long serialVersionUID = 1L;
	
	public STBorderImpl(SchemaType sType) {
        super(sType, false);
    }
    
    /**
     * Lets subclasses pick the library's second flag.
     */
    protected STBorderImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
