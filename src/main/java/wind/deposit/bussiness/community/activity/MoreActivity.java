/*
 * Builds the "More" tab. onCreate looks up seven menu rows and gives each one this activity as
 * click listener, plus a white and light grey background selector. onClick dispatches by view id
 * to sharing, feedback, the product list, a phone call or the about page, and records tracking
 * events along the way. Each shareTo method of the ShareListener hands the request to the
 * JalreVioProcessor singleton, together with a platform-specific listener and a
 * WindPlatformActionListener.
 */
package wind.deposit.bussiness.community.activity;

import app.common.util.AppHelper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrevio.bo.WindPlatformActionListener;
import wind.deposit.jalrevio.bo.JalreVioProcessor;

import ui.bell.ViewSelector;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.FeedbackHelper;
import wind.deposit.bussiness.interconnect.about.RecommendActivity;
import wind.deposit.bussiness.interconnect.more.MoreProductActivity;
import wind.deposit.bussiness.interconnect.view.LocusPassWordView;
import app.view.listener.ShareListener;

/**
 * 描述： 更多 Tab页面
 * 
 */
public class MoreActivity extends BaseFundActivity implements View.OnClickListener, ShareListener {

    /** 分享 */
    private LinearLayout shareLayout;
    /** 意见反馈 */
    private LinearLayout suggestLayout;
    /** 更多产品 */
    private LinearLayout moreLayout;
    /** 指数中心 */
    private LinearLayout indexLayout;
    /** 明细 */
    private LinearLayout detailLayout;
    /** 电话 */
    private LinearLayout phoneLayout;
    /** 关于 */
    private LinearLayout aboutLayout;

    /** 意见反馈 */
    private FeedbackHelper feedbackHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.more_screen);
        // 设置标题
        navigationBar.setTitle(getResources().getString(R.string.toolbar_mine));

        // 初始化组件
        feedbackHelper = new FeedbackHelper();

        shareLayout = (LinearLayout) findViewById(R.id.lin_share);
        suggestLayout = (LinearLayout) findViewById(R.id.lin_suggest);
        moreLayout = (LinearLayout) findViewById(R.id.lin_more);
        indexLayout = (LinearLayout) findViewById(R.id.lin_index);
        detailLayout = (LinearLayout) findViewById(R.id.lin_detail);
        phoneLayout = (LinearLayout) findViewById(R.id.lin_phone);
        aboutLayout = (LinearLayout) findViewById(R.id.lin_about);

        shareLayout.setOnClickListener(this);
        // ViewSelector.bgSelector gives each row its own pair of ColorDrawables, white and
        // 0xFFe7e7e7. The same setup repeats for all seven rows.
        shareLayout.setBackgroundDrawable(ViewSelector.bgSelector(this, new ColorDrawable(Color.WHITE),
                new ColorDrawable(0xFFe7e7e7)));
        suggestLayout.setOnClickListener(this);
        suggestLayout.setBackgroundDrawable(ViewSelector.bgSelector(this, new ColorDrawable(Color.WHITE),
                new ColorDrawable(0xFFe7e7e7)));
        moreLayout.setOnClickListener(this);
        moreLayout.setBackgroundDrawable(ViewSelector.bgSelector(this, new ColorDrawable(Color.WHITE),
                new ColorDrawable(0xFFe7e7e7)));
        indexLayout.setOnClickListener(this);
        indexLayout.setBackgroundDrawable(ViewSelector.bgSelector(this, new ColorDrawable(Color.WHITE),
                new ColorDrawable(0xFFe7e7e7)));
        detailLayout.setOnClickListener(this);
        detailLayout.setBackgroundDrawable(ViewSelector.bgSelector(this, new ColorDrawable(Color.WHITE),
                new ColorDrawable(0xFFe7e7e7)));
        phoneLayout.setOnClickListener(this);
        phoneLayout.setBackgroundDrawable(ViewSelector.bgSelector(this, new ColorDrawable(Color.WHITE),
                new ColorDrawable(0xFFe7e7e7)));
        aboutLayout.setOnClickListener(this);
        aboutLayout.setBackgroundDrawable(ViewSelector.bgSelector(this, new ColorDrawable(Color.WHITE),
                new ColorDrawable(0xFFe7e7e7)));
    }

    @Override
    public void onClick(View v) {
        // Each branch records its tracking event ids with AppHelper and opens the matching screen
        // or dialog. The share and product rows record their events after starting the action.
        switch (v.getId()) {
            case R.id.lin_share:// 分享
                LocusPassWordView.ShareDialog.show(this, this);
                AppHelper.trackUserAction("922600250002");
                AppHelper.trackUserAction("922400090003");
                break;
            case R.id.lin_suggest:// 意见反馈
                AppHelper.trackUserAction("922600250001");
                AppHelper.trackUserAction("802400040010");
                // The FeedbackHelper is created once in onCreate and reused for every click.
                feedbackHelper.openFeedback(this);
                break;
            case R.id.lin_more:
                startActivity(new Intent(this, MoreProductActivity.class));
                AppHelper.trackUserAction("922600250004");
                break;
            case R.id.lin_phone:
                AppHelper.trackUserAction("922600250006");
                Intent intent = new Intent();
                // ACTION_CALL places the call directly instead of opening the dialer, which on
                // Android needs the CALL_PHONE permission. The number comes from the call_number
                // string resource.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + getString(R.string.call_number)));
                startActivity(intent);
                break;
            case R.id.lin_about:
                AppHelper.trackUserAction("922600250003");
                // 关于
                startActivity(new Intent(this, RecommendActivity.class));
                break;
        }
    }

    @Override
    public void shareToQQ() {
        // The QQ share passes a listener built from this activity only, plus a new
        // WindPlatformActionListener.
        JalreVioProcessor.getInstance().shareToQQ(new QQShareListener(this),
                new WindPlatformActionListener(this));
    }

    @Override
    public void shareToSinaWeibo() {
        JalreVioProcessor.getInstance().shareToSinaWeibo(new WeiboShareListener(this),
                new WindPlatformActionListener(this));
    }

    @Override
    public void shareToWeChat() {
        // Only the WeChat share builds content here: the logo decoded from resources, plus the
        // title and description strings, all handed to WeChatShareListener.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_wind_logo);
        String title = getString(R.string.share_app_title); // 分享标题
        String description = getString(R.string.share_app_desc); // 分享描述
        JalreVioProcessor.getInstance().shareToWeChat(
                new WeChatShareListener(this, bitmap, title, description),
                new WindPlatformActionListener(this));
    }

    @Override
    public void shareToWechatMoments() {
        // MomentsShareListener is built from the activity only, like the QQ and Weibo listeners.
        JalreVioProcessor.getInstance().shareToWechatMoments(new MomentsShareListener(this),
                new WindPlatformActionListener(this));
    }
}
