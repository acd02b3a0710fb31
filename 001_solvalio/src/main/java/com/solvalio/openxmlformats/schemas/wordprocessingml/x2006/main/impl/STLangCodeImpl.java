/*
 * Holds bytes whose lexical form is hexadecimal text, through JavaHexBinaryHolderEx, checked
 * against the given SchemaType; subclasses may set the flag through the protected constructor.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STLangCode;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaHexBinaryHolderEx;

public class STLangCodeImpl extends JavaHexBinaryHolderEx implements STLangCode {
	private static final long serialVersionUID = 1L;
	
	public STLangCodeImpl(SchemaType sType) {
        super(sType, false);
    }
    
    protected STLangCodeImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
