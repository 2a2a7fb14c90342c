package wind.deposit.windtrade.tradeplatform.activity.register.common;

/** Closes the trade-password screen with RESULT_OK. */
public class PwdInitFinishTask implements Runnable {
    private final WindTradePwdInitActivity activity;

    public PwdInitFinishTask(WindTradePwdInitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.closeProgressBar();
        activity.showToast("交易密码设置成功");
        activity.setResult(WindTradePwdInitActivity.RESULT_OK);
        activity.finish();
    }
}
