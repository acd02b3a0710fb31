/*
 * Holds one value of the string enumeration type sType as STVerticalAlignRun;
 * JavaStringEnumerationHolderEx stores it and validates it.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

public class STVerticalAlignRunImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STVerticalAlignRun {
	private static final long serialVersionUID = 1L;
    
    public STVerticalAlignRunImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Subclasses pick b here; the public constructor fixes it at false.
     */
    protected STVerticalAlignRunImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
