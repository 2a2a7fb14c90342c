/*
 * Base fragment that logs each lifecycle callback and forwards it to the FragmentLifecycle
 * singleton, passing along the fragment manager and this fragment. While resumed, it registers a
 * NetStatusListener with SocketConnectionManager, and the listener sends every network event to an
 * empty, argument-less handle hook that subclasses override. handleMessage is the equally empty
 * RunnableQueue.MessageCallback hook. Permission results are adjusted before reaching
 * PermissionManager, and onScreenSizeChange is passed down the child fragment tree.
 */
package app.ui.root;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.selmetix.init.component.FragmentLifecycle;
import com.selmetix.log.log1.LogHelper;
import com.selmetix.log.log1.Logger;

import java.util.Iterator;

import app.sky2.SocketConnectionManager;
import app.sky2.status.NetStatusListener;
import app.util.handler.RunnableQueue;
import h.m.u.permission.PermissionManager;
import h.m.u.permission.PermissionUtils2;

import wind.deposit.R;

public class RootFragment extends Fragment implements RunnableQueue.MessageCallback {
   /**
    * The status values and strings are discarded, so a subclass hook only learns that an event of
    * that kind happened. The listener is added in onResume and removed in onPause, so the hooks
    * fire only while resumed.
    */
   public NetStatusListener skyStatusListener = new NetStatusListener() {
      @Override
      public void onCosmosStatusChange(int status, String country) {
         RootFragment.this.handleCosmosStatusChange();
      }

      @Override
      public void onImSkyStatusChange(int status, String otherStatus) {
         RootFragment.this.handleImSkyStatusChange();
      }

      @Override
      public void onSkyLoginResp(int status) {
         RootFragment.this.handleSkyLoginResp();
      }

      @Override
      public void onSkyStatusChange(int status, String sessionId) {
         RootFragment.this.handleSkyStatusChange();
      }

      @Override
      public void onSpeedStatusChange(int sessionId, String mcc) {
         RootFragment.this.handleSpeedStatusChange();
      }
   };

   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      FragmentLifecycle.getInstance().onActivityCreated(this.getFragmentManager(), this, bundle);
   }

   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // When FragmentLifecycle reports it handled the result, the superclass is skipped and the
      // fragment's own result handling never runs.
      boolean transferIntercept = FragmentLifecycle.getInstance().onActivityResult(this.getFragmentManager(), this, requestCode, resultCode, data);
      if (!transferIntercept) {
         super.onActivityResult(requestCode, resultCode, data);
      }
   }

   public void onAttach(Context context) {
      super.onAttach(context);
      LogHelper.d("RootFragment", this.getClass().getSimpleName() + " onAttach");
      FragmentLifecycle.getInstance().onAttach(this.getFragmentManager(), this, context);
   }

   public void onConfigurationChanged(Configuration cfg) {
      // Logs the size in dp, for example "... onConfigurationChanged, 360-640".
      LogHelper.d("RootFragment", this.getClass().getSimpleName() + " onConfigurationChanged, " + cfg.screenWidthDp + "-" + cfg.screenHeightDp);
      super.onConfigurationChanged(cfg);
   }

   public void onCreate(Bundle b) {
      // This forwards before super.onCreate, unlike the other callbacks, which forward after the
      // superclass has run.
      FragmentLifecycle.getInstance().onCreate(this.getFragmentManager(), this, b);
      super.onCreate(b);
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
      return super.onCreateView(inflater, container, bundle);
   }

   public void onDestroyView() {
      LogHelper.d("RootFragment", this.getClass().getSimpleName() + " onDestroyView");
      super.onDestroyView();
      // Forwarded after super.onDestroyView, so the view has already been torn down on the
      // superclass side.
      FragmentLifecycle.getInstance().onDestroyView(this.getFragmentManager(), this);
   }

   public void onDetach() {
      LogHelper.d("RootFragment", this.getClass().getSimpleName() + " onDetach");
      super.onDetach();
      FragmentLifecycle.getInstance().onDetach(this.getFragmentManager(), this);
      // The same removal that onPause already did is repeated here.
      SocketConnectionManager.Holder.instance.removeListener(this.skyStatusListener);
   }

   public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);
      LogHelper.d("RootFragment", this.getClass().getSimpleName() + " onHiddenChanged");
      FragmentLifecycle.getInstance().onHiddenChanged(this.getFragmentManager(), this, hidden);
   }

   public void onLowMemory() {
      LogHelper.d("RootFragment", this.getClass().getSimpleName() + " onLowMemory");
      super.onLowMemory();
      FragmentLifecycle.getInstance().onLowMemory(this.getFragmentManager(), this);
   }

   public void onPause() {
      LogHelper.d("RootFragment", this.getClass().getSimpleName() + " onPause");
      super.onPause();
      FragmentLifecycle.getInstance().onPause(this.getFragmentManager(), this);
      SocketConnectionManager.Holder.instance.removeListener(this.skyStatusListener);
   }

   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // targetSdk 低于 23 时按当前实际授权状态回填结果
      if (PermissionUtils2.getTargetSdkVersion(this.getContext()) < 23) {
         for(int index = 0; index < permissions.length; ++index) {
            if (PermissionUtils2.hasPermission(this.getContext(), permissions[index])) {
               grantResults[index] = 0;
            } else {
               grantResults[index] = -1;
            }
         }
      }

      // Receives the array after any rewrite above, because grantResults is changed in place.
      PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
   }

   public void onResume() {
      LogHelper.d("RootFragment", this.getClass().getSimpleName() + " onResume");
      super.onResume();
      FragmentLifecycle.getInstance().onResume(this.getFragmentManager(), this);
      // Re-added on every resume and paired with the removal in onPause, so repeated pause/resume
      // cycles do not stack listeners.
      SocketConnectionManager.Holder.instance.addListener(this.skyStatusListener);
   }

   public void onSaveInstanceState(Bundle b) {
      LogHelper.d("RootFragment", this.getClass().getSimpleName() + " onSaveInstanceState");
      super.onSaveInstanceState(b);
      FragmentLifecycle.getInstance().onSaveInstanceState(this.getFragmentManager(), this, b);
   }

   public void onScreenSizeChange() {
      // Uses Logger.writeLog instead of LogHelper, unlike the lifecycle methods.
      Logger.getInstance().writeLog("UIScreen", this.getClass().getSimpleName() + " onScreenSizeChange");
      // Walks the tree depth-first. A child that is not a RootFragment is skipped together with
      // all of its descendants.
      Iterator iterator = this.getChildFragmentManager().getFragments().iterator();

      while(iterator.hasNext()) {
         Fragment child = (Fragment)iterator.next();
         if (child instanceof RootFragment) {
            ((RootFragment)child).onScreenSizeChange();
         }
      }
   }

   public void onStart() {
      LogHelper.d("RootFragment", this.getClass().getSimpleName() + " onStart");
      super.onStart();
      FragmentLifecycle.getInstance().onStart(this.getFragmentManager(), this);
   }

   public void onStop() {
      LogHelper.d("RootFragment", this.getClass().getSimpleName() + " onStop");
      super.onStop();
      FragmentLifecycle.getInstance().onStop(this.getFragmentManager(), this);
   }

   /**
    * Empty hook reached from onImSkyStatusChange. The other handle methods below map one-to-one to
    * the listener methods above.
    */
   public void handleImSkyStatusChange() {
   }

   public void handleCosmosStatusChange() {
   }

   public void handleSkyStatusChange() {
   }

   public void handleSpeedStatusChange() {
   }

   public void handleSkyLoginResp() {
   }

   /**
    * Empty RunnableQueue.MessageCallback hook for subclasses to override.
    */
   public void handleMessage(Message message) {
   }

   public void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      FragmentLifecycle.getInstance().onViewCreated(this.getFragmentManager(), this, view, bundle);
      // Stores the view's lifecycle owner on the root view under the resource id
      // R.string.lifecycleflag. View.setTag(int, Object) requires an id from resources as the key.
      view.setTag(R.string.lifecycleflag, this.getViewLifecycleOwner());
   }
}
