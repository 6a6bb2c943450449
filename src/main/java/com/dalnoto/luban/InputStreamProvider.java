/*
 * Gives a path, and opens and closes a readable byte stream for it.
 */
package com.dalnoto.luban;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamProvider {
    InputStream open() throws IOException;

    void close();

    String getPath();
}
