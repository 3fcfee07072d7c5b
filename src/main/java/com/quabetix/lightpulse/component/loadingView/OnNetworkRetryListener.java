/*
 * Single-method callback interface; implementers supply the action run when networkRetry() is
 * called.
 */
package com.quabetix.lightpulse.component.loadingView;

public interface OnNetworkRetryListener {
    public void networkRetry();
}
