package wind.deposit.bussiness.community.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

/** A long press on the post copies its text. */
public class HeaderLongClickListener implements View.OnLongClickListener {
    private final PostDetailActivity activity;

    public HeaderLongClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (activity.post == null) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("post", activity.post.content));
        activity.showToast("已复制");
        return true;
    }
}
