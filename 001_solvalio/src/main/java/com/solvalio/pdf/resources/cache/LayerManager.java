package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.Layer;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.util.OptionalContentGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The optional-content groups of a document and their state in the default configuration
 * (OCProperties /D: BaseState, ON, OFF).
 */
public class LayerManager
{
	private boolean baseOn = true;
	private final Set<PdfObject> on = new HashSet<PdfObject>();
	private final Set<PdfObject> off = new HashSet<PdfObject>();
	private final Map<PdfDictionary, OptionalContentGroup> layers = new LinkedHashMap<PdfDictionary, OptionalContentGroup>();

	/**
	 * Reads the default configuration from the catalog; a catalog without OCProperties leaves
	 * every group on.
	 */
	public void load(PdfDictionary catalog) throws PDFException
	{
		// Everything is reset, so a reload starts clean and a catalog without OCProperties leaves
		// every group on.
		on.clear();
		off.clear();
		layers.clear();
		baseOn = true;
		PdfObject props = catalog.get("OCProperties");
		if (!(props instanceof PdfDictionary))
			return;
		PdfObject d = ((PdfDictionary) props).get("D");
		Set<PdfObject> locked = new HashSet<PdfObject>();
		if (d instanceof PdfDictionary) {
			PdfDictionary config = (PdfDictionary) d;
			PdfObject base = config.get("BaseState");
			// A missing BaseState, or any value other than OFF, counts as ON.
			baseOn = base == null || !base.isName("OFF");
			collect(config.get("ON"), on);
			collect(config.get("OFF"), off);
			collect(config.get("Locked"), locked);
		}
		// one layer for each group of /OCGs, in the state of the default configuration
		PdfObject ocgs = ((PdfDictionary) props).get("OCGs");
		if (ocgs instanceof PdfArray) {
			PdfArray a = (PdfArray) ocgs;
			for (int i = 0; i < a.size(); i++) {
				PdfObject g = a.getResolved(i);
				// A group listed twice in /OCGs keeps its first layer.
				if (!(g instanceof PdfDictionary) || layers.containsKey(g))
					continue;
				PdfDictionary ocg = (PdfDictionary) g;
				PdfObject name = ocg.get("Name");
				// The reference as it appears in /OCGs identifies the layer; a direct dictionary
				// falls back to its own reference.
				PdfObject raw = a.getRaw(i);
				// ON wins over OFF: a group in both lists is visible, and a group in neither takes
				// BaseState.
				boolean visible = on.contains(ocg) || (!off.contains(ocg) && baseOn);
				layers.put(ocg, new OptionalContentGroup(raw instanceof PdfReference ? (PdfReference) raw : ocg.getReference(),
						name == null ? "" : name.asString(), visible ? 1 : 0, locked.contains(ocg)));
			}
		}
	}

	/**
	 * Reads the groups and their states again, after the catalog's OCProperties changed.
	 */
	public void reload(PdfDictionary catalog) throws PDFException
	{
		load(catalog);
	}

	/**
	 * Registers a layer made for a new group; its default state goes into the default
	 * configuration's ON or OFF set.
	 */
	public void addLayer(PdfDictionary ocg, OptionalContentGroup layer, boolean defaultLayer)
	{
		layers.put(ocg, layer);
		(layer.getDefaultState() != 0 ? on : off).add(ocg);
	}

	public Layer getLayer(int index)
	{
		// This copies the values on each call. The order is that of /OCGs, followed by the layers
		// added later; an index out of range throws.
		return new ArrayList<Layer>(layers.values()).get(index);
	}

	public int getLayerCount()
	{
		return layers.size();
	}

	public int getCount()
	{
		return getLayerCount();
	}

	/**
	 * Replaces the groups known with the given layers (those that are optional-content groups of
	 * the document).
	 */
	public void setLayers(Collection<Layer> newLayers) throws PDFException
	{
		// Only the layers are replaced; the ON and OFF sets and BaseState stay as loaded. Layers
		// without a reference, or whose reference does not resolve to a dictionary, are dropped.
		layers.clear();
		for (Layer layer : newLayers) {
			if (layer instanceof OptionalContentGroup && ((OptionalContentGroup) layer).getReference() != null) {
				PdfObject ocg = ((OptionalContentGroup) layer).getReference().resolve();
				if (ocg instanceof PdfDictionary)
					layers.put((PdfDictionary) ocg, (OptionalContentGroup) layer);
			}
		}
	}

	public Collection<Layer> getLayers()
	{
		return new ArrayList<Layer>(layers.values());
	}

	/**
	 * The layer of the group dictionary, or null.
	 */
	public OptionalContentGroup findLayer(PdfDictionary ocg)
	{
		return layers.get(ocg);
	}

	private static void collect(PdfObject list, Set<PdfObject> into) throws PDFException
	{
		if (list instanceof PdfArray)
			for (int i = 0; i < ((PdfArray) list).size(); i++)
				into.add(((PdfArray) list).getResolved(i));
	}

	/**
	 * Whether an optional-content group or membership dictionary is visible. For output, a
	 * group's Usage /Print /PrintState decides where it has one.
	 */
	public boolean isVisible(PdfDictionary oc, boolean output) throws PDFException
	{
		PdfObject type = oc.get("Type");
		if (type != null && type.isName("OCMD")) {
			PdfObject groups = oc.get("OCGs");
			PdfObject policy = oc.get("P");
			// A missing /P is AnyOn, and an unknown policy is treated as AnyOn by the default
			// branch below.
			String p = policy == null ? "AnyOn" : policy.asString();
			// A single group is visible under AnyOn or AllOn, and hidden under AnyOff or AllOff.
			if (groups instanceof PdfDictionary)
				return isVisible((PdfDictionary) groups, output) == (p.equals("AnyOn") || p.equals("AllOn"));
			// A membership dictionary without groups is visible.
			if (!(groups instanceof PdfArray))
				return true;
			PdfArray a = (PdfArray) groups;
			int visible = 0, count = 0;
			for (int i = 0; i < a.size(); i++) {
				PdfObject g = a.getResolved(i);
				if (g instanceof PdfDictionary) {
					count++;
					if (isVisible((PdfDictionary) g, output))
						visible++;
				}
			}
			// Only dictionaries are counted. An empty array is visible under AnyOn, AllOn and
			// AllOff, and hidden under AnyOff.
			switch (p) {
			case "AllOn":
				return visible == count;
			case "AnyOff":
				return visible < count;
			case "AllOff":
				return visible == 0;
			default:
				return count == 0 || visible > 0;
			}
		}
		// Print usage decides only for output; any PrintState other than ON hides the group.
		if (output) {
			PdfObject usage = oc.get("Usage");
			PdfObject print = usage instanceof PdfDictionary ? ((PdfDictionary) usage).get("Print") : null;
			PdfObject state = print instanceof PdfDictionary ? ((PdfDictionary) print).get("PrintState") : null;
			if (state != null)
				return state.isName("ON");
		}
		// A layer's current state overrides the default configuration. The ON and OFF sets and
		// BaseState decide only for groups with no layer.
		OptionalContentGroup layer = layers.get(oc);
		if (layer != null)
			return layer.isVisible();
		if (on.contains(oc))
			return true;
		if (off.contains(oc))
			return false;
		return baseOn;
	}
}
