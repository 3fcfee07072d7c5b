/*
 * Receives ColumnModel results: the column list after each page, a column detail whose comments
 * sit in ColumnModel.comment_list, and a newly posted comment.
 */
package com.quabetix.lightpulse.model.ColumnModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.COLUMN_COMMENT;
import com.quabetix.lightpulse.protocol.SHOP_COLUMN;

import java.util.ArrayList;

public interface IColumnModelDelegate extends BaseDelegate {
    void net4columnListSuccess(ArrayList<SHOP_COLUMN> columms);

    void net4columnDetailSuccess(SHOP_COLUMN column);

    void net4columnCommentSuccess(COLUMN_COMMENT comment);
}
