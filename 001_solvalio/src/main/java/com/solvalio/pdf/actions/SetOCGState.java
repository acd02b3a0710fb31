package com.solvalio.pdf.actions;

import java.util.Vector;

/**
 * A SetOCGState action: turns optional content groups (layers) on, off or over.
 */
public class SetOCGState extends Action {

	/**
	 * Values returned by Sequence.getOCGAction, in the order of the state names ON, OFF and
	 * Toggle.
	 */
	public static final int OCG_ACTION_ON = 0;
	public static final int OCG_ACTION_OFF = 1;
	public static final int OCG_ACTION_TOGGLE = 2;

	/**
	 * One run of the /State array: a state name (ON, OFF, Toggle) and the layers after it.
	 */
	public static class Sequence {
		private final int ocgAction;
		private final Vector layerList;

		public Sequence(int ocgAction, Vector layerList) {
			this.ocgAction = ocgAction;
			this.layerList = layerList;
		}

		/** One of OCG_ACTION_ON, OCG_ACTION_OFF, OCG_ACTION_TOGGLE. */
		public int getOCGAction() {
			return ocgAction;
		}

		public Vector getLayerList() {
			return layerList;
		}
	}

	/**
	 * Kept in /State order. If a layer appears in two runs, it ends in the state of the later run.
	 */
	private final Vector<Sequence> sequenceList;

	public SetOCGState(Vector<Sequence> sequenceList) {
		this.sequenceList = sequenceList;
	}

	public Vector<Sequence> getSequenceList() {
		return sequenceList;
	}

	@Override
	public String getActionTypeDesc() {
		return "Set Layer Visibility";
	}
}
