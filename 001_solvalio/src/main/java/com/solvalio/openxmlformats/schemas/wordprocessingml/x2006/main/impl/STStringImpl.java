/*
 * Holds a string value of schema type sType as STString; JavaStringHolderEx stores it and applies
 * the type's checks.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

public class STStringImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STString {
	private static final long serialVersionUID = 1L;
    
    public STStringImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Passes b through as given; the public constructor uses false.
     */
    protected STStringImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
