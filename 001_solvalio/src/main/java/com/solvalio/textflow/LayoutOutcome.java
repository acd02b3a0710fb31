package com.solvalio.textflow;

/**
 * What a layout step gives back: pending (a placed result, or null when nothing was placed, and
 * layout goes on), finished (a fragment that ends the frame) or restart (a fragment that sends the
 * filling of a measure back to its first item).
 */
public abstract class LayoutOutcome<P, F> {

	public P getPending() {
		return null;
	}

	public F getFinished() {
		return null;
	}

	/**
	 * Null for Finished and Restart. It is also null for a Pending that placed nothing.
	 */
	public P getResult() {
		return getPending();
	}

	/**
	 * Restart overrides only getFragment(), so getFinished() is null for it. getFragment() gives
	 * the fragment of both Finished and Restart.
	 */
	public F getFragment() {
		return getFinished();
	}

	public static class Pending<P, F> extends LayoutOutcome<P, F> {
		private final P result;

		public Pending(P result) {
			this.result = result;
		}

		@Override
		public P getPending() {
			return result;
		}
	}

	public static class Finished<P, F> extends LayoutOutcome<P, F> {
		private final F fragment;

		public Finished(F fragment) {
			this.fragment = fragment;
		}

		@Override
		public F getFinished() {
			return fragment;
		}
	}

	public static class Restart<P, F> extends LayoutOutcome<P, F> {
		private final F fragment;

		public Restart(F fragment) {
			this.fragment = fragment;
		}

		@Override
		public F getFragment() {
			return fragment;
		}
	}
}
