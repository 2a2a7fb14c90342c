/*
 * Header view for a swipe-to-refresh layout that turns pull distance and refresh callbacks into
 * visible state: an arrow that flips past a threshold, a tip text, a progress bar, a looping frame
 * animation and a success icon. The rotation animations are loaded in the constructor and the
 * child views are found in onFinishInflate, so the callbacks must only run after inflation. The
 * arrowFlipped flag is shared by the pull, failure and completion callbacks, so each flip
 * animation starts once per crossing rather than on every move.
 */
package wind.deposit.bussiness.product.view.swipeloadlayout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.selmetix.init.config.CommonValue;

import wind.deposit.R;

public class ClassicRefreshHeaderView extends SwipeRefreshHeaderLayout
{


    public TextView tipView;
    public ImageView arrowView;

    /*帧动画*/
    public ImageView animView;
    public AnimationDrawable animDrawable;

    public ProgressBar progressBar;

    public Animation rotateUpAnim;
    public Animation rotateDownAnim;

    public ImageView successView;

    /**
     * True while the arrow points up; onFailed and onComplete reset it so the next pull starts
     * from the down position.
     */
    public boolean arrowFlipped = false;

    // 下拉超过此距离时松开即刷新
    public int pullThreshold = SizeUtils.dp2px(80);


    public ClassicRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicRefreshHeaderView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Both rotations are loaded once here and reused for every flip.
        rotateUpAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_up);

        rotateDownAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
    }


    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        tipView = findViewById(R.id.tvRefresh);

        Resources res = getResources();
        // The colour follows CommonValue.currentStyle as read at inflation, so a later style
        // change does not recolour an existing header; the success icon below is chosen the same
        // way.
        tipView.setTextColor(CommonValue.currentStyle == CommonValue.StyleType.STYLE_BLACK ?res.getColor(R.color.txt_color_black_2):res.getColor(R.color.txt_color_white_2));

        arrowView = findViewById(R.id.ivArrow);

        successView = findViewById(R.id.ivSuccess);

        successView.setBackgroundResource(CommonValue.currentStyle == CommonValue.StyleType.STYLE_BLACK?R.drawable.swipe_refresh_success_b:R.drawable.swipe_refresh_success_w);

        progressBar = findViewById(R.id.progressbar);

        /*帧动画*/
        animView = findViewById(R.id.anim);
        // onRefresh casts the drawable set here to AnimationDrawable, so it has to stay a frame
        // animation.
        animView.setImageResource(R.drawable.pull_load_anim);

    }



    @Override
    public void onPageLoaded(int currentPos, boolean pullRefreshEnable, boolean loadMoreEnable)
    {
        if (!pullRefreshEnable)
        {
            arrowView.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            successView.setVisibility(GONE);


            // Example: on a screen where 80dp is 240px, currentPos 250 flips the arrow up and
            // shows the release tip, dropping to 230 flips it back, and exactly 240 matches
            // neither branch and leaves everything as it was.
            int height = pullThreshold;

            if (currentPos > height)
            {
                tipView.setText("松开立刻刷新");
                // The flag keeps the rotation from restarting on each position update while the
                // finger stays past the threshold.
                if (!arrowFlipped)
                {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateUpAnim);
                    arrowFlipped = true;
                }

            }else if (currentPos < height){
                if (arrowFlipped) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateDownAnim);
                    arrowFlipped = false;
                }
                tipView.setText("下拉刷新");
            }
        }
    }

    @Override
    public void onRefresh()
    {
        successView.setVisibility(GONE);
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        tipView.setText("正在加载");

        /*帧动画*/
        animDrawable =  (AnimationDrawable)animView.getDrawable();
        // Looping is forced so the animation runs until onComplete stops it.
        animDrawable.setOneShot(false);
        animDrawable.start();
    }

    @Override
    public void onPrepare()
    {

    }
    @Override
    public void onLoading()
    {

    }

    @Override
    public void onFailed()
    {
        // Hides the arrow, progress bar and success icon and clears the flip state; the tip text
        // is left as it was.
        arrowFlipped = false;
        successView.setVisibility(GONE);
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    @Override
    public void onComplete() {
        if (animDrawable != null) {
            animDrawable.stop();
        }

        arrowFlipped = false;
        // The success icon takes the progress bar's place and stays shown until a later callback
        // hides it.
        successView.setVisibility(VISIBLE);
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        tipView.setText("加载完成");
    }
}
