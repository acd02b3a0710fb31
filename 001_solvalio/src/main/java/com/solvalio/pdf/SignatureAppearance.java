package com.solvalio.pdf;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * How a signature field shows its signature: an optional image and two blocks of text, and which
 * details of the signer appear. Positions follow SwingConstants: 2 (LEFT) and 10 (LEADING) put the
 * image in the text half, 4 (RIGHT) and 11 (TRAILING) in the other half, anything else makes it
 * cover the field; orientations 4 and 11 swap the two text blocks.
 */
public class SignatureAppearance {

	private String imageFile;
	private float imageOpacity = 1f;
	/**
	 * 0 is none of 2, 10, 4 or 11, so by default the image covers the whole field.
	 */
	private int imagePosition = 0;
	/**
	 * 2 (LEFT) keeps the two text blocks in place; 4 or 11 would swap them.
	 */
	private int textOrientation = 2;
	private String textLeft;
	private String textRight;
	private boolean visibleName = true;
	private boolean visibleDigitallySigned = true;
	private boolean visibleDate = true;
	private boolean visibleReason = true;
	private boolean visibleCommonName = true;
	private boolean visibleOrgUnit = true;
	private boolean visibleOrgName = true;
	private boolean visibleLocal = true;
	private boolean visibleState = true;
	private boolean visibleCountry = true;
	private boolean visibleEmail = true;

	/** @return the image shown in the field, read from its file, or null when there is none */
	public BufferedImage getImage() throws IOException {
		// Reads the file on every call and returns a new image each time. A missing or unreadable
		// file raises IOException, while ImageIO.read returns null for a format it has no reader
		// for.
		return imageFile == null ? null : ImageIO.read(new File(imageFile));
	}

	/**
	 * @param imageFile the path of the image shown in the field, or null for none
	 */
	public void setImage(String imageFile, float opacity, int position) {
		// Opacity and position are stored as given, without range checks.
		this.imageFile = imageFile;
		this.imageOpacity = opacity;
		this.imagePosition = position;
	}

	public float getImageOpacity() {
		return imageOpacity;
	}

	public int getImagePosition() {
		return imagePosition;
	}

	public int getTextOrientation() {
		return textOrientation;
	}

	public void setTextOrientation(int textOrientation) {
		this.textOrientation = textOrientation;
	}

	/** @return the text of the first block, or null for the signer's name */
	public String getTextLeft() {
		return textLeft;
	}

	/** @return the text of the second block, or null for the signing details */
	public String getTextRight() {
		return textRight;
	}

	public void setText(String left, String right) {
		this.textLeft = left;
		this.textRight = right;
	}

	public boolean isVisibleName() {
		return visibleName;
	}

	public boolean isVisibleDigitallySigned() {
		return visibleDigitallySigned;
	}

	public boolean isVisibleDate() {
		return visibleDate;
	}

	public boolean isVisibleReason() {
		return visibleReason;
	}

	public boolean isVisibleCommonName() {
		return visibleCommonName;
	}

	public boolean isVisibleOrgUnit() {
		return visibleOrgUnit;
	}

	public boolean isVisibleOrgName() {
		return visibleOrgName;
	}

	public boolean isVisibleLocal() {
		return visibleLocal;
	}

	public boolean isVisibleState() {
		return visibleState;
	}

	public boolean isVisibleCountry() {
		return visibleCountry;
	}

	public boolean isVisibleEmail() {
		return visibleEmail;
	}

	/**
	 * Chooses the lines of the second text block: name, "Digitally signed", date and reason.
	 */
	public void setVisibleDetails(boolean name, boolean digitallySigned, boolean date, boolean reason) {
		// Leaves the subject flags as they are; setVisibleSubject sets those.
		this.visibleName = name;
		this.visibleDigitallySigned = digitallySigned;
		this.visibleDate = date;
		this.visibleReason = reason;
	}

	/**
	 * Chooses the parts of the signer's certificate subject that are shown.
	 */
	public void setVisibleSubject(boolean commonName, boolean orgUnit, boolean orgName, boolean locality, boolean state,
			boolean country, boolean email) {
		// All seven parts start visible; each flag shows or hides one part.
		this.visibleCommonName = commonName;
		this.visibleOrgUnit = orgUnit;
		this.visibleOrgName = orgName;
		// The locality flag is stored as visibleLocal and read back through isVisibleLocal.
		this.visibleLocal = locality;
		this.visibleState = state;
		this.visibleCountry = country;
		this.visibleEmail = email;
	}
}
