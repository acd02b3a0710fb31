/*
 * Holds one value of the string enumeration schema type sType as STLineSpacingRule;
 * JavaStringEnumerationHolderEx stores it and checks it against the allowed values.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

public class STLineSpacingRuleImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STLineSpacingRule {
	private static final long serialVersionUID = 1L;
    
    public STLineSpacingRuleImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Subclasses pick b here; the public constructor fixes it at false.
     */
    protected STLineSpacingRuleImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
