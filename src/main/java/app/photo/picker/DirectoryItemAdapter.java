package app.photo.picker;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.AppHelper;
import photo.model.DirInfo;
import photo.ui.ItemAdapter;
import photo.ui.ViewHolder;

import wind.deposit.R;

public class DirectoryItemAdapter extends ItemAdapter {
    public DirectoryItemAdapter(DirectoryPopupWindow popup, Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    public void bindItem(ViewHolder viewHolder, Object item, int position) {
        DirInfo dirInfo = (DirInfo) item;
        ((TextView) viewHolder.findView(R.id.id_dir_item_name)).setText(dirInfo.dirPath);
        ImageView imageView = (ImageView) viewHolder.findView(R.id.id_dir_item_image);
        StringBuilder sb = new StringBuilder();
        sb.append("file://");
        sb.append(dirInfo.coverPath);
        AppHelper.displayImage(sb.toString(), imageView);
        StringBuilder sb2 = new StringBuilder();
        // A count of 12 is shown as 12张.
        sb2.append(dirInfo.count);
        sb2.append("张");
        ((TextView) viewHolder.findView(R.id.id_dir_item_count)).setText(sb2.toString());
    }
}
