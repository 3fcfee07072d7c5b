/*
 * Empty subclass whose behaviour all comes from BaseSingleModel.
 */
package com.quabetix.lightpulse.model.GoodsModel;

import com.quabetix.lightpulse.model.BaseSingleModel;

public class GoodsModel extends BaseSingleModel {

}
