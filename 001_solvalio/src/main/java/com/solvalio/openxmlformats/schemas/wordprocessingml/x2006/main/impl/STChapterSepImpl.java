/*
 * Stores a value of an enumerated string simple type, checked by XmlBeans against the SchemaType
 * passed to either constructor; public construction sets the flag to false.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STChapterSep;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class STChapterSepImpl extends JavaStringEnumerationHolderEx implements STChapterSep {
	private static final long serialVersionUID = 1L;
	
	public STChapterSepImpl(SchemaType sType) {
        super(sType, false);
    }
    
    protected STChapterSepImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
