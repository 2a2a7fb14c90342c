package wind.deposit.windtrade.tradeplatform.activity.register.common;

import wind.deposit.common.letterbar.LetterBarView;

/** A letter on the bar scrolls to its cities. */
public class CityLetterSelectListener implements LetterBarView.OnLetterSelectListener {
    private final CitySelectActivity activity;

    public CityLetterSelectListener(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterSelected(char letter) {
        CitySelectActivity.scrollToLetter(activity, letter);
    }
}
