/*
 * Lets the user switch four kinds of message subscription on or off and shows whether system
 * notifications are enabled. onCreate loads the logged-in user's stored SubscribeInfo, or builds
 * one with every flag set to 1, and ticks the matching checkboxes. onCheckedChanged then writes
 * each toggle back into that same object as 1 or 0. Saving and clearing messages are handed to
 * SaveConfigClickListener and ClearMessagesClickListener. onBack reports RESULT_OK only when
 * changed is set.
 */
package wind.deposit.bussiness.message.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmetix.db.CommDao;
import com.selmetix.sky.SkyProcessor;

import androidx.core.app.NotificationManagerCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.message.model.SubscribeInfo;

import app.message.home.ClearMessagesClickListener;
import app.message.home.SaveConfigClickListener;
import app.message.notice.MessageBoHolder;
import app.session2.SessionManager;

public class SubscribeSettingActivity extends BaseFundActivity implements CompoundButton.OnCheckedChangeListener {

    public static final int DEFAULT_FLAG = 0;

    public CheckBox tradeRemindBox;

    public CheckBox hotNewsBox;

    public CheckBox activityBox;

    public CheckBox announcementBox;

    public SubscribeInfo info;

    /**
     * Read only in onBack; when it is true, the caller receives RESULT_OK.
     */
    public boolean changed;

    public MessageBoHolder helper = new MessageBoHolder();

    public TextView switchText;

    public RelativeLayout clearLayout;

    @Override
    public void onBack() {
        if (changed) {
            setResult(Activity.RESULT_OK);
        }
        super.onBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_subscribe_setting);
        navigationBar.setTitle(getString(R.string.subscribe_notification));
        //初始化标题栏的内容
        View topBarView = LayoutInflater.from(SubscribeSettingActivity.this).inflate(R.layout.topbar_risk_tab, null);
        TextView tv_submit = topBarView.findViewById(R.id.text_tab_change);
        tv_submit.setText(getString(R.string.cp_btn_submit));
        tv_submit.setVisibility(View.VISIBLE);
        tv_submit.setOnClickListener(new SaveConfigClickListener(this));
        navigationBar.setRightView(topBarView);

        tradeRemindBox = findViewById(R.id.sub_trade_remind);
        hotNewsBox = findViewById(R.id.sub_hot_news);
        activityBox = findViewById(R.id.sub_activity);
        announcementBox = findViewById(R.id.sub_fund_announcement);
        switchText = findViewById(R.id.notice_switch);
        clearLayout = findViewById(R.id.clear_notice);

        SubscribeInfo savedInfo = null;
        Objects.requireNonNull(helper);
        // Stored settings are looked up only for a logged-in user, queried by userId; when several
        // rows match, the first one is used.
        if (SessionManager.getInstance().getUserInfo() != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("userId", SkyProcessor.SingletonHolder.instance.getUserId());
            List list = CommDao.getInstance().query(map, SubscribeInfo.class);
            if (list != null && list.size() > 0) {
                savedInfo = (SubscribeInfo) list.get(0);
            }
        }
        info = savedInfo;
        // If there is no stored row or no logged-in user, every flag defaults to enabled, and
        // userId is filled in only for a logged-in user. systemNotice has no checkbox here, so it
        // keeps this default or its stored value.
        if (null == info) {
            info = new SubscribeInfo();
            if (SessionManager.getInstance().getUserInfo() != null) {
                info.userId = String.valueOf(SkyProcessor.SingletonHolder.instance.getUserId());
            }
            info.systemNotice = 1;
            info.businessRemind = 1;
            info.fundAnnouncement = 1;
            info.hotInformation = 1;
            info.latestActivity = 1;
        }
        // Boxes are only ever ticked here, never unticked, so a flag other than 1 leaves its box
        // in whatever state the layout gives it.
        if (info.businessRemind == 1) {
            tradeRemindBox.setChecked(true);
        }
        if (info.hotInformation == 1) {
            hotNewsBox.setChecked(true);
        }
        if (info.latestActivity == 1) {
            activityBox.setChecked(true);
        }
        if (info.fundAnnouncement == 1) {
            announcementBox.setChecked(true);
        }

        // Listeners are attached after the initial ticks, so loading the saved state does not pass
        // through onCheckedChanged.
        tradeRemindBox.setOnCheckedChangeListener(this);
        hotNewsBox.setOnCheckedChangeListener(this);
        activityBox.setOnCheckedChangeListener(this);
        announcementBox.setOnCheckedChangeListener(this);

        clearLayout.setOnClickListener(new ClearMessagesClickListener(this));
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Edits change info in memory only and are not persisted by this handler; a view id
        // outside these four cases changes nothing.
        if (null != info) {
            switch (compoundButton.getId()) {
                case R.id.sub_trade_remind:
                    info.businessRemind = isChecked ? 1 : 0;
                    break;
                case R.id.sub_hot_news:
                    info.hotInformation = isChecked ? 1 : 0;
                    break;
                case R.id.sub_activity:
                    info.latestActivity = isChecked ? 1 : 0;
                    break;
                case R.id.sub_fund_announcement:
                    info.fundAnnouncement = isChecked ? 1 : 0;
                    break;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the text updates after the user returns from changing
        // notification permission elsewhere.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            switchText.setText(getString(R.string.notice_switch_open));
        } else {
            switchText.setText(getString(R.string.notice_switch_close));
        }
    }
}
