/*
 * Shows the server message passed in the MESSAGE extra as the bind result tip, and wires the
 * rebind, login and call views to their own click listeners.
 */
package wind.deposit.bussiness.interconnect.login.activity;

import android.os.Bundle;
import android.widget.TextView;

import app.base.service.module.login.listener.RebindClickListener;
import app.base.service.module.login.listener.LoginClickListener;
import app.base.service.module.login.listener.CallClickListener;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;

/**绑定手机结果页面*/
public class PhoneBindResultActivity extends BaseFundActivity {
	
	/** 重新绑定 */
	public TextView rebindView;
	/** 登录 */
	public TextView loginView;
	/** 拨打电话 */
	public TextView callView;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.bind_result);
		navigationBar.setTitle("温馨提示");
		
		rebindView = findViewById(R.id.rebind);
		loginView = findViewById(R.id.login);
		callView = findViewById(R.id.call);
		
		// PhoneBindActivity sends this extra when binding returns E10000005; if it is missing, the
		// tip is left empty.
		final String tip =  getIntent().getStringExtra("MESSAGE");
		
		((TextView)findViewById(R.id.result_tip)).setText(tip);
		
		rebindView.setOnClickListener(new RebindClickListener(this));
		
		loginView.setOnClickListener(new LoginClickListener(this));
        callView.setOnClickListener(new CallClickListener(this));
	}

}
