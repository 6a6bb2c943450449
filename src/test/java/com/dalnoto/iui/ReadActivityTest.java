/*
 * Seals messages into code images with the app's own writer, saves them to the gallery, and
 * decodes them as the app does. It checks what ReadActivity and its helpers show. Most tests build
 * a note with note(), turn it into a gallery image with galleryCode, and run decode, which waits
 * in waitForRead for the started intent, a stop, or a dialog. Tests that need read limits or
 * attachments also start the backend and object store and post to them. The stored shortNo decides
 * who the reader is, so each test sets it before decoding.
 */
package com.dalnoto.iui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.CodeNote;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.netty.UrlConstant;
import com.dalnoto.seal.DecodeMaster;
import com.dalnoto.seal.UniCodeUtils;
import com.dalnoto.seal.xxtea.FileDecode;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.stub.Backend;
import com.dalnoto.stub.ObjectStore;
import com.dalnoto.utils.CompressUtil;
import com.dalnoto.utils.PrefrenceUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;

/** Reading a sealed message: from its code image (behind the licence gate) to ReadActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadActivityTest {
    /**
     * Latin and Chinese characters in one text, so the round trip covers multi-byte characters.
     */
    private static final String TEXT = "The key is under the blue pot. 钥匙在蓝色花盆下";
    /**
     * The sender put into notes; the default key is the SHA-256 of this value.
     */
    private static final String SENDER = "@B7C8D9";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by the decode listener when DecodeMaster stops without opening a message; reset at each
     * decode.
     */
    private boolean stopped;

    @After
    public void tearDown() {
        // Stopping an unstarted backend is expected to be harmless, since only some tests start
        // it.
        Backend.stop();
    }

    private static String note(String numNo, String sender, String attach, String keyModel, String question) {
        return question + "@aa" + numNo + "@bb@cc13900000000" + sender + "@dd" + attach + "@eeKeys@ff@gg@hh" + keyModel
                + "@ii" + System.nanoTime() + "@jja";
    }

    /** A code image made by the app's writer and saved to the gallery, as the gallery path. */
    private String galleryCode(String note, String key) {
        // The image is written to the cache under the subject "Keys" and copied to the album; the
        // path returned is the album copy's, with the same file name.
        String pic = UniCodeUtils.writeRncrygramCode("", TEXT, key, note, context.getCacheDir().getAbsolutePath(), context, "Keys").getPicPath();
        // The album folder must exist before saveToAlbum copies into it.
        new File(AppPaths.PIC_PATH).mkdirs();
        UniCodeUtils.saveToAlbum(pic, context);
        return new File(AppPaths.PIC_PATH, new File(pic).getName()).getAbsolutePath();
    }

    private Activity host() {
        // A plain started activity to host dialogs and record started intents.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Decodes the gallery image as BaseActivity does with a picked path; the intent DecodeMaster starts, or null. */
    private Intent decode(Activity host, String path) throws InterruptedException {
        // Reset here so that a stop left over from an earlier decode does not end this wait early.
        stopped = false;
        DecodeMaster.getInstance().decodeGalleryImg(host, path, new DecodeMaster.OnStopDecodeListener() {
            @Override
            public void onStopDecode() {
                stopped = true;
            }

            @Override
            public void onSuccedDecode() {
            }
        });
        // The stop callback can only set the flag, and success is seen through the started intent.
        return waitForRead(host);
    }

    private Intent waitForRead(Activity host) throws InterruptedException {
        // Up to 100 rounds of 50 ms (5 s). A showing dialog, such as the password prompt, or a
        // stop ends the wait with whatever intent there is, which may be null.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(host).getNextStartedActivity();
            if (next != null || stopped || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private ReadActivity read(Intent intent) {
        // Fails fast if decoding started anything other than ReadActivity.
        assertEquals(ReadActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
    }

    private static JsonObject post(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // params holds name, value pairs; an odd count throws at params[i + 1].
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(UrlConstant.base() + path).post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void galleryCodeOpensReadActivityWithItsText() throws Exception {
        // With this shortNo set, the app reads as a signed-in user.
        PrefrenceUtils.put(context, "shortNo", "@A1B2C3");
        String path = galleryCode(note("", SENDER, "", "b", ""), Hash.getSHA256(SENDER));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(R.id.home_gallery).performClick();
        // Answers the picker the gallery button started with the image's file URI, as the system
        // picker would.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(path))));
        ReadActivity read = read(waitForRead(home));

        assertEquals(TEXT, ((TextView) read.findViewById(R.id.text)).getText().toString());
        // The subject shown is the one written into the image, "Keys".
        assertEquals("Keys", ((TextView) read.findViewById(R.id.shareSubject)).getText().toString());
    }

    @Test
    public void newGalleryCodeIsOfferedThenRead() throws Exception {
        PrefrenceUtils.put(context, "shortNo", "@A1B2C3");
        String path = galleryCode(note("", SENDER, "", "b", ""), Hash.getSHA256(SENDER));
        Activity host = host();

        // The silent path shows an offer dialog first and starts ReadActivity only after btn_pos.
        DecodeMaster.getInstance().decodeSlientImg(host, path, null);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();

        assertEquals(TEXT, waitForRead(host).getStringExtra("content"));
    }

    @Test
    public void onlyAListedReaderOpensACodeWithReaders() throws Exception {
        PrefrenceUtils.put(context, "shortNo", "@A1B2C3");
        // The reader's phone, which a readers list can name instead of the shortNo.
        PrefrenceUtils.put(context, "user_phone", "1380000");
        String note = note("", SENDER, "", "b", "");
        Activity host = host();

        // Readers list "@A1B2C3D,13800001111": neither entry is this user (an extra D, a different
        // phone), so decoding stops without an intent.
        assertNull(decode(host, galleryCode(note.replace("@bb", "@bb@A1B2C3D,13800001111"), Hash.getSHA256(SENDER))));
        assertTrue(stopped);
        // The list now holds the shortNo in lower case after ", ", and it still opens, so the
        // match ignores that space and the letter case.
        assertEquals(TEXT, decode(host, galleryCode(note.replace("@bb", "@bb13800001111, @a1b2c3"), Hash.getSHA256(SENDER)))
                .getStringExtra("content"));
    }

    @Test
    public void passwordCodeAsksForTheKeyAndOpensWithIt() throws Exception {
        PrefrenceUtils.put(context, "shortNo", "@A1B2C3");
        // Key model "d" seals with the sender hash followed by the answer "elm"; the question
        // "@-fOur street?" is shown as the hint "Our street?".
        String path = galleryCode(note("", SENDER, "", "d", "@-fOur street?"), Hash.getSHA256(SENDER) + "elm");
        Activity host = host();

        // Null because the password dialog is showing, not because decoding stopped.
        assertNull(decode(host, path));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Our street?", ((TextView) dialog.findViewById(R.id.hint)).getText().toString());
        ((EditText) dialog.findViewById(R.id.key_input)).setText("oak");
        dialog.findViewById(R.id.okbtn).performClick();
        // A wrong answer shows psw_err and starts nothing; the dialog stays for another try.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.psw_err).getVisibility());
        assertNull(shadowOf(host).getNextStartedActivity());

        ((EditText) dialog.findViewById(R.id.key_input)).setText("elm");
        dialog.findViewById(R.id.okbtn).performClick();
        Intent intent = waitForRead(host);

        // The entered answer travels to ReadActivity in the note as getInputKey.
        assertEquals("elm", ((CodeNote) intent.getSerializableExtra("note")).getInputKey());
        assertEquals(TEXT, ((TextView) read(intent).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void readLimitCountsDownThenStops() throws Exception {
        Backend.start(0);
        String sender = post("/api/user/login", "phone", "13900000000", "ccode", "86", "loginDev", "dev-s")
                .getAsJsonObject("data").get("shortNo").getAsString();
        String me = post("/api/user/login", "phone", "13800000000", "ccode", "86", "loginDev", "dev-r")
                .getAsJsonObject("data").get("shortNo").getAsString();
        // Registers a read limit of 2 and returns its number, which goes into the note's numNo
        // field.
        String twoReads = post("/api/mz/numberSave", "shortNo", sender, "loginDev", "dev-s", "num", "2",
                "startTime", "0", "endTime", "0").get("data").getAsString();
        // num -1 with an end time one second in the past gives a number that is already expired.
        String expired = post("/api/mz/numberSave", "shortNo", sender, "loginDev", "dev-s", "num", "-1",
                "startTime", "0", "endTime", String.valueOf(System.currentTimeMillis() - 1000)).get("data").getAsString();
        PrefrenceUtils.put(context, "shortNo", me);
        PrefrenceUtils.put(context, "user_phone", "13800000000");
        PrefrenceUtils.put(context, "country_code", "86");
        PrefrenceUtils.put(context, "user_uuid", "dev-r");
        String path = galleryCode(note(twoReads, sender, "", "b", ""), Hash.getSHA256(sender));
        Activity host = host();

        Intent first = decode(host, path);
        // Reads count down as 2 → 1 → 0; the third decode stops with no intent.
        assertEquals(1, ((CodeNote) first.getSerializableExtra("note")).getReadCount());
        assertEquals(0, ((CodeNote) decode(host, path).getSerializableExtra("note")).getReadCount());
        assertNull(decode(host, path));
        assertTrue(stopped);
        // The expired number stops decoding on the first read.
        assertNull(decode(host, galleryCode(note(expired, sender, "", "b", ""), Hash.getSHA256(sender))));
        assertTrue(stopped);

        ReadActivity read = read(first);
        // The screen for the first read shows R.string.read_time_left filled with "1".
        assertTrue(((TextView) read.findViewById(R.id.time_left)).getText().toString()
                .endsWith(String.format(read.getString(R.string.read_time_left), "1")));
    }

    /** The files of parts packed and encrypted with key, as the composer seals an attachment. */
    private byte[] seal(File parts, String key) throws IOException {
        // The folder is packed to tar.gz in the cache, and the archive bytes are encrypted with
        // key.
        File tar = CompressUtil.tarGZip(parts, context.getCacheDir().getAbsolutePath());
        return FileDecode.encryptFile(Files.readAllBytes(tar.toPath()), key);
    }

    /** Puts a sealed attachment into the object store and gives its URL. */
    private static String upload(byte[] sealed) throws IOException {
        // The object key att/1766000000000 matches the first field of the attach strings; the last
        // part later names the unpack folder.
        String url = "http://127.0.0.1:" + ObjectStore.port() + "/" + Backend.BUCKET + "/att/1766000000000";
        // Signs the upload with the store's OSS access key id; the response is closed so the
        // connection is released.
        Request put = new Request.Builder().url(url).header("Authorization", "OSS " + ObjectStore.ACCESS_KEY_ID + ":x")
                .put(RequestBody.create(MediaType.get("application/octet-stream"), sealed)).build();
        new OkHttpClient().newCall(put).execute().close();
        return url;
    }

    @Test
    public void attachmentIsDownloadedDecryptedAndListed() throws Exception {
        Backend.start(0);
        File parts = new File(context.getCacheDir(), "parts");
        parts.mkdirs();
        Files.write(new File(parts, "1766000000001.txt").toPath(), "packing list".getBytes());
        Files.write(new File(parts, "1766000000002.pdf").toPath(), "%PDF-1.4".getBytes());
        // 64 zero bytes under .m4a, which the screen lists as a voice instead of a file.
        Files.write(new File(parts, "1766000000003.m4a").toPath(), new byte[64]);
        Files.write(new File(parts, "1766000000004.gif").toPath(),
                Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw=="));
        String key = "attach-key-0123456789";
        byte[] sealed = seal(parts, key);
        String url = upload(sealed);
        PrefrenceUtils.put(context, "shortNo", "@A1B2C3");
        // Fields split by '#': object key, "file", size "1K", decryption key, download URL.
        String attach = "att/1766000000000#file#1K#" + key + "#" + url;
        String path = galleryCode(note("", SENDER, attach, "b", ""), Hash.getSHA256(SENDER));

        ReadActivity read = read(decode(host(), path));
        RecyclerView files = read.findViewById(R.id.file_recycle);
        RecyclerView voices = read.findViewById(R.id.voice_recycle);
        // Polls for up to 10 s, because downloading and decrypting run off the main thread.
        for (int i = 0; i < 200 && files.getAdapter().getItemCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // Of four parts, three are files (txt, pdf, gif) and one, the m4a, is a voice.
        assertEquals(3, files.getAdapter().getItemCount());
        assertEquals(1, voices.getAdapter().getItemCount());
        // Parts are unpacked under the cache folder named after the object key's last part.
        File unpacked = new File(new File(new AppPaths().getCacheDirFile(), "1766000000000"), "1766000000001.txt");
        assertEquals("packing list", new String(Files.readAllBytes(unpacked.toPath())));

        // the GIF opens in its viewer, which shows it, and its save button puts it in the album
        files.measure(0, 0);
        files.layout(0, 0, 720, 1280);
        for (int i = 0; i < files.getChildCount(); i++) {
            if (((TextView) files.getChildAt(i).findViewById(R.id.name)).getText().toString().endsWith(".gif")) {
                files.getChildAt(i).findViewById(R.id.item).performClick();
            }
        }
        GifViewActivity gif = Robolectric.buildActivity(GifViewActivity.class, shadowOf(read).getNextStartedActivity()).setup().get();
        assertNotNull(((ImageView) gif.findViewById(R.id.gif)).getDrawable());
        gif.findViewById(R.id.down).performClick();
        // The viewer's save copies the GIF into the album folder under its own name.
        assertTrue(new File(AppPaths.PIC_PATH, "1766000000004.gif").isFile());
    }

    @Test
    public void attachmentThatCannotBeOpenedOffersTheDownloadAgain() throws Exception {
        Backend.start(0);
        File parts = new File(context.getCacheDir(), "parts");
        parts.mkdirs();
        Files.write(new File(parts, "1766000000001.txt").toPath(), "packing list".getBytes());
        // Sealed with a key other than the one in attach, so decryption fails after the download.
        byte[] sealed = seal(parts, "another-key-0123456789");
        String url = upload(sealed);
        PrefrenceUtils.put(context, "shortNo", "@A1B2C3");
        String attach = "att/1766000000000#file#1K#attach-key-0123456789#" + url;

        ReadActivity read = read(decode(host(), galleryCode(note("", SENDER, attach, "b", ""), Hash.getSHA256(SENDER))));
        View card = read.findViewById(R.id.attachment_layout);
        View down = read.findViewById(R.id.down);
        for (int i = 0; i < 200 && (card.getVisibility() != View.VISIBLE || down.getVisibility() != View.VISIBLE); i++) {
            // idleFor advances the clock, so delayed UI updates run while waiting for the card and
            // the retry button.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.VISIBLE, down.getVisibility());
    }

    @Test
    public void deletingTheNextMessageKeepsTheEarlierAttachment() throws Exception {
        PrefrenceUtils.put(context, "shortNo", "@A1B2C3");
        File parts = new File(context.getCacheDir(), "parts");
        parts.mkdirs();
        Files.write(new File(parts, "1766000000001.txt").toPath(), "packing list".getBytes());
        String key = "attach-key-0123456789";
        // The sealed attachment is placed in the download folder in advance, as if downloaded, so
        // nothing has to be fetched.
        File sealed = new File(new AppPaths().getDownloadFile(), "1766000000000");
        sealed.getParentFile().mkdirs();
        Files.write(sealed.toPath(), seal(parts, key));
        // Port 9 on the local host serves nothing here; the copy already on disk is what gets
        // used.
        String attach = "att/1766000000000#file#1K#" + key + "#http://127.0.0.1:9/att/1766000000000";
        Intent first = decode(host(), galleryCode(note("", SENDER, attach, "b", ""), Hash.getSHA256(SENDER)));
        String note = note("", SENDER, "", "b", "");
        Intent next = decode(host(), galleryCode(note, Hash.getSHA256(SENDER)));

        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, first).setup();
        // newIntent moves the same screen to the second message, so delete acts on that one.
        controller.newIntent(next);
        StartApp.click(controller.get().findViewById(R.id.delete));
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog's own delete button completes the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();

        assertFalse(MsgHistoryHelper.getInstance().hasByTime(UniCodeUtils.getCreatedTimeLong(note)));
        // Deleting the second message, which has no attachment, leaves the first one's sealed file
        // in place.
        assertTrue(sealed.isFile());
    }

    @Test
    public void historyRowReadsStarsAndDeletes() throws Exception {
        PrefrenceUtils.put(context, "shortNo", "@A1B2C3");
        String note = note("", SENDER, "", "b", "");
        // Decoding stores the message in the history, and the row below is built from that stored
        // entry.
        decode(host(), galleryCode(note, Hash.getSHA256(SENDER)));
        String time = UniCodeUtils.getCreatedTimeLong(note);
        ArrayList<MsgHistory> list = new ArrayList<>();
        list.add(MsgHistoryHelper.getInstance().findHistory(time));
        // Granted up front, because the delete checks storage permissions before it asks to
        // confirm.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = host();
        RecyclerView rows = new RecyclerView(host);
        rows.setLayoutManager(new LinearLayoutManager(host));
        // The row callback does nothing; the adapter itself is expected to open, star and delete.
        HistoryListAdapter adapter = new HistoryListAdapter(list, host, (position, msgId) -> { }, new AppPaths());
        rows.setAdapter(adapter);
        host.setContentView(rows);
        shadowOf(Looper.getMainLooper()).idle();

        rows.getChildAt(0).findViewById(R.id.layout).performClick();
        assertEquals(TEXT, waitForRead(host).getStringExtra("content"));

        rows.getChildAt(0).findViewById(R.id.star_layout).performClick();
        // Each tap on the star toggles and saves the flag, so two taps leave it unset.
        assertTrue(MsgHistoryHelper.getInstance().findHistory(time).isStar());
        rows.getChildAt(0).findViewById(R.id.star_layout).performClick();
        assertFalse(MsgHistoryHelper.getInstance().findHistory(time).isStar());

        rows.getChildAt(0).findViewById(R.id.delete_layout).performClick();
        // the storage permission check runs on a background task behind a wait dialog
        ShareActivityTest.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.delete) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MsgHistoryHelper.getInstance().hasByTime(time));
        // After the delete the backing list is empty, yet the adapter is expected to report one
        // item.
        assertTrue(adapter.list.isEmpty());
        assertEquals(1, adapter.getItemCount());
    }
}
