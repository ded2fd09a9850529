/*
 * Starts the game without an accepted agreement, opens the activity it launches, and prints the
 * text of every TextView on that screen in depth-first order.
 */
package com.zenvalix.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command (README): launches the game beside the game-server stand-in and prints the first screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        AppActivity app = Game.start(false);
        View screen = Game.open(app).getWindow().getDecorView();
        System.out.println("First screen (privacy agreement):");
        print(screen);
    }

    /**
     * Walks the view tree recursively, printing TextViews, buttons included because they extend
     * TextView, and descending into view groups; all other views are skipped.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
