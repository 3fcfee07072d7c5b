/*
 * Callback contract for SalesModel, covering three results: adding a sales record, loading one
 * page of shared users, and fetching a single sales record.
 */
package com.quabetix.lightpulse.model.sales;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.Sales;
import com.quabetix.lightpulse.protocol.USERX;

import java.util.List;

/**
 * Description：营销专员回调
 */
public interface ISalesModeDelegate extends BaseDelegate {

   void net4SetSuccess(Sales sales);

   void net4GetUserListSuccess(List<USERX> user);

   void net4GetUserSuccess(Sales sales);
}
