/*
 * Holds a hexBinary value of schema type sType as STPanose; JavaHexBinaryHolderEx keeps the bytes
 * and applies the type's checks.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

public class STPanoseImpl extends org.apache.xmlbeans.impl.values.JavaHexBinaryHolderEx implements com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STPanose {
	private static final long serialVersionUID = 1L;
    
    public STPanoseImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Passes b through as given; the public constructor uses false.
     */
    protected STPanoseImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
