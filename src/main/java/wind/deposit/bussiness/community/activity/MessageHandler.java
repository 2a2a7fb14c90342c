package wind.deposit.bussiness.community.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import wind.deposit.bussiness.community.adapter.PhotoGridAdapter;
import wind.deposit.bussiness.community.adapter.PhotoGridAdapter.LocalImage;
import wind.deposit.bussiness.community.model.SNSMessage;

/**
 * Message 4929, sent at the end of the picker's onCreate, puts the camera cell before the loaded
 * photos and shows them in the grid. For the message list, 1000 shows a loaded page of messages
 * and 1001 the error text.
 */
public class MessageHandler extends Handler {
    public final PhotoSelectorActivity activity;
    public final MessageListActivity messageList;

    public MessageHandler(PhotoSelectorActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.messageList = null;
    }

    public MessageHandler(MessageListActivity messageList) {
        super(Looper.getMainLooper());
        this.activity = null;
        this.messageList = messageList;
    }

    @Override
    public void handleMessage(Message msg) {
        if (messageList != null) {
            if (msg.what == 1000) {
                messageList.closeProgressBar();
                messageList.messageAdapter.addMessages((List<SNSMessage>) msg.obj);
                messageList.messageAdapter.notifyDataSetChanged();
            } else if (msg.what == 1001) {
                messageList.closeProgressBar();
                messageList.showToast((String) msg.obj);
            }
            return;
        }
        if (msg.what != 4929) {
            return;
        }
        activity.photos.add(0, new LocalImage(true));
        PhotoGridAdapter adapter = new PhotoGridAdapter(activity, activity.photos, activity.maxSelectCount);
        adapter.cameraListener = activity;
        adapter.selectionListener = activity;
        activity.photoAdapter = adapter;
        activity.photoGrid.setAdapter(adapter);
    }
}
