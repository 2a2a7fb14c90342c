package wind.deposit.bussiness.product.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wind.deposit.R;

/** A filter choice whose label carries a dot until the user has read (chosen) it once. */
public class ReadView extends LinearLayout {
    public enum ReadState { UNREAD, READED }

    public final TextView textView;
    public final ImageView dot;

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        textView.setText(a.getText(0));
        a.recycle();
        addView(textView);
        dot = new ImageView(context);
        dot.setImageResource(R.drawable.message_unread_point);
        dot.setVisibility(GONE);
        addView(dot);
    }

    public void setReadState(ReadState state) {
        dot.setVisibility(state == ReadState.UNREAD ? VISIBLE : GONE);
    }

    public String getText() {
        return textView.getText().toString();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        textView.setSelected(selected);
    }
}
