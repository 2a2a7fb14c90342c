package wind.deposit.bussiness.community.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wind.deposit.R;
import wind.deposit.bussiness.community.model.PhotoAibum;

/**
 * The system albums: cover photo, album name and photo count.
 */
public class AlbumAdapter extends BaseAdapter {
    public final List<PhotoAibum> albums;
    public final Context context;

    public AlbumAdapter(List<PhotoAibum> albums, Context context) {
        this.albums = albums;
        this.context = context;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.photo_dir_item, parent, false);
        PhotoAibum album = albums.get(position);
        // The cover is the album's first photo, kept by its MediaStore id.
        ((ImageView) view.findViewById(R.id.id_dir_item_image)).setImageURI(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.getBitmap()));
        ((TextView) view.findViewById(R.id.id_dir_item_name)).setText(album.getName());
        ((TextView) view.findViewById(R.id.id_dir_item_count)).setText(album.getCount());
        return view;
    }
}
