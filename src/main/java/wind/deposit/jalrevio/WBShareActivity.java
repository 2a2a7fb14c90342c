/*
 * Shares a ShareContent to Weibo through the Weibo SDK and closes itself once a result arrives.
 * onCreate reads a JSON ShareContent and a share type from the launching intent, registers the
 * WbShareHandler, shows a progress indicator and sends a text-only message. The outcome comes back
 * through onNewIntent, where the handler calls one of the three WbShareCallback methods. Each of
 * these hides the progress indicator, shows a toast and finishes. Missing extras or content that
 * does not parse finish the activity at once.
 */
package wind.deposit.jalrevio;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import base.BaseActivity;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import app.util.AppUtils2;

import wind.deposit.R;
import wind.deposit.bussiness.assets.bo.util.JsonUtils;
import wind.deposit.bussiness.recommend.webshell.model.ShareContent;

public class WBShareActivity extends BaseActivity implements WbShareCallback {
	public static final String KEY_WB_SHARE_COTENT = "content";
	public static final String KEY_SHARE_TYPE = "key_share_type";
	/**
	 * Read from KEY_SHARE_TYPE in onCreate. Only SHARE_CLIENT makes shareMessage receive true, and
	 * any other value sends false.
	 */
	public int mShareType = SHARE_ALL_IN_ONE;  //分享类型
	public static final int SHARE_CLIENT = 1;
	public static final int SHARE_ALL_IN_ONE = 2;
	public WbShareHandler shareHandler;
	public ShareContent  shareContent;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareType = getIntent().getIntExtra(KEY_SHARE_TYPE, SHARE_ALL_IN_ONE);
        shareHandler = new WbShareHandler(this);
   		// registerApp has to run before any shareMessage call, and the send happens later in this
   		// same onCreate.
   		shareHandler.registerApp();
   		Intent i = getIntent();
   		if (i != null && i.getExtras() != null) {
   			String content = i.getExtras().getString(KEY_WB_SHARE_COTENT);
   			// If parsing yields null, the activity finishes without showing progress or sending
   			// anything.
   			shareContent = JsonUtils.parseObject(content, ShareContent.class);
   			if (shareContent != null) {
   				showProgressMum();
   				sendMultiMessage(shareContent); 
   			} else {
   				finish();
   			}
   		} else {
   			finish();
   		}
    }
    
    /**
	 * 文本分享，结果通过 WbShareCallback 回调
	 */
	private void sendMultiMessage(String shareStr) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
		weiboMessage.textObject = getTextObj(shareStr);
		shareHandler.shareMessage(weiboMessage, mShareType == SHARE_CLIENT);
	}
	
    private TextObject getTextObj(String shareStr) {
		TextObject textObject = new TextObject();
		textObject.text = shareStr;
		return textObject;
	}
    
    /**
     * 创建ImageObject对象
     */
    @SuppressWarnings("unused")
	private ImageObject getImageObj() {
    	ImageObject imageObject = new ImageObject();
    	imageObject.setImageObject(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
    	return imageObject;
    }
    
    /**
     * 接收微博客户端返回的分享结果
     */
    @Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// doResultIntent relies on shareHandler, which onCreate sets before any result can return.
		// It reports back through onWbShareSuccess, onWbShareFail or onWbShareCancel on this
		// activity.
		shareHandler.doResultIntent(intent, this);
    }

	@Override
    public void onResume() {
        super.onResume();
    }

	@Override
	public void onWbShareCancel() {
		hideProgressMum();
		AppUtils2.showToast("分享已取消", Toast.LENGTH_SHORT);
		finish();
	}

	@Override
	public void onWbShareFail() {
		AppUtils2.showToast("分享失败", Toast.LENGTH_SHORT);
		hideProgressMum();
		finish();
	}

	@Override
	public void onWbShareSuccess() {
		AppUtils2.showToast("分享成功", Toast.LENGTH_SHORT);
		hideProgressMum();
		finish();
	}
	
    /**
     * 根据分享内容对象获取TextObject对象
     */
    private TextObject getTextObj(ShareContent shareStr) {
		TextObject textObject = new TextObject();
		// When ShareContent.title is empty, the TextObject keeps its unset title.
		if (!TextUtils.isEmpty(shareStr.title)) {
			textObject.title = shareStr.title;
		}
    	// Text starts empty and then gets description and url appended with no separator. For
    	// example, description "Hi" and url "u" give "Hiu". Empty fields are skipped, so if both
    	// are empty the text stays "".
    	textObject.text = "";
    	if (!TextUtils.isEmpty(shareStr.description)){
    		textObject.text += shareStr.description;
    	}
		if (!TextUtils.isEmpty(shareStr.url)) {
			textObject.text += shareStr.url; 
		}
		return textObject;
	}

    private void sendMultiMessage(ShareContent shareStr) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
		weiboMessage.textObject = getTextObj(shareStr);
		shareHandler.shareMessage(weiboMessage, mShareType == SHARE_CLIENT);
	}
}
