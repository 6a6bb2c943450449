/*
 * Builds a code symbol from text. encode checks the content and key, prefixes the module source
 * and a "-00" marker, picks a charset and encrypts with AES-CBC. It then packs a header byte,
 * two-byte big-endian lengths, the encrypted content and an optional note and BPG image into one
 * array. Encoder.encode turns that array into a module matrix, which renderMatrix draws into a
 * BitMatrix with a margin and a frame. decodeToCode renders already packed Base64 bytes instead.
 * The header values and key derivation must stay in step with UniCodeDecoder.
 */
package com.syvomex.chip;

import com.syvomex.chip.encoder.Encoder;
import com.syvomex.chip.format.UniCodeFormat;
import com.syvomex.chip.version.Version;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.lang.RandomStringUtils;

/**
 * Create code
 *
 *   文件格式设计
 *
 *   编码方式  1  byte 0  A1 A2 content                                            00G
 *            1  byte 1  A1 A2 A3 A4 content image                                01G
 *            1  byte 2  A1 A2 A3 A4 content note                                 10G
 *            1  byte 3  A1 A2 A3 A4 A5 A6 content note image                     11G
 *            1  byte 4  A1 A2 content                                            00J
 *            1  byte 5  A1 A2 A3 A4 content image                                01J
 *            1  byte 6  A1 A2 A3 A4 content note                                 10J
 *            1  byte 7  A1 A2 A3 A4 A5 A6 content note image                     11J
 *            1  byte 8  A1 A2 content                                            00U
 *            1  byte 9  A1 A2 A3 A4 content image                                01U
 *            1  byte 10 A1 A2 A3 A4 content note                                 10U
 *            1  byte 11 A1 A2 A3 A4 A5 A6 content note image                     11U
 */
public class UniCodeEncoder {

    /**
     * Smallest margin allowed; renderMatrix raises any smaller MARGIN hint to this so that the
     * frame position margin - 2 never goes negative.
     */
    private static final int DEFAULT_MARGIN = 2;

    /**
     * The keys are the only charset names encode accepts, compared case-sensitively; the letters
     * match the G/J/U column of the layout table.
     */
    public static final Map<String,String> CHARSET_CODES = new HashMap<String,String>();
    static {
        CHARSET_CODES.put("gbk","G");
        CHARSET_CODES.put("utf-8","U");
        CHARSET_CODES.put("shift-jis","J");
    }

    /**
     * hints is both input and output: a detected charset is written back as CHARACTER_SET. The
     * presence of NOTE and IMAGE picks one of four layouts and adds 1, 2 or 3 to the charset base;
     * for example utf-8 with only a note gives header byte 0x08 + 0x02 = 0x0A.
     */
    public UniCode encode(UniCodeFormat cFormat, Map<UniCodeHintType,Object> hints) throws IOException, UniCodeException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
        /**
         * 1. 获取内容和字符编码
         */
        Integer codeFormat = 0x00;
        String content = (String)hints.get(UniCodeHintType.CONTENT);
        String charset = (String)hints.get(UniCodeHintType.CHARACTER_SET);
        /**
         * 2,
         *    参数检查:
         *              内容
         *              密钥
         */
        if (content == null || content.isEmpty()){
            throw new IllegalArgumentException("内容是空的");
        }
        String secureKey = (String)hints.get(UniCodeHintType.SECURE_KEY);
        if (secureKey == null || secureKey.isEmpty()){
            throw new IllegalArgumentException("密钥不能为空");
        }

        String source = (String)hints.get(UniCodeHintType.MODULE_SRC);
        // The decoder splits at the first "-00". A null source becomes an empty prefix, so the
        // marker is present in every plaintext.
        content = (source == null ? "" : source) + "-00" + content;
        /**
         * 3,
         *    3.1,判断字符编码
         *        3.1.1 判断是否有中文
         *        3.1.2 判断是否有日文
         *     默认为utf-8
         *    3.2,将字符编码转换成文件头中的格式,然后暂存对象
         */



        if(charset == null){
            // Spaces, punctuation and digits are stripped before detection. Any CJK ideograph
            // selects gbk before shift-jis is tried. The marker is stripped too, so digit-only
            // content such as "123" reduces to an empty string; isShiftJisCompatible accepts that
            // (0 >= 0), so the result is shift-jis.
            if (containsChinese(stripNoise(content))) {
                hints.put(UniCodeHintType.CHARACTER_SET,"gbk");
                charset = "gbk";
                codeFormat = 0x00;
            } else if (isShiftJisCompatible(stripNoise(content))) {
                hints.put(UniCodeHintType.CHARACTER_SET, "shift-jis");
                charset = "shift-jis";
                codeFormat = 0x04 ;
            } else {
                hints.put(UniCodeHintType.CHARACTER_SET,"utf-8");
                charset = "utf-8";
                codeFormat = 0x08 ;
            }
        }else{
            // Names outside CHARSET_CODES fail here. The accepted names map to the bases that
            // charsetForHeader reads back.
            if (CHARSET_CODES.get(charset) == null) {
                throw new IllegalArgumentException("CHARACTER_SET 参数不正确：必须是 gbk、utf-8、shift-jis、中的一种");
            }
            if(charset.equals("gbk")) {
                hints.put(UniCodeHintType.CHARACTER_SET,"gbk");
                codeFormat = 0x00;
            } else if (charset.equals("shift-jis")) {
                hints.put(UniCodeHintType.CHARACTER_SET, "shift-jis");
                codeFormat = 0x04 ;

            } else if (charset.equals("utf-8")) {
                charset = "utf-8";
                codeFormat = 0x08 ;

            }
        }

        /**
         * 4,
         *    4.1,AES 加密
         *        4.1.1 SHA-256生成,取前128位,作为密钥
         *        4.1.2 MD5 生成，作为向量
        *    4.2,拼接拼接对应的文件头数据
         */

        String key = secureKey;
        // The derivation must match UniCodeDecoder.decryptPayload. The AES-128 key is the first 16
        // bytes of SHA-256 over the key's default-charset bytes, and the IV is MD5 of all 32
        // digest bytes.
        MessageDigest KeyMessageDigest = MessageDigest.getInstance("SHA-256");
        byte[] keyByte = KeyMessageDigest.digest(key.getBytes());

        byte[] keySpecByte = new byte[16];
        System.arraycopy(keyByte,0,keySpecByte,0,keySpecByte.length);
        MessageDigest  ivMessageDigest = MessageDigest.getInstance("MD5");
        ivMessageDigest.update(keyByte);
        byte[] ivByte =  ivMessageDigest.digest();
        SecretKeySpec keySpec = new SecretKeySpec(keySpecByte,"AES");
        IvParameterSpec ivSpec = new IvParameterSpec(ivByte);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,keySpec,ivSpec);
        // PKCS5 padding makes the ciphertext a multiple of 16 and at least 16 bytes long; for
        // example 20 bytes of plaintext become 32.
        byte[] encryptData = cipher.doFinal(content.getBytes(charset));

        byte[] result = null;
        /**
         * A1 A2 A3 A4 A5 A6 content note image   		         11G
         */
        if (hints.get(UniCodeHintType.NOTE)!= null && hints.get(UniCodeHintType.IMAGE)!= null) {
            codeFormat += 0x03;
            byte[] encryptCode = {(byte)codeFormat.intValue()};
            byte[] note = hints.get(UniCodeHintType.NOTE).toString().getBytes(charset);
            byte[] bpgImage = renderBpgImage(hints,7 +encryptData.length+note.length,cFormat);

            result =  new byte[encryptData.length+7+note.length+bpgImage.length];
            System.arraycopy(encryptCode,0,result,0,encryptCode.length);
            System.arraycopy(toTwoBytes(encryptData.length),0,result,encryptCode.length,2);
            System.arraycopy(toTwoBytes(note.length),0,result,encryptCode.length+2,2);
            System.arraycopy(toTwoBytes(bpgImage.length),0,result,encryptCode.length+4,2);
            System.arraycopy(encryptData,0,result,7,encryptData.length);
            System.arraycopy(note,0,result,7+encryptData.length,note.length);
            System.arraycopy(bpgImage,0,result,7+encryptData.length+note.length,bpgImage.length);

        } else if (hints.get(UniCodeHintType.NOTE)!= null) {
            codeFormat += 0x02;
            byte[] encryptCode = {(byte)codeFormat.intValue()};
            byte[] note = hints.get(UniCodeHintType.NOTE).toString().getBytes(charset);
            result =  new byte[encryptData.length+5+note.length];
            System.arraycopy(encryptCode,0,result,0,encryptCode.length);
            System.arraycopy(toTwoBytes(encryptData.length),0,result,encryptCode.length,2);
            System.arraycopy(toTwoBytes(note.length),0,result,encryptCode.length+2,2);
            System.arraycopy(encryptData,0,result,5,encryptData.length);
            System.arraycopy(note,0,result,5+encryptData.length,note.length);
        } else if (hints.get(UniCodeHintType.IMAGE)!= null) {
            codeFormat += 0x01;
            byte[] encryptCode = {(byte)codeFormat.intValue()};
            byte[] bpgImage = renderBpgImage(hints, 5 + encryptData.length,cFormat);
            result = new byte[encryptData.length+5+bpgImage.length];
            System.arraycopy(encryptCode,0,result,0,encryptCode.length);
            System.arraycopy(toTwoBytes(encryptData.length),0,result,encryptCode.length,2);
            System.arraycopy(toTwoBytes(bpgImage.length),0,result,encryptCode.length+2,2);
            System.arraycopy(encryptData,0,result,5,encryptData.length);
            System.arraycopy(bpgImage,0,result,5+encryptData.length,bpgImage.length);

        } else {
            byte[] encryptCode = {(byte)codeFormat.intValue()};
            result = new byte[encryptData.length+3];
            System.arraycopy(encryptCode,0,result,0,encryptCode.length);
            System.arraycopy(toTwoBytes(encryptData.length),0,result,encryptCode.length,2);
            System.arraycopy(encryptData,0,result,3,encryptData.length);
        }

        // Step 4: generate unicode with content and confighashmap
        int margin = DEFAULT_MARGIN;
        // MARGIN can be any value whose toString parses as an int; a non-numeric value throws
        // NumberFormatException.
        if (hints != null && hints.containsKey(UniCodeHintType.MARGIN)) {
            margin = Integer.parseInt(hints.get(UniCodeHintType.MARGIN).toString());
        }


        // The same VERSION hint also set the image budget in renderBpgImage, so both agree on the
        // symbol's capacity.
        UniCode unicode = Encoder.encode(result,(String)hints.get(UniCodeHintType.VERSION), cFormat, hints, false);

        // Step 5: generate image
        BitMatrix bitMatrix = renderMatrix(unicode, margin);

        unicode.setBitMatrix(bitMatrix);

        return unicode;


    }

    /**
     * Renders bytes that were already packed, such as the SECURE_CONTENT stored by
     * UniCodeDecoder.parseHeader, with no new encryption or packing. Margin and VERSION are
     * handled the same way as in encode.
     */
    public UniCode decodeToCode(UniCodeFormat cFormat, Map<UniCodeHintType, Object> hints , String secureContent) throws IOException, UniCodeException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
        int margin = DEFAULT_MARGIN;
        if (hints != null && hints.containsKey(UniCodeHintType.MARGIN)) {
            margin = Integer.parseInt(hints.get(UniCodeHintType.MARGIN).toString());
        }

        byte[] buf = Base64.decode(secureContent);

        UniCode unicode = Encoder.encode(buf,(String)hints.get(UniCodeHintType.VERSION), cFormat, hints, true);

        // Step 5: generate image
        BitMatrix bitMatrix = renderMatrix(unicode, margin);

        unicode.setBitMatrix(bitMatrix);

        return unicode;
    }




    /**
     * convert byte array to hex string
     */
    private static String toHex(byte[] bytes){
        StringBuffer md5str = new StringBuffer();
        int digital;
        for (int i = 0; i < bytes.length; i++){
            digital = bytes[i];

            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16){
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    /**
     * get picture with bpg format, raising the quantizer until it fits the space left in the code
     */
    private static byte[] renderBpgImage(Map<UniCodeHintType,Object> hints,Integer lastPoit,UniCodeFormat cFormat) throws IOException{
        Version version = Version.getVersionForKey(hints.get(UniCodeHintType.VERSION).toString());
        com.syvomex.chip.version.Version.ECBlocks ecBlocks = version.getECBlocksForLevel(cFormat);
        // The space left is the version's total codewords minus the error-correction codewords,
        // minus the lastPoit bytes already used, minus one. For example 1000 total, 200 EC and
        // lastPoit 249 leave 550. Below 512, no image encoding is tried.
        int total =  version.getTotalCodewords()- ecBlocks.getTotalECCodewords() - lastPoit -1;
        if (total < 512) {
            throw new IllegalArgumentException("内容过长,剩余的空间"+total+"不够保存一张图片");
        }

        String bpgCommand = hints.get(UniCodeHintType.BPG_COMMAND).toString();
        // BPG_COMMAND is used as a directory prefix. The binary path is BPG_COMMAND + "bpgenc" by
        // plain concatenation, so the value must end with a path separator, and output goes to its
        // temp subdirectory.
        File tempDir = new File(bpgCommand,"temp");
        if(!tempDir.isDirectory()) {
            tempDir.mkdirs();
        }
        String bpgName = RandomStringUtils.random(16,"ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890")+".bpg";
        File fileAbsers = new File(tempDir,bpgName);

        DefaultExecutor executor = new DefaultExecutor();
        int exitValue = 0;
        // With exit value 0 registered, DefaultExecutor throws ExecuteException, an IOException,
        // for any other exit code.
        executor.setExitValue(exitValue);

        String appPath = bpgCommand + "bpgenc";

        byte[] result = null;
        // The 21 quantizer values 10, 12, … 50 give coarser and smaller output as they rise, so
        // the first file that fits is the best-quality one. For example, with total 600, a
        // 700-byte file at q=10 and a 580-byte file at q=12 returns the 580 bytes.
        for(int q = 10;q <= 50;q = q+2){
            // each value is passed as a single argument
            CommandLine cmsLine = new CommandLine(appPath);
            cmsLine.addArgument("-q");
            cmsLine.addArgument(String.valueOf(q));
            cmsLine.addArgument(String.valueOf(hints.get(UniCodeHintType.IMAGE)), false);
            cmsLine.addArgument("-o");
            cmsLine.addArgument(fileAbsers.getPath(), false);


            executor.execute(cmsLine);

            if(fileAbsers.length() > total) {
                continue;
            } else {
                result = new byte[(int)fileAbsers.length()];
                FileInputStream fis = new FileInputStream(fileAbsers);
                fis.read(result);
                fis.close();
                break;
            }

        }


        // The temp file is removed whether or not a size fitted; if no try fitted, result is still
        // null.
        fileAbsers.delete();
        if (result == null) {
            throw new IllegalArgumentException("内容过长,剩余的空间"+total+"不够保存一张图片");
        }
        return result;

    }

    /**
     * Dark modules are copied shifted by margin on both axes, then a one-module frame is drawn.
     * For example a 21×21 matrix with margin 2 gives a 25×25 output, with the code at 2–22 and the
     * frame on rows and columns 0 and 24.
     */
    private static BitMatrix renderMatrix(UniCode uniCode, int margin) {
        ByteMatrix input = uniCode.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        }

        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        margin = Math.max(margin, DEFAULT_MARGIN);
        int qrWidth = inputWidth + (margin * 2);
        int qrHeight = inputHeight + (margin * 2);

        int outputWidth = qrWidth;
        int outputHeight = qrHeight;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        int qx = margin;
        int qy = margin;
        for (int inputY = 0; inputY < inputHeight; ++inputY,qy++) {
            for (int inputX = 0, outputX = qx; inputX < inputWidth; ++inputX,++outputX) {
                if (input.get(inputX,inputY) == 1){
                    output.setRegion(outputX,qy,1,1);
                }
            }
        }

        // frame around the code, two modules outside of it
        int left = margin - 2;
        // The frame lies at margin - 2 and at size + margin + 1, leaving one blank module around
        // the code. The last loop includes bottom so the corner at (right, bottom) is set.
        int right = inputWidth + margin + 1;
        int bottom = inputHeight + margin + 1;
        for(int i = left;i<right ;i++){
            output.setRegion(i,left,1,1);
        }
        for(int i = left;i<right;i++){
            output.setRegion(i,bottom,1,1);
        }
        for(int i = left;i<bottom ;i++){
            output.setRegion(left,i,1,1);
        }
        for(int i = left;i<bottom+1 ;i++){
            output.setRegion(right,i,1,1);
        }

         return output;
    }

    /**
     * check whether string contains Chinese characters
     * @param str
     * @return
     */
    public static boolean containsChinese(String str) {
        // Matches a single character in the CJK Unified Ideographs range U+4E00–U+9FA5; kana and
        // ASCII do not match.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * check whether string is Japanese
     * @param str
     * @return
     */
    public static boolean isShiftJisCompatible(String str) {
        try {
            // True when Shift_JIS needs at least two bytes per character, as in text made only of
            // double-byte characters. For example "あい" gives 4 bytes, and 4 ≥ 2 × 2, while "aあ"
            // gives 3 < 4. Characters Shift_JIS cannot map are replaced by a single byte, which
            // lowers the ratio.
            byte[] utf8Bytes = str.getBytes("shift-jis");
                return utf8Bytes.length >= str.length() * 2;
        } catch (UnsupportedEncodingException e) {
            return false;
        }
    }

    public static byte[] toTwoBytes(int size){
        // Writes size big-endian; for example 300 gives {0x01, 0x2C}. Values above 65535 cannot
        // fit a header length field and are rejected.
        if (size > 65535) {
            throw new IllegalArgumentException("码制格式不符合,请与管理员联系");
        }
        return new byte[]{(byte)(size >> 8 & 0xFF),(byte)(size & 0xFF)};
    }

    /**
     * removes spaces, punctuation and digits
     */
    public static String stripNoise(String s) {
// 1. 去除所有空格
        s = s.replaceAll(" +", "");
// 2. 去除标点符号
        s = s.replaceAll("[\\p{P}\\p{Punct}]", "");
// 3. 去除数字
        s = s.replaceAll("\\d+", "");
        // Only runs of the ASCII space are removed, not tabs or newlines. \p{P} covers Unicode
        // punctuation such as full-width marks, and \p{Punct} adds ASCII symbols such as $ and +.
        return s;
    }
}
