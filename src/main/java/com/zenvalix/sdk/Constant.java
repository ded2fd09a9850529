/*
 * Holds the game's design resolution, 1080 by 1920 pixels, as one shared constant.
 */
package com.zenvalix.sdk;

import android.util.Size;

public class Constant {
    /** 游戏设计尺寸（像素） */
    public static final Size designSize = new Size(1080, 1920);
}
