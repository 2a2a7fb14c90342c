/*
 * Fills the message detail screen of MessageInfoActivity from a RespMessageContent: it shows the
 * scroll view, hides the reminder layout, then renders the topic header (image, description,
 * publish time and type) and, when products exist, the product list and risk text. It writes only
 * to the activity's views and fields, including replacing its adapter, so it must run on the
 * thread that owns those views.
 */
package app.message.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import app.message.adapter.ProductListAdapter;
import app.message.notice.MessageHelper;
import wind.deposit.bussiness.message.activity.MessageInfoActivity;
import wind.deposit.bussiness.message.model.ProductInfo;
import wind.deposit.bussiness.message.model.RespMessageContent;
import wind.deposit.bussiness.message.model.TopicInfo;
import wind.deposit.bussiness.message.view.MessageHeadView;

public class MessageDetailUpdateTask implements Runnable {

    public final RespMessageContent content;
    public final MessageInfoActivity outer;

    public MessageDetailUpdateTask(MessageInfoActivity outer, RespMessageContent content) {

        this.outer = outer;
        this.content = content;
    }

    @Override
    public void run() {
        outer.scrollView.setVisibility(View.VISIBLE);
        outer.remindLayout.setVisibility(View.GONE);
        // A null content still leaves the scroll view shown and the reminder layout hidden, since
        // those two steps run first.
        if (content != null) {
            // 渲染顶部内容
            TopicInfo topicInfo = content.topicInfo;
            if (topicInfo != null) {
                // A null or empty URL or description leaves that view showing whatever it had
                // before.
                if (!TextUtils.isEmpty(topicInfo.url)) {
                    ImageLoader.getInstance().displayImage(topicInfo.url, outer.image);
                }
                if (!TextUtils.isEmpty(topicInfo.description)) {
                    outer.content.setText(topicInfo.description);
                }
                MessageHeadView headView = outer.headView;
                String messageType = outer.messageType;
                long publishTime = topicInfo.publishTime;
                // 有发布时间和消息类型时显示头部信息
                if (publishTime > 0L && !TextUtils.isEmpty(messageType)) {
                    headView.typeDateLayout.setVisibility(View.VISIBLE);
                    TextView timeText = headView.dateView;
                    // publishTime is taken as epoch milliseconds and formatted in the device's
                    // default time zone as year-month-day hour:minute:second.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(publishTime);
                    timeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime()));
                    headView.typeView.setText(MessageHelper.getMessageTypeName(messageType));
                } else {
                    headView.typeDateLayout.setVisibility(View.GONE);
                }
            }
            // 渲染产品列表
            List<ProductInfo> productList = content.productList;
            if (productList != null && productList.size() > 0) {
                outer.productLayout.setVisibility(View.VISIBLE);
                outer.adapter = new ProductListAdapter(outer, content.productList, outer);
                outer.fundList.setAdapter(outer.adapter);

                ListAdapter adapter = outer.fundList.getAdapter();
                if (adapter == null) {
                    return;
                }
                // The list is sized to show every row without scrolling on its own: each row is
                // built and measured with unspecified width and height, and the heights are
                // summed. For example, 3 rows of 100 px, a 2 px divider and 10 dp of 30 px give
                // 300 + 30 + 2 × 2 = 334 px.
                int totalHeight = 0;
                for (int i = 0, len = adapter.getCount(); i < len; i++) {
                    View listItem = adapter.getView(i, null, outer.fundList);
                    // 计算子项View 的宽高
                    listItem.measure(0, 0);
                    // 统计所有子项的总高度
                    totalHeight += listItem.getMeasuredHeight();
                }
                ViewGroup.LayoutParams params = outer.fundList.getLayoutParams();
                params.height = totalHeight + SizeUtils.dp2px(10)
                        + (outer.fundList.getDividerHeight() * (adapter.getCount() - 1));
                // listView.getDividerHeight()获取子项间分隔符占用的高度
                // params.height最后得到整个ListView完整显示需要的高度
                outer.fundList.setLayoutParams(params);
                // 渲染风险信息
                if (topicInfo != null) {
                    String riskInfo = topicInfo.riskInfo;
                    if (!TextUtils.isEmpty(riskInfo)) {
                        outer.remindText.setVisibility(View.VISIBLE);
                        outer.remindText.setText(riskInfo);
                    }
                }
            }
        }
    }
}
