/*
 * Base for the speed screens. It picks a theme from the current global style before the activity
 * is created. It also holds one static ViewDelegateProvider shared by every subclass instance,
 * which is set through setDelegateProvider and read by subclasses.
 */
package wind.engine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import base.OrientationBaseActivity;

import com.selmetix.init.component.BaseApplication;

import com.selmetix.init.config.CommonValue;

import wind.deposit.R;
import wind.engine.delegates.ViewDelegate;

public abstract class BaseSpeedActivity extends OrientationBaseActivity {
	public static interface ViewDelegateProvider {
		public ViewDelegate createViewDelegate();

		public void attachViewDelegate(ViewDelegate delegate);

		public View createHeaderView(Context context, String code);
	}

	protected static ViewDelegateProvider delegateProvider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so it is in force when the layout is
		// inflated. The golden theme is found by name at run time, and a failed lookup yields id
		// 0, hence the guarded setTheme.
		if (CommonValue.currentStyle == CommonValue.StyleType.STYLE_BLACK) {
			setTheme(R.style.AppTheme_adf_black);
		 }else if(CommonValue.currentStyle == CommonValue.StyleType.STYLE_GOLDEN) {
		 	int styleID = BaseApplication.getInstance().getResources().getIdentifier(BaseApplication.getInstance().getPackageName() + ":style/AppTheme_Money", null, null);
		 	try {
		 		setTheme(styleID);
		 	}catch (Exception e){
		 		e.printStackTrace();
		 	}
		 } else {
			setTheme(R.style.AppTheme_adf_white);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public static void setDelegateProvider(ViewDelegateProvider provider) {
		delegateProvider = provider;
	}
}
