/*
 * Single-method callback that maps a file path string to a returned string.
 */
package com.dalnoto.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
