/*
 * Invokes an external object through a delegator. apply renders the object when it is visible, and
 * write emits a reference to it by name. isVisible requires the object to be loaded and enabled,
 * and on the main display also shown, before it checks any layer states. When executeNow is set,
 * writing also re-encodes the object's own operations into its stream through execute.
 */
package com.solvalio.pdf.content.operators;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfViewer.page.LayerVisibilityState;
import com.solvalio.pdfViewer.resources.XObjectDelegator;

import java.awt.geom.AffineTransform;

public class XObjectOperator implements Operation, OptionalContentCheck
{
	private XObjectDelegator xObject;
	
	private LayerVisibilityState[] optionalGroups;
	
	private String name;

	/**
	 * Set only through setExecuteNow; copy does not carry it over, so a copy starts with false.
	 */
	private boolean executeNow = false;
	
	public XObjectOperator(XObjectDelegator xObjectDelegator, String xobjectName, LayerVisibilityState[] optionalGroups)
	{
		this.xObject = xObjectDelegator;
		this.optionalGroups = optionalGroups;
		this.name = xobjectName;
	}

	public void apply(RenderContext g)
	{
		if (isVisible(g.isMainDisplay())) {
			xObject.render(g, new AffineTransform());
		}
	}
	
	public XObjectDelegator getXObject() {
		return xObject;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void write(ContentWriter contentWriter)
	{
		contentWriter.writeXObject(name);
		
		// The reference is written first and the object's stream is rewritten afterwards; a
		// failure there is logged, and the reference stays written.
		if (executeNow) {
			try {
				execute();
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
		}
	}
	
	public void setExecuteNow(boolean set) {
		executeNow = set;
	}

	public Operation copy()
	{
		return new XObjectOperator(xObject, name, optionalGroups);
	}

	public String getOperator()
	{
		return "Do";
	}
	
	// Writes the XObject's operations back into its stream
	public void execute() throws PDFException {
		ContentWriter xobjWriter = new ContentWriter();
		// Each operation writes into a fresh writer in list order, and the finished content then
		// replaces the stream's data in one step.
		for (int i = 0; i < xObject.getOperations().size(); i++) {
			xObject.getOperations().get(i).write(xobjWriter);
		}
		
		xObject.getStreamObject().setData(xobjWriter.getContent());
	}

	@Override
	public boolean isVisible(boolean mainDisplay)
	{
		// On the main display the object must also be marked as shown; for other output only
		// loading and enabled status count.
		if (xObject.isLoaded() && xObject.isEnabled() && (!mainDisplay || xObject.isShownOnDisplay()))
		{
			// With layer states present, any non-null hidden state hides the object, and null
			// entries are skipped.
			if (optionalGroups != null)
			{
				if (mainDisplay)
				{
					for (LayerVisibilityState state : optionalGroups)
					{
						if (state != null && !state.isVisibleOnDisplay())
							return false;
					}
					
					return true;
				}
				
				for (LayerVisibilityState state : optionalGroups)
				{
					if (state != null && !state.isVisibleOnOutput())
						return false;
				}
				
				return true;
			}
			
			return true;
		}
		
		return false;
	}
	
	public void release() {
		xObject.release();
	}
}
