/*
 * String enumeration holder whose values XmlBeans checks against the enumeration declared by the
 * SchemaType; subclasses may set the flag through the protected constructor.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.STFldCharType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class STFldCharTypeImpl extends JavaStringEnumerationHolderEx implements STFldCharType {
	private static final long serialVersionUID = 1L;
	
	public STFldCharTypeImpl(SchemaType sType) {
        super(sType, false);
    }
    
    protected STFldCharTypeImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
