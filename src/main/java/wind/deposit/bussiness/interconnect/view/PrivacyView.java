/*
 * Horizontal row of a check icon and an agreement sentence, built in code with no layout file. The
 * sentence is the privacy_login string followed by two tappable link spans joined by a
 * conjunction, and each span opens PrivacyActivity with a type extra. Taps on the icon or the text
 * go to one listener that toggles the checked state, swaps the icon and notifies an optional
 * OnCheckChangedListener.
 */
package wind.deposit.bussiness.interconnect.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;


import wind.deposit.R;
import wind.deposit.bussiness.interconnect.login.activity.PrivacyActivity;

// 只有描述文本和选择圈圈，不用传参数
public class PrivacyView extends LinearLayout
{
    public TextView agreementText;
    public ImageView checkIcon;
    /**
     * Starts false, matching the empty check_circle image set in the constructor.
     */
    public boolean checked;

    public OnCheckChangedListener checkChangedListener;

    /**
     * Image choice reads the old value before toggling: from false it shows check_circle_filled
     * and then checked becomes true.
     */
    public final OnClickListener clickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (checked)
            {
                checkIcon.setImageResource(R.drawable.check_circle);
            }
            else
            {
                checkIcon.setImageResource(R.drawable.check_circle_filled);
            }
            checked = !checked;

            // The listener is optional; the state toggles even when none is set.
            if (checkChangedListener != null)
            {
                checkChangedListener.onCheckChanged(checked);
            }
        }
    };

    public PrivacyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        checkIcon = new ImageView(getContext());
        checkIcon.setImageResource(R.drawable.check_circle);
        // A 40 dp square with 12 dp padding on each side leaves a 16 dp area for the icon.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(40), SizeUtils.dp2px(40));
        int padding = SizeUtils.dp2px(12);
        checkIcon.setPadding(padding, padding, padding, padding);
        params.gravity = Gravity.START;
        addView(checkIcon, params);

        agreementText = new TextView(getContext());
        agreementText.setGravity(Gravity.LEFT);
        agreementText.setTextColor(Color.parseColor("#C1C1C1"));
        agreementText.setTextSize(13);
        agreementText.setText(R.string.privacy_login);
        // A transparent highlight hides the color flash when a link span is pressed.
        agreementText.setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent));

        // Order matters: each call appends to the text after privacy_login, so the sentence reads
        // first link, conjunction, second link.
        addClickableLink("示例金融用户协议", "agreement");
        agreementText.append("和");
        addClickableLink("示例金融隐私政策", "policy");

        // Text fills the rest of the row and is vertically centered next to the icon.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        agreementText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        addView(agreementText, params);

        checkIcon.setOnClickListener(clickListener);
        agreementText.setOnClickListener(clickListener);
    }

    /**
     * Wraps s in a ClickableSpan across its full length, appends it to agreementText and turns on
     * link movement so the span receives taps.
     */
    public final void addClickableLink(String s, String type)
    {
        SpannableString obj = new SpannableString(s);

        obj.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getContext(), PrivacyActivity.class);
                // Any type other than "agreement" opens the policy page.
                if (type.equals("agreement"))
                {
                    intent.putExtra("type", "agreement");
                }
                else
                {
                    intent.putExtra("type", "policy");
                }
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // 设置文本颜色
                ds.setColor(Color.parseColor("#FF9902"));
                // 设置文本下划线
                ds.setUnderlineText(false);
            }
        }, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setHighlightColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.transparent));
        agreementText.append(obj);
        // Without LinkMovementMethod the appended spans would not react to taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setCheckChangedListener(OnCheckChangedListener listener)
    {
        // Replaces any previous listener; passing null stops notifications.
        checkChangedListener = listener;
    }

    /**
     * Called after each toggle with the new checked value.
     */
    public interface OnCheckChangedListener
    {
        void onCheckChanged(boolean checked);
    }
}
