package wind.deposit.windtrade.tradeplatform.activity.register.common;

import java.util.List;

/** Scrolls the branch list to the first branch whose name holds the keyword. */
public class FilterBranchTask implements Runnable {
    private final RegisterBranchBankActivity activity;
    private final String keyword;

    public FilterBranchTask(RegisterBranchBankActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        List<RegisterBranchBankActivity.BranchItem> all = activity.allBranches;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).branchName != null && all.get(i).branchName.contains(keyword)) {
                activity.branchListView.setSelection(activity.bankAdapter.getCount() - all.size() + i);
                return;
            }
        }
    }
}
