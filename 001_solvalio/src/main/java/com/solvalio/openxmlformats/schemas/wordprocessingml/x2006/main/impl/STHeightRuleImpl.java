/*
 * String enumeration simple type whose value handling lives in JavaStringEnumerationHolderEx; the
 * constructors only pass along the SchemaType and a flag, false by default.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STHeightRule;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class STHeightRuleImpl extends JavaStringEnumerationHolderEx implements STHeightRule {
	private static final long serialVersionUID = 1L;
	
	public STHeightRuleImpl(SchemaType sType) {
        super(sType, false);
    }
    
    protected STHeightRuleImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
