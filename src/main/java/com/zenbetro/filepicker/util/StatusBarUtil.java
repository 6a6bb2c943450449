package com.zenbetro.filepicker.util;

/**
 * Status bar helpers of the picker screens: the same as the app's (setRootViewFitsSystemWindows,
 * setTranslucentStatus, setStatusBarDarkTheme, setStatusBarColor).
 */
public class StatusBarUtil extends com.dalnoto.utils.StatusBarUtil {
}
