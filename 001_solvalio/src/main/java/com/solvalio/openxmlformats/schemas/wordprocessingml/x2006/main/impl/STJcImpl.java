/*
 * Enumerated string value backed by JavaStringEnumerationHolderEx; the constructors forward the
 * SchemaType and a flag, which defaults to false for public callers.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STJc;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class STJcImpl extends JavaStringEnumerationHolderEx implements STJc {
	private static final long serialVersionUID = 1L;
	
	public STJcImpl(SchemaType sType) {
        super(sType, false);
    }
    
    protected STJcImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
