/*
 * Deprecated push-forward screen that, after the base setup, only sets its navigation bar title to
 * 详情.
 */
package wind.deposit.push.activity;

import android.os.Bundle;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;

/**
 * 特定推送跳转页
 */
@Deprecated
public class ForwardMessageActivity extends BaseFundActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navigationBar.setTitle("详情");
		findViewById(R.id.loadingView);
	}
}
