package com.syvomex.chip;

/** The symbol does not hold a valid payload. */
public final class MalformedDataException extends Exception {

    public MalformedDataException(String message) {
        super(message);
    }
}
