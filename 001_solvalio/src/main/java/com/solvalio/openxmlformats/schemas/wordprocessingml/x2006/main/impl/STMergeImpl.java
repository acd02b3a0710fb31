/*
 * Holds one value of the string enumeration type sType as STMerge; JavaStringEnumerationHolderEx
 * stores and validates it.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

public class STMergeImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STMerge {
	private static final long serialVersionUID = 1L;
    
    public STMergeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Subclasses pick b here; the public constructor fixes it at false.
     */
    protected STMergeImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
