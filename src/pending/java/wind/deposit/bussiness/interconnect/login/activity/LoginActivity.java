package wind.deposit.bussiness.interconnect.login.activity;

import com.selmetix.login.ui.LoginBaseActivity;

import ui.LoadingDialog;

/**
 * The app's login screen: the login module's page host (LoginBaseActivity) under the name the app
 * starts it by. The loading tasks show and hide its loadingDialog.
 */
public class LoginActivity extends LoginBaseActivity {

    public LoadingDialog loadingDialog;
}
