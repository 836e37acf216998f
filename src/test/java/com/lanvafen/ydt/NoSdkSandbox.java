package com.lanvafen.ydt;

import com.android.sdksandbox.flags.Flags;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host setting (robolectric.properties, with RealTabHost): an activity embedded by LocalActivityManager, as the main
 * frame's tabs are, is launched through a check that asks the system context about the SDK sandbox, and Robolectric
 * has no system context. With this feature off (as on devices without the SDK sandbox) the question is not asked.
 */
@Implements(Flags.class)
public class NoSdkSandbox {
    @Implementation
    protected static boolean sandboxActivitySdkBasedContext() {
        return false;
    }
}
