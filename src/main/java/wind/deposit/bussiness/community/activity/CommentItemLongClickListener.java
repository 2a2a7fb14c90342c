package wind.deposit.bussiness.community.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import wind.deposit.bussiness.community.model.CommentReply;

/** A long press on a comment copies its text; the two headers come first. */
public class CommentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final PostDetailActivity activity;

    public CommentItemLongClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - 2;
        if (index < 0 || index >= activity.adapter.getCount()) {
            return false;
        }
        CommentReply comment = activity.adapter.getComments().get(index);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("comment", comment.content));
        activity.showToast("已复制");
        return true;
    }
}
