package com.dalnoto.widght.tags;

/**
 * Told when TagsEditText adds or removes a tag.
 */
public interface TagsListener {
    void onTagCreated(String tag);

    void onTagRemoved(int position, String tag);
}
