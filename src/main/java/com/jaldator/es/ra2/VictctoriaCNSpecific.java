package com.jaldator.es.ra2;

public abstract class VictctoriaCNSpecific {

	/**
	 * Abstract with a private constructor, so no instances and no subclasses elsewhere.
	 */
	private VictctoriaCNSpecific() {
		// Deny to create any objects of this
	}
}
