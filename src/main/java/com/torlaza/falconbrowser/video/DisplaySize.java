/*
 * Reports the default display's width and height in pixels through one abstract API. getInstance
 * chooses the implementation by platform level: API 13 and above use Display.getSize, and older
 * versions use the older Display width and height methods.
 */
package com.torlaza.falconbrowser.video;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public abstract class DisplaySize {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static class HoneycombDisplaySize extends DisplaySize {
        /**
         * Filled once in the constructor, so later size changes such as rotation are not reflected
         * in this object.
         */
        private Point size = new Point();

        public HoneycombDisplaySize(WindowManager windowManager) {
            windowManager.getDefaultDisplay().getSize(this.size);
        }

        public int getHeight() {
            return this.size.y;
        }

        public int getWidth() {
            return this.size.x;
        }
    }

    public static class PreHoneycombDisplaySize extends DisplaySize {
        /**
         * Kept rather than its values, so each getter asks the display again for its current size.
         */
        private Display display;

        public PreHoneycombDisplaySize(WindowManager windowManager) {
            this.display = windowManager.getDefaultDisplay();
        }

        public int getHeight() {
            return this.display.getHeight();
        }

        public int getWidth() {
            return this.display.getWidth();
        }
    }

    public static DisplaySize getInstance(WindowManager windowManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            return new HoneycombDisplaySize(windowManager);
        }
        return new PreHoneycombDisplaySize(windowManager);
    }

    public abstract int getHeight();

    public abstract int getWidth();
}
