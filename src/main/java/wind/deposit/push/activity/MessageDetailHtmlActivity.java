/*
 * H5 message page built on WebViewActivity. startHtmlDetail puts the MessageInfo, the detail
 * title, its messageUrl, the session and client-version flags and the ad flag into an Intent.
 * onCreate runs the base setup first, reads the message and ad flag back, finishes when there is
 * no message and adds a share button when the message asks for it. onBack behaves like the native
 * detail screen.
 */
package wind.deposit.push.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import datamodel.ImageViewModel;


import analytics.EventTracker;
import app.fund.message.ui.HtmlShareListener;
import app.fund.message.data.MessageDetailPresenter;

import wind.deposit.R;
import wind.deposit.bussiness.recommend.activity.WebViewActivity;
import wind.deposit.push.model.MessageInfo;

/**
 * 消息H5页面
 */
public class MessageDetailHtmlActivity extends WebViewActivity {

	public boolean fromAd = false;
    public MessageInfo messageInfo;
    public MessageDetailPresenter presenter;

	/**
	 * 打开APP消息详情界面
	 *
	 * @param context
	 * @param messageInfo
	 * @param isFromAd
     */
	public static void startHtmlDetail(Context context, MessageInfo messageInfo, boolean isFromAd) {

        // messageInfo must not be null here, because its fields are read before the Intent is
        // built.
        String title = context.getString(R.string.message_detail_title);
		String url = messageInfo.messageUrl;

		Intent intent = new Intent(context, MessageDetailHtmlActivity.class);
		intent.putExtra("message_info", messageInfo);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		// Only the exact string "1" yields true. null, "0" or any other value yields false, and
		// the same rule applies to needClientVersion.
		intent.putExtra("need_session_id", "1".equals(messageInfo.needSessionID) ? true : false);
		intent.putExtra("need_version", "1".equals(messageInfo.needClientVersion) ? true : false);
		intent.putExtra("is_from_Ad", isFromAd);

		context.startActivity(intent);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        messageInfo = (MessageInfo) getIntent().getSerializableExtra("message_info");
        fromAd = getIntent().getBooleanExtra("is_from_Ad", false);

        // finish does not return early, so the share block below checks messageInfo again.
        if(null == messageInfo ){
            finish();
        }

        presenter = new MessageDetailPresenter(this);


        if (messageInfo != null && messageInfo.isNeedShare) {
            navigationBar.setListener(new HtmlShareListener(this));
            navigationBar.setRightView(new ImageViewModel(
                            R.drawable.icon_share,
                            R.drawable.icon_share_click,
                            navigationBar.barHeight,
                            navigationBar.wholeHeight),
                    null);
        }

		//添加打点
		EventTracker.track("802400090002");
	}

	@Override
	public void onBack() {
		// From an ad, back opens MessageCenterActivity and closes this page. Otherwise the
		// WebViewActivity back handling runs.
		if(fromAd){
			startActivity(new Intent(this, MessageCenterActivity.class));
			finish();
		}else{
			super.onBack();
		}
	}

}
