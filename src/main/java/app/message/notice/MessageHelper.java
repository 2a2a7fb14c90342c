/*
 * Routes a tapped message to its screen and issues message requests through a MessageBo. A fund
 * announcement is fetched through MessageBo.execute, and TradeCallback reads the body as
 * FundAnnouncementInfo. FundAnnouncementCallback then splits on the result code, and
 * AnnouncementResultHandler opens the attachment. The message list uses the same
 * execute-and-callback pattern with RespMessageBody.
 */
package app.message.notice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selmetix.init.component.BaseApplication;

import app.sky2.ValueHolder;

import app.message.request.GetFundAnnouncementDetailRequest;
import app.message.request.GetNoticeInfoListRequest;
import app.callback3.ResultCallback;
import app.trade.request2.TradeResultListener;

import java.util.Objects;

import wind.deposit.R;
import wind.deposit.bussiness.message.activity.MessageInfoActivity;
import wind.deposit.bussiness.message.bo.MessageBo;
import wind.deposit.bussiness.message.model.FundAnnouncementInfo;
import wind.deposit.bussiness.message.model.MessageEntity;
import wind.deposit.bussiness.message.model.RespMessageBody;
import wind.deposit.bussiness.recommend.activity.WebViewActivity;
import wind.deposit.windtrade.tradeplatform.activity.TradeDetailActivity;

public class MessageHelper {
    public MessageBo messageBo = new MessageBo(null);

    public static void openMessage(Context context, MessageEntity messageEntity, MessageHelper messageHelper) {
        // A message without a link does nothing, so every branch below can read messageLink
        // without a null check.
        if (messageEntity == null || TextUtils.isEmpty(messageEntity.messageLink)) {
            return;
        }
        // The type is checked before the link, so a business reminder or fund announcement whose
        // link starts with http still takes its own path.
        if ("BUSINESS_REMIND".equals(messageEntity.messageType)) {
            Intent intent = new Intent(context, TradeDetailActivity.class);
            intent.putExtra("trade_order_no", messageEntity.messageLink);
            context.startActivity(intent);
        } else if ("FUND_ANNOUNCEMENT".equals(messageEntity.messageType)) {
            String messageLink = messageEntity.messageLink;
            if (!TextUtils.isEmpty(messageLink)) {
                // A null helper is replaced by a new one, so callers need not keep an instance;
                // that new helper's MessageBo serves only this request.
                if (messageHelper == null) {
                    messageHelper = new MessageHelper();
                }
                AnnouncementResultHandler respAnnouncementHandler = new AnnouncementResultHandler(context);
                MessageBo messageBo = messageHelper.messageBo;
                FundAnnouncementCallback fundAnnouncementCallback = new FundAnnouncementCallback(messageHelper, respAnnouncementHandler);
                Objects.requireNonNull(messageBo);
                GetFundAnnouncementDetailRequest request = new GetFundAnnouncementDetailRequest(messageBo, messageLink);
                ValueHolder valueHolder = new ValueHolder();
                valueHolder.value = "查询基金公告详情";
                // The TradeCallback is told to read the body as FundAnnouncementInfo, which
                // matches the cast in FundAnnouncementCallback.
                messageBo.execute(request, messageBo.new TradeCallback<>(fundAnnouncementCallback, FundAnnouncementInfo.class), valueHolder);
            }
        } else if (messageEntity.messageLink.toLowerCase().startsWith("http")) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", messageEntity.title);
            intent.putExtra("url", messageEntity.messageLink);
            context.startActivity(intent);
        } else {
            // Any other message opens the message detail screen, with the link passed as the
            // message id and the time and type converted to strings.
            Intent intent = new Intent(context, MessageInfoActivity.class);
            intent.putExtra("message_title", messageEntity.title);
            intent.putExtra("message_id", String.valueOf(messageEntity.messageLink));
            intent.putExtra("message_date", String.valueOf(messageEntity.insertTime));
            intent.putExtra("message_type", String.valueOf(messageEntity.messageType));
            context.startActivity(intent);
        }
    }

    /**
     * Maps the five known type codes to localized names; null or any other code gets the generic
     * "other" name.
     */
    public static String getMessageTypeName(String messageType) {
        if ("SYSTEM_NOTICE".equals(messageType)) {
            return BaseApplication.getInstance().getResources().getString(R.string.message_type_system_notice);
        }
        if ("BUSINESS_REMIND".equals(messageType)) {
            return BaseApplication.getInstance().getResources().getString(R.string.message_type_business_remind);
        }
        if ("FUND_ANNOUNCEMENT".equals(messageType)) {
            return BaseApplication.getInstance().getResources().getString(R.string.message_type_fund_announcement);
        }
        if ("HOT_INFORMATION".equals(messageType)) {
            return BaseApplication.getInstance().getResources().getString(R.string.message_type_hot_information);
        }
        if ("LATEST_ACTIVITY".equals(messageType)) {
            return BaseApplication.getInstance().getResources().getString(R.string.message_type_latest_activity);
        }
        return BaseApplication.getInstance().getResources().getString(R.string.message_type_other);
    }

    /**
     * Requests the notice list for the given message id and direction. Code "E0000" delivers a
     * RespMessageBody; otherwise the server's code and message are delivered, in both cases with
     * next step 0 and null extra.
     */
    public void fetchMessageList(String messageId, int direction, ResultCallback<RespMessageBody> resultCallback) {
        MessageBo messageBo = this.messageBo;
        TradeResultListener respMessageBodyHandler = new TradeResultListener() {
            @Override
            public void onResult(String code, String msg, int nextStep, Object body) {
                RespMessageBody respMessageBody = (RespMessageBody) body;
                if ("E0000".equals(code)) {
                    resultCallback.onSuccess(respMessageBody, 0, null);
                } else {
                    resultCallback.onError(code, msg, 0, null);
                }
            }
        };
        Objects.requireNonNull(messageBo);
        GetNoticeInfoListRequest request = new GetNoticeInfoListRequest(messageBo, messageId, direction);
        ValueHolder valueHolder = new ValueHolder();
        valueHolder.value = "获取新消息列表";
        messageBo.execute(request, messageBo.new TradeCallback<>(respMessageBodyHandler, RespMessageBody.class), valueHolder);
    }
}
