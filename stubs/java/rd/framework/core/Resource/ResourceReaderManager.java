// A replacement for the rd.framework resource reader: resource ids looked up by name in the app's package.
package rd.framework.core.Resource;

import android.content.Context;

public class ResourceReaderManager {
    private final Context context;

    public ResourceReaderManager(Context context) {
        this.context = context;
    }

    /** The reader of the app's own resources (the only one; callers ask for index 0). */
    public ResourceReader getResouceReader(int index) {
        return new ResourceReader();
    }

    public class ResourceReader {
        /** The id of drawable {@code name}, 0 when there is none. */
        public int getDrawableId(String name) {
            return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
    }
}
