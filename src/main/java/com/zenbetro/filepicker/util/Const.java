/*
 * Intent extras of the picker screens.
 */
package com.zenbetro.filepicker.util;

public class Const {
    /** The result of a picker screen: ArrayList<EssFile>, the whole selection (RESULT_OK). */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
}
