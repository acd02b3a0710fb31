package com.solvalio.pdf.filters.codec;

/**
 * Image data that a codec cannot read or write.
 */
public class CodecException extends Exception
{
	public CodecException(String message)
	{
		super(message);
	}

	/**
	 * Keeps the failure that caused it, such as an I/O error, as the cause.
	 */
	public CodecException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
