/*
 * Single-method callback that returns a yes or no verdict for a path string.
 */
package com.dalnoto.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
