/*
 * Contract for items that supply the target string to index.
 */
package com.dalnoto.widght.indexbar;

public interface IIndexTargetInterface {
    /**
     * 获取目标字符串
     */
     String getTarget();
}
