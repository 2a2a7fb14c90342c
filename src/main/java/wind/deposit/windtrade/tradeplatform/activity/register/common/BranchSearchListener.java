package wind.deposit.windtrade.tradeplatform.activity.register.common;

/** A keyword looks the branch up in the list. */
public class BranchSearchListener implements SearchBarController.OnSearchListener {
    private final RegisterBranchBankActivity activity;

    public BranchSearchListener(RegisterBranchBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String keyword) {
        activity.filterBranches(keyword);
    }
}
