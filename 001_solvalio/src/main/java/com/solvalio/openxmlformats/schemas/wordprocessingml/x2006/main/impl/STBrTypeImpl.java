/*
 * Backs a string enumeration simple type in XmlBeans; the public constructor passes false as the
 * second flag, while the protected one lets subclasses choose it.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STBrType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class STBrTypeImpl extends JavaStringEnumerationHolderEx implements STBrType {
	private static final long serialVersionUID = 1L;
	
	public STBrTypeImpl(SchemaType sType) {
        super(sType, false);
    }
    
    protected STBrTypeImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
