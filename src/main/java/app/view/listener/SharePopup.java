/*
 * Holds the share popup's state and defines ShareItemView, the icon-and-label cell for each share
 * target. Each cell reads baseWidth when it is built and reads listener and popupWindow when it is
 * touched, so those outer fields must be set before cells are created or tapped. On release a cell
 * tags itself with shareTag, forwards the event to listener, then closes the popup. SharePopup's
 * own touchEvent and onDismiss do nothing.
 */
package app.view.listener;

import listener.TouchEventListener;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SharePopup implements TouchEventListener, PopupWindow.OnDismissListener {
    public int baseWidth;
    public Context context;
    public View anchorView;
    public PopupWindow popupWindow;
    public TouchEventListener listener;

    public LinearLayout bottomLayout;
    public LinearLayout topLayout;

    public SharePopup(Context context) {
        this.context = context;
    }

    @Override
    public void touchEvent(View v, MotionEvent event) {

    }

    @Override
    public void onDismiss() {
    }

    public class ShareItemView extends RelativeLayout {

        public ImageView icon;
        public TextView label;
        public String shareTag;
        public int normalIconRes;
        public int pressedIconRes;

        public ShareItemView(Context context) {
            super(context);
            this.icon = new ImageView(getContext());

            // The icon is a square of 9/20 of baseWidth using integer division: a baseWidth of 200
            // gives 90 px, and a baseWidth of 0 gives a zero-size icon.
            int width = baseWidth * 9 / 20;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addView(this.icon, layoutParams);
            this.label = new TextView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The label spans the full width along the bottom, under the top-aligned icon.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            label.setTextColor(Color.parseColor("#020100"));
            label.setTextSize(14f);
            label.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(this.label, params);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getAction();
            try {
                // Pressing shows pressedIconRes; cancel or release restores normalIconRes.
                if (action == MotionEvent.ACTION_DOWN) {
                    if (icon != null) {
                        icon.setImageResource(pressedIconRes);
                    }
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    if (icon != null) {
                        icon.setImageResource(normalIconRes);
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    if (icon != null) {
                        icon.setImageResource(normalIconRes);
                    }
                    if (listener != null) {
                        // The tag is set just before forwarding because ShareItemClickListener
                        // reads the share target from the view's tag.
                        setTag(shareTag);
                        listener.touchEvent(this, event);
                    }
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
