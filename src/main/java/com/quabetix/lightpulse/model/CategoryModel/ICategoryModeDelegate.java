/*
 * Callback contract through which CategoryModel hands over the CATEGORY list parsed from one
 * response.
 */
package com.quabetix.lightpulse.model.CategoryModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.CATEGORY;

import java.util.ArrayList;

public interface ICategoryModeDelegate extends BaseDelegate {
	void net4CategoryListSuccess(ArrayList<CATEGORY> list);
}
