package wind.deposit.windtrade.tradeplatform.activity.register.common;

/** An emptied search box goes back to the top of the branch list. */
public class BranchSearchCancelListener implements SearchBarController.OnCancelListener {
    private final RegisterBranchBankActivity activity;

    public BranchSearchCancelListener(RegisterBranchBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.branchListView.setSelection(0);
    }
}
