package common.base.support.module.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import wind.deposit.bussiness.interconnect.view.ItemView;

/**
 * Click on a settings row, told apart by the row's tag. Row 0 is the dividend method: the two
 * methods are offered and the chosen one shows as the row's value.
 */
public class SettingItemClickListener implements ItemView.OnItemClickListener {
    public static final String[] DIVIDEND_METHODS = {"分红再投资", "现金分红"};
    public final Activity activity;

    public SettingItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View actionView) {
        final ItemView item = (ItemView) actionView;
        if (!Integer.valueOf(0).equals(item.getTag())) {
            return;
        }
        int checked = java.util.Arrays.asList(DIVIDEND_METHODS).indexOf(item.infoView.getText().toString());
        new AlertDialog.Builder(activity).setTitle(item.nameView.getText())
                .setSingleChoiceItems(DIVIDEND_METHODS, checked, (dialog, which) -> {
                    item.setItemInfo(DIVIDEND_METHODS[which]);
                    dialog.dismiss();
                }).show();
    }
}
