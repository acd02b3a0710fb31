/*
 * JAXB binding for CT_EffectStyleList, whose only content is a field-bound list of effectStyle
 * child elements.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_EffectStyleList", propOrder = {
	"effectStyle"
})
public class CTEffectStyleList {

    // The list stays null until getEffectStyle or unmarshalling creates it, and the getter hands
    // back the live list for callers to add to.
    @XmlElement(required = true)
    protected List<CTEffectStyleItem> effectStyle;

    public List<CTEffectStyleItem> getEffectStyle() {
        if (effectStyle == null) {
            effectStyle = new ArrayList<CTEffectStyleItem>();
        }
        return this.effectStyle;
    }

}
