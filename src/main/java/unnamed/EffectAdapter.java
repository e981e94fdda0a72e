/*
 * A RecyclerView adapter that shows one item_thumb ImageView per effect resource id, in array
 * order. An adapter position is therefore an index into the array it was given.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlero.photo.editor.HeartPhotoEffect.R;

/**
 * Shows each effect overlay as a thumbnail.
 */
public class EffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final int[] effectResIds;

    public EffectAdapter(Context context, int[] effectResIds) {
        this.context = context;
        this.effectResIds = effectResIds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. It holds only
        // itemView, which onBindViewHolder casts to ImageView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(effectResIds[position]);
    }

    @Override
    public int getItemCount() {
        return effectResIds.length;
    }
}
