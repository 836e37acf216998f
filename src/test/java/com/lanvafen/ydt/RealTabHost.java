package com.lanvafen.ydt;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own code under Robolectric
 * (@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})). Robolectric's default shadows show no tab
 * indicators and call OnTabChangeListener on every setCurrentTab, also for the tab already current, where the
 * platform does nothing; screens that select their tab from that listener recurse.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
