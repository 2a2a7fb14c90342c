package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.view.View;
import android.widget.AdapterView;

/** The tapped branch goes back to the card input. */
public class BranchItemClickListener implements AdapterView.OnItemClickListener {
    private final RegisterBranchBankActivity activity;

    public BranchItemClickListener(RegisterBranchBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RegisterBranchBankActivity.returnBranch(activity, (RegisterBranchBankActivity.BranchItem) activity.bankAdapter.getItem(position));
    }
}
