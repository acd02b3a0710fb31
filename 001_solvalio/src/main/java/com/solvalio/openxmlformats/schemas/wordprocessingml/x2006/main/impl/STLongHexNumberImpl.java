/*
 * Holds a hexBinary value of schema type sType as STLongHexNumber; JavaHexBinaryHolderEx keeps the
 * bytes and applies the type's checks.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

public class STLongHexNumberImpl extends org.apache.xmlbeans.impl.values.JavaHexBinaryHolderEx implements com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STLongHexNumber {
	private static final long serialVersionUID = 1L;
    
    public STLongHexNumberImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Passes b through as given, unlike the public constructor, which uses false.
     */
    protected STLongHexNumberImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
