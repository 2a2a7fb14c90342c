package wind.deposit.windtrade.tradeplatform.activity.register.common;

import wind.deposit.common.letterbar.LetterBarView;

/** A letter on the bar scrolls to its branches. */
public class LetterSelectListener implements LetterBarView.OnLetterSelectListener {
    private final RegisterBranchBankActivity activity;

    public LetterSelectListener(RegisterBranchBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterSelected(char letter) {
        RegisterBranchBankActivity.selectLetter(activity, letter);
    }
}
