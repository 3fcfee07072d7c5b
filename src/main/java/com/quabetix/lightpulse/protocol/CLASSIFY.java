/*
 * Top-level tag with a name and a selected flag for selection lists.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

public class CLASSIFY implements Serializable {
	public String name; // 大-》标签名
	public boolean select;
	public CLASSIFY(String name){
		this.name = name;
	}
}
