package com.syvomex.chip;

/** A built symbol: its modules, its rendered image and the payload it carries (Base64). */
public final class UniCode {

    private ByteMatrix matrix;
    private BitMatrix bitMatrix;
    private String secureContent;

    public ByteMatrix getMatrix() {
        return matrix;
    }

    public void setMatrix(ByteMatrix matrix) {
        this.matrix = matrix;
    }

    public BitMatrix getBitMatrix() {
        return bitMatrix;
    }

    public void setBitMatrix(BitMatrix bitMatrix) {
        this.bitMatrix = bitMatrix;
    }

    public String getSecureContent() {
        return secureContent;
    }

    public void setSecureContent(String secureContent) {
        this.secureContent = secureContent;
    }
}
