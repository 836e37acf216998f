// A replacement for the rd.framework density helper: dp to pixels.
package rd.framework.core.util.android;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
