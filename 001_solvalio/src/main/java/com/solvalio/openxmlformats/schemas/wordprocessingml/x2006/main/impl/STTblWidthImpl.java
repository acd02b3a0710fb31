/*
 * Holds one value of the string enumeration type sType as STTblWidth;
 * JavaStringEnumerationHolderEx stores and validates it.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

public class STTblWidthImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STTblWidth {
	private static final long serialVersionUID = 1L;
    
    public STTblWidthImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Subclasses pick b here; the public constructor fixes it at false.
     */
    protected STTblWidthImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
