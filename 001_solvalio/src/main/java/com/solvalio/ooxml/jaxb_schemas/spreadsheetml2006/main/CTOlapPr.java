/*
 * JAXB binding for a set of OLAP-related attributes with no child elements. Each flag is a
 * nullable Boolean, so an absent attribute stays absent on marshal, and the is-getters supply the
 * defaults. localRefresh and the four server flags default to true, local and sendLocale default
 * to false, and localConnection and rowDrillCount come back as stored, possibly null.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_OlapPr")
public class CTOlapPr {

    @XmlAttribute(name = "local")
    protected Boolean local;
    @XmlAttribute(name = "localConnection")
    protected String localConnection;
    @XmlAttribute(name = "localRefresh")
    protected Boolean localRefresh;
    @XmlAttribute(name = "sendLocale")
    protected Boolean sendLocale;
    /**
     * Mapped to unsignedInt and held as a Long because unsigned 32-bit values exceed the int
     * range; for example, 4294967295 fits only in a long.
     */
    @XmlAttribute(name = "rowDrillCount")
    @XmlSchemaType(name = "unsignedInt")
    protected Long rowDrillCount;
    @XmlAttribute(name = "serverFill")
    protected Boolean serverFill;
    @XmlAttribute(name = "serverNumberFormat")
    protected Boolean serverNumberFormat;
    @XmlAttribute(name = "serverFont")
    protected Boolean serverFont;
    @XmlAttribute(name = "serverFontColor")
    protected Boolean serverFontColor;

    /**
     * An absent attribute reads false; passing null to setLocal removes the attribute again.
     */
    public boolean isLocal() {
        return local == null ? false : local;
    }

    public void setLocal(Boolean value) {
        this.local = value;
    }

    public String getLocalConnection() {
        return localConnection;
    }

    public void setLocalConnection(String value) {
        this.localConnection = value;
    }

    /**
     * Defaults to true, in contrast to local just above.
     */
    public boolean isLocalRefresh() {
        return localRefresh == null ? true : localRefresh;
    }

    public void setLocalRefresh(Boolean value) {
        this.localRefresh = value;
    }

    /**
     * Reads false when unset, matching local.
     */
    public boolean isSendLocale() {
        return sendLocale == null ? false : sendLocale;
    }

    public void setSendLocale(Boolean value) {
        this.sendLocale = value;
    }

    /**
     * Not defaulted, so null means the attribute was absent.
     */
    public Long getRowDrillCount() {
        return rowDrillCount;
    }

    public void setRowDrillCount(Long value) {
        this.rowDrillCount = value;
    }

    /**
     * serverFill, serverNumberFormat, serverFont and serverFontColor each read true when unset.
     */
    public boolean isServerFill() {
        return serverFill == null ? true : serverFill;
    }

    public void setServerFill(Boolean value) {
        this.serverFill = value;
    }

    public boolean isServerNumberFormat() {
        return serverNumberFormat == null ? true : serverNumberFormat;
    }

    public void setServerNumberFormat(Boolean value) {
        this.serverNumberFormat = value;
    }

    public boolean isServerFont() {
        return serverFont == null ? true : serverFont;
    }

    public void setServerFont(Boolean value) {
        this.serverFont = value;
    }

    public boolean isServerFontColor() {
        return serverFontColor == null ? true : serverFontColor;
    }

    public void setServerFontColor(Boolean value) {
        this.serverFontColor = value;
    }

}
