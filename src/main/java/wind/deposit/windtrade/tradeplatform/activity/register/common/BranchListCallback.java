package wind.deposit.windtrade.tradeplatform.activity.register.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wind.deposit.windtrade.tradeplatform.activity.register.pinyin.PinyinUtil;
import wind.deposit.windtrade.tradeplatform.bo.model.AvailableBranchList;
import wind.deposit.windtrade.tradeplatform.bo.model.BranchInfo;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/** Fills the branch list sorted by pinyin, with letter sections. */
public class BranchListCallback implements ResultCallback<AvailableBranchList> {
    private final RegisterBranchBankActivity activity;

    public BranchListCallback(RegisterBranchBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, AvailableBranchList body) {
        activity.closeProgressBar();
        if (!"E0000".equals(mode) || body == null || body.getBranchInfoList() == null) {
            activity.showMessage(msg);
            return;
        }
        List<RegisterBranchBankActivity.BranchItem> items = new ArrayList<>();
        for (BranchInfo info : body.getBranchInfoList()) {
            RegisterBranchBankActivity.BranchItem item = new RegisterBranchBankActivity.BranchItem();
            item.branchCode = info.getBranchCode();
            item.branchName = info.getBranchName();
            item.pinyin = PinyinUtil.toPinyin(info.getBranchName())[1];
            items.add(item);
        }
        Collections.sort(items);
        activity.allBranches.clear();
        activity.allBranches.addAll(items);
        activity.bankAdapter.setSections(RegisterBranchBankActivity.buildSections(activity, activity.allBranches));
        activity.bankAdapter.notifyDataSetChanged();
    }
}
