/*
 * Shows a shared text and image passed in the intent extras and lets the user add a note before
 * posting it to the community. The send button in the title bar calls sendShare. sendShare joins
 * the note with the shared text and posts them with the single image through PostCache.addPost,
 * reporting back through a ShareResultCallback. buildShareText makes the share sentence by
 * inserting a value into a fixed template.
 */
package wind.deposit.bussiness.community.activity;

import app.util.AppUtils2;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import base.ActivityHelper;
import datamodel.ImageViewModel;

import java.util.ArrayList;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.community.cache.PostCache;

/**
 * 分享内容发帖界面
 */
public class ShareFriendActivity extends BaseFundActivity {
	/**
	 * User's own note; sendShare puts it in front of info.
	 */
	EditText shareInfoEdit;
	private TextView shareInfoText;
	private ImageView shareImage;
	String info;
	String bitmapPath;

	/**
	 * 发送分享内容，内容长度需在5到1000之间
	 */
	static void sendShare(ShareFriendActivity activity) {
		// The posted body is the note followed by the shared text, so a note of 3 characters plus
		// 12 of shared text gives 15, within the limit.
		String content = activity.shareInfoEdit.getText().toString() + activity.info;
		// Length must be between 5 and 1000 characters inclusive, counted over the joined text.
		if (!TextUtils.isEmpty(content) && content.length() <= 1000 && content.length() >= 5) {
			ArrayList<String> imageUris = new ArrayList<String>();
			// The post always carries exactly one image: the path received in the "bitmap" extra.
			imageUris.add(activity.bitmapPath);
			activity.openProgressBar();
			PostCache.getInstance().addPost("【标题】", content, imageUris, new ShareResultCallback(activity));
		} else {
			AppUtils2.showToast("分享的内容长度不满足5-1000之间！", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Creates a ShareListener for this activity and registers it through ActivityHelper.
	 */
	static void registerShareListener(ShareFriendActivity activity) {
		ShareListener listener = new ShareListener(activity);
		ActivityHelper.with(activity).register(listener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_friend_screen);
		titleBarHelper.setVisibility(View.VISIBLE);
		titleBarHelper.setTitle("发帖");
		info = getIntent().getStringExtra("info");
		bitmapPath = getIntent().getStringExtra("bitmap");
		shareInfoEdit = (EditText) findViewById(R.id.share_friend_info_self);
		shareInfoText = (TextView) findViewById(R.id.share_friend_info);
		shareInfoText.setText(info);
		shareImage = (ImageView) findViewById(R.id.share_friend_img);
		if(bitmapPath!=null && bitmapPath.startsWith("http")){
			ImageLoader.getInstance().displayImage(bitmapPath, shareImage);
		}else{
			ImageLoader.getInstance().displayImage("file://"+bitmapPath, shareImage);
		}
		// Only the right title action does anything: it sends the share. The left and back
		// callbacks are left empty.
		titleBarHelper.setListener(new BaseFundActivity.TopbarListener() {

			@Override
			public void onTitleLeftWayClick(View v) {
			}

			@Override
			public void onTitleRightWayClick(View v) {
				sendShare(ShareFriendActivity.this);
			}

			@Override
			public void onTitleBackClick() {
			}
		});
		titleBarHelper.setRightViewSmall(new ImageViewModel(
				R.drawable.send_msg, R.drawable.send_msg_fouse), null);
	}

	/**
	 * The given value fills the single %s in the fixed promotional sentence.
	 */
	public static final String buildShareText(String info) {
		return String.format("快来看，示例钱包七日年化收益率：%s，随存随取，远超活期！", info);
	}
}
