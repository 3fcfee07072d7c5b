/*
 * Opens the dialer with the trimmed number, or shows a toast when the number is null or blank.
 * ACTION_DIAL only fills in the number, so no call permission is needed.
 */
package com.quabetix.lightpulse.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TelUtils {

    // 打开拨号界面
    public static void call(Context context, String phone) {
        if (phone == null || phone.trim().length() == 0) {
            ToastUtil.showShort(context, "暂无电话号码");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        context.startActivity(intent);
    }
}
