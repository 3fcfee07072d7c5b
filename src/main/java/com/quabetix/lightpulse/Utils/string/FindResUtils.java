/*
 * Looks up a color through the framework application's resources, so no Context has to be passed.
 */
package com.quabetix.lightpulse.Utils.string;

import com.mykar.framework.ApplicationHolder;

/**
 * 无 Context 时取资源
 */
public class FindResUtils {

    public static int getColor(int colorRes) {
        return ApplicationHolder.getmApplication().getResources().getColor(colorRes);
    }
}
