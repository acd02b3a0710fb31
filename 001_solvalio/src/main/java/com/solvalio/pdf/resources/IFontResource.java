package com.solvalio.pdf.resources;

/**
 * A font used by the document, as the resource manager lists it.
 */
public interface IFontResource
{
}
