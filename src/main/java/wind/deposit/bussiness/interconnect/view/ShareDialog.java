package wind.deposit.bussiness.interconnect.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import callback.MessageHandlerCallback;

/**
 * A row of share targets. Each item is {normal icon id, pressed icon id, label}; setItems lays them
 * out and shows the dialog. A touch on an item goes to the callback (the item's tag is its label),
 * and a finished tap closes the dialog.
 */
public class ShareDialog extends Dialog {
    private MessageHandlerCallback callback;

    public ShareDialog(Context context) {
        super(context);
    }

    public void setItems(List<Object[]> items) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (Object[] item : items) {
            StateListDrawable icon = new StateListDrawable();
            icon.addState(new int[]{android.R.attr.state_pressed}, getContext().getResources().getDrawable((Integer) item[1]));
            icon.addState(new int[]{}, getContext().getResources().getDrawable((Integer) item[0]));
            TextView view = new TextView(getContext());
            view.setText((String) item[2]);
            view.setTag(item[2]);
            view.setGravity(Gravity.CENTER);
            view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.setPressed(event.getAction() == MotionEvent.ACTION_DOWN);
                    if (callback != null) {
                        callback.touchEvent(v, event);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dismiss();
                    }
                    return true;
                }
            });
            row.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(row);
        show();
    }

    public void setCallback(MessageHandlerCallback callback) {
        this.callback = callback;
    }
}
