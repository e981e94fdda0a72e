/*
 * A ListAdapter over a list of BloodItem subclasses. Each row is an ImageView inflated from
 * item_thumb that shows the item's drawable. Positions double as item ids, and that id is what
 * HorizontalListView passes to its click listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixlero.photo.editor.HeartPhotoEffect.R;

import java.util.ArrayList;

/**
 * Shows the picture of each item.
 */
public class BloodAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference, so later changes to the caller's list show up in getCount and getView.
     */
    private final ArrayList<? extends BloodItem> items;

    public BloodAdapter(Context context, ArrayList<? extends BloodItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on item_thumb's root being an ImageView; a recycled view is reused and
        // only its image is replaced.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false);
        }
        imageView.setImageResource(items.get(position).getResId());
        return imageView;
    }
}
