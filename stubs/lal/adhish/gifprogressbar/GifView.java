// Stand-in for the GIF progress bar library's GifView, which is not served here: a view that
// shows the image it is given (setImageResource), without animation.
package lal.adhish.gifprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
