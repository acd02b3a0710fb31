/*
 * Gives typed access, as CTSettings, to the root settings element of a WordprocessingML
 * main-namespace document. Reads and appends lock on monitor() and call check_orphaned() before
 * touching the backing store, always addressing the element by SETTINGS$0.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

/**
 * A XML document.
 */
public class SettingsDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.SettingsDocument {
	private static final long serialVersionUID = 1L;
    
    public SettingsDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The one qualified name used for every lookup, set and append of the root element here.
     */
    private static final javax.xml.namespace.QName SETTINGS$0 = 
        new javax.xml.namespace.QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings");
    
    
    /**
     * Gets the "settings" element
     */
    public com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.CTSettings getSettings()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.CTSettings target = null;
            // Index 0 asks for the first settings child; the result is null when the document has
            // none yet.
            target = (com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.CTSettings)get_store().find_element_user(SETTINGS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "settings" element
     */
    public void setSettings(com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.CTSettings settings)
    {
        // The singleton kind makes the helper overwrite the element at index 0, or create it when
        // absent, instead of adding another.
        generatedSetterHelperImpl(settings, SETTINGS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "settings" element
     */
    public com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.CTSettings addNewSettings()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.CTSettings target = null;
            // Appends a fresh empty element even if one already exists, so a second call leaves
            // two settings children.
            target = (com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main.CTSettings)get_store().add_element_user(SETTINGS$0);
            return target;
        }
    }
}
