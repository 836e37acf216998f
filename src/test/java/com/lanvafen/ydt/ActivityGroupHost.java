package com.lanvafen.ydt;

import android.widget.TabHost;

import com.android.sdksandbox.flags.Flags;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host settings (robolectric.properties) so that the main frame's TabHost starts its tab activities through the
 * LocalActivityManager, as on a device.
 */
public class ActivityGroupHost {
    /** No member replaced: the framework's own TabHost and TabSpec run, instead of Robolectric's recording ones. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * The launch of an embedded activity asks the system context about the SDK sandbox, and Robolectric has no
     * system context; with this feature off (as on devices without the SDK sandbox) the question is not asked.
     */
    @Implements(Flags.class)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean sandboxActivitySdkBasedContext() {
            return false;
        }
    }
}
