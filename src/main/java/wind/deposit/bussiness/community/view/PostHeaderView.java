/*
 * Inflates a post header with name, avatar and tip views, sizes the avatar from the screen width,
 * and exposes the three children through getters. Every constructor path runs initViews once; the
 * single-argument constructor does so by delegating to the two-argument one.
 */
package wind.deposit.bussiness.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppConfig;

import wind.deposit.R;

/**
 * 论坛帖子头View
 */
public class PostHeaderView extends LinearLayout {
    public PostTipView tipView;
    public TextView nameView;
    public CircleImageView profileView;

    public PostHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    public PostHeaderView(Context context) {
        this(context, null);
    }

    public PostHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.post_mine_profile, this);
        nameView = (TextView) findViewById(R.id.fr_mine_profile_name);
        profileView = (CircleImageView) findViewById(R.id.fr_mine_profile);
        tipView = (PostTipView) findViewById(R.id.view_tipView);

        // The cast requires the avatar's parent in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LayoutParams) profileView.getLayoutParams();
        // Makes a square avatar at 18% of the screen width with a 5.55% right gap: 1080 gives 194 px and
        // 59 px.
        params.width = params.height = (int) (AppConfig.screenWidth * 0.18);
        params.rightMargin = (int) (AppConfig.screenWidth * 0.0555);
        profileView.setLayoutParams(params);
    }

    /**
     * The getters return the references found in initViews, which are null if the layout lacks
     * those ids.
     */
    public TextView getNameTV() {
        return nameView;
    }

    public CircleImageView getProfileIV() {
        return profileView;
    }

    public PostTipView getTipView() {
        return tipView;
    }

}
