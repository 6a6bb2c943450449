package com.syvomex.chip;

/** The symbol has more errors than its error correction can mend. */
public final class IntegrityException extends Exception {

    public IntegrityException(String message) {
        super(message);
    }
}
