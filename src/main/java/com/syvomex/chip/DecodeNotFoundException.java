package com.syvomex.chip;

/** No symbol was found in the image. */
public final class DecodeNotFoundException extends Exception {

    public DecodeNotFoundException(String message) {
        super(message);
    }
}
