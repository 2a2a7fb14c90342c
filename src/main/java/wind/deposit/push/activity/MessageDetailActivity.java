/*
 * Detail screen for one native message. startDetail packs the MessageInfo and an ad flag into an
 * Intent, and onCreate reads them back. onCreate then adds a share button when the message asks
 * for it and fills the title, time, content and an optional banner. When there is no message, the
 * screen finishes. onBack sends screens opened from an ad to the message center.
 */
package wind.deposit.push.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import datamodel.ImageViewModel;

import ui.CTextView;

import util.DensityUtil;

import analytics.EventTracker;
import app.fund.message.ui.ShareListener;
import app.fund.message.data.MessageDetailPresenter;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.push.model.MessageInfo;

/**
 * 消息中心详情页面
 *
 */
public class MessageDetailActivity extends BaseFundActivity {
	public MessageInfo messageInfo;
	public CTextView contentView;
	public TextView titleView;
	public TextView timeView;
	public ImageView bannerView;
	public boolean fromAd = false;

	/**
	 * 打开APP消息详情界面
	 *
	 * @param context
	 * @param messageInfo
	 * @param isFromAd
	 */
	public static void startDetail(Context context, MessageInfo messageInfo, boolean isFromAd) {
		// The extra keys used here must match the ones read back in onCreate.
		Intent intent = new Intent(context, MessageDetailActivity.class);
		intent.putExtra("message_info", messageInfo);
		intent.putExtra("is_from_Ad", isFromAd);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail_screen);
		navigationBar.setTitle(getString(R.string.message_detail_title));

		messageInfo = (MessageInfo) getIntent().getSerializableExtra("message_info");
		// The ad flag defaults to false when the extra is absent.
		fromAd = getIntent().getBooleanExtra("is_from_Ad", false);

		new MessageDetailPresenter(this);

		// The share icon and ShareListener are added only for a non-null message with isNeedShare
		// set.
		if (messageInfo != null && messageInfo.isNeedShare) {
            navigationBar.setListener(new ShareListener(this));
			navigationBar.setRightView(new ImageViewModel(
					R.drawable.icon_share, R.drawable.icon_share_click,
					navigationBar.barHeight, navigationBar.wholeHeight), null);
		}

		titleView = (TextView) findViewById(R.id.textView_title);
		timeView = (TextView) findViewById(R.id.textView_time);
		contentView = (CTextView) findViewById(R.id.textView_content);
		bannerView = (ImageView) findViewById(R.id.imageView_banner);
		//消息中心详情页面，内容的行间距设置为2dp
		contentView.setLineSpacingMultiplier(DensityUtil.dp(2.0F));

		if (messageInfo != null) {
			if(null != messageInfo ){
				titleView.setText(messageInfo.title);
				timeView.setText(messageInfo.time);
				contentView.setText(messageInfo.content);
				// TextUtils.isEmpty treats both null and empty URLs as empty, and either one hides
				// the banner instead of loading it.
				if (!TextUtils.isEmpty(messageInfo.bannerUrl)) {
					ImageLoader.getInstance().displayImage(messageInfo.bannerUrl, bannerView);
				} else {
					bannerView.setVisibility(View.GONE);
				}
			}
		} else {
			// The screen finishes, but the tracking call below still runs.
			finish();
		}
		EventTracker.track("802400090002");
	}

	@Override
	public void onBack() {
		// When the screen was opened from an ad, back opens MessageCenterActivity and closes this
		// one. Otherwise the base back handling runs.
		if(fromAd){
			startActivity(new Intent(this, MessageCenterActivity.class));
			finish();
		}else{
			super.onBack();
		}
	}
}
