package com.syvomex.chip.format;

/** Error-correction levels, most data first (the ordinal indexes Version's block tables). */
public enum UniCodeFormat {
    L,
    M,
    Q,
    H
}
