package com.solvalio.pdf.util;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;

/**
 * Sets up a printer job: the printer it prints on.
 */
public class PrinterUtils {

	/** Makes the job print on the named printer, as selectPrinter does. */
	public static void configureJob(PrinterJob job, String printerName) throws PrinterException {
		selectPrinter(job, printerName);
	}

	/** Makes the job print on the printer of that name (ignoring case). */
	public static void selectPrinter(PrinterJob job, String printerName) throws PrinterException {
		// The first service whose name matches is taken. When none matches (always so for a null
		// name), PrinterException names the printer.
		for (PrintService service : PrinterJob.lookupPrintServices()) {
			if (service.getName().equalsIgnoreCase(printerName)) {
				job.setPrintService(service);
				return;
			}
		}
		throw new PrinterException("No printer named " + printerName); //$NON-NLS-1$
	}
}
