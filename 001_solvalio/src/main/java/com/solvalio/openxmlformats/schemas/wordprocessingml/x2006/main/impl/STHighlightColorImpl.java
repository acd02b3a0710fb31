/*
 * Enumerated string simple type whose values JavaStringEnumerationHolderEx checks against the
 * SchemaType's enumeration. Public construction fixes the flag at false, while the protected
 * constructor forwards any flag.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STHighlightColor;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class STHighlightColorImpl extends JavaStringEnumerationHolderEx implements STHighlightColor {
	private static final long serialVersionUID = 1L;
	
	public STHighlightColorImpl(SchemaType sType) {
        super(sType, false);
    }
    
    protected STHighlightColorImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
