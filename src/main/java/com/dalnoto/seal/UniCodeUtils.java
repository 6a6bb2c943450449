/*
 * Turns content into a UniCode bit matrix, draws it onto a cover image from the app assets with
 * the current date and time, a hint and an optional theme title, and saves the result as a PNG. It
 * also copies images into the album, decodes a code found in a photo, and splits decoded message
 * strings into fields. Encoding goes from writeDalnotoCodeByAesContent or writeRncrygramCode
 * (build hints, call UniCodeUtil) to writeDalnotoCode (bits to pixels) to confidentialCode
 * (compose and write the file). The getX parsers each take the text between one two-letter "@"
 * marker and the next.
 */
package com.dalnoto.seal;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.data.data.UniCodeResult;
import com.dalnoto.decodesc2.Decode31;
import com.dalnoto.decodesc2.Message;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.BitmapUtils;
import com.dalnoto.utils.DateToUpperChinese;
import com.dalnoto.utils.FileUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.TimeUtil;
import com.dalnoto.widght.toasty.Toasty;
import com.syvomex.chip.BitMatrix;
import com.syvomex.chip.UniCode;
import com.syvomex.chip.UniCodeHintType;
import com.syvomex.chip.UniCodeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UniCodeUtils {

    /**
     * Uses the secure-content encoder with charset utf-8, margin 10 and version "31", then renders
     * into confidentialPath. Only the PNG path is returned, or null when rendering fails, so the
     * secure content stored in the result is dropped here.
     */
    public static String writeDalnotoCodeByAesContent(Context context, String theme, String confidentialPath, String content) {
        Map<UniCodeHintType, Object> hints = new HashMap<>();
        hints.put(UniCodeHintType.CHARACTER_SET, "utf-8");
        hints.put(UniCodeHintType.MARGIN, 10);
        hints.put(UniCodeHintType.VERSION, "31");
        UniCode uniCode = UniCodeUtil.encodeUniCodeWithSecureContent(hints, content);
        UniCodeResult result = writeDalnotoCode(context,theme, confidentialPath, uniCode);
        String qrPath = result == null ? null : result.getPicPath();
        return qrPath;
    }

    /**
     * Content, key and note go in as hints to encodeUniCode rather than as a separate argument.
     * The whole UniCodeResult is returned, so callers get both the PNG path and the secure
     * content; it is null on failure.
     */
    public static UniCodeResult writeRncrygramCode(String userPhoneFrom, String content, String secureKey, String note,
                                                   String path, Context context, String theme) {
        TLog.d("写入码的内容：" + content);
        Map<UniCodeHintType, Object> hints = new HashMap<>();
        hints.put(UniCodeHintType.CHARACTER_SET, "utf-8");
        hints.put(UniCodeHintType.MARGIN, 10);
        hints.put(UniCodeHintType.VERSION, "31");
        hints.put(UniCodeHintType.CONTENT, content);
        hints.put(UniCodeHintType.SECURE_KEY, secureKey);
        hints.put(UniCodeHintType.NOTE, note);
        UniCode uniCode = UniCodeUtil.encodeUniCode(hints);
        UniCodeResult result = writeDalnotoCode(context,theme, path, uniCode);
        return result;
    }

    /**
     * Each call writes a new file, since the name is a random UUID plus ".png" and repeated calls
     * with the same content never overwrite. Returns null when the matrix is missing or an
     * IOException occurs, and otherwise a result holding the secure content and the absolute PNG
     * path.
     */
    private static UniCodeResult writeDalnotoCode(Context context, String theme, String path, UniCode uniCode) {
        UniCodeResult result = new UniCodeResult();
        File dirF = new File(path);
        if (!dirF.exists()) {
            // mkdir creates only the last directory level, so the parent of path must already
            // exist; its return value is not checked.
            dirF.mkdir();
        }
        File picF = new File(dirF, UUID.randomUUID().toString() + ".png");
        try {
            if (!picF.exists()) {
                picF.createNewFile();
            }
            // Stored before the matrix check, but the result is discarded if the method returns
            // null below.
            result.setAesContent(uniCode.getSecureContent());
            BitMatrix bitMatrix = uniCode.getBitMatrix();
            if (bitMatrix == null) {
                return null;
            }
            // The outer loop runs y up to width and the inner loop runs x up to height, so index
            // y*height+x lays the rows end to end; in a 3x3 matrix, x=2 and y=1 gives index 5.
            int width = bitMatrix.getHeight();
            int height = bitMatrix.getWidth();

            int[] pixels = new int[width * height];

            for (int y = 0; y < width; y++) {
                for (int x = 0; x < height; x++) {
                    // Set bits become opaque black and clear bits opaque white, so the code image
                    // has no transparency.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * height + x] = 0xff000000;
                    } else {
                        pixels[y * height + x] = 0xffffffff;
                    }
                }
            }


            // Passing height then width fills confidentialCode's (width, height) parameters, so
            // its row stride equals the stride used in the loop above.
            confidentialCode(pixels, height, width, picF, context, theme);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The path is set only when no IOException was caught.
        result.setPicPath(picF.getAbsolutePath());
        return result;
    }



    /**
     * 保密版码：把码画到保密封面上并保存为PNG
     */
    public static void confidentialCode(int[] pixels, int width, int height, File picF, Context context, String theme)
            throws IOException {
        // pixels must hold at least width*height entries with rows width apart, or setPixels
        // throws.
        Bitmap qrCode = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        qrCode.setPixels(pixels, 0, width, 0, 0, width, height);
        // The output stream is opened before the background is loaded and is closed only after the
        // PNG has been written.
        FileOutputStream out = new FileOutputStream(picF);
        AssetManager am = context.getAssets();
        InputStream is = am.open("confidential_cover_bg.png");
        Bitmap bg;
        try {
            // Decoded bitmaps are immutable by default and a Canvas requires a mutable bitmap, so
            // an ARGB_8888 mutable copy is made; the asset stream is closed in finally even if
            // decoding fails.
            bg = BitmapFactory.decodeStream(is).copy(Bitmap.Config.ARGB_8888, true);
        } finally {
            is.close();
        }
        Canvas canvas = new Canvas(bg);
        if (qrCode != null) {
            // The code's top-left corner goes at (61, 310) in the cover's pixel coordinates, below
            // the time line drawn at y 300.
            canvas.drawBitmap(qrCode, 61, 310, null);
        }
        drawConfidentialTime(canvas, context, theme);

        // A separate canvas on the same bitmap lets the translate below move only the hint text,
        // not the code or the theme.
        Canvas shancunCanvas = new Canvas(bg);
        String hintStr = context.getResources().getString(R.string.code_hint);
        int hintColor = context.getResources().getColor(R.color.text_hint);
        // The hint wraps within 280 px at text size 28.
        StaticLayout st = new StaticLayout(hintStr,
                BitmapUtils.getTextPaint(28, hintColor, Typeface.SANS_SERIF, Paint.Align.CENTER, 0f),
                280,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        // Wrapped hints start at y 495 and single-line hints at y 514, 19 px lower, so the text
        // stays in roughly the same area of the cover.
        if (st.getLineCount() > 1) {
            shancunCanvas.translate(385, 495);
        } else {
            shancunCanvas.translate(385, 514);
        }
        shancunCanvas.save();
        st.draw(shancunCanvas);
        TLog.d("----------主题：" + theme);


        // The theme is drawn only when non-empty, at size 37 within 440 px, starting at (300,
        // 160).
        if (!StringUtils.isEmpty(theme)) {
            Canvas yinsinoteCanvas = new Canvas(bg);

            int themeColor = context.getResources().getColor(R.color.colorAccent);
            StaticLayout yinsinote = new StaticLayout(theme,
                    BitmapUtils.getTextPaint(37, themeColor, Typeface.SANS_SERIF, Paint.Align.CENTER, 0f),
                    440,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            yinsinoteCanvas.translate(300, 160);
            yinsinoteCanvas.save();
            yinsinote.draw(yinsinoteCanvas);
        }
        // PNG is lossless, so the quality value 100 has no effect. Both bitmaps are recycled and
        // must not be used after this.
        bg.compress(Bitmap.CompressFormat.PNG, 100, out);
        qrCode.recycle();
        bg.recycle();
        Log.d("demo", "生成图片");
        out.close();
    }

    /**
     * 社交版码：把码画到社交封面上并保存为PNG
     */
    public static void socialCode(int[] pixels, int width, int height, File picF, Context context, String theme)
            throws IOException {
        // The same composition as confidentialCode, except for the asset, the code position (60,
        // 40), the two-line time block and the theme at y 180.
        Bitmap qrCode = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        qrCode.setPixels(pixels, 0, width, 0, 0, width, height);
        FileOutputStream out = new FileOutputStream(picF);
        AssetManager am = context.getAssets();
        InputStream is = am.open("social_cover_bg.png");
        Bitmap bg;
        try {
            bg = BitmapFactory.decodeStream(is).copy(Bitmap.Config.ARGB_8888, true);
        } finally {
            is.close();
        }
        Canvas canvas = new Canvas(bg);
        if (qrCode != null) {
            canvas.drawBitmap(qrCode, 60, 40, null);
        }
        // Date and time go on separate lines at y 400 and 440, below the code.
        drawSocialTime(canvas, context);

        Canvas shancunCanvas = new Canvas(bg);
        String hintStr = context.getResources().getString(R.string.code_hint);
        int hintColor = context.getResources().getColor(R.color.text_hint);
        StaticLayout st = new StaticLayout(hintStr,
                BitmapUtils.getTextPaint(28, hintColor, Typeface.SANS_SERIF, Paint.Align.CENTER, 0f),
                280,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        if (st.getLineCount() > 1) {
            shancunCanvas.translate(385, 495);
        } else {
            shancunCanvas.translate(385, 514);
        }
        shancunCanvas.save();
        st.draw(shancunCanvas);

        TLog.d("----------主题：" + theme);


        if (!StringUtils.isEmpty(theme)) {
            Canvas yinsinoteCanvas = new Canvas(bg);
            int themeColor = context.getResources().getColor(R.color.colorAccent);
            StaticLayout yinsinote = new StaticLayout(theme,
                    BitmapUtils.getTextPaint(37, themeColor, Typeface.SANS_SERIF, Paint.Align.CENTER, 0f),
                    440,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            // The theme sits 20 px lower than on the confidential cover.
            yinsinoteCanvas.translate(300, 180);
            yinsinoteCanvas.save();
            yinsinote.draw(yinsinoteCanvas);
        }

        bg.compress(Bitmap.CompressFormat.PNG, 100, out);
        qrCode.recycle();
        bg.recycle();
        Log.d("demo", "生成图片");
        out.close();
    }


    /**
     * Center-aligned paint makes x 300 the horizontal center of each line. NowTime.now() is read
     * once for the date and once for the time.
     */
    private static void drawSocialTime(Canvas canvas, Context context) {
        String dateString = TimeUtil.timeStamp2Date(NowTime.now(), "yyyy/MM/dd");
        String timeString = TimeUtil.timeStamp2Date(NowTime.now(), "HH:mm:ss");
        String timeZone = " UTC" + TimeUtil.getTimeZone();
        String timeSimple = timeString + timeZone;
        TLog.d("-----------时间：" + dateString);
        canvas.drawText(dateString, 300, 400,
                BitmapUtils.getTextPaint(28, context.getResources().getColor(R.color.text_hint),
                        Typeface.SANS_SERIF, Paint.Align.CENTER, 0.05F)
        );
        canvas.drawText(timeSimple, 300, 440,
                BitmapUtils.getTextPaint(28, context.getResources().getColor(R.color.text_hint),
                        Typeface.SANS_SERIF, Paint.Align.CENTER, 0.05F)
        );

    }

    /**
     * Date, two spaces, time and " UTC" plus the zone go on one centered line at y 300. The theme
     * argument is not read here.
     */
    private static void drawConfidentialTime(Canvas canvas, Context context, String theme) {
        String dateString = TimeUtil.timeStamp2Date(NowTime.now(), "yyyy/MM/dd");
        String timeString = TimeUtil.timeStamp2Date(NowTime.now(), "HH:mm:ss");
        String timeZone = " UTC" + TimeUtil.getTimeZone();
        TLog.d("-----------时间：" + dateString);
        canvas.drawText(dateString + "  " + timeString + timeZone, 300, 300,
                BitmapUtils.getTextPaint(28, context.getResources().getColor(R.color.text_hint),
                        Typeface.SANS_SERIF, Paint.Align.CENTER, 0.05F)
        );

    }

    /**
     * 竖排逐字画出大写中文日期，可选在其下方画位图。
     */
    private static void drawTime(Canvas canvas, Bitmap bmp, boolean hasTemperature, Context context) {
        // Reads the system clock, not NowTime, formats it as yyyy-MM-dd and converts it to an
        // upper-case Chinese date string.
        String todayTime = DateToUpperChinese.getUpperDate(TimeUtil.timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd"));
        int startY = 198;
        int dyear = 116;
        int dsecond = 58;
        int yOffset = 0;
        // Draws each character centered at x 128, size 58, going down the canvas. After "年" the
        // next y advances 116+5=121, after any other character 58+5=63; starting at 198, a
        // non-year first character puts the second at 261.
        for (int i = 0; i < todayTime.length(); i++) {
            canvas.drawText(String.valueOf(todayTime.charAt(i)),
                    128, startY,
                    BitmapUtils.getTextPaint(58, context.getResources().getColor(R.color.black), Typeface.DEFAULT, Paint.Align.CENTER, 0.0f));
            if ("年".equals(String.valueOf(todayTime.charAt(i)))) {
                yOffset = dyear;
                startY = startY + yOffset;
                startY = startY + 5;
            } else {
                yOffset = dsecond;
                startY = startY + yOffset;
                startY = startY + 5;
            }
            TLog.d("此时下个字体画得y高度=" + startY);
        }
        if (hasTemperature) {
            // The optional bitmap goes 78 px below where the next character would have been drawn,
            // at x 120.
            startY = startY + 78;
            canvas.drawBitmap(bmp, 120, startY, null);
        }
        // Always drawn, whatever hasTemperature is: a 52x52 bitmap from getMillsBmp, rotated 90
        // degrees, at (726, 1148).
        canvas.drawBitmap(BitmapUtils.getRotationBitmap(BitmapUtils.getMillsBmp(250, 52, 52), 90), 726, 1148, null);

    }

    /**
     * Copies the file under its own name into AppPaths.PIC_PATH. On success it broadcasts a media
     * scan so the gallery lists it and shows a success toast, otherwise an error toast.
     */
    public static void saveToAlbum(String confidentialPath, Context context) {

        File inputF = new File(confidentialPath);
        File outF = new File(AppPaths.PIC_PATH);
        if (!outF.exists()) {
            outF.mkdir();
        }
        File picF = new File(outF, inputF.getName());


        boolean suc = FileUtils.copyFile(confidentialPath, picF.getAbsolutePath());
        Log.d("demo", "保存相册路径：" + picF.getAbsolutePath());
        if (suc) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(picF);
            intent.setData(uri);
            context.sendBroadcast(intent);
            Toasty.success(context, context.getResources().getString(R.string.save_pic_succed)).show();
        } else {
            Toasty.error(context, context.getResources().getString(R.string.save_pic_fail)).show();
        }
    }
    public static Map<UniCodeHintType,?> readUniCode(String path, String signCode) {


        try {
            // Decode31 finds the code frame in the image; when getIsTrue is false there is nothing
            // to decode and null is returned.
            Message mes = Decode31.decodeSourceImg(path, 3);
            if (!mes.getIsTrue()) {
                //没有码框则终止解码
                TLog.e("--------没找到码图框");
                return null;
            }

            Bitmap bg = mes.getPicData();//截出来的码 位图
            int codeWidth = bg.getWidth();
            int codeHeight = bg.getHeight();
            int[] imgPixels = new int[codeWidth * codeHeight];
            bg.getPixels(imgPixels, 0, codeWidth, 0, 0, codeWidth, codeHeight);
            Map<UniCodeHintType, Object> hints = new HashMap<>();
            // The version comes from the detected frame, not a fixed value, and signCode is passed
            // as the secure key.
            hints.put(UniCodeHintType.VERSION, mes.getVersion());
            hints.put(UniCodeHintType.SECURE_KEY, signCode);
            Map<UniCodeHintType, ?> result = UniCodeUtil.decodeUniCode(hints, imgPixels, codeWidth, codeHeight);
            bg.recycle();
            return result;
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * Always writes to test.png in the app's image folder, replacing it; errors are only printed.
     */
    private static void save(Bitmap bitmap) {
        File f = new File(new AppPaths().getImgFile(), "test.png");
        try {
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the EXIF ImageUniqueID tag, null when the tag is absent, or "" when the file cannot
     * be read.
     */
    public  static String getUuidFromPic(String qrPath){
        String picQrStr ="";
        try {
            ExifInterface exif = new ExifInterface(qrPath);
            picQrStr = exif.getAttribute(ExifInterface.TAG_IMAGE_UNIQUE_ID);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return picQrStr;
    }

    /**
     * 字段分隔符依次为 "@aa" "@bb" "@cc" "@dd" "@ee" "@ff" "@gg" "@hh" "@ii" "@jj"
     */

    public static String getQuestion(String mess){
        // Returns the text before the first marker found, checked in the order aa, bb, cc, dd, ff,
        // hh, ii, jj, ee; "@gg" is not checked. "Hi@aa3@bb..." gives "Hi", and a string with no
        // marker comes back whole.
        String temp = mess;
        if(mess.contains("@aa")){
            temp = mess.substring(0,mess.indexOf("@aa"));
        }else if(mess.contains("@bb")){
            temp = mess.substring(0,mess.indexOf("@bb"));
        }else if(mess.contains("@cc")){
            temp = mess.substring(0,mess.indexOf("@cc"));
        }else if(mess.contains("@dd")){
            temp = mess.substring(0,mess.indexOf("@dd"));
        }else if(mess.contains("@ff")){
            temp = mess.substring(0,mess.indexOf("@ff"));
        }else if(mess.contains("@hh")){
            temp = mess.substring(0,mess.indexOf("@hh"));
        } else if(mess.contains("@ii")){
            temp = mess.substring(0,mess.indexOf("@ii"));
        }else if(mess.contains("@jj")){
            temp = mess.substring(0,mess.indexOf("@jj"));
        }else if(mess.contains("@ee")){
            temp = mess.substring(0,mess.indexOf("@ee"));
        }
        return temp;
    }

    public static String getCountNumber(String mess) {
        if(mess.contains("@aa")){
            String temp = mess.substring(mess.indexOf("@aa")+3,mess.indexOf("@bb"));
            return temp;
        }
        return "";
    }
    public static String getPhoneNumbers(String mess) {
        if(mess.contains("@bb")){
            String temp = mess.substring(mess.indexOf("@bb")+3,mess.indexOf("@cc"));
            return temp;
        }
        return "";
    }
    /**
     * Cuts the sender segment at the first "&", so "138&Bob" gives "138".
     */
    public static String getUserPhoneFrom(String mess){
        if(mess.contains("@cc")){
            String temp = mess.substring(mess.indexOf("@cc")+3,mess.indexOf("@dd"));
            if(temp.contains("&")){//如果有映射别名
                temp = temp.substring(0,temp.indexOf("&"));
            }
            return temp;
        }
        return "";
    }
    public static String getUserShortNo(String mess){
        if(mess.contains("@cc")){
            String temp = mess.substring(mess.indexOf("@cc")+3,mess.indexOf("@dd"));
            if(temp.contains("&")){//如果有映射别名
                temp = temp.substring(0,temp.indexOf("&"));
            }
            if(temp.toUpperCase().contains("@")){
                temp = temp.substring(temp.toUpperCase().indexOf("@"));
                return temp;
            }
        }
        return "";
    }
    /**
     * True when the sender segment, alias part included, contains an upper-case "T" anywhere.
     */
    public static boolean getIsAmous(String mess){
        if(mess.contains("@cc")){
            String temp = mess.substring(mess.indexOf("@cc")+3,mess.indexOf("@dd"));
            if(temp.contains("T")){
                return true;
            }
        }
        return false;
    }
    public static String getFiles(String mess){
        if(mess.contains("@dd")){
            String temp = mess.substring(mess.indexOf("@dd")+3,mess.indexOf("@ee"));
            return temp;
        }
        return "";
    }
    public static String getSubject(String mess){
        if(mess.contains("@ee")){
            String temp = mess.substring(mess.indexOf("@ee")+3,mess.indexOf("@ff"));
            return temp;
        }
        return "";
    }
    public static String getLocationAddress(String mess){
        if(mess.contains("@ff")){
            String temp = mess.substring(mess.indexOf("@ff")+3,mess.indexOf("@gg"));
            return temp;
        }
        return "";
    }
    public static double getLat(String mess){
        if(mess.contains("@gg")){
            String temp = mess.substring(mess.indexOf("@gg")+3,mess.indexOf("@hh"));
            TLog.e("---------1"+temp);
            String[] strs = temp.split("#");
            if(strs.length>1){
                temp = strs[0];
            }
            if(StringUtils.isEmpty(temp)){
                return 0.0;
            }else{
                return Double.valueOf(temp);
            }

        }
        return 0.0;
    }
    /**
     * Takes the second "#" piece, 116.4 in the example above. With only one piece, the whole
     * segment is parsed, the same value getLat returns.
     */
    public static double getLng(String mess){
        if(mess.contains("@gg")){
            String temp = mess.substring(mess.indexOf("@gg")+3,mess.indexOf("@hh"));
            String[] strs = temp.split("#");
            if(strs.length>1){
                temp = strs[1];
            }
            TLog.e("--------获取到的经度："+temp);
            if(StringUtils.isEmpty(temp)){
                return 0.0;
            }else{
                return Double.valueOf(temp);
            }
        }
        return 0.0;
    }
    /**
     * The third "#" piece, or "" when there are fewer than three.
     */
    public static String getMapType(String mess){
        String temp = "";
        if(mess.contains("@gg")){
            temp = mess.substring(mess.indexOf("@gg")+3,mess.indexOf("@hh"));
           String[] strs = temp.split("#");
           if(strs.length>2){
               temp = strs[2];
           }else{
               temp="";
           }
            TLog.d("---------获取到的坐标类型："+temp);
        }
        return temp;
    }
    /**
     * The fourth "#" piece, or "" when there are fewer than four.
     */
    public static String getMapCity(String mess){
        String temp = "";
        if(mess.contains("@gg")){
            temp = mess.substring(mess.indexOf("@gg")+3,mess.indexOf("@hh"));
            String[] strs = temp.split("#");
            if(strs.length>3){
                temp = strs[3];
            }else{
                temp="";
            }
            TLog.d("---------获取到的坐标类型："+temp);
        }
        return temp;
    }

    public static String getKeyModel(String mess) {
        if(mess.contains("@hh")){
            String temp = mess.substring(mess.indexOf("@hh")+3,mess.indexOf("@ii"));
            return temp;
        }
        return "";
    }

    public static String getCreatedTimeLong(String mess) {
        if(mess.contains("@ii")){
            String temp = mess.substring(mess.indexOf("@ii")+3,mess.indexOf("@jj"));
            return temp;
        }
        return "";
    }

    public static String getCodeType(String mess) {
        if(mess.contains("@jj")){
            // Everything after "@jj" to the end, because no marker follows it.
            String temp = mess.substring(mess.indexOf("@jj")+3);
            return temp;
        }
        return "";
    }

    /**
     * An instance method, unlike the rest of the class. It deletes any existing temp file and then
     * writes the bytes. Exceptions are printed and not rethrown, so the caller cannot tell whether
     * the write succeeded.
     */
    public void readBpg(AppPaths path, byte[] bpgBtsData) {
        File f = path.getBPGTempFile();
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            fos.write(bpgBtsData);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    
}
