/*
 * Wraps the glossaryDocument root element as a CTGlossaryDocument1 inside an XmlBeans store.
 * getGlossaryDocument finds the first child with that qualified name, setGlossaryDocument hands
 * the value to the library setter helper at index 0, and addNewGlossaryDocument appends an empty
 * child and returns it for filling in. Store access happens under monitor() after check_orphaned
 * confirms the object is still attached.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.CTGlossaryDocument1;
import com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.GlossaryDocumentDocument1;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class GlossaryDocumentDocument1Impl extends XmlComplexContentImpl implements GlossaryDocumentDocument1 {
	private static final long serialVersionUID = 1L;
	
	public GlossaryDocumentDocument1Impl(SchemaType sType) {
        super(sType);
    }
    
    /**
     * Local name glossaryDocument in the main WordprocessingML namespace; children with any other
     * namespace or name are ignored.
     */
    private static final QName GLOSSARYDOCUMENT$0 = 
        new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "glossaryDocument");
    
    
    /**
     * Gets the "glossaryDocument" element
     */
    public CTGlossaryDocument1 getGlossaryDocument()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTGlossaryDocument1 target = null;
            target = (CTGlossaryDocument1)get_store().find_element_user(GLOSSARYDOCUMENT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "glossaryDocument" element
     */
    public void setGlossaryDocument(CTGlossaryDocument1 glossaryDocument)
    {
        generatedSetterHelperImpl(glossaryDocument, GLOSSARYDOCUMENT$0, 0, (short) 1);
    }
    
    /**
     * Appends and returns a new empty "glossaryDocument" element
     */
    public CTGlossaryDocument1 addNewGlossaryDocument()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTGlossaryDocument1 target = null;
            // The new child goes after any existing ones, while the getter only reads index 0.
            target = (CTGlossaryDocument1)get_store().add_element_user(GLOSSARYDOCUMENT$0);
            return target;
        }
    }
}
