/*
 * Exposes the root document element of a WordprocessingML XML document as a CTDocument1 held in
 * the XmlBeans store. The getter and the appender take the shared monitor() lock and check that
 * the object is still attached before touching the store, while the setter relies on the library's
 * helper.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.CTDocument1;
import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.DocumentDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DocumentDocumentImpl extends XmlComplexContentImpl implements DocumentDocument {
	private static final long serialVersionUID = 1L;
	
	public DocumentDocumentImpl(SchemaType sType) {
        super(sType);
    }
    
    /**
     * Qualified name that every lookup, set and append in this class matches against.
     */
    private static final QName DOCUMENT$0 = 
        new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "document");
    
    
    /**
     * Gets the "document" element
     */
    public CTDocument1 getDocument()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTDocument1 target = null;
            // Index 0 means only the first matching child is read, and null comes back when there
            // is none.
            target = (CTDocument1)get_store().find_element_user(DOCUMENT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "document" element
     */
    public void setDocument(CTDocument1 document)
    {
        generatedSetterHelperImpl(document, DOCUMENT$0, 0, (short) 1);
    }
    
    /**
     * Appends and returns a new empty "document" element
     */
    public CTDocument1 addNewDocument()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTDocument1 target = null;
            // Each call appends another child, so calling it twice leaves two children, and
            // getDocument still returns the first.
            target = (CTDocument1)get_store().add_element_user(DOCUMENT$0);
            return target;
        }
    }
}
