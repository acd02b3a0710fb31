package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_AudioCDTime complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_AudioCDTime")
public class CTAudioCDTime {

    /**
     * The field is a primitive short, so a track that was never set marshals as 0. unsignedByte
     * allows 0 to 255, and all of that range fits in a short.
     */
    @XmlAttribute(name = "track", required = true)
    @XmlSchemaType(name = "unsignedByte")
    protected short track;
    /**
     * Long is used because unsignedInt goes up to 4294967295, which overflows an int. An absent
     * time reads as 0.
     */
    @XmlAttribute(name = "time")
    @XmlSchemaType(name = "unsignedInt")
    protected Long time;

    /**
     * Gets the value of the track property.
     * 
     */
    public short getTrack() {
        return track;
    }

    /**
     * Sets the value of the track property.
     * 
     */
    public void setTrack(short value) {
        this.track = value;
    }

    /**
     * Gets the value of the time property.
     * 
     * @return possible object is {@link Long }
     * 
     */
    public long getTime() {
        if (time == null) {
            return 0L;
        } else {
            return time;
        }
    }

    /**
     * Sets the value of the time property.
     * 
     * @param value
     *            allowed object is {@link Long }
     * 
     */
    public void setTime(Long value) {
        this.time = value;
    }

}
