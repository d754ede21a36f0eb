package com.jaldator.es.ra2;

public abstract class VictoriaCNSpecific {

	/**
	 * Abstract with a private constructor, so no instances and no subclasses elsewhere.
	 */
	private VictoriaCNSpecific() {
		// Deny to create any objects of this
	}
}
