package com.quabetix.lightpulse.model;

import com.mykar.framework.network.androidquery.callback.AjaxCallback;

public class BeeCallback<T> extends AjaxCallback<T> {

	public BeeCallback() {
		super();
	}
}
