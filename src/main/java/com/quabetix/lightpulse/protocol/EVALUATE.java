/*
 * Pairs an evaluation text with a selection flag; the one-argument constructor always starts the
 * entry unselected.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

public class EVALUATE implements Serializable {

	public String evaluate;
	public boolean select;

	public EVALUATE() {
	}

	public EVALUATE(String evaluate) {
		this.evaluate = evaluate;
		this.select = false;
	}

}
