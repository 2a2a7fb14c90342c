/*
 * Shows the settings screen with one item labelled 分红方式 and showing 分红再投资, tagged 0, whose clicks
 * go to a SettingItemClickListener bound to this activity.
 */
package wind.deposit.bussiness.interconnect.setting;

import android.os.Bundle;

import common.base.support.module.setting.SettingItemClickListener;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.view.ItemView;

/**
 * 设置界面
 */
public class SettingActivity extends BaseFundActivity {
	public ItemView rela_trader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById below, or the item lookup finds nothing.
		setContentView(R.layout.setting_screen);
		
		navigationBar.setTitle(getResources().getString(R.string.setting_text));
		
		rela_trader = findViewById(R.id.item_rela_trader);
		rela_trader.setItemName("分红方式");
		rela_trader.setItemInfo("分红再投资");
		rela_trader.setTag(0);
		rela_trader.setOnItemClickListener(new SettingItemClickListener(this));
	}
}
