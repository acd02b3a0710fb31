/*
 * Stores binary data that is read and written as hexadecimal text through JavaHexBinaryHolderEx,
 * checked against the supplied SchemaType's facets.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STHexColorRGB;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaHexBinaryHolderEx;

public class STHexColorRGBImpl extends JavaHexBinaryHolderEx implements STHexColorRGB {
	private static final long serialVersionUID = 1L;
	
	public STHexColorRGBImpl(SchemaType sType) {
        super(sType, false);
    }
    
    /**
     * Protected route for subclasses to set the flag themselves.
     */
    protected STHexColorRGBImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
