/*
 * Builds a PDF signature dictionary from signing information and the signer certificate, writes it
 * with a zero-filled /Contents hex string and a fixed-width /ByteRange placeholder, and later
 * patches both in the written bytes once the signature is computed. The constructor fills the
 * standard entries and reads subject fields (common name, organization, email and so on) from the
 * certificate. write records where the two placeholders landed and how many bytes /Contents
 * reserves, so sign must run afterwards on the written output, adding the object's base offset to
 * those recorded positions. Separately, createAppearance draws the widget's visible appearance:
 * background, beveled or plain border, an optional image, and two blocks of text that
 * drawTextFitted sizes to fill their halves of the box.
 */
package com.solvalio.pdfProcess.signature;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.SignatureAppearance;
import com.solvalio.pdf.SigningInformation;
import com.solvalio.pdf.annotations.comments.AnnotationWidget;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdf.util.PdfWriter;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.form.acroform.SignatureFormField;
import com.solvalio.pdf.info.ProductInfo;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.objects.PdfCloneable;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.TextStyle;
import com.solvalio.pdf.source.PDFContent;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.PDFGraphics;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfProcess.support.PdfOutputInfo;
import com.solvalio.pdfProcess.support.PdfTemporaryPage;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.text.AttributedString;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;

/**
 * This class represents a Signature dictionary.
 */
public class SignatureDictionary extends PdfDictionary {
	/**
	 * Date format used in the signature appearance
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z"); //$NON-NLS-1$

	/**
	 * The SigningInformation instance
	 */
	private SigningInformation signingInfo;

	/**
	 * The signing password
	 */
	private String signingPassword;

	/**
	 * Offset of the /Contents value
	 */
	private long contentsOffset = 0;

	/**
	 * Offset of the /ByteRange array
	 */
	private long byteRangeOffset = 0;

	/**
	 * Minimum allotted size (characters) for the signature contents
	 */
	private final int minContentsSize = 1248;

	/**
	 * Descriptive entries
	 */
	private String signerName;
	/**
	 * Filled from the subject of the signer certificate by readSignerSubject; each stays null when
	 * there is no certificate or the subject lacks that attribute.
	 */
	private String commonName;
	private String orgUnit;
	private String orgName;
	private String locality;
	private String state;
	private String country;
	private String email;

	/**
	 * Size (characters) for the signature contents
	 */
	private int contentsSize = minContentsSize;

	/**
	 * Padding (characters) for the signature contents
	 */
	private final int contentsPadding = 64;

	/**
	 * Place holder for the ByteRange
	 */
	private static String byteRangePlaceholder = "[0 00000000 00000000 00000000]"; //$NON-NLS-1$

	/**
	 * Character values substituted for each byte written to the file
	 */
	private static final byte[] zeroBytes = { '0', '0' };
	/**
	 * Lowercase hex digit table used by sign to turn each signature byte into two characters, high
	 * nibble first.
	 */
	private static final byte[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Holds a reference to the srgb color space
	 */
	private PdfReference srgbColorSpaceRef = null;

	/**
	 * Custom properties from the signing information are added before the fixed entries. The
	 * subject is read before /Name is put, so signerName is already set. /M records the
	 * construction time, so a copy made later carries a later time.
	 */
	public SignatureDictionary(SigningInformation signingInfo, String signingPassword) {
		this.signingInfo = signingInfo;
		this.signingPassword = signingPassword;

		Map customProperties = signingInfo.getCustomProperties();
		if (customProperties != null) {
			for (String key : (Set<String>) customProperties.keySet()) {
				put(key, new PdfString((String) customProperties.get(key)));
			}
		}

		put("Type", new PdfName("Sig")); //$NON-NLS-1$ //$NON-NLS-2$
		put("Filter", new PdfName("Adobe.PPKLite")); //$NON-NLS-1$ //$NON-NLS-2$
		// Only the three known formats set /SubFilter; any other format value leaves the entry
		// out. write and sign make the same choice, but their last branch treats every other
		// format as CAdES.
		if (signingInfo.getSignatureFormat() == SigningInformation.FORMAT_PKCS7) {
			put("SubFilter", new PdfName("adbe.pkcs7.detached")); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (signingInfo.getSignatureFormat() == SigningInformation.FORMAT_PADES) {
			put("SubFilter", new PdfName("ETSI.CAdES.detached")); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (signingInfo.getSignatureFormat() == SigningInformation.FORMAT_DOCUMENT_TIMESTAMP) {
			put("SubFilter", new PdfName("ETSI.RFC3161")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Must run before the /Name entry: it sets signerName from the certificate's CN values and
		// leaves it null when there is no certificate or no CN.
		readSignerSubject();
		put("Name", new PdfString(signerName)); //$NON-NLS-1$
		put("M", PdfConverter.toPdfDate(new Date())); //$NON-NLS-1$

		// Optional text entries are written only when the signing information supplies a non-empty
		// value.
		if (!ObjectUtils.isEmpty(signingInfo.getLocation())) {
			put("Location", new PdfString(signingInfo.getLocation())); //$NON-NLS-1$
		}

		if (!ObjectUtils.isEmpty(signingInfo.getReason())) {
			put("Reason", new PdfString(signingInfo.getReason())); //$NON-NLS-1$
		}

		if (!ObjectUtils.isEmpty(signingInfo.getContactInformation())) {
			put("ContactInfo", new PdfString(signingInfo.getContactInformation())); //$NON-NLS-1$
		}

		put("Prop_AuthType", new PdfName("Password")); //$NON-NLS-1$ //$NON-NLS-2$

		// /Prop_Build nests a Filter dictionary and an App dictionary describing the software that
		// produced the signature; App carries the product version constant.
		PdfDictionary filter = new PdfDictionary();
		filter.put("Name", new PdfName("Solvalio.PPK")); //$NON-NLS-1$ //$NON-NLS-2$
		filter.put("Date", new PdfString("July 10th, 2007")); //$NON-NLS-1$ //$NON-NLS-2$
		filter.put("R", new PdfNumber(1)); //$NON-NLS-1$
		filter.put("OS", new PdfString(System.getProperty("os.name"))); //$NON-NLS-1$ //$NON-NLS-2$

		PdfDictionary app = new PdfDictionary();
		app.put("REx", new PdfString(ProductInfo.VERSION)); //$NON-NLS-1$
		app.put("Name", new PdfName("Solvalio PDF SDK")); //$NON-NLS-1$ //$NON-NLS-2$

		PdfDictionary prop_Build = new PdfDictionary();
		prop_Build.put("App", app); //$NON-NLS-1$
		prop_Build.put("Filter", filter); //$NON-NLS-1$

		put("Prop_Build", prop_Build); //$NON-NLS-1$

		// Only a certifying signature gets the DocMDP /Reference array, which carries the
		// permitted-changes level from getPermissions.
		if (this.signingInfo.isCertifyingSignature()) {
			put("Reference", buildDocMdpReference()); //$NON-NLS-1$
		}
	}

	/**
	 * Build a reference to a TransformParams dictionary which describes allowed
	 * changes
	 */
	private PdfArray buildDocMdpReference() {
		// Returns a one-element array holding a SigRef dictionary with TransformMethod DocMDP; its
		// TransformParams holds /P from the signing information's permission value and /V as the
		// name 1.2.
		PdfArray reference = new PdfArray();

		PdfDictionary sigRef = new PdfDictionary();
		sigRef.put("Type", new PdfName("SigRef")); //$NON-NLS-1$ //$NON-NLS-2$
		sigRef.put("TransformMethod", new PdfName("DocMDP")); //$NON-NLS-1$ //$NON-NLS-2$

		PdfDictionary transformParams = new PdfDictionary();
		transformParams.put("Type", new PdfName("TransformParams")); //$NON-NLS-1$ //$NON-NLS-2$
		transformParams.put("P", new PdfNumber(signingInfo.getPermissions())); //$NON-NLS-1$
		transformParams.put("V", new PdfName("1.2")); //$NON-NLS-1$ //$NON-NLS-2$

		sigRef.put("TransformParams", transformParams); //$NON-NLS-1$
		reference.add(sigRef);
		return reference;
	}

	private void readSignerSubject() {
		try {
			// No certificate means no subject fields: every descriptive field keeps null and the
			// method returns quietly.
			X509Certificate scert = (X509Certificate) signingInfo.getSignerCertificate();
			if (scert == null) {
				return;
			}
			JcaX509CertificateHolder certHolder = new JcaX509CertificateHolder(scert);

			X500Name subject = certHolder.getSubject();

			// read the CN
			RDN[] rdns = subject.getRDNs(BCStyle.CN);
			// Each attribute is read the same way: the field is set, to the comma-joined values,
			// only when the subject has at least one RDN of that type. CN fills both signerName
			// and commonName.
			if (rdns != null && rdns.length > 0) {
				signerName = joinRdnValues(rdns, BCStyle.CN);
				commonName = signerName;
			}

			rdns = subject.getRDNs(BCStyle.OU);
			if (rdns != null && rdns.length > 0) {
				orgUnit = joinRdnValues(rdns, BCStyle.OU);
			}

			rdns = subject.getRDNs(BCStyle.O);
			if (rdns != null && rdns.length > 0) {
				orgName = joinRdnValues(rdns, BCStyle.O);
			}

			rdns = subject.getRDNs(BCStyle.L);
			if (rdns != null && rdns.length > 0) {
				locality = joinRdnValues(rdns, BCStyle.L);
			}

			rdns = subject.getRDNs(BCStyle.ST);
			if (rdns != null && rdns.length > 0) {
				state = joinRdnValues(rdns, BCStyle.ST);
			}

			rdns = subject.getRDNs(BCStyle.C);
			if (rdns != null && rdns.length > 0) {
				country = joinRdnValues(rdns, BCStyle.C);
			}

			rdns = subject.getRDNs(BCStyle.E);
			if (rdns != null && rdns.length > 0) {
				email = joinRdnValues(rdns, BCStyle.E);
			}
		} catch (CertificateEncodingException e) {
			// An encoding failure is printed and swallowed, leaving the fields not yet set at
			// null; the constructor then carries on.
			e.printStackTrace();
		}
	}

	private String joinRdnValues(RDN[] rdns, ASN1ObjectIdentifier objectIdentifier) {
		// Walks every RDN, including multi-valued ones, and keeps only the type-and-value pairs
		// whose type matches the requested identifier, so an RDN mixing several attribute types
		// contributes just its matching part. For example two OU values, Sales and East, yield
		// "Sales, East". Returns null, not an empty string, when nothing matched.
		StringBuffer sb = new StringBuffer();
		for ( int i = 0; i < rdns.length; ++i) {
			AttributeTypeAndValue[] av = rdns[i].getTypesAndValues();

			if (av == null) {
				continue;
			}
			
			for ( int k = 0; k < av.length; ++k) {
				if (objectIdentifier.equals(av[k].getType())) {
					ASN1Encodable v = av[k].getValue();
					
					// String-typed ASN.1 values are appended through their own string form; any
					// other value type goes through IETFUtils.valueToString. A separator is added
					// only before the second and later values.
					if ((v instanceof ASN1String)) {
						sb.append((sb.length() > 0 ? ", " : "") + ((ASN1String)v).toString()); //$NON-NLS-1$ //$NON-NLS-2$
					} else {
						sb.append((sb.length() > 0 ? ", " : "") + IETFUtils.valueToString(av[k].getValue())); //$NON-NLS-2$
					}
				}
			}
		}
		return sb.length() > 0 ? sb.toString() : null;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws PDFException
	 */
	@Override
	public void write(PdfWriter writer, PdfRenderState processState, int objNum, int objGen) throws IOException, PDFException {
		// Writes every entry except /Contents and /ByteRange, in the order the backing table
		// enumerates them, then appends those two itself so their byte positions can be recorded.
		// A Contents or ByteRange entry already in the map is skipped, whatever the case of its
		// key.
		writer.writeString("<<\n"); //$NON-NLS-1$

		for (Enumeration keys = entries.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			if ("Contents".equalsIgnoreCase(key) || "ByteRange".equalsIgnoreCase(key)) { //$NON-NLS-1$ //$NON-NLS-2$
				continue;
			}

			PdfObject value = entries.get(key);

			PdfName.writeName(writer, key);
			writer.write(' ');
			value.write(writer, processState, objNum, objGen);
			writer.writeString("\n"); //$NON-NLS-1$
		}

		// The space reserved for the signature is estimated for the same format the signature will
		// be made in: PKCS#7 and timestamp have their own estimates, and every other format is
		// estimated as CAdES.
		int signatureSize = 0;
		if (signingInfo.getSignatureFormat() == SigningInformation.FORMAT_PKCS7) {
			signatureSize = SignatureEngine.estimatePkcs7Size(signingInfo, signingPassword);
		} else if (signingInfo.getSignatureFormat() == SigningInformation.FORMAT_DOCUMENT_TIMESTAMP) {
			signatureSize = signingInfo.getTimestampServer().getLengthEstimate();
		} else {
			signatureSize = SignatureEngine.estimateCadesSize(signingInfo, signingPassword);
		}

		// contentsSize counts signature bytes, each later written as two hex digits. Example: an
		// estimate of 3000 gives max(1248, 3000) + 64 = 3064 bytes, so 6128 zero characters lie
		// between the angle brackets; any estimate below 1248 still reserves 1248 + 64 = 1312.
		// sign reads this field, so write must run first.
		contentsSize = Math.max(minContentsSize, signatureSize) + contentsPadding;

		// write Contents as a zero-filled hex string, to be replaced by the
		// signature once it is computed
		PdfName.writeName(writer, "Contents"); //$NON-NLS-1$
		writer.write(' ');
		// contentsOffset is the writer position of the opening '<', relative to where this writer
		// started; sign adds the base offset of the written output to it.
		contentsOffset = writer.getPosition();

		writer.write('<');
		for ( int i = 0; i < contentsSize; ++i) {
			writer.write(zeroBytes);
		}
		writer.write('>');
		writer.write('\n');

		PdfName.writeName(writer, "ByteRange"); //$NON-NLS-1$
		// byteRangeOffset points at the '[' of the placeholder, which follows the name with no
		// space; sign overwrites exactly the placeholder's width in place.
		byteRangeOffset = writer.getPosition();
		// The placeholder has a fixed width so that the real range, written later into the same
		// span, does not shift any byte after it.
		writer.writeString(byteRangePlaceholder);

		writer.writeString("\n>>"); //$NON-NLS-1$
	}

	/**
	 * Create the appearance stream to be used by the signature widget
	 * annotation.
	 * 
	 * @throws PDFException
	 */
	public PdfDictionary createAppearance(PDFDocument doc, SignatureFormField fld, SignatureAppearance sa, PDFPage p) throws PDFException {

		int width = 0;
		int height = 0;
		// Appearance size comes from the field's /Rect, rounded out to whole integer bounds; a
		// missing rect, or one of zero width or height, returns the appearance stream of an empty
		// temporary page without drawing anything.
		Rectangle2D rect = PdfConverter.toRectangle((PdfArray) fld.getDictionary().get("Rect")); //$NON-NLS-1$

		if (rect != null) {
			width = rect.getBounds().width;
			height = rect.getBounds().height;
		}

		if (width == 0 || height == 0) {
			return new PdfTemporaryPage(doc, null, new Rectangle2D.Double(), false).getAppearanceStream();
		}

		Rectangle2D.Double box = new Rectangle2D.Double(0, 0, width, height);

		// When a page is passed in, everything is drawn onto it and the method returns null; only
		// a temporary page created here yields a returned appearance stream.
		if (p == null) {
			// Without a page, draw onto a temporary page whose content
			// becomes the appearance.
			p = new PdfTemporaryPage(doc, null, box, false) {
				// The temporary page routes rotation requests to setRotation.
				@Override
				public void setPageRotation(int iRotation) throws PDFException {
					setRotation(iRotation);
				}
			};
		}

		// An /MK rotation that is not a multiple of 180, such as 90 or 270, swaps width and height
		// of both the local sizes and the drawing box, so a 200 by 50 rect is drawn as 50 by 200.
		// The rotation is passed to the page whenever /R exists, including 0 and 180.
		PdfDictionary mk = (PdfDictionary) fld.getDictionary().lookup("MK"); //$NON-NLS-1$
		if (mk != null) {
			PdfNumber r = (PdfNumber) mk.get("R"); //$NON-NLS-1$
			if (r != null) {
				if ((r.intValue() % 180) != 0) {
					int temp2 = width;
					width = height;
					height = temp2;

					double temp3 = box.width;
					box.width = box.height;
					box.height = temp3;
				}
				p.setPageRotation(r.intValue());
			}
		}

		// Only the first widget supplies background and border here and, in drawTextFitted, the
		// text colour; the field needs at least one widget.
		AnnotationWidget aw = (AnnotationWidget) fld.getWidgets().get(0);
		if (aw.getBackground() != null) {
			p.fillShape(box, aw.getBackground(), 0, 0, null);
		}

		// A border is drawn only for a positive border width.
		if (aw.getBorderWidth() > 0) {
			// Beveled ('B') and inset ('I') styles, as PDF names its border styles, get two shaded
			// bands between the edge inset by the border width and an inner edge inset by twice
			// it. The band along the x = bw and y = bw sides is white for beveled and gray for
			// inset; the opposite band is the background darkened for a beveled border with a
			// background, else a lighter gray.
			if (aw.getBorderStyle() == 'B' || aw.getBorderStyle() == 'I') {
				Color topLeft = aw.getBorderStyle() == 'B' ? Color.white : Color.gray;

				Color bottomRight;
				if (aw.getBorderStyle() == 'B' && aw.getBackground() != null) {
					bottomRight = aw.getBackground().darker();
				} else {
					bottomRight = Color.gray.brighter();
				}

				// draw the top left
				GeneralPath gp = new GeneralPath();
				// With border width 1 in a 100 by 40 box, this band runs from (1,39) to (1,1) to
				// (99,1), then back along the inner edge through (98,2), (2,2) and (2,38).
				gp.moveTo((float) aw.getBorderWidth(), (float) (box.height - aw.getBorderWidth()));
				gp.lineTo((float) aw.getBorderWidth(), (float) aw.getBorderWidth());
				gp.lineTo((float) (box.width - aw.getBorderWidth()), (float) aw.getBorderWidth());
				gp.lineTo((float) (box.width - 2 * aw.getBorderWidth()), (float) aw.getBorderWidth() * 2);
				gp.lineTo((float) aw.getBorderWidth() * 2, (float) aw.getBorderWidth() * 2);
				gp.lineTo((float) aw.getBorderWidth() * 2, (float) (box.height - 2 * aw.getBorderWidth()));
				gp.closePath();

				// draw the bottom right
				GeneralPath gp2 = new GeneralPath();
				// top right
				gp2.moveTo((float) (box.width - aw.getBorderWidth()), (float) aw.getBorderWidth());

				// bottom right
				gp2.lineTo((float) (box.width - aw.getBorderWidth()), (float) (box.height - aw.getBorderWidth()));

				// bottom left
				gp2.lineTo((float) aw.getBorderWidth(), (float) (box.height - aw.getBorderWidth()));

				// bottom left inv
				gp2.lineTo((float) aw.getBorderWidth() * 2, (float) (box.height - 2 * aw.getBorderWidth()));

				// bottom right inv
				gp2.lineTo((float) (box.width - 2 * aw.getBorderWidth()), (float) (box.height - 2 * aw.getBorderWidth()));

				// top right inv
				gp2.lineTo((float) (box.width - 2 * aw.getBorderWidth()), (float) aw.getBorderWidth() * 2);

				// For the same 100 by 40 example, this band runs from (99,1) down to (99,39) and
				// across to (1,39), then back along the inner edge through (2,38), (98,38) and
				// (98,2).
				gp2.closePath();

				p.fillShape(gp, topLeft, 0, 0, null);
				p.fillShape(gp2, bottomRight, 0, 0, null);
			}

			// A border colour adds a stroked outline after any bevel bands: underline style ('U')
			// gets one horizontal line at half the border width, and every other style a rectangle
			// inset by half the border width, so its path runs through the middle of the border
			// band.
			if (aw.getBorderColor() != null) {
				float lineWidth = (float) aw.getBorderWidth();
				float[] dashPattern = null;
				if (aw.getBorderStyle() == 'D' && aw.getDashPattern() == null) {
					dashPattern = new float[] { 3.0f };
				} else {
					dashPattern = null;
				}

				GeneralPath gp = null;
				if (aw.getBorderStyle() == 'U') {
					gp = new GeneralPath(new Line2D.Double(0, aw.getBorderWidth() / 2, box.width, aw.getBorderWidth() / 2));
				} else {
					gp = new GeneralPath(new Rectangle2D.Double(aw.getBorderWidth() / 2, aw.getBorderWidth() / 2, box.width
							- aw.getBorderWidth(), box.height - aw.getBorderWidth()));
				}

				p.strokeShape(gp, aw.getBorderColor(), 0, 0, null);
			}

		}

		// set up the bounds for the text and the glyph
		Rectangle glyphBounds;
		Rectangle textBounds;
		// Wide boxes are split into left and right halves, others into top and bottom halves;
		// textBounds takes the first half and glyphBounds the second. Example: a 200 by 50 box
		// gives text (0,0,100,50) and glyph (100,0,100,50); a 50 by 200 box gives text
		// (0,0,50,100) and glyph (0,100,50,100). Integer division drops an odd pixel.
		if (width > height) {
			textBounds = new Rectangle((int) box.width / 2, (int) box.height);
			glyphBounds = new Rectangle((int) box.width / 2, 0, (int) box.width / 2, (int) box.height);
		} else {
			textBounds = new Rectangle((int) box.width, (int) box.height / 2);
			glyphBounds = new Rectangle(0, (int) box.height / 2, (int) box.width, (int) box.height / 2);
		}

		// The image fills the whole box by default; image positions 2 and 10 confine it to the
		// text half, and 4 and 11 to the glyph half.
		Rectangle imageBounds = new Rectangle(0, 0, width, height);

		if ((sa.getImagePosition() == 2) || (sa.getImagePosition() == 10)) {
			imageBounds = textBounds;
		} else if ((sa.getImagePosition() == 4) || (sa.getImagePosition() == 11)) {
			imageBounds = glyphBounds;
		}

		// Reading or scaling the image can fail with an I/O, out-of-memory or negative array size
		// error; all three are rethrown as PDFException.
		try {
			BufferedImage bufIm = sa.getImage();
			if (bufIm != null) {
				drawImageFitted(p, bufIm, imageBounds, sa.getImageOpacity());
			}
		} catch (IOException | OutOfMemoryError | NegativeArraySizeException me) {
			throw new PDFException("Error reading the SignatureAppearance image from the file.", me); //$NON-NLS-1$
		}

		// For a document with a conformance level set, an sRGB DefaultRGB colour space is added to
		// the page resources unless an output intent already carries an RGB ICC profile.
		if (doc.getDocumentInfo() instanceof PdfOutputInfo && ((PdfOutputInfo) doc.getDocumentInfo()).getConformance() != null) {
			if (!hasOutputIntent(ColorSpace.TYPE_RGB, PDFDocumentAccess.getCatalog(doc))) {
				addDefaultRgbResource(PdfGraphicsFactory.getResources(p), doc);
			}
		}

		// Determine the left and right text strings to draw.
		String left[] = new String[] { sa.getTextLeft() };
		// The left text is the explicit left string, else the signer name when the name is
		// visible, else nothing. If the name is visible but signerName is null, left[0] stays null
		// and nothing is drawn for it.
		if (ObjectUtils.isEmpty(left[0])) {
			if (sa.isVisibleName()) {
				left[0] = signerName;
			} else {
				left = null;
			}
		}

		String[] right = new String[] { sa.getTextRight() };
		// Without explicit right text, the lines are assembled in a fixed order: the signed-by
		// label with the signer name (or the email when there is no name), the subject line, the
		// current date, and the reason. Each appears only when its visibility flag is on and, for
		// subject and reason, when it has a value.
		if (ObjectUtils.isEmpty(right[0])) {
			List aList = new ArrayList();

			if (sa.isVisibleDigitallySigned()) {
				aList.add(ColorSpaces.bundle.getString("DigitallySignedBy") + " " + //$NON-NLS-1$ //$NON-NLS-2$
						((signerName != null) ? signerName : email));
			}

			String subject = buildAppearanceSubject(sa);
			if (!ObjectUtils.isEmpty(subject)) {
				aList.add(subject);
			}

			if (sa.isVisibleDate()) {
				aList.add(ColorSpaces.bundle.getString("Date") + ": " + dateFormat.format(new Date(System.currentTimeMillis()))); //$NON-NLS-1$ //$NON-NLS-2$
			}

			if (sa.isVisibleReason() && signingInfo.getReason() != null) {
				aList.add(ColorSpaces.bundle.getString("Reason") + ": " + signingInfo.getReason()); //$NON-NLS-1$ //$NON-NLS-2$
			}

			// An empty list becomes null, so the right block is skipped below.
			if (aList.size() > 0) {
				right = new String[aList.size()];
				for ( int i = 0; i < aList.size(); i++) {
					right[i] = (String) aList.get(i);
				}
			} else {
				right = null;
			}

		}

		// Text orientations 4 and 11 swap the two blocks, so the generated lines land in
		// textBounds and the left text in glyphBounds.
		if (sa.getTextOrientation() == 4 || sa.getTextOrientation() == 11) {
			String[] swap = right;
			right = left;
			left = swap;
		}

		Font font = null;

		// Conforming documents use a WinAnsi-encoded font registered in the document; otherwise
		// font stays null and drawTextFitted falls back to Helvetica. A failure inside
		// createWinAnsiFont also leaves it null.
		if (doc.getDocumentInfo() instanceof PdfOutputInfo && ((PdfOutputInfo) doc.getDocumentInfo()).getConformance() != null) {
			font = createWinAnsiFont(doc);
		}

		// The left block starts fitting at size 20 and the right at size 8; each then grows or
		// shrinks to fill its half.
		if (left != null && left.length > 0 && left[0] != null) {
			drawTextFitted(left, p, textBounds, 20, 0, fld, font);
		}

		if (right != null && right.length > 0 && right[0] != null) {
			drawTextFitted(right, p, glyphBounds, 8, 0, fld, font);
		}

		if (p instanceof PdfTemporaryPage) {
			return ((PdfTemporaryPage) p).getAppearanceStream();
		}

		return null;
	}

	private void drawImageFitted(PDFPage p, BufferedImage bufIm, Rectangle bounds, float opacity) throws PDFException {
		// The image is first copied into a premultiplied ARGB image with the requested opacity
		// applied through SRC_OVER compositing, so the page receives already-faded pixels.
		BufferedImage bi = new BufferedImage(bufIm.getWidth(), bufIm.getHeight(), BufferedImage.TYPE_INT_ARGB_PRE);

		Graphics2D g2 = bi.createGraphics();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
		g2.drawImage(bufIm, 0, 0, null, null);

		int width, height;

		// An image whose aspect ratio exceeds that of the bounds is fitted to the width.
		// Every other image is fitted to the height.
		if (bufIm.getWidth() * 1.0f / bufIm.getHeight() > (bounds.width * 1.0f / bounds.height)) {
			// Example: a 300 by 100 image (ratio 3) in 100 by 50 bounds (ratio 2) is fitted to the
			// width, giving 100 by 33; a 100 by 100 image in the same bounds is fitted to the
			// height, giving 50 by 50.
			width = bounds.width;
			height = (int) (bufIm.getHeight() * bounds.width * 1.0 / bufIm.getWidth());
		} else {
			height = bounds.height;
			width = (int) (bufIm.getWidth() * bounds.height * 1.0 / bufIm.getHeight());
		}

		// The scaled image is centred in the bounds: 100 by 33 in 100 by 50 bounds at (100,0) is
		// placed at x 100 and y (50 - 33) / 2 = 8.
		p.drawImage(bi, (bounds.width - width) / 2 + bounds.x, (bounds.height - height) / 2 + bounds.y, width, height, null, null, null);
	}

	/**
	 * Add a default RGB resource to the page
	 * 
	 * @param pageResources
	 * @param doc
	 * @throws PDFException
	 */
	public void addDefaultRgbResource(PdfResources pageResources, PDFDocument doc) throws PDFException {
		// Maps the name DefaultRGB in the page's colour space resources to the shared ICCBased
		// sRGB colour space, so device RGB colours drawn on that page are interpreted as sRGB.
		PdfReference srgbRef = getSrgbColorSpace(doc);

		pageResources.getColorSpaces().put("DefaultRGB", srgbRef, pageResources.getDictionary(true)); //$NON-NLS-1$
	}

	/**
	 * Returns a reference to an ICCBased sRGB color space, creating it on
	 * first use
	 * 
	 * @param doc
	 */
	private PdfReference getSrgbColorSpace(PDFDocument doc) {
		// The colour space is built once per signature dictionary and reused, so every page that
		// asks for it gets the same indirect object.
		if (srgbColorSpaceRef == null) {
			ICC_Profile srgbProfile = ICC_Profile.getInstance(ColorSpace.CS_sRGB);
			PdfStream profileStream = new PdfStream();
			profileStream.setData(srgbProfile.getData());
			// /N 3 declares three colour components, matching sRGB.
			profileStream.put("N", new PdfNumber(3)); //$NON-NLS-1$

			PdfArray colorSpaceArray = new PdfArray();

			// The array is registered in the object store while still empty and filled afterwards;
			// the reference is cached whether or not adding the profile stream succeeds.
			srgbColorSpaceRef = ((DocumentResourceManager) doc.getResourceManager()).getObjectStore().addObject(colorSpaceArray);

			colorSpaceArray.add(new PdfName("ICCBased")); //$NON-NLS-1$
			try {
				colorSpaceArray.addIndirect(profileStream);
			} catch (IllegalStateException e) {
				com.solvalio.logging.ErrorLogger.log(e);
			}
		}

		return srgbColorSpaceRef;
	}

	/**
	 * Returns true if the set of OutputIntents contains an ICC profile with a
	 * matching type
	 * 
	 * @param type
	 *            - ColorSpace type constant for the color space type being
	 *            searched
	 * @param catalog
	 *            - the document catalog
	 */
	private boolean hasOutputIntent(int type, PdfDictionary catalog) {
		// Any exception while reading or parsing, such as an entry of an unexpected type or a
		// profile that will not parse, ends the scan with false.
		try {
			PdfArray outputIntents = (PdfArray) catalog.get("OutputIntents"); //$NON-NLS-1$
			if (outputIntents == null) {
				return false;
			}

			// Checks each output intent for a /DestOutputProfile stream and parses it as an ICC
			// profile; the first whose colour space type equals the requested one answers true.
			for ( int i = 0; i < outputIntents.size(); i++) {
				PdfObject outputIntent = (PdfDictionary) outputIntents.get(i);
				PdfObject destOutputProfile = ((PdfDictionary) outputIntent).get("DestOutputProfile"); //$NON-NLS-1$
				if (destOutputProfile != null && destOutputProfile instanceof PdfStream) {
					ICC_Profile destProfile = ICC_Profile.getInstance(((PdfStream) destOutputProfile).getData());
					if (destProfile.getColorSpaceType() == type) {
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Build a string containing all the subject fields included in the
	 * signature appearance. All fields are comma separated and listed in the
	 * following order:
	 * 
	 * <li>Common Name (cn)</li>
	 * <li>Organizational Unit (ou)</li>
	 * <li>Organization Name (o)</li>
	 * <li>Locality (l)</li>
	 * <li>State (st)</li>
	 * <li>Country (c)</li>
	 * <li>Email (email)</li>
	 * 
	 * @param sa
	 */
	private String buildAppearanceSubject(SignatureAppearance sa) {
		// Each visible, non-empty field is appended as key=value followed by a comma and a space;
		// only cn has no space after the equals sign. Example: visible cn and country give
		// "cn=Test, c= XX" once the trailing separator is cut.
		StringBuffer subject = new StringBuffer();

		if (sa.isVisibleCommonName() && !ObjectUtils.isEmpty(commonName)) {
			subject.append("cn=" + commonName + ", "); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if (sa.isVisibleOrgUnit() && !ObjectUtils.isEmpty(orgUnit)) {
			subject.append("ou= " + orgUnit + ", "); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if (sa.isVisibleOrgName() && !ObjectUtils.isEmpty(orgName)) {
			subject.append("o= " + orgName + ", "); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if (sa.isVisibleLocal() && !ObjectUtils.isEmpty(locality)) {
			subject.append("l= " + locality + ", "); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if (sa.isVisibleState() && !ObjectUtils.isEmpty(state)) {
			subject.append("st= " + state + ", "); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if (sa.isVisibleCountry() && !ObjectUtils.isEmpty(country)) {
			subject.append("c= " + country + ", "); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if (sa.isVisibleEmail() && !ObjectUtils.isEmpty(email)) {
			subject.append("email= " + email + ", "); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Removes the final ", "; when nothing was appended the result is the empty string, which
		// createAppearance treats as no subject line.
		if (subject.length() > 2) {
			subject.delete(subject.length() - 2, subject.length());
		}

		return subject.toString();
	}

	/**
	 * Draw the given lines of text into the bounds, adjusting the font size
	 * to fit the available space.
	 * 
	 * @param text
	 * @param page
	 * @param bounds
	 */
	private void drawTextFitted(String[] text, PDFPage page, Rectangle bounds, float fontSize, int rotation, SignatureFormField fld,
			Font font) throws PDFException {
		// One render context, with no transform and with antialiasing and fractional metrics on,
		// measures every line, so measuring and drawing break lines the same way.
		FontRenderContext frc = new FontRenderContext(null, true, true);

		if (font == null) {
			float size = fontSize;
			font = PDFGraphics.HELVETICA.deriveFont(size);
		}

		// Text colour comes from the first widget, which must be a FormAnnotation.
		Color textColor = ((FormAnnotation) fld.getWidgets().get(0)).getTextColor();

		// create a vector of LineBreakMeasurers for the strings provided
		Vector v = new Vector();
		// One LineBreakMeasurer per non-null string; each is bound to the font it was built with,
		// so the set is rebuilt after every size change.
		createLineMeasurers(v, text, frc, font);

		float totalHeight = 0, lineAscent = 0, lineHeight;
		int xOffset;
		boolean out = false;
		int digitalsig = 0;
		while (true) {
			// Line height and ascent are taken from the first string only and applied to every
			// wrapped line of every string.
			lineHeight = font.getLineMetrics(text[0], frc).getHeight();

			lineAscent = font.getLineMetrics(text[0], frc).getAscent();

			Rectangle digitWidth = font.getStringBounds("1", frc).getBounds(); //$NON-NLS-1$
			// The margin on each side is half the width of the digit 1 at the current size, so the
			// usable line width is the bounds width minus one digit width.
			xOffset = digitWidth.width / 2;
			totalHeight = 0;
			digitalsig = 0;
			// Measures the wrapped height of all strings at the current size. Each pass starts at
			// position 0, because every retry rebuilds the measurers.
			for ( int i = 0; i < v.size(); i++) {
				LineBreakMeasurer lbm = (LineBreakMeasurer) v.get(i);
				int lastPos = 0;
				lastPos = lbm.getPosition();
				while (lastPos < text[i].length()) {
					// determine the length of the line
					try {
						lastPos = lbm.nextOffset(bounds.width - 2 * xOffset);
					} catch (Exception ex) {
						// the next line does not fit
						totalHeight = bounds.height + 1;
						out = true;
						break;
					}

					totalHeight += lineHeight;
					lbm.setPosition(lastPos);
					// For the first string, counts wrapped lines that end beyond the signed-by
					// label when that string contains the label; more than one such line means the
					// text after the label spans several lines.
					if (i == 0) {
						if (text[0].indexOf(ColorSpaces.bundle.getString("DigitallySignedBy")) >= 0
								&& lastPos > ColorSpaces.bundle.getString("DigitallySignedBy").length()) {
							digitalsig++;
						}
					}
				}
			}

			// Grow by one point while the text fits and nothing has overflowed yet; once anything
			// overflows, shrink by one point until it fits, then stop. Example: starting at 8, if
			// sizes up to 11 fit and 12 does not, the sizes tried are 8, 9, 10, 11, 12, then 11,
			// which ends the loop. If even size 1 overflows, the loop stops with the font still at
			// size 1.
			if (totalHeight < bounds.height) {
				// grow the font until the text no longer fits
				if (!out) {
					font = font.deriveFont(++fontSize);
					createLineMeasurers(v, text, frc, font);
					continue;
				}
			} else {
				// shrink the font until the text fits
				out = true;
				fontSize--;
				if (fontSize > 0) { // in case we can't fit the tiny font
					font = font.deriveFont(fontSize);
					createLineMeasurers(v, text, frc, font);
					continue;
				}
			}
			break;
		}

		// When the first string wraps past the label more than once, it is split into the bare
		// label and the rest (skipping the one character after the label, the space
		// createAppearance puts there), and the whole block is fitted again from the current size.
		// A label-only first line can no longer count, so this recursion happens at most once.
		if (digitalsig > 1) {
			String[] newLines = new String[text.length + 1];
			String digText = text[0];
			String digPrefix = ColorSpaces.bundle.getString("DigitallySignedBy");
			newLines[0] = digPrefix;
			newLines[1] = digText.substring(digPrefix.length() + 1);

			for ( int i = 1; i < text.length; i++) {
				newLines[i + 1] = text[i];
			}

			drawTextFitted(newLines, page, bounds, fontSize, rotation, fld, font);
		} else {
			// reset the line break measurers
			for ( int i = 0; i < v.size(); i++) {
				((LineBreakMeasurer) v.get(i)).setPosition(0);
			}

			// Centres the block vertically and converts its top into a baseline: with bounds
			// height 50, total height 30 and ascent 8, the first baseline is at 10 + 8 = 18 from
			// the top of the bounds, and each later line is one line height lower.
			float drawPos = ((bounds.height - totalHeight) / 2) + lineAscent;
			// draw the actual string
			for ( int i = 0; i < v.size(); i++) {
				int lastPos = 0;
				LineBreakMeasurer lbm = (LineBreakMeasurer) v.get(i);

				// Drawing repeats the measuring pass's line breaks, since the measurers were reset
				// to 0 and use the same font and width, so each line drawn is one that was counted
				// in totalHeight.
				while (lastPos < text[i].length()) {
					// get the last position of the line
					int nextPos = lbm.nextOffset(bounds.width - 2 * xOffset);

					// drawIt
					page.drawText(text[i].substring(lastPos, nextPos), font, textColor, bounds.x + xOffset,
							bounds.y + drawPos, null);
					lastPos = nextPos;
					drawPos += lineHeight;
					lbm.setPosition(lastPos);
				}
			}
		}
	}

	/**
	 * Creates the array of LineBreakMeasurer objects, for the Strings provided.
	 * 
	 * @param v
	 * @param text
	 * @param frc
	 * @param font
	 */
	private void createLineMeasurers(Vector v, String[] text, FontRenderContext frc, Font font) {
		LineBreakMeasurer lbm = null;
		// Clears the vector first, so the measurers always match the font just passed; null
		// strings get no measurer.
		v.clear();
		for ( int i = 0; i < text.length; i++) {
			if (text[i] == null) {
				continue;
			}
			AttributedString as = new AttributedString(text[i]);
			as.addAttribute(TextAttribute.FONT, font);
			lbm = new LineBreakMeasurer(as.getIterator(), frc);
			v.add(lbm);
		}
	}

	/**
	 * Must run after write, once the dictionary's bytes are in tempByteSource; offset is where
	 * this object's output starts in that source. It fills in /ByteRange first, because the signed
	 * content covers those bytes, then signs everything except the /Contents hex string and writes
	 * the signature into it.
	 */
	public void sign(long offset, PDFContent tempByteSource, int signingMode) throws PDFException {
		try {
			// inset1 is the '<' of /Contents and inset2 the byte just past '>': two hex characters
			// per reserved byte plus the two brackets. Example: contentsOffset 500, offset 10000
			// and contentsSize 3064 give inset1 10500 and inset2 10500 + 6128 + 2 = 16630.
			long inset1 = contentsOffset + offset;
			long inset2 = inset1 + contentsSize * 2 + 2;

			long brOffset = byteRangeOffset + offset;
			// The range reads [0 inset1 inset2 rest]: the first span runs from the start for
			// inset1 bytes, the second from inset2 to the end. With a 20000-byte source the
			// example gives "[0 10500 16630 3370 ]".
			StringBuffer pos = new StringBuffer("[0 "); //$NON-NLS-1$
			pos.append(inset1);
			pos.append(' ');
			pos.append(inset2);
			pos.append(' ');
			pos.append(tempByteSource.length() - inset2);
			pos.append(" ]"); //$NON-NLS-1$
			// fill in blanks

			int len = byteRangePlaceholder.length() - pos.length();
			for ( int i = 0; i < len; ++i) {
				pos.append(' ');
			}

			tempByteSource.setBytes(pos.toString().getBytes(), brOffset);

			// The signer sees only the two spans named in the byte range, so the hex string being
			// filled in is left out of what is signed.
			ByteRangeContent brc = new ByteRangeContent(tempByteSource, inset1, inset2);
			byte[] signatureHash;

			if (signingMode == SigningInformation.FORMAT_PKCS7) {
				signatureHash = SignatureEngine.signPkcs7(signingInfo, brc, signingPassword);
			} else if (signingMode == SigningInformation.FORMAT_DOCUMENT_TIMESTAMP) {
				signatureHash = SignatureEngine.timestamp(signingInfo, brc, signingPassword);
			} else {
				signatureHash = SignatureEngine.signCades(signingInfo, brc, signingPassword);
			}

			// The signature must fit in the reserved bytes; when it does not, signing fails, and
			// the message suggests raising the timestamp length estimate when a timestamp server
			// is set.
			if (signatureHash.length > contentsSize) {
				String msg = "Signature hash (" + signatureHash.length //$NON-NLS-1$
						+ " bytes) will not fit in allotted space (" + contentsSize + " bytes)."; //$NON-NLS-1$ //$NON-NLS-2$
				if (signingInfo.getTimestampServer() != null) {
					msg += "Increase timestamp server length estimate."; //$NON-NLS-1$
				}
				throw new PDFException(msg);
			}

			// Convert the signature hash to a hexstring.
			byte[] hexSignatureHash = new byte[signatureHash.length * 2];

			// Each byte becomes two lowercase hex characters, high nibble first; values below 16
			// get a leading '0'. For 0x3a this gives '3' and 'a'; for 0x05, '0' and '5'.
			for ( int i = 0; i < signatureHash.length; i++) {
				int val = signatureHash[i] & 0xff;
				if (val < 16) {
					hexSignatureHash[i * 2] = '0';
				} else {
					hexSignatureHash[i * 2] = hexDigits[val >> 4];
					val &= 0x0f;
				}

				hexSignatureHash[i * 2 + 1] = hexDigits[val];
			}

			// Written just past the '<'; reserved bytes the signature does not use stay as '0'
			// characters and pad the hex string.
			tempByteSource.setBytes(hexSignatureHash, inset1 + 1);

		} catch (IOException e) {
			// I/O failures are logged and rethrown as PDFException carrying only the message.
			com.solvalio.logging.ErrorLogger.log(e);
			throw new PDFException(e.getMessage());
		}

	}

	/**
	 * Copying rebuilds from the signing information and password alone by rerunning the
	 * constructor: the copy gets a fresh /M time, re-read subject fields and default offsets and
	 * size, and none of the entries put on the original after it was built.
	 */
	private SignatureDictionary(SignatureDictionary sigDict) {
		this(sigDict.signingInfo, sigDict.signingPassword);
	}

	@Override
	public PdfCloneable copy() {
		return new SignatureDictionary(this);
	}

	private Font createWinAnsiFont(PDFDocument doc) {

		try {
			// Asks the document's font cache for a WinAnsi-encoded font, registers it in the
			// document's font resources under its resource name so the drawn text can refer to it,
			// and returns the matching AWT font at size 12. Any failure is logged and yields null,
			// which sends drawTextFitted to Helvetica.
			TextStyle winAnsiStyle = new TextStyle();
			winAnsiStyle.setEncoding("WinAnsiEncoding"); //$NON-NLS-1$
			DocFontResource winAnsiRes = ((DocumentResourceManager) doc.getResourceManager()).getFontCache().getFont(4, winAnsiStyle, null);

			PDFDocumentAccess.getFontResources(doc).put(winAnsiRes.getResourceName(), winAnsiRes.getFontObject());

			return winAnsiRes.toAwtFont(12f);

		} catch (Exception e) {
			com.solvalio.logging.ErrorLogger.log(e);
		}

		return null;

	}
}
