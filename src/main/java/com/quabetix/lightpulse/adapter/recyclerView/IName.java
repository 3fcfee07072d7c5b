/*
 * Lets NameAdapter list any item by its display name, with a numeric key alongside.
 */
package com.quabetix.lightpulse.adapter.recyclerView;

public interface IName {
	public int getKeyId();
	public String getName();
}
