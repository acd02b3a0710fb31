package com.solvalio.pdfPreflight.results;

import com.solvalio.pdf.DocumentInfo;
import com.solvalio.pdf.PDFException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

/**
 * The results of one preflight run and the ways to show them.
 */
public interface PreflightResults {
	List<ResultRecord> getResults();

	void echoResults();

	void echoResults(PrintStream stream);

	PreflightInfo getPFInfo();

	DocumentInfo getDocumentInfo() throws PDFException;

	void addResultAnnotations() throws PDFException;

	/**
	 * Width and height give the size of the report pages drawn.
	 */
	void appendPreflightReport(int width, int height) throws PDFException, IOException;

	/**
	 * The options choose the legend, the symbols and which fixable results get a symbol; the
	 * overloads without them take no options.
	 */
	void savePreflightReport(OutputStream stream, int width, int height, PreflightReportOptions options) throws IOException, PDFException;

	void savePreflightReport(String fileName, int width, int height, PreflightReportOptions options) throws IOException, PDFException;

	void savePreflightReport(OutputStream stream, int width, int height) throws IOException, PDFException;

	void savePreflightReport(String fileName, int width, int height) throws IOException, PDFException;

	boolean isSuccessful();
}
