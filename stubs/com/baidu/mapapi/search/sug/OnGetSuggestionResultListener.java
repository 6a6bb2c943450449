/*
 * Stand-in for the Baidu search SDK (not served): no search service is reachable here, so every
 * search reports NETWORK_ERROR with no results, on the main thread.
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
