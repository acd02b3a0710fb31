/*
 * Keeps an enumerated string value for its SchemaType; the class adds no behavior beyond two
 * constructors forwarding to JavaStringEnumerationHolderEx.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STFontFamily;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class STFontFamilyImpl extends JavaStringEnumerationHolderEx implements STFontFamily {
	private static final long serialVersionUID = 1L;
	
	public STFontFamilyImpl(SchemaType sType) {
        super(sType, false);
    }
    
    /**
     * Exposes the flag to subclasses.
     */
    protected STFontFamilyImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
