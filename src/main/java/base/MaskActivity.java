/*
 * Full-screen guide overlay configured entirely by intent extras: image margins, an array of image
 * resources, a mask tag, and an optional background colour and alpha. On creation it marks the tag
 * as seen in CommDao and hands clicks to MaskClickListener, which receives the activity and its
 * public index and imgResIds. The back key closes it.
 */
package base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selmetix.db.CommDao;
import com.selmetix.log.log1.LogHelper;

import app.core.MaskClickListener;

import wind.deposit.R;

public class MaskActivity extends BaseActivity {

	public RelativeLayout maskLayout;
	public int left = 0;
	public int top = 0;
	public int right = 0;
	public int bottom = 0;
	public int[] imgResIds;
	public String maskTag = "";
	public ImageView maskImage;

	public int index = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNavigationBar(true);//隐藏虚拟按键栏
		setContentView(R.layout.activity_mask);
		maskLayout = (RelativeLayout) findViewById(R.id.layoutMaskMain);
		maskImage = (ImageView) findViewById(R.id.imgMask);

		Bundle extrasBundle = getIntent().getExtras();
		// The extras bundle must be present; a missing int key reads as 0, which means no margin.
		left = extrasBundle.getInt("left");
		top = extrasBundle.getInt("top");
		right = extrasBundle.getInt("right");
		bottom = extrasBundle.getInt("bottom");
		imgResIds = extrasBundle.getIntArray("imgResId");
		maskTag = extrasBundle.getString("mask_tag");

		// key_bg_color holds a colour resource id, not a colour value. 0 selects black.
		int bgColor = extrasBundle.getInt("key_bg_color");
		if (bgColor != 0) {
			maskLayout.setBackgroundColor(getResources().getColor(bgColor));
		}else{
			maskLayout.setBackgroundColor(getResources().getColor(R.color.color_black));
		}

		int bgAlpha = extrasBundle.getInt("key_bg_alpha");
		if (bgAlpha != 0) {
			maskLayout.getBackground().setAlpha(bgAlpha);
		}else{
			// 204 of 255 is about 80% opaque. An alpha of 0 cannot be requested, because 0 means
			// use this default.
			maskLayout.getBackground().setAlpha(204);//默认透明度：0（全透明）-255（不透明）
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(left, top, right, bottom);
		maskImage.setLayoutParams(params);
		// The image array must be present; when it is empty, no image is set.
		if (imgResIds.length > 0) {
			maskImage.setBackgroundResource(imgResIds[index]);
		}

		// Same key as MainUIActivity.getHelpView, written on open and not on dismissal.
		CommDao.getInstance().updateKeyValue("SPEN_HELP_RES" + maskTag, "1");

		maskImage.setOnClickListener(new MaskClickListener(this));

	}

	@Override
	public void onDestroy() {
		LogHelper.println("SystemOut", "onDestory is called!!");
		super.onDestroy();
		maskImage.setBackgroundDrawable(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)// 只处理返回键
		{
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
