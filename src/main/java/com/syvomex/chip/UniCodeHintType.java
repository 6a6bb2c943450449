package com.syvomex.chip;

/** Keys of the maps that go into the encoder and come out of the decoder. */
public enum UniCodeHintType {
    /** String: the text, encrypted in the symbol. */
    CONTENT,
    /** String: "gbk", "shift-jis" or "utf-8". */
    CHARACTER_SET,
    /** String: the key the content is encrypted with. */
    SECURE_KEY,
    /** String: put before the content, split off again on reading. */
    MODULE_SRC,
    /** String: stored in plain text beside the content. */
    NOTE,
    /** String: path of a picture to store as BPG. */
    IMAGE,
    /** Integer: quiet zone around the symbol, in modules. */
    MARGIN,
    /** String: version key, e.g. "31". */
    VERSION,
    /** String: directory of the bpgenc binary. */
    BPG_COMMAND,
    /** String: the whole payload in Base64. */
    SECURE_CONTENT,
    /** byte[]: the stored BPG picture. */
    BPG_BYTE
}
