/*
 * Shows a popup tooltip beside a view and hides it after a delay. The constructor inflates the
 * layout once and keeps its TextView, so setText changes the same view that showToolTip later puts
 * in the window. showToolTip places the popup from the anchor's screen position, then posts a
 * delayed message that the handler uses to dismiss the window if it is still showing.
 */
package com.paypal.android.carica.commonFromBase;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.paypal.android.carica.R;

public class TooltipWindow {

    /**
     * The message code the handler checks for; it ignores any other code.
     */
    private static final int MSG_DISMISS_TOOLTIP = 100;
    private PopupWindow tipWindow;
    private Context ctx;
    private LayoutInflater inflater;
    private View contentView;
    private TextView tooltip_text;

    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that builds
     * the TooltipWindow, and the delayed dismiss runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MSG_DISMISS_TOOLTIP) {
                if (tipWindow != null && tipWindow.isShowing())
                    tipWindow.dismiss();
            }
        }
    };

    public TooltipWindow(Context ctx) {
        this.ctx = ctx;
        this.tipWindow = new PopupWindow(ctx);
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = inflater.inflate(R.layout.tool_tip_layout, null);

        this.tooltip_text = (TextView) contentView.findViewById(R.id.tooltip_text);
    }

    public void showToolTip(View v) {
        tipWindow.setHeight(LayoutParams.WRAP_CONTENT);
        tipWindow.setWidth(LayoutParams.WRAP_CONTENT);

        tipWindow.setOutsideTouchable(true);
        tipWindow.setTouchable(true);
        tipWindow.setFocusable(true);
        tipWindow.setBackgroundDrawable(new BitmapDrawable());
        tipWindow.setContentView(contentView);
        int[] pos = new int[2];
        v.getLocationOnScreen(pos);
        Rect rect = new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1]
                + v.getHeight());
        contentView.measure(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        int popup_height = contentView.getMeasuredHeight();
        int popup_width = contentView.getMeasuredWidth();
        // With that rect, x = 20 - 50 = -30 and y = 340 - 20 = 320.
        int location_x = rect.left - rect.width() / 2;
        // Places the popup's top-left corner half a view-width left of the view and at the view's
        // vertical middle, because bottom minus half the height is the centre line.
        int location_y = rect.bottom - rect.height() / 2;

        tipWindow.showAtLocation(v, Gravity.NO_GRAVITY, location_x, location_y);

        // Show for 3 sec
        handler.removeMessages(MSG_DISMISS_TOOLTIP);
        // Pending dismissals are removed first, so calling showToolTip again restarts the timer
        // instead of letting an old message close the new tooltip.
        handler.sendEmptyMessageDelayed(MSG_DISMISS_TOOLTIP, 3000);
    }

    public boolean isTooltipShown() {
        if (tipWindow != null && tipWindow.isShowing())
            return true;
        else
            return false;
    }

    public void setText(CharSequence text) {
        tooltip_text.setText(text);
    }

    void dismissTooltip() {
        if (tipWindow != null && tipWindow.isShowing())
            tipWindow.dismiss();
    }


}
