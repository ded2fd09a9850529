/*
 * Reads the height of the system navigation bar from the framework's dimen resource, through
 * AppActivity.app.
 */
package org.cocos2dx.javascript;

import android.content.res.Resources;

public class ScreenFitEx {

    /** 系统导航栏高度（像素），没有时为 0 */
    public static int calculateNavigationBarHeight() {
        Resources resources = AppActivity.app.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, which is why 0 is the fallback.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
