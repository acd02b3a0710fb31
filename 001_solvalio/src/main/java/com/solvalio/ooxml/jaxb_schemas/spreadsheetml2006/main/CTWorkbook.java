/*
 * Binds the root workbook element: a run of optional single child elements, one required sheets
 * element, a repeatable fileRecoveryPr element and a conformance attribute. Under field access
 * each unannotated field maps to the child element of the same name, and propOrder fixes the order
 * in which they are written, so any new field must also be placed there in its schema position.
 * Single children are plain get/set pairs that return null when absent, and the repeated child is
 * a lazily created live list with no setter.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import com.solvalio.ooxml.jaxb_schemas.doc2006.sharedtypes.STConformanceClass;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Workbook", propOrder = {
    "fileVersion",
    "fileSharing",
    "workbookPr",
    "workbookProtection",
    "bookViews",
    "sheets",
    "functionGroups",
    "externalReferences",
    "definedNames",
    "calcPr",
    "oleSize",
    "customWorkbookViews",
    "pivotCaches",
    "smartTagPr",
    "smartTagTypes",
    "webPublishing",
    "fileRecoveryPr",
    "webPublishObjects",
    "extLst"
})
public class CTWorkbook {

    // Each of these fields starts null, and a null child is omitted when the workbook is
    // marshalled.
    protected CTFileVersion fileVersion;
    protected CTFileSharing fileSharing;
    protected CTWorkbookPr workbookPr;
    protected CTWorkbookProtection workbookProtection;
    protected CTBookViews bookViews;
    // Marked required in the binding, but the field still starts null and its getter supplies
    // nothing, so code reading a workbook should not assume it is set.
    @XmlElement(required = true)
    protected CTSheets sheets;
    protected CTFunctionGroups functionGroups;
    protected CTExternalReferences externalReferences;
    protected CTDefinedNames definedNames;
    protected CTCalcPr calcPr;
    protected CTOleSize oleSize;
    protected CTCustomWorkbookViews customWorkbookViews;
    protected CTPivotCaches pivotCaches;
    protected CTSmartTagPr smartTagPr;
    protected CTSmartTagTypes smartTagTypes;
    protected CTWebPublishing webPublishing;
    // A list, unlike its neighbours, because this element may occur more than once; propOrder
    // places all its entries between webPublishing and webPublishObjects.
    protected List<CTFileRecoveryPr> fileRecoveryPr;
    protected CTWebPublishObjects webPublishObjects;
    protected CTExtensionList extLst;
    @XmlAttribute(name = "conformance")
    protected STConformanceClass conformance;

    // Getters return the stored child object itself, so changes made to it through the reference
    // appear when this workbook is marshalled.
    public CTFileVersion getFileVersion() {
	return fileVersion;
    }

    public void setFileVersion(CTFileVersion value) {
	this.fileVersion = value;
    }

    public CTFileSharing getFileSharing() {
	return fileSharing;
    }

    public void setFileSharing(CTFileSharing value) {
	this.fileSharing = value;
    }

    public CTWorkbookPr getWorkbookPr() {
	return workbookPr;
    }

    public void setWorkbookPr(CTWorkbookPr value) {
	this.workbookPr = value;
    }

    public CTWorkbookProtection getWorkbookProtection() {
	return workbookProtection;
    }

    public void setWorkbookProtection(CTWorkbookProtection value) {
	this.workbookProtection = value;
    }

    public CTBookViews getBookViews() {
	return bookViews;
    }

    public void setBookViews(CTBookViews value) {
	this.bookViews = value;
    }

    // May return null if no sheets element was read or set.
    public CTSheets getSheets() {
	return sheets;
    }

    // Replaces the whole sheets child; passing null leaves the required element out of the output.
    public void setSheets(CTSheets value) {
	this.sheets = value;
    }

    public CTFunctionGroups getFunctionGroups() {
	return functionGroups;
    }

    public void setFunctionGroups(CTFunctionGroups value) {
	this.functionGroups = value;
    }

    public CTExternalReferences getExternalReferences() {
	return externalReferences;
    }

    public void setExternalReferences(CTExternalReferences value) {
	this.externalReferences = value;
    }

    public CTDefinedNames getDefinedNames() {
	return definedNames;
    }

    public void setDefinedNames(CTDefinedNames value) {
	this.definedNames = value;
    }

    public CTCalcPr getCalcPr() {
	return calcPr;
    }

    public void setCalcPr(CTCalcPr value) {
	this.calcPr = value;
    }

    public CTOleSize getOleSize() {
	return oleSize;
    }

    public void setOleSize(CTOleSize value) {
	this.oleSize = value;
    }

    public CTCustomWorkbookViews getCustomWorkbookViews() {
	return customWorkbookViews;
    }

    public void setCustomWorkbookViews(CTCustomWorkbookViews value) {
	this.customWorkbookViews = value;
    }

    public CTPivotCaches getPivotCaches() {
	return pivotCaches;
    }

    public void setPivotCaches(CTPivotCaches value) {
	this.pivotCaches = value;
    }

    public CTSmartTagPr getSmartTagPr() {
	return smartTagPr;
    }

    public void setSmartTagPr(CTSmartTagPr value) {
	this.smartTagPr = value;
    }

    public CTSmartTagTypes getSmartTagTypes() {
	return smartTagTypes;
    }

    public void setSmartTagTypes(CTSmartTagTypes value) {
	this.smartTagTypes = value;
    }

    public CTWebPublishing getWebPublishing() {
	return webPublishing;
    }

    public void setWebPublishing(CTWebPublishing value) {
	this.webPublishing = value;
    }

    // Created empty on the first call and returned live; with no setter, recovery entries are
    // added to the returned list, and an empty list writes no elements.
    public List<CTFileRecoveryPr> getFileRecoveryPr() {
	if (fileRecoveryPr == null) {
	    fileRecoveryPr = new ArrayList<CTFileRecoveryPr>();
	}
	return this.fileRecoveryPr;
    }

    public CTWebPublishObjects getWebPublishObjects() {
	return webPublishObjects;
    }

    public void setWebPublishObjects(CTWebPublishObjects value) {
	this.webPublishObjects = value;
    }

    // Written last among the children, following propOrder.
    public CTExtensionList getExtLst() {
	return extLst;
    }

    public void setExtLst(CTExtensionList value) {
	this.extLst = value;
    }

    // No default is supplied: null means the attribute is absent and it is left out on
    // marshalling.
    public STConformanceClass getConformance() {
	return conformance;
    }

    public void setConformance(STConformanceClass value) {
	this.conformance = value;
    }

}
