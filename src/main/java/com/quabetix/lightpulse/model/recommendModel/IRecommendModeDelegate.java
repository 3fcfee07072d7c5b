/*
 * Callback contract for RecommendModel; it receives the parsed fitting recommendation once the
 * request reports a ret of 0.
 */
package com.quabetix.lightpulse.model.recommendModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.FittingRecommend;

/**
 * Description：配件推荐回调
 */
public interface IRecommendModeDelegate extends BaseDelegate {


    void net4GetItemSuccess(FittingRecommend fittingRecommend);

}
