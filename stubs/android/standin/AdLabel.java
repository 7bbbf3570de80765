// Shared by the ad SDK stand-ins: a banner is a plain "Ad" label.
package standin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdLabel extends TextView {
    /**
     * A full-width "Ad" label in the network's own color.
     */
    public AdLabel(Context context, int color) {
        super(context);
        setText("Ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(color);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
    }
}
