/*
 * Passes byte arrays straight through to XXTEA for encryption or decryption, with each overload
 * taking the key either as a String or as raw bytes.
 */
package com.dalnoto.seal.xxtea;

public class FileDecode {

    public static byte[] encryptFile(byte[] bye, String str) {
        return XXTEA.encrypt(bye,str);
    }
    public static byte[] encryptFile(byte[] bye, byte[] str) {
        return XXTEA.encrypt(bye,str);
    }

    public static byte[] decryptFile(byte[] bye, String str) {
        return XXTEA.decrypt(bye,str);
    }
    public static byte[] decryptFile(byte[] bye, byte[] str) {
        return XXTEA.decrypt(bye,str);
    }


}
