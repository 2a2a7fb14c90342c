/*
 * Shows one message's detail, identified by the message_id, message_title and message_type extras,
 * and lists related products that open the F5 fund screen. loadContent shows a progress indicator
 * and requests the content through MessageHelper's MessageBo. On success it posts
 * MessageDetailUpdateTask to fill the views; on failure it swaps the scroll area for a retry panel
 * whose click calls loadContent again. subscribeOrLogin opens a purchase right away, or parks the
 * product and sends the user to log in first.
 */
package wind.deposit.bussiness.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.sky2.ValueHolder;

import java.util.Objects;

import ui.CTextView;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.f5.F5Activity;
import wind.deposit.bussiness.message.bo.MessageBo;
import wind.deposit.bussiness.message.model.ProductInfo;
import wind.deposit.bussiness.message.model.RespMessageContent;
import wind.deposit.bussiness.message.view.MessageHeadView;

import app.callback3.ResultCallback;
import app.config.marker.ConfigMarker;
import app.message.adapter.ProductListAdapter;
import app.message.home.MessageDetailUpdateTask;
import app.message.notice.MessageContentCallback;
import app.message.notice.MessageHelper;
import app.message.request.GetNoticeInfoRequest;
import app.session2.SessionManager;
import app.trade.TradePlatformManager;

public class MessageInfoActivity extends BaseFundActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ConfigMarker {

    public String messageId;

    public String messageType;

    public ImageView image;

    public CTextView content;

    public LinearLayout remindLayout;

    public MessageHeadView headView;

    public MessageHelper helper = new MessageHelper();

    public LinearLayout productLayout;

    public ListView fundList;

    public ProductListAdapter adapter;

    public TextView remindText;

    public ScrollView scrollView;

    /**
     * Product name and code parked by subscribeOrLogin while the user logs in; onActivityResult
     * needs both non-empty to resume.
     */
    public String pendingName;

    public String pendingCode;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for 4098, the request code subscribeOrLogin uses for login,
        // re-enters subscribeOrLogin, and only when both parked values are present. That call
        // checks the session again before purchasing.
        if (4098 == requestCode && Activity.RESULT_OK == resultCode && !TextUtils.isEmpty(pendingName) && !TextUtils.isEmpty(pendingCode)) {
            subscribeOrLogin(pendingName, pendingCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_messageinfo);
        navigationBar.setTitle(getString(R.string.message_detail));
        image = findViewById(R.id.message_info_img);
        content = findViewById(R.id.message_info_content);
        scrollView = findViewById(R.id.message_content_lay);
        remindLayout = findViewById(R.id.message_remind_lay);
        headView = findViewById(R.id.message_head_view);
        fundList = findViewById(R.id.fundlist);
        remindText = findViewById(R.id.message_info_remind);
        productLayout = findViewById(R.id.message_info_product_lay);


        remindLayout.setOnClickListener(this);
        fundList.setOnItemClickListener(this);

        Intent intent = getIntent();
        messageId = intent.getStringExtra("message_id");

        headView.setTitle(intent.getStringExtra("message_title"));
        messageType = intent.getStringExtra("message_type");

        // Runs only after messageId has been read from the intent, because loadContent sends that
        // id.
        loadContent();
    }

    public final void loadContent() {
        showProgressMum();
        MessageHelper messageHelper = helper;
        String id = messageId;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object result, int callbackType, Object tag) {
                final RespMessageContent content = (RespMessageContent) result;
                hideProgressMum();
                // Both outcomes hide the progress first and then post their view changes rather
                // than touching the views inside the callback.
                post(new MessageDetailUpdateTask(MessageInfoActivity.this, content));
            }

            @Override
            public void onError(String callingCode, String errorMessage, int callbackType, Object tag) {
                hideProgressMum();
                post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setVisibility(View.GONE);
                        remindLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        MessageBo messageBo = messageHelper.messageBo;
        // The result callback is wrapped in MessageContentCallback and then in a TradeCallback
        // given RespMessageContent.class, the same type onSuccess casts the result to.
        MessageContentCallback contentCallback = new MessageContentCallback(messageHelper, callback);
        // Throws NullPointerException before any request is built if the helper has no MessageBo.
        Objects.requireNonNull(messageBo);
        GetNoticeInfoRequest request = new GetNoticeInfoRequest(messageBo, id);
        ValueHolder holder = new ValueHolder();
        // A fixed text value is handed to execute along with the request and the callback.
        holder.value = "\u83b7\u53d6\u65b0\u6d88\u606f\u5185\u5bb9";
        messageBo.execute(request, messageBo.new TradeCallback<>(contentCallback, RespMessageContent.class), holder);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_remind_lay:
                loadContent();
                break;
            default:
                break;
        }
    }

    public void subscribeOrLogin(String name, String code) {
        if (SessionManager.getInstance().isLoggedIn()) {
            // Logged-in users go straight to the purchase flow with the product code and name.
            TradePlatformManager.getInstance().openPurchase(this, code, name);
        } else {
            pendingName = name;
            pendingCode = code;
            toLoginActivity(4098);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        if (null != adapter) {
            ProductInfo info = adapter.getItem(position);
            // Rows missing a name or code are ignored; otherwise both are passed to F5Activity
            // under key_wind_code and key_fund_name.
            if (info != null && !TextUtils.isEmpty(info.productName) && !TextUtils.isEmpty(info.productCode)) {
                Intent intent = new Intent(this, F5Activity.class);
                intent.putExtra("key_wind_code", info.productCode);
                intent.putExtra("key_fund_name", info.productName);
                this.startActivity(intent);
            }
        }
    }
}
