/*
 * JAXB binding for CT_Revisions: a single list that holds a mixed sequence of revision records. On
 * unmarshal, each child's element name picks the Java class stored in the list; on marshal, each
 * entry's runtime class picks the element name written. Document order is kept because all twelve
 * element kinds share one list.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Revisions", propOrder = {
    "rrcOrRmOrRcv"
})
public class CTRevisions {

    // Only the twelve classes mapped here have an element name, so entries of any other type
    // cannot be written back as one of these elements.
    @XmlElements({
        @XmlElement(name = "rrc", type = CTRevisionRowColumn.class),
        @XmlElement(name = "rm", type = CTRevisionMove.class),
        @XmlElement(name = "rcv", type = CTRevisionCustomView.class),
        @XmlElement(name = "rsnm", type = CTRevisionSheetRename.class),
        @XmlElement(name = "ris", type = CTRevisionInsertSheet.class),
        @XmlElement(name = "rcc", type = CTRevisionCellChange.class),
        @XmlElement(name = "rfmt", type = CTRevisionFormatting.class),
        @XmlElement(name = "raf", type = CTRevisionAutoFormatting.class),
        @XmlElement(name = "rdn", type = CTRevisionDefinedName.class),
        @XmlElement(name = "rcmt", type = CTRevisionComment.class),
        @XmlElement(name = "rqt", type = CTRevisionQueryTableField.class),
        @XmlElement(name = "rcft", type = CTRevisionConflict.class)
    })
    protected List<Object> rrcOrRmOrRcv;

    // Returns the live, lazily created list; callers test each entry with instanceof to tell the
    // record kinds apart.
    public List<Object> getRrcOrRmOrRcv() {
        if (rrcOrRmOrRcv == null) {
            rrcOrRmOrRcv = new ArrayList<Object>();
        }
        return this.rrcOrRmOrRcv;
    }

}
