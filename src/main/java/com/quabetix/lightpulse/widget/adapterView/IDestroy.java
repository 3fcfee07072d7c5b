/*
 * Lets a cached item view free its resources when AdapterViewBase discards it.
 */
package com.quabetix.lightpulse.widget.adapterView;

public interface IDestroy {
	/**
	 * 销毁此View前回调
	 */
	void destroy();
}
