/*
 * Shows the user's attention funds in a grid and switches between loading, add, list and error
 * views. loadAttentions tags each request with a fresh requestId and answers it from the manager's
 * unexpired cache or from a service request for the logged-in user. The posted success and error
 * handlers receive that id, and the error handler ignores ids that are no longer current.
 * attentionListener reloads the list whenever the manager reports a change; it is registered in
 * onCreate and removed in onDestroy. A cancel goes through a confirmation dialog, and
 * dispatchTouchEvent closes open slide rows when a touch lands outside their right-hand views.
 */
package wind.deposit.bussiness.assets.attentions.activity;

import app.util.AppUtils2;
import app.common.util.AppHelper;
import com.selmetix.eagle.useraction.SkyUserAction;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import java.util.List;



import app.session2.SessionManager;
import core.app.business.assets.attention.listener.AddClickListener;
import core.app.business.assets.attention.listener.AttentionCancelTask;
import core.app.business.assets.attention.listener.AttentionChangeListener;
import core.app.business.assets.attention.listener.AttentionItemListener;
import core.app.business.assets.attention.listener.AttentionSuccessTask;
import core.app.business.assets.attention.listener.ReloadClickListener;
import core.app.business.assets.attention.adapter.AttentionsAdapter;
import core.app.business.assets.attention.data.AttentionCallback;
import core.app.business.assets.attention.data.AttentionManager;
import core.app.business.assets.attention.data.AttentionRequest;
import core.app.business.assets.attention.data.AttentionsListener;
import core.app.business.assets.attention.data.DataChangeListener;
import app.core.fund.business.attention.model.FundItem;
import app.assets.callback.ResultCallback;
import app.core.business.assets.util.RequestIds;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.assets.attentions.view.SlideLayout;
import wind.deposit.bussiness.f5.F5Activity;
import wind.deposit.bussiness.interconnect.model.UserInfo;

/**
 * 「关注」首页
 */
public class AttentionsActivity extends BaseFundActivity implements
        AttentionsListener {

    public View loadingView;
    public View addLayout;
    public View errorView;

    public Button reloadButton;
    public Button addButton;

    public AttentionManager attentionManager;
    public GridView gridView;

    public AttentionsAdapter adapter;

    /**
     * Id of the latest load; older responses are recognised by comparing against it.
     */
    public int requestId;

    public DataChangeListener attentionListener = new DataChangeListener() {
        @Override
        public void onDataChanged(Object parameter) {
            post(new Runnable() {
                @Override
                public void run() {
                    // A data change reloads without switching to the loading state, so the current
                    // view stays until results arrive.
                    loadAttentions();
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attentions_screen);

        navigationBar.setTitle(getString(R.string.attention_title));

        attentionManager = AttentionManager.getInstance();
        attentionManager.addListener(attentionListener);

        gridView = (GridView) findViewById(R.id.gridView_attentions);
        addLayout = findViewById(R.id.layout_add);
        addButton = (Button) findViewById(R.id.button_add);
        loadingView = findViewById(R.id.loadingView);
        errorView = findViewById(R.id.layout_error);
        reloadButton = (Button) findViewById(R.id.button_reload);

        addButton.setOnClickListener(new AddClickListener(this));

        gridView.setOnItemClickListener(new AttentionItemListener(this));
        reloadButton.setOnClickListener(new ReloadClickListener(this));

        adapter = new AttentionsAdapter(this);
        gridView.setAdapter(adapter);
        // 初始作默认值
        gridView.setSelection(0);

        adapter.attentionChangeListener = new AttentionChangeListener(this);

        showState(PageState.LOADING);

        reload();
        AppHelper.trackUserAction("802400030003", new SkyUserAction.ParamItem[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        attentionManager.removeListener(attentionListener);
    }

    /**
     * The code and sign are passed unchanged to cancelAttention. The negative button has no
     * listener and only dismisses the dialog.
     */
    public void confirmCancel(final String code, final Object sign) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AttentionsActivity.this);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(R.string.attention_cancel_msg);
        builder.setPositiveButton(R.string.trade_alert_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelAttention(code, sign);
                    }
                });
        builder.setNegativeButton(R.string.trade_alert_cancel, null);
        builder.create().show();
    }

    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message) && !"null".equals(message)) {
            AppUtils2.showToast(message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * A touch on any slide row's right view passes through. Otherwise every open row is closed,
     * and the event is swallowed if any row was open. For example, a tap elsewhere while one row
     * is open only closes that row, while the same tap with no row open is delivered normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // 是否点中某个滑块的右侧按钮
        boolean hit = false;
        for (SlideLayout layout : adapter.slideLayouts) {
            Rect rect = new Rect();
            layout.getRightView().getGlobalVisibleRect(rect);
            if (rect.contains((int) x, (int) y)) {
                hit = true;
                break;
            }
        }
        if (!hit) {
            // 收起已展开的滑块，收起时不再分发事件
            boolean closed = false;
            for (SlideLayout layout : adapter.slideLayouts) {
                if (layout.isOpen()) {
                    layout.close();
                    closed = true;
                }
            }
            // hit becomes true only when nothing had to be closed.
            hit = !closed;
        }
        // Returning false here skips the normal dispatch, so no view sees the event.
        return hit && super.dispatchTouchEvent(ev);
    }

    public enum PageState {
        LOADING, ADD, ATTENTION, ERROR
    }

    public final void openFund(List<FundItem> items, int position) {
        // A position past the end of the list is ignored instead of opening a fund.
        if (items == null || items.size() <= position) {
            return;
        }
        AppHelper.trackUserAction("802400050001", new SkyUserAction.ParamItem[0]);
        Intent i = new Intent(this, F5Activity.class);
        i.putExtra("key_wind_code", items.get(position).code);
        this.startActivity(i);
    }

    @Override
    public void onActivityResult(int key, int responseCode, Intent data) {
        super.onActivityResult(key, responseCode, data);
        switch (key) {
            case 101:
                // Request code 101 with RESULT_OK reloads the list; other results are ignored.
                if (responseCode == Activity.RESULT_OK) {
                    reload();
                }
                break;
        }
    }

    public final void loadAttentions() {
        // Each load gets a new id, so any earlier request still in flight becomes stale for the
        // error check below.
        requestId = RequestIds.next();

        ResultCallback rc = new ResultCallback() {
            @Override
            public void onSuccess(Object parameter, int id, Object reqId) {
                @SuppressWarnings("unchecked")
                List<FundItem> funds = (List<FundItem>) parameter;
                post(new AttentionSuccessTask(AttentionsActivity.this, id, funds));
            }

            @Override
            public void onError(String errorId, String msg, final int id, Object reqId) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Errors from superseded loads are dropped, so they cannot replace a newer
                        // result with the error view.
                        if (id != requestId) {
                            return;
                        }
                        closeProgressBar();
                        showState(PageState.ERROR);
                    }
                });
            }
        };

        // 缓存未过期时直接使用缓存
        if (attentionManager.cachedAttentions != null && !attentionManager.isExpired(100)) {
            rc.onSuccess(attentionManager.cachedAttentions, requestId, null);
        } else {
            AttentionCallback callback = new AttentionCallback(attentionManager, rc, requestId);
            UserInfo userInfo = SessionManager.getInstance().getUserInfo();
            // Without a logged-in user no request is sent. The not-logged-in error goes through
            // the same callback as a failed request.
            if (userInfo == null) {
                callback.onError(net.renvatec.model.Error.SKYUNLOGIN);
            } else {
                AttentionRequest request = new AttentionRequest(attentionManager, callback);
                attentionManager.service.reqUserAttentions(String.valueOf(userInfo.getUserID()), request, 0);
            }
        }
    }

    public void reload() {
        // The loading view is shown first, so the previous grid or error view is hidden until the
        // result arrives.
        showState(PageState.LOADING);
        loadAttentions();
    }

    public void cancelAttention(String code, final Object sign) {
        // The progress bar is closed by the error branch; on success the result and reqId go to
        // AttentionCancelTask.
        openProgressBar();

        ResultCallback rc = new ResultCallback() {
            @Override
            public void onSuccess(Object parameter, int id, Object reqId) {
                Boolean result = (Boolean) parameter;
                post(new AttentionCancelTask(AttentionsActivity.this, result, reqId));
            }

            @Override
            public void onError(String errorId, String msg, int id, Object reqId) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        closeProgressBar();
                        showMessage(getString(R.string.attention_delete_failed));
                        // After a failed cancel the list is reloaded, so the grid is rebuilt from
                        // fresh data.
                        reload();
                    }
                });
            }
        };

        attentionManager.cancel(rc, code, sign);
    }

    /**
     * Exactly one of the four views is visible for any state. ERROR, or any other value, falls
     * through to the last branch.
     */
    public void showState(PageState state) {
        if (state == PageState.LOADING) {
            loadingView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            addLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        } else if (state == PageState.ATTENTION) {
            loadingView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        } else if (state == PageState.ADD) {
            loadingView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            addLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
