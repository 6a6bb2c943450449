/*
 * Checked exception declared by UniCodeEncoder's encode paths, carrying only a message or a cause.
 */
package com.syvomex.chip;

public final class UniCodeException extends Exception {

    public UniCodeException() {

    }

    public UniCodeException(String message) {
        super(message);
    }

    public UniCodeException(Throwable cause) {
        super(cause);
    }
}
