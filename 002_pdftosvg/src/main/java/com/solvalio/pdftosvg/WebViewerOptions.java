/*
 * Holds the viewer configuration and maps it to and from an XML file with JAXB through its
 * annotated getters. load unmarshals a file and then sets the home directory to the file's parent
 * folder; that value is never written to XML, and WebContent uses it to resolve a relative upload
 * directory. findAndLoad picks the file from the PDFWEB_CONFIG system property or a fixed default
 * path. save marshals the current values in the element order given by the type annotation, and
 * AddFontMapping updates an existing entry for a render-hint type instead of adding a second one.
 */
package com.solvalio.pdftosvg;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement (name="ViewerOptions")
@XmlAccessorType (XmlAccessType.PROPERTY)
@XmlType (propOrder={"licenseKey","licenseKeyOffice","uploadDir","PDFDir","fontMap","fallbackFont"}) // internal only used to sort for saving order within xml files
public class WebViewerOptions
{
	private static final Logger LOGGER = Logger.getLogger(WebViewerOptions.class.getCanonicalName());

	private String _homeDir;
	// License fields start as empty strings rather than null, so they marshal as empty elements
	// when never set.
	private String _licenseKey = "";
	private String _licenseKeyOffice = "";
	// Keeps the value pdfs when the XML has no dir element.
	private String _pdfDir = "pdfs";
	// No default; WebContent's getUploadDir throws when this stays null or empty.
	private String _uploadDir;
	private ArrayList<CJKFontMap> _FontMap = new ArrayList<CJKFontMap>();
	private String _fallbackFont;
	
	@XmlTransient
	public String getHomeDir ()
	{
		return _homeDir;
	}
	
	public void setHomeDir (String value)
	{
		_homeDir = value;
	}
	
	@XmlElement (name="license") 
	public String getLicenseKey ()
	{
		return _licenseKey;
	}

	public void setLicenseKey (String value)
	{
		_licenseKey = value;
	}

	@XmlElement (name="licenseOffice") 
	public String getLicenseKeyOffice ()
	{
		return _licenseKeyOffice;
	}

	public void setLicenseKeyOffice (String value)
	{
		_licenseKeyOffice = value;
	}

	@XmlElement (name="upload")
	public String getUploadDir ()
	{
		return _uploadDir;
	}
	
	public void setUploadDir (String value)
	{
		_uploadDir = value;
	}
	
	@XmlElement (name="dir", defaultValue="pdfs")
	public String getPDFDir ()
	{
		return _pdfDir;
	}
	
	public void setPDFDir (String value)
	{
		_pdfDir = value;
	}
	
	@XmlElement (name="fallbackFont")
	public String getFallbackFont ()
	{
		return _fallbackFont;
	}
	
	public void setFallbackFont (String fallbackFontPath)
	{
		_fallbackFont = fallbackFontPath;
	}


	@XmlElement (name="CJKFontMap") 
	public ArrayList<CJKFontMap> getFontMap ()
	{
		return _FontMap;
	}
	
	// A render hint that lookup maps to NONE is ignored. Otherwise the first mapping with the same
	// render-hint type is reused, or a new one is appended, and its family name and type are set.
	// Example: adding the same type twice with different families leaves one entry holding the
	// second family.
	public void AddFontMapping (int renderHintType, String familyName)
	{
		// determine the specified render hint value
		CJKFontMap.FontType fontTypeVal = CJKFontMap.FontType.lookup (renderHintType);
		if (fontTypeVal == CJKFontMap.FontType.NONE)
			return;
		
		CJKFontMap mapping = null;
		for (CJKFontMap mapx : _FontMap)
		{
			if (mapx.getRenderHintFontType() == renderHintType)
			{
				mapping = mapx;
				break;
			}
		}
		
		// append new font mapping if none already exists
		if (mapping == null)
		{
			mapping = new CJKFontMap ();
			_FontMap.add (mapping);
		}

		mapping.setFontFamilyName (familyName);
		mapping.setFontType(fontTypeVal);
	}
	
	// static utility for creating a WebViewerOptions object from the path in the PDFWEB_CONFIG system property, or a default path
	public static WebViewerOptions findAndLoad () throws JAXBException
	{
		// A missing property falls back to a fixed path and logs a warning; an empty property
		// value is still passed on to load.
		String optionsPath = System.getProperty("PDFWEB_CONFIG");
		if (optionsPath == null)
		{
			optionsPath = "/var/lib/tomcat7/.jPDFWeb/jPDFWeb.xml";	// default
			LOGGER.log(Level.WARNING, "PDFWEB_CONFIG property not found - defaulting to {0}", optionsPath);
		}
		
		return load (optionsPath);
	}
	
	// static utility for creating a WebViewerOptions object from a specified filename
	public static WebViewerOptions load (String filePath) throws JAXBException
	{
		File file = new File (filePath);
		
		WebViewerOptions _opts = null;
		// A new JAXB context is built on every call.
		JAXBContext jaxbContext = JAXBContext.newInstance (WebViewerOptions.class);
		Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
		_opts = (WebViewerOptions) jaxbUnmarshaller.unmarshal (file);
		// The home directory is the file's parent, so a bare file name with no folder gives a null
		// home directory.
		_opts.setHomeDir(file.getParent());
		
		return _opts;
	}

	public void save (String filePath) throws IOException, JAXBException
	{
		// create the file
		File tmp = new File (filePath);
		// Creates the file if it is absent; opening the FileWriter then truncates any existing
		// content before marshalling.
		tmp.createNewFile();
		
		FileWriter writer = new FileWriter(tmp);
		
		try
		{
			JAXBContext jaxbContext = JAXBContext.newInstance (WebViewerOptions.class);
			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
			jaxbMarshaller.marshal(this, writer);
		}
		finally
		{
			// Closed in finally so the file handle is released even when marshalling throws.
			writer.close ();
		}
	}
}
