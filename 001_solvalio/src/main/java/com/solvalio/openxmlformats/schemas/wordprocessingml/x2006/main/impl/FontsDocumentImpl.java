/*
 * Holds an XML document whose root child is the fonts element, typed as CTFontsList. getFonts
 * reads the first such child, setFonts writes index 0 through the XmlBeans setter helper, and
 * addNewFonts appends a new empty one. Both reads and appends lock on monitor() and fail fast if
 * the object is orphaned.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.CTFontsList;
import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.FontsDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class FontsDocumentImpl extends XmlComplexContentImpl implements FontsDocument {
	private static final long serialVersionUID = 1L;
	
	public FontsDocumentImpl(SchemaType sType) {
        super(sType);
    }
    
    private static final QName FONTS$0 = 
        new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fonts");
    
    
    /**
     * Gets the "fonts" element
     */
    public CTFontsList getFonts()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTFontsList target = null;
            target = (CTFontsList)get_store().find_element_user(FONTS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "fonts" element
     */
    public void setFonts(CTFontsList fonts)
    {
        // Index 0 with kind 1 targets a single element, so the helper reuses the first fonts child
        // or creates one if it is absent.
        generatedSetterHelperImpl(fonts, FONTS$0, 0, (short) 1);
    }
    
    /**
     * Appends and returns a new empty "fonts" element
     */
    public CTFontsList addNewFonts()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTFontsList target = null;
            target = (CTFontsList)get_store().add_element_user(FONTS$0);
            return target;
        }
    }
}
