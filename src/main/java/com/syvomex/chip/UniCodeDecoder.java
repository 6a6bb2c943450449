/*
 * Turns a scanned bitmap back into the fields UniCodeEncoder packed into it. readPayload finds the
 * symbol and decodes its bits into raw payload bytes. parseHeader reads the header byte and the
 * two-byte lengths after it, splits out the content, note and image, and hands the content to
 * decryptPayload, which adds MODULE_SRC and CONTENT to the same map. CHARACTER_SET must already be
 * in the map when decryption runs, because the plaintext is decoded with it.
 */
package com.syvomex.chip;

import com.syvomex.chip.common.DetectorResult;
import com.syvomex.chip.format.UniCodeFormat;
import com.syvomex.chip.version.PayloadCodec;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UniCodeDecoder {
    private final PayloadCodec payloadReader = new PayloadCodec();

    /**
     * Values 0–3 give GBK, 4–7 give shift-jis and 8–11 give utf-8, matching the bases 0x00, 0x04
     * and 0x08 that the encoder writes; for example 0x0A gives 10/4 = 2, which is utf-8. From 12
     * up the result is null, and parseHeader then returns null.
     */
    public static String charsetForHeader(byte b) {
        switch (b/4){
            case 0:
                return "GBK";
            case 1:
                return "shift-jis";
            case 2:
                return "utf-8";
            default:
                return null;
        }
    }

    /**
     * Detection works on the bitmap's black-module matrix. The bytes returned are the packed
     * header and fields that parseHeader expects.
     */
    public final byte[] readPayload(BinaryBitmap binaryBitmap, UniCodeFormat cFormat, Map<UniCodeHintType, ?> hints) throws DecodeNotFoundException, MalformedDataException, IntegrityException {
        com.syvomex.chip.detector.Detector detector = new com.syvomex.chip.detector.Detector(binaryBitmap.getBlackMatrix());
        DetectorResult detectorResult = detector.detect(hints);
        byte[] payload = payloadReader.decode(detectorResult.getBits(), cFormat, hints);
        return payload;
    }

    /**
     * Returns null only for an unknown charset base. Otherwise a map is returned even when
     * decryption fails, and in that case MODULE_SRC and CONTENT are simply absent.
     */
    public final Map<UniCodeHintType,?> parseHeader(byte[] payload, String secureMode) throws UnsupportedEncodingException {
        Map<UniCodeHintType,Object> hintsMap = new HashMap<UniCodeHintType,Object>();
        // The full payload is kept as Base64 so that UniCodeEncoder.decodeToCode, which
        // Base64-decodes its input, can render the same bytes again.
        hintsMap.put(UniCodeHintType.SECURE_CONTENT,Base64.encode(payload));
        if (charsetForHeader(payload[0]) == null) {
            return null;
        } else {
            String charset = charsetForHeader(payload[0]);
            hintsMap.put(UniCodeHintType.CHARACTER_SET, charset);
//            1. 读取对应的字节,读取到content对象中
            int contentLength = readShort(new byte[]{payload[1], payload[2]});

            // Bytes 1–2 give the content length; for example 0x00 0x20 is 32. Where the content
            // starts depends on the low two header bits.
            byte[] content = new byte[contentLength];
//            2. 判断备注和图片是否存在,存在读取对应的内容到map中
            switch (payload[0] % 4 ) {
                case 0:
//                    不存在备注和图片
                     System.arraycopy(payload,3,content,0,content.length);
                    break;
                // Low bits 01: bytes 3–4 hold the image length, not a note length, and the image
                // follows the content at 5 + content length. It is stored as BPG_BYTE.
                case 1:
//                    存在图片
//                    读取图片和相关的信息

                    System.arraycopy(payload,5,content,0,content.length);
                    int noteLength = readShort(new byte[]{payload[3],payload[4]});
//                    读取图片
                    if(noteLength > 0){
                        byte[] note = new byte[noteLength];
                        System.arraycopy(payload,content.length+5,note,0,note.length);
                        hintsMap.put(UniCodeHintType.BPG_BYTE,note);
                    }
                    break;
                case 2:
//                    存在备注
//                    读取备注和相关的信息
                    System.arraycopy(payload,5,content,0,content.length);
                    noteLength = readShort(new byte[]{payload[3],payload[4]});
                    if(noteLength > 0){
                        byte[] bpgBytes = new byte[noteLength];
                        System.arraycopy(payload,content.length+5,bpgBytes,0,bpgBytes.length);
                        hintsMap.put(UniCodeHintType.NOTE,new String(bpgBytes,charset));
                    }


                    break;
                // Low bits 11: the note length is in bytes 3–4 and the image length in bytes 5–6.
                // Content starts at 7, then comes the note, then the image; content 32 and note 10
                // put the image at 7 + 32 + 10 = 49.
                case 3:
//                    二者都存在
//                    读取备注和图片共有信息
                    System.arraycopy(payload,7,content,0,content.length);
                    noteLength = readShort(new byte[]{payload[3],payload[4]});
//                    读取备注
                    if(noteLength > 0){
                        byte[] note = new byte[noteLength];
                        System.arraycopy(payload,content.length+7,note,0,note.length);
                        hintsMap.put(UniCodeHintType.NOTE,new String(note,charset));
                    }
//                    图片
                    int bpgLength = readShort(new byte[]{payload[5],payload[6]});
                    if(bpgLength > 0){

                        byte[] bpgBytes = new byte[bpgLength];

                        System.arraycopy(payload,content.length+7+noteLength,bpgBytes,0,bpgBytes.length);
                        hintsMap.put(UniCodeHintType.BPG_BYTE,bpgBytes);
                    }
                    break;
                }
            //3, 读取内容,解码后返回map对象,
        try {
            // Crypto failures are only printed, so the map comes back without the decrypted
            // fields. UnsupportedEncodingException still propagates to the caller.
            decryptPayload(content, secureMode, hintsMap);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return  hintsMap;
    }


    }
    /**
     * The key derivation must match UniCodeEncoder.encode. It takes SHA-256 of secureMode's
     * default-charset bytes, uses the first 16 bytes as the AES-128 key, and uses MD5 of all 32
     * digest bytes as the 16-byte CBC IV.
     */
    public void decryptPayload(byte[] encryptData, String secureMode, Map<UniCodeHintType,Object> map) throws NoSuchAlgorithmException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException {
        String key = secureMode;
        MessageDigest  KeyMessageDigest = MessageDigest.getInstance("SHA-256");
        byte[] keyByte = KeyMessageDigest.digest(key.getBytes());

        byte[] keySpecByte = new byte[16];
        System.arraycopy(keyByte,0,keySpecByte,0,keySpecByte.length);

        SecretKeySpec keySpec = new SecretKeySpec(keySpecByte,"AES");

        MessageDigest  ivMessageDigest = MessageDigest.getInstance("MD5");
            ivMessageDigest.update(keyByte);
        byte[] ivByte =  ivMessageDigest.digest();

        IvParameterSpec ivSpec = new IvParameterSpec(ivByte);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        byte[] decryptResult = cipher.doFinal(encryptData);
        String decryptStr = new String(decryptResult,map.get(UniCodeHintType.CHARACTER_SET).toString());
        // "-00" separates the module source (possibly empty) from the content
        if (decryptStr.indexOf("-00")>=0) {
            // Only the first marker splits the text, so "-00" inside the content survives, and an
            // empty source yields an empty MODULE_SRC.
            map.put(UniCodeHintType.MODULE_SRC,decryptStr.substring(0,decryptStr.indexOf("-00")));
            map.put(UniCodeHintType.CONTENT,decryptStr.substring(decryptStr.indexOf("-00")+3));
        } else {
            map.put(UniCodeHintType.MODULE_SRC,"");
            map.put(UniCodeHintType.CONTENT,decryptStr);
        }

    }


    // reads the first two bytes as a big-endian unsigned value
    public final int readShort(byte[] bytes){
        // For example {0x01, 0x02} gives (1 << 8) + 2 = 258. Masking keeps bytes above 0x7F
        // positive, which matches what toTwoBytes writes.
        int value = 0;
        for(int i = 0; i < 2 ; i++) {
            int shift = (2 - 1 - i) * 8;
            value += (bytes[i] & 0xFF) << shift;
        }
        return value;
    }

}
