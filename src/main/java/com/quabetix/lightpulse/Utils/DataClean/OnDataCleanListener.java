/*
 * Declares a one-method callback type for reporting a successful clean.
 */
package com.quabetix.lightpulse.Utils.DataClean;

//清理缓存回调
public interface OnDataCleanListener {
    /**
     * Receives no arguments, so listeners learn only that cleaning succeeded.
     */
    public void cleanSuccess();
}
