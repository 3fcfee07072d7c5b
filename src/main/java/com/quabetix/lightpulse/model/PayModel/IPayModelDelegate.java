/*
 * Callbacks the owner of a payment model implements; each reports one network outcome and carries
 * no data.
 */
package com.quabetix.lightpulse.model.PayModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;

public interface IPayModelDelegate extends BaseDelegate {

	public void net4AlipaySuccess();
	
	public void net4WXPaySuccess();
	
	/**
	 * The only failure callback here, so it cannot say which request failed.
	 */
	public void net4PayFailure();
	
	public void net4rechargeAlipaySuccess();
	
	public void net4rechargeWeixinSuccess();
	
	public void net4withdrawSuccess();
	
	public void net4PayBalanceSuccess();
	
	public void net4getPayCodeSuccess();
	
	public void net4verifyCodeSuccess();
	
	public void net4setPwdSuccess();
	
	public void net4changePwdSuccess();

	
}
