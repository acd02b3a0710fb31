/*
 * Holds one value of the string enumeration type sType as STPitch; JavaStringEnumerationHolderEx
 * stores and validates it.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

public class STPitchImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STPitch {
	private static final long serialVersionUID = 1L;
    
    public STPitchImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Subclasses pick b here; the public constructor fixes it at false.
     */
    protected STPitchImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
