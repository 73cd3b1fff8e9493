package zhou.colorpalette.camera;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * A rounded card that frames a preview (the test screen's second start page shows it).
 */
public class PreviewCardView extends CardView {
    public PreviewCardView(Context context) {
        super(context);
    }

    public PreviewCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
