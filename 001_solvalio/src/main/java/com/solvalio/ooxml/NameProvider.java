package com.solvalio.ooxml;

/*
 * An entity where a name can be obtained
 */
public interface NameProvider {
	
    /**
     * A single name accessor.
     */
    public abstract String getName();

}
