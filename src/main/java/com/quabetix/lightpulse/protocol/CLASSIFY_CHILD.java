/*
 * Child-level tag holding only a name and a selected flag.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

public class CLASSIFY_CHILD implements Serializable {
	public String name; //小-》标签名
	public boolean select;
}
