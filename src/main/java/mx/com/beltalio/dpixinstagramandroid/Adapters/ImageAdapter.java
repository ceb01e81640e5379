/*
 * Backs a GridView with square thumbnails: each cell is an ImageView of size by size pixels,
 * filled by Picasso from the URL at its position.
 */
package mx.com.beltalio.dpixinstagramandroid.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid of square photos, size pixels a side, over a list of URLs that may still be growing.
 */
public class ImageAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> urls;
    private final int size;

    public ImageAdapter(Context context, ArrayList<String> urls, int size) {
        this.context = context;
        // The caller's list is kept by reference, so items it adds appear once the adapter is told
        // the data changed.
        this.urls = urls;
        this.size = size;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the slot, not the photo.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Only new cells get layout params; recycled ones keep theirs. Picasso cancels an earlier
        // load into a reused view, so a fast scroll does not show the old URL's picture.
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new GridView.LayoutParams(size, size));
        }
        // centerCrop after resize fills the square without stretching, cutting the longer side.
        Picasso.with(context).load(urls.get(position)).resize(size, size).centerCrop().into(imageView);
        return imageView;
    }
}
