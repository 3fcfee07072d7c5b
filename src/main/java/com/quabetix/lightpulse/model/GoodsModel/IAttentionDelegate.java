/*
 * Callback interface extending BaseDelegate: one method receives an ATTENTION_CITY list, and two
 * carry no payload.
 */
package com.quabetix.lightpulse.model.GoodsModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.ATTENTION_CITY;

import java.util.ArrayList;

public interface IAttentionDelegate extends BaseDelegate {
    public void net4getAttentionCitySuccess(ArrayList<ATTENTION_CITY> attentionCityList);
    /**
     * Add and delete report completion only, with no result object.
     */
    public void net4addAttentionSuccess();
    public void net4deleteAttentionSuccess();
}
