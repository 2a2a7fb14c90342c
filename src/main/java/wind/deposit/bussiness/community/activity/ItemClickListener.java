package wind.deposit.bussiness.community.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** A tap on one of "my posts" opens its detail (request 1001); the two headers come first. */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    private final MyPostActivity activity;

    public ItemClickListener(MyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - 2;
        if (index < 0 || index >= activity.postAdapter.getCount()) {
            return;
        }
        Intent intent = new Intent(activity, PostDetailActivity.class);
        intent.putExtra("post", activity.postAdapter.getPost(index));
        activity.startActivityForResult(intent, 1001);
    }
}
