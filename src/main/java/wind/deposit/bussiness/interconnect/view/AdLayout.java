/*
 * Shows a looping, auto-scrolling banner of ad pictures in a ViewPager with a dot indicator.
 * setData fills adList, sets up the loop adapter and page listener, and jumps to a start page; the
 * listener keeps currentIndex and the dots on the real ad index. A tap on any picture hands the
 * current ad's link to AdShellDelegate, which records tracking events and then opens an activity,
 * sends a Bundle to the callback, or defers to ShellDelegate. startAutoScroll and releaseResources
 * start and stop the cycle.
 */
package wind.deposit.bussiness.interconnect.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import analytics.EventTracker;
import app.login.manager.LoginManager;
import common.base.support.module.widget.pager.LoopPagerAdapter;
import common.base.support.page.handler.AdEventHandler;

import wind.deposit.R;
import wind.deposit.bussiness.f5.F5Activity;
import wind.deposit.bussiness.interconnect.ad.model.AD;
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity;
import wind.deposit.bussiness.interconnect.more.MoreProductActivity;
import wind.deposit.bussiness.interconnect.view.autoscrollviewpager.AutoScrollViewPager;
import wind.deposit.bussiness.interconnect.view.autoscrollviewpager.PointView;
import wind.deposit.bussiness.product.activity.SearchActivity;
import wind.deposit.bussiness.recommend.webshell.delegate.ShellDelegate;
import wind.deposit.bussiness.recommend.webshell.model.ShellData;

/**
 * 屏幕滚动广告栏
 */
public class AdLayout extends LinearLayout implements View.OnClickListener {

  public PointView pointView;
  public View rootView;
  public AutoScrollViewPager viewPager;
  /**
   * Real index into adList of the selected page, set by pageChangeListener and read by onClick to
   * choose which ad's link to open.
   */
  public int currentIndex = 0;
  public AdLayoutCallback callback;
  public AdSourceType fromTag;// 自选页广告

  public AdShellDelegate shellDelegate = new AdShellDelegate();
  /**
   * Read by the adapter and onClick; setData clears and refills this same list, so the reference
   * never changes.
   */
  public List<AD> adList = Collections.synchronizedList(new ArrayList<AD>());
  public LoopPagerAdapter<AD> adapter = new LoopPagerAdapter<AD>(getContext()) {
    @Override
    public int getRealCount() {
      return adList.size();
    }

    // Each page shows its ad's picture; a tap opens the ad on show (onClick).
    @Override
    public View getView(int realPosition, ViewGroup container) {
      ImageView imageView = new ImageView(getContext());
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      imageView.setOnClickListener(AdLayout.this);
      ImageLoader.getInstance().displayImage(adList.get(realPosition).getImageUrl(), imageView);
      return imageView;
    }
  };

  public AdLayout(Context context) {
    this(context, null);
  }

  public AdLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    rootView = inflate(getContext(), R.layout.ad_layout, this);

    viewPager = rootView.findViewById(R.id.ad_layout_viewpager);

    /**
     * 轮播的间隔时间
     */
    viewPager.setInterval(3000L);
    /**
     * 轮播的方向
     */
    viewPager.setDirection(4000);

    pointView = findViewById(R.id.point);
    pointView.setDotResources(R.drawable.viewpager_dot_current,
        R.drawable.viewpager_dot_other_two);
  }

  public void startAutoScroll() {
    viewPager.startAutoScroll();
  }

  /**
   * Stops auto-scroll, refreshes the adapter, clears the ImageLoader singleton's in-memory cache
   * and asks the VM to collect garbage; startAutoScroll must be called again to resume.
   */
  public void releaseResources() {
    viewPager.stopAutoScroll();
    adapter.notifyDataSetChanged();
    ImageLoader.getInstance().clearMemoryCache();
    System.gc();
  }

  @Override
  public void onClick(View v) {
    // Uses currentIndex, not the tapped view v, to pick the ad; the pictures exist only after
    // setData has filled adList.
    shellDelegate.onShellItemClick(new ShellData(adList.get(currentIndex).getLink()));
  }

  public void setCallback(AdLayoutCallback callback) {
    this.callback = callback;
  }

  public void setData(List<AD> list) {
    // A null or empty list is ignored and leaves the current ads, adapter and dots as they were.
    if (list == null || list.size() == 0) {
      return;
    }

    adList.clear();
    adList.addAll(list);

    pointView.setLength(adList.size());
    pointView.setCurrentPosition(0);

    // Looping is turned on only with two or more ads; a single ad is shown without it.
    adapter.loopEnabled = (adList.size() > 1);
    viewPager.setAdapter(adapter);
    viewPager.setOnPageChangeListener(pageChangeListener);
    // Starts at adapter position 30 rather than 0; the ad index for a selected position comes from
    // adapter.getRealPosition in pageChangeListener.
    viewPager.setCurrentItem(30);
  }

  public void setFromTag(AdSourceType fromTag) {
    this.fromTag = fromTag;
  }

  public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

    @Override
    public void onPageSelected(int position) {
      // Maps the looped adapter position back to an adList index before it is used for the dots
      // and by onClick.
      currentIndex = adapter.getRealPosition(position);
      pointView.setCurrentPosition(currentIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
  };

  /**
   * Every override except onShellItemClick first runs the ShellDelegate behaviour, then adds its
   * own navigation or callback event.
   */
  public class AdShellDelegate extends ShellDelegate {
    @Override
    public void onFundPurchaseClick(String windCode, String title) {
      super.onFundPurchaseClick(windCode, title);
      // AdLayoutCallback declares no methods, so the callback must also implement AdEventHandler
      // or the cast below throws ClassCastException. The purchase is forwarded as event 64 with
      // windcode and title.
      if (callback != null) {
        Bundle bundle = new Bundle();
        bundle.putString("windcode", windCode);
        bundle.putString("title", title);
        ((AdEventHandler) callback).handleEvent(64, bundle);
      }
    }

    @Override
    public void jump2SearchClick() {
      super.jump2SearchClick();
      Intent intent = new Intent(getContext(), SearchActivity.class);
      getContext().startActivity(intent);
    }

    @Override
    public void onSecurityClick(String fundcode, String fundname) {
      super.onSecurityClick(fundcode, fundname);
      Intent intent = new Intent(getContext(), F5Activity.class);
      intent.putExtra("key_wind_code", fundcode);
      intent.putExtra("key_fund_name", fundname);
      getContext().startActivity(intent);
    }


    @Override
    public void onShellItemClick(ShellData data) {
      // 自选页广告埋点
      if (AdSourceType.FAVORITE == fromTag) {
        EventTracker.track("922400030014");
      }
      // 功能点埋点
      if (data != null) {
        String type = data.functionPoint;
        if (null != type) {
          EventTracker.track(type);
        }
      }

      int adType = data.type;
      // Types 84, 98 and 192 are handled here; any other type goes to ShellDelegate's own
      // handling.
      switch (adType) {
        default:
          super.onShellItemClick(data);
          break;
        case 84: {
          String windCode = data.link;
          String title = data.title;
          if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("windcode", windCode);
            bundle.putString("title", title);
            ((AdEventHandler) callback).handleEvent(adType, bundle);
          }
          break;
        }
        // Type 98 reaches the callback as event 85, carrying only the message id.
        case 98: {
          String type = data.functionPoint;
          String messageId = data.MessageId;
          if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("message_id", messageId);
            ((AdEventHandler) callback).handleEvent(85, bundle);
          }
          break;
        }
        case 192: {
          String link = data.link;
          String ExtraInfo = data.ExtraInfo;
          // Without a link no intent is built and the tap does nothing further.
          if ( null == link) {
            break;
          }
          Uri uri = Uri.parse(link.toLowerCase() + "://" + (ExtraInfo == null ? "" : ExtraInfo));
          Intent intent = new Intent();
          intent.setData(uri);
          // 促销页补点
          EventTracker.track("922400100006");
          // If no installed activity matches the URI, MoreProductActivity opens instead.
          if (AdLayout.this.canHandleIntent(intent)) {
            getContext().startActivity(intent);
          } else {
            // 不能处理这种类型的URL
            // Intent to MoreProductActivity
            Intent l_intent =
                new Intent(getContext(), MoreProductActivity.class);
            getContext().startActivity(l_intent);
          }
          break;
        }
      }
    }

    @Override
    public void jump2LoginClick(String title, String url) {
      super.jump2LoginClick(title, url);
      String ID = AdShellDelegate.class.getName() + ".jump2LoginClick" ;
      // The login page opens only when LoginManager reports that login is needed.
      if (LoginManager.getInstance().isLoginRequired()) {// 进入登录页
        Intent intent = new Intent(getContext(), LoginActivity.class);
        getContext().startActivity(intent);
      }
    }
  };

  /**
   * Check if the system has a activity can handle this intent
   */
  public boolean canHandleIntent(Intent intent) {
    // True when at least one activity matches the intent; an empty result means startActivity
    // would have nothing to launch.
    return getContext().getPackageManager()
        .queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER).size() > 0;
  }

  public interface AdLayoutCallback {
  }

  /**
   * 广告来源标志
   */
  public enum AdSourceType {
    /**
     * onShellItemClick sends an extra tracking event when fromTag is FAVORITE; a null fromTag
     * skips it.
     */
    FAVORITE;
  }
}
