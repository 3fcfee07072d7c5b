/*
 * Callbacks that ShipAddressModel calls when an address request succeeds. Fetches get parsed
 * SHIP_ADDRESS data; add, delete, update and set-default only signal that they finished.
 */
package com.quabetix.lightpulse.model.ShipAddressModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.SHIP_ADDRESS;

import java.util.ArrayList;

public interface IShipAddressModelDelegate extends BaseDelegate {
	
	public void net4addAddressSuccess();
	
	public void net4deleteAddressSuccess();
	
	public void net4updateAddressSuccess();
	
	public void net4setDefaultAddressSuccess();
	
	/**
	 * The list passed in is ShipAddressModel's own shipList field. The next getShipAddress call
	 * clears it.
	 */
	public void net4getAddressSuccess(ArrayList<SHIP_ADDRESS> addressList );
	
	public void net4getOneAddressSuccess(SHIP_ADDRESS address );
	

}
