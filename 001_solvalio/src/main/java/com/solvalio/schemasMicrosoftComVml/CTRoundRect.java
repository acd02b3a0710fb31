/*
 * Gives typed access to one VML drawing shape element in an XML document, built on the XMLBeans
 * XmlObject model. Each child element kind is an ordered, repeatable sequence with its own list,
 * array, indexed, insert, add and remove methods. Each attribute has get, xget, isSet, set, xset
 * and unset methods. Instances are never built directly: the nested Factory creates empty ones or
 * parses XML from strings, files, URLs, streams, readers, StAX readers or DOM nodes. Every Factory
 * call binds the result to the single schema type held in the static type field, so that field
 * must resolve before any instance can exist.
 */
package com.solvalio.schemasMicrosoftComVml;

import com.solvalio.schemasMicrosoftComOfficeExcel.CTClientData;
import com.solvalio.schemasMicrosoftComOfficeOffice.CTCallout;
import com.solvalio.schemasMicrosoftComOfficeOffice.CTClipPath;
import com.solvalio.schemasMicrosoftComOfficeOffice.CTExtrusion;
import com.solvalio.schemasMicrosoftComOfficeOffice.CTLock;
import com.solvalio.schemasMicrosoftComOfficeOffice.CTSignatureLine;
import com.solvalio.schemasMicrosoftComOfficeOffice.CTSkew;
import com.solvalio.schemasMicrosoftComOfficeOffice.STBWMode;
import com.solvalio.schemasMicrosoftComOfficeOffice.STConnectorType;
import com.solvalio.schemasMicrosoftComOfficeOffice.STHrAlign;
import com.solvalio.schemasMicrosoftComOfficeOffice.STInsetMode;
import com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalseBlank;
import com.solvalio.schemasMicrosoftComOfficePowerpoint.CTRel;
import com.solvalio.schemasMicrosoftComOfficeWord.CTAnchorLock;
import com.solvalio.schemasMicrosoftComOfficeWord.CTBorder;
import com.solvalio.schemasMicrosoftComOfficeWord.CTWrap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URL;
import java.util.List;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlFloat;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Extends XmlObject, so each instance also carries the generic XMLBeans operations such as
 * cursors, copying, validation and saving; the methods declared here add only typed access to this
 * element's own children and attributes.
 */
public interface CTRoundRect extends XmlObject
{
    /**
     * Schema type that every Factory method passes to the type loader so that created or parsed
     * objects are bound to this element type. It is looked up once, when the interface is first
     * initialized, by loading the schema type system visible to this interface's class loader and
     * resolving the handle inside it.
     */
    public static final SchemaType type = (SchemaType) XmlBeans
        .typeSystemForClassLoader(CTRoundRect.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE3ECC10FFA76B792147CE29828D9BF24")
            .resolveHandle("ctroundrectc466type");
    
    /**
     * Returns a live list of the path children in document order, so adding, setting or removing
     * through it edits the XML. Its indexes count only path children, never the other child kinds
     * that may be interleaved with them. The same list, array, index, size, set, insert, add and
     * remove pattern repeats for each child kind below.
     */
    List<CTPath> getPathList();
    
    /**
     * Returns an array snapshot of the path children. Replacing an entry in the array does not
     * change the document, and children added later are not in it. The list view above is the form
     * to use in new code.
     */
    @Deprecated
    CTPath[] getPathArray();
    
    /**
     * Index i is zero based and counts path children only; an index at or past sizeOfPathArray()
     * fails with IndexOutOfBoundsException rather than returning null.
     */
    CTPath getPathArray(int i);
    
    /**
     * Counts path children only, so it can be zero even when the element has fills, strokes or
     * other children.
     */
    int sizeOfPathArray();
    
    /**
     * Replaces the whole sequence of path children with the given elements in array order. A
     * shorter array than the current count drops the trailing paths, and an empty array removes
     * them all.
     */
    void setPathArray(CTPath[] outerValue);
    
    /**
     * Overwrites the content of the existing path child at index i. It cannot append, so growing
     * the sequence needs addNewPath or insertNewPath.
     */
    void setPathArray(int i, CTPath iethPath);
    
    /**
     * Creates an empty path child at position i among path children, shifting later ones up by
     * one, and returns it for the caller to fill in. For example, inserting at 0 when two paths
     * exist puts the new one first and moves the old ones to 1 and 2.
     */
    CTPath insertNewPath(int i);
    
    /**
     * Appends an empty path child after the last existing one and returns it; with three paths
     * present, the new one is then reached as getPathArray(3).
     */
    CTPath addNewPath();
    
    /**
     * Deletes the path child at index i and shifts later path children down, so an index held from
     * before the call may then name a different element.
     */
    void removePath(int i);
    
    /**
     * Formulas children form their own indexed sequence, independent of the path sequence;
     * inserting or removing a formula never changes any path index.
     */
    List<CTFormulas> getFormulasList();
    
    @Deprecated
    CTFormulas[] getFormulasArray();
    
    CTFormulas getFormulasArray(int i);
    
    int sizeOfFormulasArray();
    
    void setFormulasArray(CTFormulas[] formulasArray);
    
    void setFormulasArray(int i, CTFormulas formulas);
    
    CTFormulas insertNewFormulas(int i);
    
    CTFormulas addNewFormulas();
    
    void removeFormulas(int i);
    
    /**
     * Handles follow the same pattern; an index passed here counts handles only.
     */
    List<CTHandles> getHandlesList();
    
    @Deprecated
    CTHandles[] getHandlesArray();
    
    CTHandles getHandlesArray(int i);
    
    int sizeOfHandlesArray();
    
    void setHandlesArray(CTHandles[] handlesArray);
    
    void setHandlesArray(int i, CTHandles handles);
    
    CTHandles insertNewHandles(int i);
    
    CTHandles addNewHandles();
    
    void removeHandles(int i);
    
    /**
     * Fill children are kept apart from the fill attributes further down (filled, fillcolor,
     * opacity); editing one does not change the other through this interface.
     */
    List<CTFill> getFillList();
    
    @Deprecated
    CTFill[] getFillArray();
    
    CTFill getFillArray(int i);
    
    int sizeOfFillArray();
    
    void setFillArray(CTFill[] fillArray);
    
    void setFillArray(int i, CTFill fill);
    
    CTFill insertNewFill(int i);
    
    CTFill addNewFill();
    
    void removeFill(int i);
    
    /**
     * Stroke children are likewise separate from the stroked, strokecolor and strokeweight
     * attributes declared further down.
     */
    List<CTStroke> getStrokeList();
    
    @Deprecated
    CTStroke[] getStrokeArray();
    
    CTStroke getStrokeArray(int i);
    
    int sizeOfStrokeArray();
    
    void setStrokeArray(CTStroke[] strokeArray);
    
    void setStrokeArray(int i, CTStroke stroke);
    
    CTStroke insertNewStroke(int i);
    
    CTStroke addNewStroke();
    
    void removeStroke(int i);
    
    List<CTShadow> getShadowList();
    
    @Deprecated
    CTShadow[] getShadowArray();
    
    CTShadow getShadowArray(int i);
    
    int sizeOfShadowArray();
    
    void setShadowArray(CTShadow[] shadowArray);
    
    void setShadowArray(int i, CTShadow shadow);
    
    CTShadow insertNewShadow(int i);
    
    CTShadow addNewShadow();
    
    void removeShadow(int i);
    
    /**
     * Textbox children are kept in their own sequence; textpath and textdata below are further
     * independent sequences, each with its own zero-based indexes.
     */
    List<CTTextbox> getTextboxList();
    
    @Deprecated
    CTTextbox[] getTextboxArray();
    
    CTTextbox getTextboxArray(int i);
    
    int sizeOfTextboxArray();
    
    void setTextboxArray(CTTextbox[] textboxArray);
    
    void setTextboxArray(int i, CTTextbox textbox);
    
    CTTextbox insertNewTextbox(int i);
    
    CTTextbox addNewTextbox();
    
    void removeTextbox(int i);
    
    List<CTTextPath> getTextpathList();
    
    @Deprecated
    CTTextPath[] getTextpathArray();
    
    CTTextPath getTextpathArray(int i);
    
    int sizeOfTextpathArray();
    
    void setTextpathArray(CTTextPath[] textpathArray);
    
    void setTextpathArray(int i, CTTextPath textpath);
    
    CTTextPath insertNewTextpath(int i);
    
    CTTextPath addNewTextpath();
    
    void removeTextpath(int i);
    
    List<CTImageData> getImagedataList();
    
    @Deprecated
    CTImageData[] getImagedataArray();
    
    CTImageData getImagedataArray(int i);
    
    int sizeOfImagedataArray();
    
    void setImagedataArray(CTImageData[] imagedataArray);
    
    void setImagedataArray(int i, CTImageData imagedata);
    
    CTImageData insertNewImagedata(int i);
    
    CTImageData addNewImagedata();
    
    void removeImagedata(int i);
    
    /**
     * Skew, extrusion, callout, lock, clippath and signatureline use types from the office schema
     * package, yet each still forms its own indexed sequence under this element.
     */
    List<CTSkew> getSkewList();
    
    @Deprecated
    CTSkew[] getSkewArray();
    
    CTSkew getSkewArray(int i);
    
    int sizeOfSkewArray();
    
    void setSkewArray(CTSkew[] skewArray);
    
    void setSkewArray(int i, CTSkew skew);
    
    CTSkew insertNewSkew(int i);
    
    CTSkew addNewSkew();
    
    void removeSkew(int i);
    
    List<CTExtrusion> getExtrusionList();
    
    @Deprecated
    CTExtrusion[] getExtrusionArray();
    
    CTExtrusion getExtrusionArray(int i);
    
    int sizeOfExtrusionArray();
    
    void setExtrusionArray(CTExtrusion[] extrusionArray);
    
    void setExtrusionArray(int i, CTExtrusion extrusion);
    
    CTExtrusion insertNewExtrusion(int i);
    
    CTExtrusion addNewExtrusion();
    
    void removeExtrusion(int i);
    
    List<CTCallout> getCalloutList();
    
    @Deprecated
    CTCallout[] getCalloutArray();
    
    CTCallout getCalloutArray(int i);
    
    int sizeOfCalloutArray();
    
    void setCalloutArray(CTCallout[] calloutArray);
    
    void setCalloutArray(int i, CTCallout callout);
    
    CTCallout insertNewCallout(int i);
    
    CTCallout addNewCallout();
    
    void removeCallout(int i);
    
    List<CTLock> getLockList();
    
    @Deprecated
    CTLock[] getLockArray();
    
    CTLock getLockArray(int i);
    
    int sizeOfLockArray();
    
    void setLockArray(CTLock[] lockArray);
    
    void setLockArray(int i, CTLock lock);
    
    CTLock insertNewLock(int i);
    
    CTLock addNewLock();
    
    void removeLock(int i);
    
    List<CTClipPath> getClippathList();
    
    @Deprecated
    CTClipPath[] getClippathArray();
    
    CTClipPath getClippathArray(int i);
    
    int sizeOfClippathArray();
    
    void setClippathArray(CTClipPath[] clippathArray);
    
    void setClippathArray(int i, CTClipPath clippath);
    
    CTClipPath insertNewClippath(int i);
    
    CTClipPath addNewClippath();
    
    void removeClippath(int i);
    
    List<CTSignatureLine> getSignaturelineList();
    
    @Deprecated
    CTSignatureLine[] getSignaturelineArray();
    
    CTSignatureLine getSignaturelineArray(int i);
    
    int sizeOfSignaturelineArray();
    
    void setSignaturelineArray(CTSignatureLine[] signaturelineArray);
    
    void setSignaturelineArray(int i, CTSignatureLine signatureline);
    
    CTSignatureLine insertNewSignatureline(int i);
    
    CTSignatureLine addNewSignatureline();
    
    void removeSignatureline(int i);
    
    /**
     * Wrap and anchorlock come from the word schema package and follow the same per-kind indexing.
     */
    List<CTWrap> getWrapList();
    
    @Deprecated
    CTWrap[] getWrapArray();
    
    CTWrap getWrapArray(int i);
    
    int sizeOfWrapArray();
    
    void setWrapArray(CTWrap[] wrapArray);
    
    void setWrapArray(int i, CTWrap wrap);
    
    CTWrap insertNewWrap(int i);
    
    CTWrap addNewWrap();
    
    void removeWrap(int i);
    
    List<CTAnchorLock> getAnchorlockList();
    
    @Deprecated
    CTAnchorLock[] getAnchorlockArray();
    
    CTAnchorLock getAnchorlockArray(int i);
    
    int sizeOfAnchorlockArray();
    
    void setAnchorlockArray(CTAnchorLock[] anchorlockArray);
    
    void setAnchorlockArray(int i, CTAnchorLock anchorlock);
    
    CTAnchorLock insertNewAnchorlock(int i);
    
    CTAnchorLock addNewAnchorlock();
    
    void removeAnchorlock(int i);
    
    /**
     * The four border kinds all use the CTBorder type but are distinct sequences. A CTBorder added
     * through addNewBordertop appears only in the top list, never in the bottom, left or right
     * lists.
     */
    List<CTBorder> getBordertopList();
    
    @Deprecated
    CTBorder[] getBordertopArray();
    
    CTBorder getBordertopArray(int i);
    
    int sizeOfBordertopArray();
    
    void setBordertopArray(CTBorder[] bordertopArray);
    
    void setBordertopArray(int i, CTBorder bordertop);
    
    CTBorder insertNewBordertop(int i);
    
    CTBorder addNewBordertop();
    
    void removeBordertop(int i);
    
    List<CTBorder> getBorderbottomList();
    
    @Deprecated
    CTBorder[] getBorderbottomArray();
    
    CTBorder getBorderbottomArray(int i);
    
    int sizeOfBorderbottomArray();
    
    void setBorderbottomArray(CTBorder[] borderbottomArray);
    
    void setBorderbottomArray(int i, CTBorder borderbottom);
    
    CTBorder insertNewBorderbottom(int i);
    
    CTBorder addNewBorderbottom();
    
    void removeBorderbottom(int i);
    
    List<CTBorder> getBorderleftList();
    
    @Deprecated
    CTBorder[] getBorderleftArray();
    
    CTBorder getBorderleftArray(int i);
    
    int sizeOfBorderleftArray();
    
    void setBorderleftArray(CTBorder[] borderleftArray);
    
    void setBorderleftArray(int i, CTBorder borderleft);
    
    CTBorder insertNewBorderleft(int i);
    
    CTBorder addNewBorderleft();
    
    void removeBorderleft(int i);
    
    List<CTBorder> getBorderrightList();
    
    @Deprecated
    CTBorder[] getBorderrightArray();
    
    CTBorder getBorderrightArray(int i);
    
    int sizeOfBorderrightArray();
    
    void setBorderrightArray(CTBorder[] borderrightArray);
    
    void setBorderrightArray(int i, CTBorder borderright);
    
    CTBorder insertNewBorderright(int i);
    
    CTBorder addNewBorderright();
    
    void removeBorderright(int i);
    
    /**
     * Client data uses a type from the excel schema package; its sequence is independent of every
     * other child kind.
     */
    List<CTClientData> getClientDataList();
    
    @Deprecated
    CTClientData[] getClientDataArray();
    
    CTClientData getClientDataArray(int i);
    
    int sizeOfClientDataArray();
    
    void setClientDataArray(CTClientData[] clientDataArray);
    
    void setClientDataArray(int i, CTClientData clientData);
    
    CTClientData insertNewClientData(int i);
    
    CTClientData addNewClientData();
    
    void removeClientData(int i);
    
    /**
     * Textdata children are typed as CTRel from the powerpoint schema package, not as a VML text
     * type, so they are built and read through that type's own accessors.
     */
    List<CTRel> getTextdataList();
    
    @Deprecated
    CTRel[] getTextdataArray();
    
    CTRel getTextdataArray(int i);
    
    int sizeOfTextdataArray();
    
    void setTextdataArray(CTRel[] textdataArray);
    
    void setTextdataArray(int i, CTRel textdata);
    
    CTRel insertNewTextdata(int i);
    
    CTRel addNewTextdata();
    
    void removeTextdata(int i);
    
    /**
     * Attribute accessors repeat one pattern. Get returns the value as a Java type; xget returns
     * the XMLBeans value object so that schema-typed handling is available. IsSet reports whether
     * the attribute is written on the element, set and xset write it, and unset removes it.
     */
    String getId();
    
    XmlString xgetId();
    
    boolean isSetId();
    
    void setId(String id);
    
    void xsetId(XmlString id);
    
    /**
     * After unsetId, isSetId reports false until a setter writes the attribute again.
     */
    void unsetId();
    
    String getStyle();
    
    XmlString xgetStyle();
    
    boolean isSetStyle();
    
    void setStyle(String style);
    
    void xsetStyle(XmlString style);
    
    void unsetStyle();
    
    String getHref();
    
    XmlString xgetHref();
    
    boolean isSetHref();
    
    void setHref(String href);
    
    void xsetHref(XmlString href);
    
    void unsetHref();
    
    String getTarget();
    
    XmlString xgetTarget();
    
    boolean isSetTarget();
    
    void setTarget(String target);
    
    void xsetTarget(XmlString target);
    
    void unsetTarget();
    
    /**
     * Like the other string attributes, class1 is read and written as plain text; no format is
     * enforced by these signatures.
     */
    String getClass1();
    
    XmlString xgetClass1();
    
    boolean isSetClass1();
    
    void setClass1(String class1);
    
    void xsetClass1(XmlString class1);
    
    void unsetClass1();
    
    String getTitle();
    
    XmlString xgetTitle();
    
    boolean isSetTitle();
    
    void setTitle(String title);
    
    void xsetTitle(XmlString title);
    
    void unsetTitle();
    
    String getAlt();
    
    XmlString xgetAlt();
    
    boolean isSetAlt();
    
    void setAlt(String alt);
    
    void xsetAlt(XmlString alt);
    
    void unsetAlt();
    
    /**
     * Coordsize, coordorigin and wrapcoords are stored as single strings, so any coordinate pairs
     * or lists inside them must be split and joined by callers.
     */
    String getCoordsize();
    
    XmlString xgetCoordsize();
    
    boolean isSetCoordsize();
    
    void setCoordsize(String coordsize);
    
    void xsetCoordsize(XmlString coordsize);
    
    void unsetCoordsize();
    
    String getCoordorigin();
    
    XmlString xgetCoordorigin();
    
    boolean isSetCoordorigin();
    
    void setCoordorigin(String coordorigin);
    
    void xsetCoordorigin(XmlString coordorigin);
    
    void unsetCoordorigin();
    
    String getWrapcoords();
    
    XmlString xgetWrapcoords();
    
    boolean isSetWrapcoords();
    
    void setWrapcoords(String wrapcoords);
    
    void xsetWrapcoords(XmlString wrapcoords);
    
    void unsetWrapcoords();
    
    /**
     * Print uses the STTrueFalse type from this element's own package, a different type from the
     * office-package STTrueFalse used by oned and many attributes below. A value of one type
     * cannot be passed where the other is expected.
     */
    STTrueFalse.Enum getPrint();
    
    STTrueFalse xgetPrint();
    
    boolean isSetPrint();
    
    void setPrint(STTrueFalse.Enum print);
    
    void xsetPrint(STTrueFalse print);
    
    void unsetPrint();
    
    String getSpid();
    
    XmlString xgetSpid();
    
    boolean isSetSpid();
    
    void setSpid(String spid);
    
    void xsetSpid(XmlString spid);
    
    void unsetSpid();
    
    /**
     * Written fully qualified because the simple name STTrueFalse already means the type in this
     * package; every accessor spelled with this qualified name takes the office-package
     * enumeration.
     */
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum getOned();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse xgetOned();
    
    boolean isSetOned();
    
    void setOned(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum oned);
    
    void xsetOned(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse oned);
    
    void unsetOned();
    
    /**
     * Held as BigInteger because XmlInteger is an unbounded XML integer, so values beyond the
     * range of long are kept without overflow.
     */
    BigInteger getRegroupid();
    
    XmlInteger xgetRegroupid();
    
    boolean isSetRegroupid();
    
    void setRegroupid(BigInteger regroupid);
    
    void xsetRegroupid(XmlInteger regroupid);
    
    void unsetRegroupid();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum getDoubleclicknotify();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse xgetDoubleclicknotify();
    
    boolean isSetDoubleclicknotify();
    
    void setDoubleclicknotify(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum doubleclicknotify);
    
    void xsetDoubleclicknotify(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse doubleclicknotify);
    
    void unsetDoubleclicknotify();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum getButton();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse xgetButton();
    
    boolean isSetButton();
    
    void setButton(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum button);
    
    void xsetButton(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse button);
    
    void unsetButton();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum getUserhidden();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse xgetUserhidden();
    
    boolean isSetUserhidden();
    
    void setUserhidden(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum userhidden);
    
    void xsetUserhidden(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse userhidden);
    
    void unsetUserhidden();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum getBullet();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse xgetBullet();
    
    boolean isSetBullet();
    
    void setBullet(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum bullet);
    
    void xsetBullet(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse bullet);
    
    void unsetBullet();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum getHr();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse xgetHr();
    
    boolean isSetHr();
    
    void setHr(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum hr);
    
    void xsetHr(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse hr);
    
    void unsetHr();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum getHrstd();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse xgetHrstd();
    
    boolean isSetHrstd();
    
    void setHrstd(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum hrstd);
    
    void xsetHrstd(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse hrstd);
    
    void unsetHrstd();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum getHrnoshade();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse xgetHrnoshade();
    
    boolean isSetHrnoshade();
    
    void setHrnoshade(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum hrnoshade);
    
    void xsetHrnoshade(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse hrnoshade);
    
    void unsetHrnoshade();
    
    /**
     * Returned as a primitive float, which cannot express absence; call isSetHrpct first to tell a
     * missing attribute from a stored value.
     */
    float getHrpct();
    
    XmlFloat xgetHrpct();
    
    boolean isSetHrpct();
    
    void setHrpct(float hrpct);
    
    void xsetHrpct(XmlFloat hrpct);
    
    void unsetHrpct();
    
    /**
     * Hralign takes STHrAlign constants through set, or an STHrAlign value object through xset.
     */
    STHrAlign.Enum getHralign();
    
    STHrAlign xgetHralign();
    
    boolean isSetHralign();
    
    void setHralign(STHrAlign.Enum hralign);
    
    void xsetHralign(STHrAlign hralign);
    
    void unsetHralign();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum getAllowincell();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse xgetAllowincell();
    
    boolean isSetAllowincell();
    
    void setAllowincell(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum allowincell);
    
    void xsetAllowincell(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse allowincell);
    
    void unsetAllowincell();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum getAllowoverlap();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse xgetAllowoverlap();
    
    boolean isSetAllowoverlap();
    
    void setAllowoverlap(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum allowoverlap);
    
    void xsetAllowoverlap(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse allowoverlap);
    
    void unsetAllowoverlap();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum getUserdrawn();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse xgetUserdrawn();
    
    boolean isSetUserdrawn();
    
    void setUserdrawn(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum userdrawn);
    
    void xsetUserdrawn(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse userdrawn);
    
    void unsetUserdrawn();
    
    /**
     * The four border colors are plain XmlString values, unlike chromakey, fillcolor and
     * strokecolor further down, which use STColorType on their x forms.
     */
    String getBordertopcolor();
    
    XmlString xgetBordertopcolor();
    
    boolean isSetBordertopcolor();
    
    void setBordertopcolor(String bordertopcolor);
    
    void xsetBordertopcolor(XmlString bordertopcolor);
    
    void unsetBordertopcolor();
    
    String getBorderleftcolor();
    
    XmlString xgetBorderleftcolor();
    
    boolean isSetBorderleftcolor();
    
    void setBorderleftcolor(String borderleftcolor);
    
    void xsetBorderleftcolor(XmlString borderleftcolor);
    
    void unsetBorderleftcolor();
    
    String getBorderbottomcolor();
    
    XmlString xgetBorderbottomcolor();
    
    boolean isSetBorderbottomcolor();
    
    void setBorderbottomcolor(String borderbottomcolor);
    
    void xsetBorderbottomcolor(XmlString borderbottomcolor);
    
    void unsetBorderbottomcolor();
    
    String getBorderrightcolor();
    
    XmlString xgetBorderrightcolor();
    
    boolean isSetBorderrightcolor();
    
    void setBorderrightcolor(String borderrightcolor);
    
    void xsetBorderrightcolor(XmlString borderrightcolor);
    
    void unsetBorderrightcolor();
    
    /**
     * Dgmlayout, dgmnodekind and dgmlayoutmru are all BigInteger with XmlInteger x forms, so the
     * same overflow-free handling as regroupid applies to each.
     */
    BigInteger getDgmlayout();
    
    XmlInteger xgetDgmlayout();
    
    boolean isSetDgmlayout();
    
    void setDgmlayout(BigInteger dgmlayout);
    
    void xsetDgmlayout(XmlInteger dgmlayout);
    
    void unsetDgmlayout();
    
    BigInteger getDgmnodekind();
    
    XmlInteger xgetDgmnodekind();
    
    boolean isSetDgmnodekind();
    
    void setDgmnodekind(BigInteger dgmnodekind);
    
    void xsetDgmnodekind(XmlInteger dgmnodekind);
    
    void unsetDgmnodekind();
    
    BigInteger getDgmlayoutmru();
    
    XmlInteger xgetDgmlayoutmru();
    
    boolean isSetDgmlayoutmru();
    
    void setDgmlayoutmru(BigInteger dgmlayoutmru);
    
    void xsetDgmlayoutmru(XmlInteger dgmlayoutmru);
    
    void unsetDgmlayoutmru();
    
    STInsetMode.Enum getInsetmode();
    
    STInsetMode xgetInsetmode();
    
    boolean isSetInsetmode();
    
    void setInsetmode(STInsetMode.Enum insetmode);
    
    void xsetInsetmode(STInsetMode insetmode);
    
    void unsetInsetmode();
    
    /**
     * Get and set use a plain String, while xget and xset use STColorType, so only the x forms
     * expose the value as that schema type. Fillcolor and strokecolor below follow the same split.
     */
    String getChromakey();
    
    STColorType xgetChromakey();
    
    boolean isSetChromakey();
    
    void setChromakey(String chromakey);
    
    void xsetChromakey(STColorType chromakey);
    
    void unsetChromakey();
    
    /**
     * Filled, stroked and insetpen take this package's STTrueFalse, not the office-package one
     * used by the flags above.
     */
    STTrueFalse.Enum getFilled();
    
    STTrueFalse xgetFilled();
    
    boolean isSetFilled();
    
    void setFilled(STTrueFalse.Enum filled);
    
    void xsetFilled(STTrueFalse filled);
    
    void unsetFilled();
    
    String getFillcolor();
    
    STColorType xgetFillcolor();
    
    boolean isSetFillcolor();
    
    void setFillcolor(String fillcolor);
    
    void xsetFillcolor(STColorType fillcolor);
    
    void unsetFillcolor();
    
    /**
     * Opacity is returned as raw text with no numeric conversion here, so callers parse any
     * fraction or unit themselves; strokeweight below is handled the same way.
     */
    String getOpacity();
    
    XmlString xgetOpacity();
    
    boolean isSetOpacity();
    
    void setOpacity(String opacity);
    
    void xsetOpacity(XmlString opacity);
    
    void unsetOpacity();
    
    STTrueFalse.Enum getStroked();
    
    STTrueFalse xgetStroked();
    
    boolean isSetStroked();
    
    void setStroked(STTrueFalse.Enum stroked);
    
    void xsetStroked(STTrueFalse stroked);
    
    void unsetStroked();
    
    String getStrokecolor();
    
    STColorType xgetStrokecolor();
    
    boolean isSetStrokecolor();
    
    void setStrokecolor(String strokecolor);
    
    void xsetStrokecolor(STColorType strokecolor);
    
    void unsetStrokecolor();
    
    String getStrokeweight();
    
    XmlString xgetStrokeweight();
    
    boolean isSetStrokeweight();
    
    void setStrokeweight(String strokeweight);
    
    void xsetStrokeweight(XmlString strokeweight);
    
    void unsetStrokeweight();
    
    STTrueFalse.Enum getInsetpen();
    
    STTrueFalse xgetInsetpen();
    
    boolean isSetInsetpen();
    
    void setInsetpen(STTrueFalse.Enum insetpen);
    
    void xsetInsetpen(STTrueFalse insetpen);
    
    void unsetInsetpen();
    
    /**
     * Spt is a primitive float like hrpct, so an unset attribute cannot be told apart from a
     * stored value without isSetSpt.
     */
    float getSpt();
    
    XmlFloat xgetSpt();
    
    boolean isSetSpt();
    
    void setSpt(float spt);
    
    void xsetSpt(XmlFloat spt);
    
    void unsetSpt();
    
    /**
     * Connectortype takes STConnectorType constants through set, or the matching value object
     * through xset.
     */
    STConnectorType.Enum getConnectortype();
    
    STConnectorType xgetConnectortype();
    
    boolean isSetConnectortype();
    
    void setConnectortype(STConnectorType.Enum connectortype);
    
    void xsetConnectortype(STConnectorType connectortype);
    
    void unsetConnectortype();
    
    /**
     * Bwmode, bwpure and bwnormal all share the STBWMode enumeration, so a constant accepted by
     * one setter is accepted by the other two.
     */
    STBWMode.Enum getBwmode();
    
    STBWMode xgetBwmode();
    
    boolean isSetBwmode();
    
    void setBwmode(STBWMode.Enum bwmode);
    
    void xsetBwmode(STBWMode bwmode);
    
    void unsetBwmode();
    
    STBWMode.Enum getBwpure();
    
    STBWMode xgetBwpure();
    
    boolean isSetBwpure();
    
    void setBwpure(STBWMode.Enum bwpure);
    
    void xsetBwpure(STBWMode bwpure);
    
    void unsetBwpure();
    
    STBWMode.Enum getBwnormal();
    
    STBWMode xgetBwnormal();
    
    boolean isSetBwnormal();
    
    void setBwnormal(STBWMode.Enum bwnormal);
    
    void xsetBwnormal(STBWMode bwnormal);
    
    void unsetBwnormal();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum getForcedash();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse xgetForcedash();
    
    boolean isSetForcedash();
    
    void setForcedash(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum forcedash);
    
    void xsetForcedash(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse forcedash);
    
    void unsetForcedash();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum getOleicon();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse xgetOleicon();
    
    boolean isSetOleicon();
    
    void setOleicon(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum oleicon);
    
    void xsetOleicon(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse oleicon);
    
    void unsetOleicon();
    
    /**
     * Ole uses STTrueFalseBlank, a separate enumeration type, so constants from either STTrueFalse
     * type do not compile here.
     */
    STTrueFalseBlank.Enum getOle();
    
    STTrueFalseBlank xgetOle();
    
    boolean isSetOle();
    
    void setOle(STTrueFalseBlank.Enum ole);
    
    void xsetOle(STTrueFalseBlank ole);
    
    void unsetOle();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum getPreferrelative();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse xgetPreferrelative();
    
    boolean isSetPreferrelative();
    
    void setPreferrelative(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum preferrelative);
    
    void xsetPreferrelative(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse preferrelative);
    
    void unsetPreferrelative();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum getCliptowrap();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse xgetCliptowrap();
    
    boolean isSetCliptowrap();
    
    void setCliptowrap(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum cliptowrap);
    
    void xsetCliptowrap(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse cliptowrap);
    
    void unsetCliptowrap();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum getClip();
    
    com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse xgetClip();
    
    boolean isSetClip();
    
    void setClip(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse.Enum clip);
    
    void xsetClip(com.solvalio.schemasMicrosoftComOfficeOffice.STTrueFalse clip);
    
    void unsetClip();
    
    /**
     * Arcsize is held as a String, so no numeric range is checked by these signatures; callers
     * parse and validate the text themselves.
     */
    String getArcsize();
    
    XmlString xgetArcsize();
    
    boolean isSetArcsize();
    
    void setArcsize(String arcsize);
    
    void xsetArcsize(XmlString arcsize);
    
    void unsetArcsize();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance through the type loader tied to the current thread's context
         * class loader. Null options mean library defaults, and the new object has no children or
         * attributes until they are set.
         */
        public static CTRoundRect newInstance()
        {
            return (CTRoundRect) XmlBeans.getContextTypeLoader().newInstance(CTRoundRect.type, null);
        }
        
        /**
         * Same as above but passes the given XmlOptions through to the loader.
         */
        public static CTRoundRect newInstance(XmlOptions options)
        {
            return (CTRoundRect) XmlBeans.getContextTypeLoader().newInstance(CTRoundRect.type, options);
        }
        
        /**
         * Parses the text as XML and requires the result to match CTRoundRect.type. Malformed XML,
         * or a document of another type, raises XmlException instead of returning a mistyped
         * object.
         */
        public static CTRoundRect parse(String xmlAsString) throws XmlException
        {
            return (CTRoundRect) XmlBeans.getContextTypeLoader().parse(xmlAsString, CTRoundRect.type, null);
        }
        
        public static CTRoundRect parse(String xmlAsString, XmlOptions options)
            throws XmlException
        {
            return (CTRoundRect) XmlBeans.getContextTypeLoader().parse(xmlAsString, CTRoundRect.type, options);
        }
        
        /**
         * File, URL, stream and reader forms can also throw IOException when the source cannot be
         * read, separate from XmlException for problems in the content.
         */
        public static CTRoundRect parse(File file) throws XmlException, IOException
        {
            return (CTRoundRect) XmlBeans.getContextTypeLoader().parse(file, CTRoundRect.type, null);
        }
        
        public static CTRoundRect parse(File file, XmlOptions options) throws XmlException, IOException
        {
            return (CTRoundRect) XmlBeans.getContextTypeLoader().parse(file, CTRoundRect.type, options);
        }
        
        public static CTRoundRect parse(URL u) throws XmlException, IOException
        {
            return (CTRoundRect) XmlBeans.getContextTypeLoader().parse(u, CTRoundRect.type, null);
        }
        
        public static CTRoundRect parse(URL u, XmlOptions options) throws XmlException, IOException
        {
            return (CTRoundRect) XmlBeans.getContextTypeLoader().parse(u, CTRoundRect.type, options);
        }
        
        /**
         * The InputStream form hands raw bytes to the parser so it can detect the character
         * encoding itself. The Reader form below takes characters that have already been decoded.
         */
        public static CTRoundRect parse(InputStream is) throws XmlException, IOException
        {
            return (CTRoundRect) XmlBeans.getContextTypeLoader().parse(is, CTRoundRect.type, null);
        }
        
        public static CTRoundRect parse(InputStream is, XmlOptions options) throws XmlException, IOException
        {
            return (CTRoundRect) XmlBeans.getContextTypeLoader().parse(is, CTRoundRect.type, options);
        }
        
        public static CTRoundRect parse(Reader r) throws XmlException, IOException
        {
            return (CTRoundRect) XmlBeans.getContextTypeLoader().parse(r, CTRoundRect.type, null);
        }
        
        public static CTRoundRect parse(Reader r, XmlOptions options) throws XmlException, IOException
        {
            return (CTRoundRect) XmlBeans.getContextTypeLoader().parse(r, CTRoundRect.type, options);
        }
        
        /**
         * Builds the object from events pulled from an existing StAX reader, so no text or byte
         * source is needed.
         */
        public static CTRoundRect parse(XMLStreamReader sr) throws XmlException
        {
            return (CTRoundRect) XmlBeans.getContextTypeLoader().parse(sr, CTRoundRect.type, null);
        }
        
        public static CTRoundRect parse(XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            return (CTRoundRect) XmlBeans.getContextTypeLoader().parse(sr, CTRoundRect.type, options);
        }
        
        /**
         * Builds the object from an in-memory W3C DOM node, for callers that already hold a parsed
         * tree.
         */
        public static CTRoundRect parse(Node node) throws XmlException
        {
            return (CTRoundRect) XmlBeans.getContextTypeLoader().parse(node, CTRoundRect.type, null);
        }
        
        public static CTRoundRect parse(Node node, XmlOptions options) throws XmlException
        {
            return (CTRoundRect) XmlBeans.getContextTypeLoader().parse(node, CTRoundRect.type, options);
        }
        
        /**
         * Takes the older XMLBeans XMLInputStream type and can also raise XMLStreamException. It
         * and the validating-stream methods below are deprecated in favor of the StAX form.
         */
        @Deprecated
        public static CTRoundRect parse(XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return (CTRoundRect) XmlBeans.getContextTypeLoader().parse(xis, CTRoundRect.type, null);
        }
        
        @Deprecated
        public static CTRoundRect parse(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException
        {
            return (CTRoundRect) XmlBeans.getContextTypeLoader().parse(xis, CTRoundRect.type, options);
        }
        
        /**
         * Wraps the given stream so that events read through it are validated against
         * CTRoundRect.type as they are consumed.
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
            throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, CTRoundRect.type, null);
        }
        
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, CTRoundRect.type, options);
        }
        
        /**
         * Private, so Factory is only a holder for static methods and cannot be instantiated.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }
}
