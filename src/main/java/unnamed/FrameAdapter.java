/*
 * Shows FrameItem thumbnails; all of its behaviour comes from BloodAdapter.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class FrameAdapter extends BloodAdapter {

    public FrameAdapter(Context context, ArrayList<FrameItem> items) {
        super(context, items);
    }
}
