/*
 * Static helpers: a gradient sized to the screen, setting a view's background on old and new API
 * levels, and colouring the status bar on API 21 and later.
 */
package com.paypal.android.foundation.presentationcore.utils;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.paypal.android.foundation.presentationcore.R;

public class UIUtils {
    /**
     * The radius is the shorter screen side in pixels, doubled for blue_gradient. On a 1080x1920
     * screen it is 1080, or 2160 for that resource. The resource must be a GradientDrawable or the
     * cast fails.
     */
    public static GradientDrawable getGradientDrawable(Resources resources, int resId) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float radius = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        GradientDrawable gradientDrawable = (GradientDrawable) resources.getDrawable
                (resId);
        gradientDrawable.setGradientRadius(R.drawable.blue_gradient == resId ?
                radius * 2 : radius);
        return gradientDrawable;
    }

    @SuppressWarnings("deprecation")
    public static void setBackgroundDrawable(View view, Drawable drawable) {
        // setBackground exists from API 16; older devices use the deprecated call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    @TargetApi(21)
    public static void setStatusBarColor(Window window, boolean drawsSystemBarBackground, int color) {
        // Below API 21 nothing changes. Without system bar drawing, only the translucent-status
        // flag is cleared; with it, the draw-backgrounds flag is added. The colour is set in both
        // cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!drawsSystemBarBackground) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setStatusBarColor(color);
        }
    }
}
