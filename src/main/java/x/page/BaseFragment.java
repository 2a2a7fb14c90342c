/*
 * Base fragment holding shared preferences, one alert view and one progress dialog for subclasses.
 * It turns network and login events into the onNetSuccess, onLoginSuccess and onLoginError hooks.
 * Dialog work in the progress methods is posted to the UI thread through the activity.
 * onHiddenChanged reuses onPause and onResume, and onResume in turn checks the network state.
 */
package x.page;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.core.NetworkMonitor;
import app.permission.PermissionHelper;
import app.permission.PermissionManager;
import app.login.manager.LoginManager;
import app.trade.callback.Action;
import app.session2.SessionManager;
import app.support.AppContext;
import app.util.AppUtils2;

import ui.UIAlertView;

import wind.deposit.R;

public class BaseFragment extends app.core.BaseFragment {
   public SharedPreferences preferences;
   private UIAlertView uiAlertView;
   private ProgressDialog mProgressDialog;
   /**
    * Starts at -1000 so the first onResume with status 0 differs from it and fires onNetSuccess.
    * Once it is 0 it never changes again, so later resumes do not fire it.
    */
   private int netStatus = -1000;
   private boolean showError = true;

   /**
    * Runs only while the monitor reports 0 and the cached status is not yet 0. For example -1000
    * and 0 gives the callback once.
    */
   private void onNetOk() {
      if(this.netStatus != 0 && NetworkMonitor.getInstance().status == 0) {
         this.netStatus = NetworkMonitor.getInstance().status;
         this.onNetSuccess();
      }

   }

   public void closeAlertView() {
      if(this.uiAlertView != null && this.uiAlertView.isShowing()) {
         this.uiAlertView.cancel();
      }

   }

   public void closeProgressBar() {
      // Does nothing if no dialog was ever created or the fragment is detached, because the
      // dismiss needs the activity's UI thread.
      if(this.mProgressDialog != null && this.getActivity() != null) {
         this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
               if(BaseFragment.this.mProgressDialog.isShowing()) {
                  BaseFragment.this.mProgressDialog.dismiss();
               }

            }
         });
      }

   }

   /**
    * Looks up the id in the fragment's root view, so it only works after that view exists.
    */
   public View findViewById(int id) {
      return this.getView().findViewById(id);
   }

   public boolean isLoginSuccess() {
      return SessionManager.getInstance().isLoggedIn();
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.navigationBar.setBackGroundColor(AppContext.getColor(R.color.navigation_bar));
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // preferences stays null until the fragment is attached.
      this.preferences = activity.getSharedPreferences("wind", Context.MODE_PRIVATE);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.closeAlertView();
      // Dismisses the progress dialog directly, without the UI-thread post, when the fragment is
      // destroyed.
      if(this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
         this.mProgressDialog.dismiss();
      }
   }

   @Override
   public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);
      // Hiding and showing are routed through onPause and onResume, so onResume's network check
      // also runs when the fragment is shown again.
      if(hidden) {
         this.onPause();
      } else {
         this.onResume();
      }

   }

   public void onLoginError(int iRet) {
   }

   public void onLoginSuccess() {
   }

   public void onNetSuccess() {
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // For target SDKs below 23, grantResults is rewritten from actual permission checks, 0 for
      // granted and -1 for denied, before the manager sees it.
      if(PermissionHelper.getTargetSdkVersion(this.getActivity()) < 23) {
         for(int i = 0; i < permissions.length; ++i) {
            grantResults[i] = PermissionHelper.hasPermission(this.getActivity(), permissions[i])?0:-1;
         }
      }

      PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
   }

   @Override
   public void onResume() {
      super.onResume();
      this.onNetOk();
   }

   @Override
   public void onSkyLoginResp(int iRet) {
      super.onSkyLoginResp(iRet);
      // A non-zero code shows a toast only while showError is true, but onLoginError always runs.
      if(iRet != 0) {
         if(this.showError) {
            AppUtils2.showToast(LoginManager.getInstance().getLoginErrorMessage(iRet), 0);
         }

         this.onLoginError(iRet);
      } else {
         LoginManager loginManager = LoginManager.getInstance();
         String name = this.getClass().getName();
         Action callback = new Action() {
            @Override
            public void run() {
               BaseFragment.this.onLoginSuccess();
            }
         };
         this.getActivity();
         // onLoginSuccess runs through initUserData, keyed by this fragment's class name.
         loginManager.initUserData(name, callback);
      }

   }

   @Override
   public void onSkyStatusChange(int status, String errorMsg) {
      super.onSkyStatusChange(status, errorMsg);
      if(status == 0) {
         this.onNetSuccess();
      }

   }

   public void openProgressBar() {
      if(this.getActivity() != null) {
         this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
               // The dialog is created once and reused by later calls. The isShowing check
               // prevents showing it twice.
               if(BaseFragment.this.mProgressDialog == null) {
                  BaseFragment.this.mProgressDialog = new ProgressDialog(BaseFragment.this.getActivity());
                  BaseFragment.this.mProgressDialog.setView(LayoutInflater.from(BaseFragment.this.getActivity()).inflate(R.layout.loading_view, null));
                  BaseFragment.this.mProgressDialog.setCanceledOnTouchOutside(true);
                  BaseFragment.this.mProgressDialog.setCancelable(true);
               }

               if(!BaseFragment.this.mProgressDialog.isShowing()) {
                  BaseFragment.this.mProgressDialog.setMessage("数据加载中...");
                  BaseFragment.this.mProgressDialog.show();
               }

            }
         });
      }

   }

   /**
    * Each call creates a new alert and replaces the stored one, so closeAlertView only cancels the
    * most recent alert.
    */
   public void showAlertView(String title, String content, String leftButton, DialogInterface.OnClickListener leftlickerlistener, String rightButton, DialogInterface.OnClickListener rightlickerlistener, boolean isCancel) {
      this.uiAlertView = new UIAlertView(this.getActivity(), "", "", null);
      this.uiAlertView.setTitle(title);
      this.uiAlertView.setMessage(content);
      this.uiAlertView.setLeftButton(leftButton, leftlickerlistener);
      this.uiAlertView.setCancel(isCancel);
      this.uiAlertView.setRightButton(rightButton, rightlickerlistener);
      this.uiAlertView.show();
   }

   /**
    * Controls only the login-error toast in onSkyLoginResp, and it defaults to true.
    */
   public void showError(boolean showError) {
      this.showError = showError;
   }
}
