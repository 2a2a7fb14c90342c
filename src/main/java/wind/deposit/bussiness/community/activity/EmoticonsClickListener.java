package wind.deposit.bussiness.community.activity;

import android.view.View;

/** The emoticon button shows or hides the emoticon panel. */
public class EmoticonsClickListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    public EmoticonsClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View panel = activity.findViewById(wind.deposit.R.id.view_feeling);
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
