package com.dalnoto;

import com.dalnoto.utils.ClickFilterHook;

/**
 * The app as the tests start it. Robolectric starts it again for every test in one JVM, each time with a new
 * clock, so the last click of an earlier test is forgotten first.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(
                -ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM());
        super.onCreate();
    }
}
