/*
 * Maps one pivot hierarchy for JAXB: three child elements, written in the order mps, members,
 * extLst, plus ten Boolean flags and a caption attribute. Each flag is kept as a nullable Boolean
 * so that an absent attribute stays absent on output, while its is-getter returns a primitive
 * boolean with a default. Five flags default to true (showInFieldList, dragToRow, dragToCol,
 * dragToPage, dragOff) and five default to false. The setters take Boolean, so passing null resets
 * a flag to its default.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_PivotHierarchy", propOrder = { "mps", "members", "extLst" })
public class CTPivotHierarchy {

    protected CTMemberProperties mps;
    // Repeated members element. There is no setter, and getMembers() creates and returns the live
    // list.
    protected List<CTMembers> members;
    protected CTExtensionList extLst;
    // Absent reads as false. For example, a hierarchy parsed without the attribute reports
    // isOutline() false and is written back without it.
    @XmlAttribute(name = "outline")
    protected Boolean outline;
    @XmlAttribute(name = "multipleItemSelectionAllowed")
    protected Boolean multipleItemSelectionAllowed;
    @XmlAttribute(name = "subtotalTop")
    protected Boolean subtotalTop;
    // This flag and the dragTo and dragOff flags default to true, unlike the remaining flags.
    @XmlAttribute(name = "showInFieldList")
    protected Boolean showInFieldList;
    @XmlAttribute(name = "dragToRow")
    protected Boolean dragToRow;
    @XmlAttribute(name = "dragToCol")
    protected Boolean dragToCol;
    @XmlAttribute(name = "dragToPage")
    protected Boolean dragToPage;
    @XmlAttribute(name = "dragToData")
    protected Boolean dragToData;
    @XmlAttribute(name = "dragOff")
    protected Boolean dragOff;
    @XmlAttribute(name = "includeNewItemsInFilter")
    protected Boolean includeNewItemsInFilter;
    @XmlAttribute(name = "caption")
    protected String caption;

    public CTMemberProperties getMps() {
        return mps;
    }

    public void setMps(CTMemberProperties value) {
        this.mps = value;
    }

    public List<CTMembers> getMembers() {
        if (members == null) {
            members = new ArrayList<CTMembers>();
        }
        return this.members;
    }

    public CTExtensionList getExtLst() {
        return extLst;
    }

    public void setExtLst(CTExtensionList value) {
        this.extLst = value;
    }

    // Each is-getter uses the same pattern: a null field returns the default, and a non-null field
    // is unboxed and returned.
    public boolean isOutline() {
        if (outline == null) {
            return false;
        }
        return outline;
    }

    public void setOutline(Boolean value) {
        this.outline = value;
    }

    public boolean isMultipleItemSelectionAllowed() {
        if (multipleItemSelectionAllowed == null) {
            return false;
        }
        return multipleItemSelectionAllowed;
    }

    public void setMultipleItemSelectionAllowed(Boolean value) {
        this.multipleItemSelectionAllowed = value;
    }

    public boolean isSubtotalTop() {
        if (subtotalTop == null) {
            return false;
        }
        return subtotalTop;
    }

    public void setSubtotalTop(Boolean value) {
        this.subtotalTop = value;
    }

    // The default is true, so a hierarchy with no showInFieldList attribute counts as shown.
    public boolean isShowInFieldList() {
        if (showInFieldList == null) {
            return true;
        }
        return showInFieldList;
    }

    public void setShowInFieldList(Boolean value) {
        this.showInFieldList = value;
    }

    // For example, calling setDragToRow(null) after setDragToRow(false) makes this return true
    // again and drops the attribute.
    public boolean isDragToRow() {
        if (dragToRow == null) {
            return true;
        }
        return dragToRow;
    }

    public void setDragToRow(Boolean value) {
        this.dragToRow = value;
    }

    public boolean isDragToCol() {
        if (dragToCol == null) {
            return true;
        }
        return dragToCol;
    }

    public void setDragToCol(Boolean value) {
        this.dragToCol = value;
    }

    public boolean isDragToPage() {
        if (dragToPage == null) {
            return true;
        }
        return dragToPage;
    }

    public void setDragToPage(Boolean value) {
        this.dragToPage = value;
    }

    // Unlike the other drag flags, dragToData defaults to false when absent.
    public boolean isDragToData() {
        if (dragToData == null) {
            return false;
        }
        return dragToData;
    }

    public void setDragToData(Boolean value) {
        this.dragToData = value;
    }

    // Absent means true. Only an explicit false value turns dragOff off.
    public boolean isDragOff() {
        if (dragOff == null) {
            return true;
        }
        return dragOff;
    }

    public void setDragOff(Boolean value) {
        this.dragOff = value;
    }

    public boolean isIncludeNewItemsInFilter() {
        if (includeNewItemsInFilter == null) {
            return false;
        }
        return includeNewItemsInFilter;
    }

    public void setIncludeNewItemsInFilter(Boolean value) {
        this.includeNewItemsInFilter = value;
    }

    // Caption has no default, so this getter returns null when the attribute is missing.
    public String getCaption() {
        return caption;
    }

    public void setCaption(String value) {
        this.caption = value;
    }

}
