/*
 * Mutable holder for three untyped values, each readable and replaceable on its own.
 */
package com.solvalio.pdf.annotations.handles;

public class Triplet {

	private Object first, second, third;

	/**
	 * All three slots start as the same object until one of the setters replaces it.
	 */
	public Triplet(Object initialValue) {
		third = initialValue;
		second = initialValue;
		first = initialValue;
	}

	public void setFirst(Object first) {
		this.first = first;
	}

	public void setSecond(Object second) {
		this.second = second;
	}

	public void setThird(Object third) {
		this.third = third;
	}

	public Object getFirst() {
		return first;
	}

	public Object getSecond() {
		return second;
	}

	public Object getThird() {
		return third;
	}
}
