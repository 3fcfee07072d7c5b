/*
 * ORMLite-mapped row of the USERS table holding a shop's name and numeric id.
 */
package com.quabetix.lightpulse.protocol;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "USERS")
public class USERS implements Serializable {
	
	/**
	 * Key assigned by the database on insert.
	 */
	@DatabaseField(generatedId = true)
	private int RecordId ;//id
	
	@DatabaseField
	public String shop_name;
	
	@DatabaseField
	public int shop_id;
	
}
