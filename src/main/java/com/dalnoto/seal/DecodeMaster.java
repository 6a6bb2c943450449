/*
 * Decodes code images and stored secure content into a note and its content, then sends the user
 * to ReadActivity, to a server read-count check first, or to a key dialog. Keys come from the
 * SHA-256 of the user's own or the creator's shortNo, or from a per-message secret fetched from
 * the server; shortNo and the other identity values are read from preferences. Each decoded note
 * string is split by UniCodeUtils into a CodeNote, and hasAccessToRead checks reader restrictions.
 * A MsgHistory row is found or inserted before content is shown. The listener classes $3 to $6
 * call back into decodeGalleryImg, goToReadActivity and numberRead, which is why the last two are
 * not private.
 */
package com.dalnoto.seal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoto.App;
import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.data.ContactsHelper;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.CodeNote;
import com.dalnoto.data.data.Contacts;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.data.event.Message;
import com.dalnoto.im.thirdpush.BrandUtil;
import com.dalnoto.im.utils.MessageNotification;
import com.dalnoto.iui.HomeActivity;
import com.dalnoto.iui.ReadActivity;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.FileUtils;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.TimeUtil;
import com.dalnoto.utils.Utils;
import com.dalnoto.widght.Tip_Dialog;
import com.dalnoto.widght.toasty.Toasty;
import com.zenbetro.filepicker.util.AppManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.heytap.msp.push.HeytapPushManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.syvomex.chip.UniCodeHintType;
import com.syvomex.chip.UniCodeUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DecodeMaster {

    /**
     * One shared instance, created on the first getInstance call and never replaced; the class has
     * no other fields, so all state lives in preferences, the history and contact helpers and the
     * objects callers pass in.
     */
    private static DecodeMaster _instance = null;

    private DecodeMaster() {

    }

    /**
     * Synchronized so that two threads calling it first at the same moment cannot create two
     * instances.
     */
    public synchronized static DecodeMaster getInstance() {
        if (_instance == null) {
            _instance = new DecodeMaster();
        }
        return _instance;
    }

    /**
     * onStopDecode is called where decoding ends without opening the reader, such as an unreadable
     * image, no reader rights, no network or some server refusals. onSuccedDecode is called by
     * goToReadActivity just before ReadActivity starts, and by deleteAttachFile when it finishes.
     * Callers may pass null everywhere except deleteAttachFile.
     */
    public interface OnStopDecodeListener {
        void onStopDecode();

        void onSuccedDecode();

    }

    /**
     * Reads the downloaded image at path keyed by the SHA-256 of the user's own shortNo, stores
     * its secure content and key model on item, and saves item. It then deletes the image and
     * notifies HomeActivity and EventBus subscribers. When the image cannot be read, only a log
     * line is written: item is left unchanged and the file stays.
     */
    public void decodeShareImg(Context context, MsgHistory item, String path) {
        String shortNo = (String) PrefrenceUtils.get(context, "shortNo", "");
        Map<UniCodeHintType, ?> desBack = UniCodeUtils.readUniCode(path, Hash.getSHA256(shortNo));
        String codeContent;
        if (desBack != null) {
            String desNote = (String) desBack.get(UniCodeHintType.NOTE);
            codeContent = (String) desBack.get(UniCodeHintType.SECURE_CONTENT);
            item.setCodeContent(codeContent);
            item.setDownPic(true);
            item.setKeyModel(UniCodeUtils.getKeyModel(desNote));
            MsgHistoryHelper.getInstance().updataHistoryById(item);
            // Deleted only after the history update, so the image is removed once its secure
            // content is saved.
            FileUtils.deleteFile(path);
            notifyData(1, "");
            EventBus.getDefault().post(item);
        } else {
            TLog.e("-----码图解码失败：" + path);
        }
    }

    /**
     * 后台im收到新消息,进入解码加入历史用
     */
    public void decodeBackGroudImMsg(Context context, String desStr, V2TIMMessage item, String timeBP) {
        // Runs asynchronously: asks the server for the secret tied to this sender and timeBP and,
        // only on success, hands it to decodeIm. Any failure ends in a log line, with no history
        // entry and no notification.
        TLog.e("---------im新消息解码加入历史---------");
        String loginDev = (String) PrefrenceUtils.get(context, "user_uuid", "");
        String countryCode = (String) PrefrenceUtils.get(context, "country_code", "");
        String shortNo = (String) PrefrenceUtils.get(context, "shortNo", "");
        String userPhone = (String) PrefrenceUtils.get(context, "user_phone", "");
        long time = NowTime.now();
        // The sign covers the phone concatenated with this exact time, and the same value is sent
        // as the time param, so both come from one NowTime.now() call.
        String sign = XXTEA.encryptToBase64String(userPhone + time, "<SECRET_GET_SIGN_KEY>");
        String timeZone = TimeUtil.getTimeZone();
        // The sender ID goes out with an "@" prefix as cshortNo, the same form addHistory stores
        // as shortNo.
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/secret/get")
                .tag(this)
                .params("cshortNo", "@" + item.getUserID())
                .params("rshortNo", shortNo)
                .params("ccode", countryCode)
                .params("timeZone", timeZone)
                .params("ctime", timeBP)
                .params("mobile", userPhone)
                .params("time", time)
                .params("sign", sign)
                .params("loginDev", loginDev)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject res = new JSONObject(response.body());
                            // When success is false the data is ignored and only msg is logged; a
                            // missing data key throws JSONException, which is caught below.
                            if (res.getBoolean("success")) {
                                String content = res.getString("data");
                                decodeIm(desStr, item, content);
                            }
                            Log.d("ScanLogger", res.optString("msg"));
                        } catch (JSONException e) {
                            Log.e("ScanLogger", "error ----------- " + e.toString());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("ScanLogger", "error ----------- " + response.body());
                    }
                });
    }

    private void decodeIm(String desStr, V2TIMMessage message, String secureContent) {
        // The fetched secret is hashed with SHA-256 to form the key. addHistory stores the raw
        // secret as imSecret, and decodeListHistoryContet hashes it again for key model "a".
        Map<UniCodeHintType, ?> desBack = UniCodeUtil.decodeSecureContent(desStr, Hash.getSHA256(secureContent));
        if (desBack != null) {
            String desNote = (String) desBack.get(UniCodeHintType.NOTE);
            // Of the fields filled here, only the anonymous flag, attachment, creation time and
            // subject are read again, by addHistory.
            CodeNote note = new CodeNote();
            TLog.e("----------解码note:" + desNote);
            note.setSource(desNote);
            note.setKeyModel(UniCodeUtils.getKeyModel(desNote));
            note.setUserShortNo(UniCodeUtils.getUserShortNo(desNote));
            note.setAttachCode(UniCodeUtils.getFiles(desNote));
            note.setSubject(UniCodeUtils.getSubject(desNote));
            note.setQues(UniCodeUtils.getQuestion(desNote));
            note.setReadCountLimit(UniCodeUtils.getCountNumber(desNote));
            note.setReaders(UniCodeUtils.getPhoneNumbers(desNote));
            note.setCreateTimeLong(UniCodeUtils.getCreatedTimeLong(desNote));
            note.setAnonymous(UniCodeUtils.getIsAmous(desNote));
            note.setAddress(UniCodeUtils.getLocationAddress(desNote));
            note.setLat(UniCodeUtils.getLat(desNote));
            note.setLng(UniCodeUtils.getLng(desNote));
            note.setMapType(UniCodeUtils.getMapType(desNote));
            note.setCity(UniCodeUtils.getMapCity(desNote));
            note.setCodeType(UniCodeUtils.getCodeType(desNote));
            note.setUserPhoneFrom(UniCodeUtils.getUserPhoneFrom(desNote));
            // The row is looked up by IM message ID, so a message decoded twice reuses its first
            // history row instead of adding another.
            MsgHistory historyItem;
            //加入数据库
            if (!MsgHistoryHelper.getInstance().hasByShareId(message.getMsgID())) {
                historyItem = addHistory(message, desStr, UniCodeUtils.getKeyModel(desNote), note, secureContent);
            } else {
                historyItem = MsgHistoryHelper.getInstance().findHistory(message.getMsgID());
            }
            // The stored shortNo carries an "@" prefix, which is removed here to give the IM user
            // ID.
            V2TIMManager.getMessageManager().markC2CMessageAsRead(historyItem.getShortNo().replace("@", ""), new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    TLog.e("------设置消息已读取");
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
            notifyData(1, "");
            EventBus.getDefault().post(historyItem);

            // A local notification is shown only when App counts no activities, and then only on
            // vivo devices or where the Heytap push SDK reports support.
            if (App.getInstance().mActivityCount == 0) {
                if (BrandUtil.isBrandVivo()) {
                    MessageNotification.getInstance().notify(message);
                } else if (HeytapPushManager.isSupportPush()) {
                    MessageNotification.getInstance().notify(message);
                }
            }

        } else {
            TLog.e("-----码图解码失败");
        }
    }

    /**
     * Builds and inserts a "share" history row for an IM message. The sender becomes "@" plus the
     * sender ID, and the raw server secret is kept as imSecret for later key derivation; desStr is
     * kept as codeContent. A contact nickname is copied only when the contact exists and the
     * nickname is non-empty.
     */
    private MsgHistory addHistory(V2TIMMessage message, String desStr, String keyModel, CodeNote desnote, String secureContent) {
        MsgHistory item = new MsgHistory();
        String userShortNo = "@" + message.getSender();
        item.setMsgId(message.getMsgID());
        item.setShortNo(userShortNo);
        item.setImSecret(secureContent);
        item.setCodeContent(desStr);
        item.setDownPic(true);
        item.setKeyModel(keyModel);
        item.setUserPhone("");
        item.setAnonymous(desnote.isAnonymous());
        item.setAttach(!StringUtils.isEmpty(desnote.getAttachCode()));
        item.setHeaderUrl(message.getFaceUrl());
        item.setTimestamp(message.getTimestamp());
        item.setUserId(message.getUserID());
        // createTimeLong must be numeric when present, since Long.parseLong throws on anything
        // else; an empty value leaves time unset.
        if (!StringUtils.isEmpty(desnote.getCreateTimeLong())) {
            item.setTime(Long.parseLong(desnote.getCreateTimeLong()));
        }
        item.setSubject(desnote.getSubject());
        item.setUserName(message.getNickName());
        // Marks the row as coming from an IM share, where addPicHistory uses "pic".
        item.setSource("share");
        item.setDownPic(true);
        item.setCallBack(false);
        Contacts contact = ContactsHelper.getInstance().findContact(userShortNo);
        if (contact != null && !StringUtils.isEmpty(contact.getContactNickName())) {
            item.setUserNickName(contact.getContactNickName());
        }

        MsgHistoryHelper.getInstance().insertHistory(item);
        return item;
    }

    /**
     * 后台解扫图  解析需要的内容：连接 转链 文本
     */
    public void decodeBackUpSpcialContent(Context context, String filePath, OnDecodeFinishListener listener) {
        // Decodes filePath keyed by the SHA-256 of the user's own shortNo and hands the plain
        // content to listener only for code type "b" or "c"; an unreadable image gives "" instead.
        // No history is written and nothing is shown, and listener may be null.
        String shortNo = (String) PrefrenceUtils.get(context, "shortNo", "");
        Map<UniCodeHintType, ?> result = UniCodeUtils.readUniCode(filePath, Hash.getSHA256(shortNo));
        if (result == null) {
            if (listener != null) {
                listener.onFinishDecode("");
            }
            return;
        }
        String desnote = (String) result.get(UniCodeHintType.NOTE);
        String content = (String) result.get(UniCodeHintType.CONTENT);
        String type = UniCodeUtils.getCodeType(desnote);
        // The type is compared ignoring case; an empty or any other type never calls the listener.
        if (!StringUtils.isEmpty(type)) {
            if (type.toLowerCase().equals("b")) {
                //转链接
                if (listener != null) {
                    listener.onFinishDecode(content);
                }
            } else if (type.toLowerCase().equals("c")) {
                //文本
                if (listener != null) {
                    listener.onFinishDecode(content);
                }
            }
        }
    }

    //后台慢慢解扫图
    public void decodeSlientImg(Context context, String path, OnStopDecodeListener listener) {
        // Without a stored shortNo nothing happens, not even a listener call. Otherwise a
        // Tip_Dialog previews the image: its positive button ($3) runs decodeGalleryImg with the
        // same arguments, and its negative button ($4) only closes the dialog.
        String shortNo = (String) PrefrenceUtils.get(context, "shortNo", "");
        if (StringUtils.isEmpty(shortNo)) {
            return;
        }
        Tip_Dialog alertDialog = new Tip_Dialog(context)
                .builder()
                .setImgPath(path)
                .setPositiveButton(new DecodeMaster$3(this, context, path, listener));
        // Set after the builder chain because $4 needs the finished dialog in order to dismiss it.
        alertDialog.setNegticeButoon(new DecodeMaster$4(this, alertDialog));
        alertDialog.show();
    }

    //文件夹点开解扫图
    public void decodeGalleryImg(Context context, String path, OnStopDecodeListener listener) {

        // The first attempt uses the user's own shortNo as key. A result counts only if its note
        // is non-empty, since every later step is driven by fields split out of the note.
        String shortNo = (String) PrefrenceUtils.get(context, "shortNo", "");
        final Map<UniCodeHintType, ?> desBack = UniCodeUtils.readUniCode(path, Hash.getSHA256(shortNo));
        if (desBack != null && !StringUtils.isEmpty((String) desBack.get(UniCodeHintType.NOTE))) {
            final String desNote = (String) desBack.get(UniCodeHintType.NOTE);
            String codeContent = (String) desBack.get(UniCodeHintType.CONTENT);
            String secureContent = (String) desBack.get(UniCodeHintType.SECURE_CONTENT);

            final CodeNote note = new CodeNote();
            TLog.e("----------解码note:" + desNote);
            note.setSource(desNote);
            note.setKeyModel(UniCodeUtils.getKeyModel(desNote));
            note.setUserShortNo(UniCodeUtils.getUserShortNo(desNote));
            note.setAttachCode(UniCodeUtils.getFiles(desNote));
            note.setSubject(UniCodeUtils.getSubject(desNote));
            note.setQues(UniCodeUtils.getQuestion(desNote));
            note.setReadCountLimit(UniCodeUtils.getCountNumber(desNote));
            note.setReaders(UniCodeUtils.getPhoneNumbers(desNote));
            note.setCreateTimeLong(UniCodeUtils.getCreatedTimeLong(desNote));
            note.setAnonymous(UniCodeUtils.getIsAmous(desNote));
            note.setAddress(UniCodeUtils.getLocationAddress(desNote));
            note.setLat(UniCodeUtils.getLat(desNote));
            note.setLng(UniCodeUtils.getLng(desNote));
            note.setMapType(UniCodeUtils.getMapType(desNote));
            note.setCity(UniCodeUtils.getMapCity(desNote));
            note.setCodeType(UniCodeUtils.getCodeType(desNote));
            note.setUserPhoneFrom(UniCodeUtils.getUserPhoneFrom(desNote));

            // The reader check runs before any history row is written, so a user outside the
            // reader list leaves no record; an empty readers value means no restriction.
            if (!StringUtils.isEmpty(note.getReaders()) && !hasAccessToRead(context, note.getReaders())) {
                //无权查看提示用户
                Toasty.error(context, context.getResources().getString(R.string.decode_phone)).show();
                if (listener != null) {
                    listener.onStopDecode();
                }
                return;
            }
            // For key model "b" with blank content, the image is read again keyed by the creator's
            // shortNo from the note. On success its content and secure content replace the first
            // ones; otherwise the first ones are kept.
            if (note.getKeyModel().equals("b") && StringUtils.isBlank(codeContent)) {
                //以创建者短号作为密钥重新解码
                Map<UniCodeHintType, ?> result2 = UniCodeUtils.readUniCode(path, Hash.getSHA256(note.getUserShortNo()));
                if (result2 != null) {
                    codeContent = (String) result2.get(UniCodeHintType.CONTENT);
                    secureContent = (String) result2.get(UniCodeHintType.SECURE_CONTENT);
                }
            }

            TLog.e("------------note:" + note.toString());
            // History is matched by the note's creation time, so opening the same image again
            // reuses its row. isCreated is true when the note's creator shortNo equals the user's
            // own.
            MsgHistory historyItem;
            //加入数据库
            if (!MsgHistoryHelper.getInstance().hasByTime(note.getCreateTimeLong())) {
                TLog.e("----加入数据库");
                historyItem = addPicHistory(context, note, note.getUserShortNo().equals(shortNo), secureContent);
            } else {
                TLog.e("----已经加入过");
                historyItem = MsgHistoryHelper.getInstance().findHistory(note.getCreateTimeLong());
            }

            // Non-empty content opens directly, or through numberRead when the note has a
            // read-count limit. Empty content falls back to the key dialog, which retries the
            // secure content with the typed key.
            if (!StringUtils.isEmpty(codeContent)) {
                if (StringUtils.isEmpty(note.getReadCountLimit())) {
                    //不是限制码，不用计数，直接跳转
                    goToReadActivity(context, note, codeContent, historyItem, listener);
                } else {
                    numberRead(context, note, codeContent, historyItem, listener);
                }
            } else {
                showPswDialog(context, note, note.getUserShortNo().equals(shortNo), secureContent, historyItem, listener);
            }
        } else {
            // Reached when the image cannot be read or its note is empty.
            Toasty.error(context, context.getString(R.string.fail)).show();
            if (listener != null) {
                listener.onStopDecode();
            }

        }
    }

    /**
     * Re-decodes a stored history item's codeContent with a key chosen by keyModel. It then
     * applies the same reader check and routing as decodeGalleryImg, without inserting or changing
     * history rows.
     */
    public void decodeListHistoryContet(Context context, MsgHistory item, String keyModel, OnStopDecodeListener listener) {
        String keymodel = "";
        String shortNo = (String) PrefrenceUtils.get(context, "shortNo", "");
        if (StringUtils.isEmpty(keyModel)) {
            //历史记录 keyModel 为空时按加密规则a处理
            keymodel = "a";
            TLog.e("---------keymodel 历史 为空");
        } else {
            keymodel = keyModel;
        }
        //加密密钥
        String password = "";
        // Key per model: "a" is the SHA-256 of imSecret and "c" is imSecret itself. "b" and "d"
        // are the SHA-256 of the user's own shortNo when item.isCreated(), otherwise of the item's
        // shortNo. Example: model "d", a created item and own shortNo "K9" give SHA-256("K9"). An
        // unknown model leaves the key empty.
        switch (keymodel) {
            case "a":
                password = Hash.getSHA256(item.getImSecret());
                break;
            case "b":
                if (item.isCreated()) {
                    password = shortNo;
                } else {
                    password = item.getShortNo();
                }
                password = Hash.getSHA256(password);
                break;
            case "c":
                password = "" + item.getImSecret();
                break;
            case "d":
                if (item.isCreated()) {
                    password = "" + shortNo;
                } else {
                    password = "" + item.getShortNo();
                }
                password = Hash.getSHA256(password);
                break;
        }
        TLog.e("---------加密规则：" + keymodel + " 加密密钥：" + Hash.getSHA256(password));
        Map<UniCodeHintType, ?> result = UniCodeUtil.decodeSecureContent(item.getCodeContent(), password);
        // Failure is judged by an empty note, not by empty content, because content may still need
        // a typed key.
        if (result == null || StringUtils.isEmpty((String) result.get(UniCodeHintType.NOTE))) {
            Toasty.error(context, context.getString(R.string.fail)).show();
            if (listener != null) {
                listener.onStopDecode();
            }
            return;
        }
        String desnote = (String) result.get(UniCodeHintType.NOTE);
        String content = (String) result.get(UniCodeHintType.CONTENT);
        TLog.e("---------note:" + desnote);
        final CodeNote note = new CodeNote();
        note.setSource(desnote);
        note.setKeyModel(UniCodeUtils.getKeyModel(desnote));
        note.setUserShortNo(UniCodeUtils.getUserShortNo(desnote));
        note.setAttachCode(UniCodeUtils.getFiles(desnote));
        note.setSubject(UniCodeUtils.getSubject(desnote));
        note.setQues(UniCodeUtils.getQuestion(desnote));
        note.setReadCountLimit(UniCodeUtils.getCountNumber(desnote));
        note.setReaders(UniCodeUtils.getPhoneNumbers(desnote));
        note.setCreateTimeLong(UniCodeUtils.getCreatedTimeLong(desnote));
        note.setAnonymous(UniCodeUtils.getIsAmous(desnote));
        note.setAddress(UniCodeUtils.getLocationAddress(desnote));
        note.setLat(UniCodeUtils.getLat(desnote));
        note.setLng(UniCodeUtils.getLng(desnote));
        note.setMapType(UniCodeUtils.getMapType(desnote));
        note.setCity(UniCodeUtils.getMapCity(desnote));
        note.setCodeType(UniCodeUtils.getCodeType(desnote));
        note.setUserPhoneFrom(UniCodeUtils.getUserPhoneFrom(desnote));
        TLog.e("-------解码内容完成");
        if (!StringUtils.isEmpty(note.getReaders()) && !hasAccessToRead(context, note.getReaders())) {
            //无权查看提示用户
            Toasty.error(context, context.getResources().getString(R.string.decode_phone)).show();
            if (listener != null) {
                listener.onStopDecode();
            }
            return;
        }
        // Empty content opens the key dialog over item's stored codeContent; the boolean passed
        // there is whether the user created the note.
        if ((!StringUtils.isEmpty(content))) {
            if (StringUtils.isEmpty(note.getReadCountLimit())) {
                //不是限制码，不用计数，直接跳转
                goToReadActivity(context, note, content, item, listener);
            } else {
                numberRead(context, note, content, item, listener);
            }
        } else {
            //没有内容，弹出对话框输入密钥
            showPswDialog(context, note, note.getUserShortNo().equals(shortNo), item.getCodeContent(), item, listener);
        }

    }

    /**
     * Reads the note from the stored content keyed by the user's own shortNo hash, then deletes
     * the matching downloaded attachment. onSuccedDecode is called on both the unreadable path and
     * the normal path. listener is used without a null check, so it must not be null.
     */
    public void deleteAttachFile(Context context, MsgHistory historyItem, AppPaths path, OnStopDecodeListener listener) {
        String shortNo = (String) PrefrenceUtils.get(context, "shortNo", "");
        Map<UniCodeHintType, ?> result = UniCodeUtil.decodeSecureContent(historyItem.getCodeContent(), Hash.getSHA256(shortNo));
        if (result == null || StringUtils.isEmpty((String) result.get(UniCodeHintType.NOTE))) {
            listener.onSuccedDecode();
            return;
        }
        String desnote = (String) result.get(UniCodeHintType.NOTE);
        String attachContent = UniCodeUtils.getFiles(desnote);
        // The attachment string is split on "#" and needs more than four parts; the file name is
        // the last "/" segment of the first part. Example: "x/y/a.pdf#1#2#3#4" gives five parts
        // and the name "a.pdf", which is deleted from the download folder if it exists.
        if (attachContent.contains("#")) {
            String[] fileItems = attachContent.split("#");
            if (fileItems.length > 4) {
                String fileName = fileItems[0];
                String[] names = fileName.split("/");
                fileName = names[names.length - 1];
                // Empty, "." and ".." names are skipped, so the File built below names an entry
                // directly inside the download folder.
                if (!fileName.isEmpty() && !fileName.equals(".") && !fileName.equals("..")) {
                    File file = new File(path.getDownloadFile(), fileName);
                    if (file.exists()) {
                        FileUtils.deleteFile(file.getAbsolutePath());
                    }
                }
            }
        }
        listener.onSuccedDecode();
    }

    /**
     * Builds a "pic" history row from the note, stores secureContent as codeContent so that
     * decodeListHistoryContet can reopen it later, and inserts it. For a note the user created,
     * name, shortNo and note come from preferences. Otherwise they come from the note and, when
     * the contact is found, from its contact entry.
     */
    private MsgHistory addPicHistory(Context context, CodeNote desnote, boolean isCreated, String secureContent) {
        MsgHistory item = new MsgHistory();
        item.setSource("pic");
        if (!StringUtils.isEmpty(desnote.getCreateTimeLong())) {
            item.setTime(Long.parseLong(desnote.getCreateTimeLong()));
        }
        // A new row starts at one read and unstarred.
        item.setReadTimes(1);
        item.setAnonymous(desnote.isAnonymous());
        item.setStar(false);
        item.setAttach(!StringUtils.isEmpty(desnote.getAttachCode()));
        item.setKeyModel(desnote.getKeyModel());
        item.setDownPic(true);
        if (!isCreated) {
            item.setShortNo(desnote.getUserShortNo());
            item.setUserPhone(desnote.getUserPhoneFrom());
            Contacts contact = ContactsHelper.getInstance().findContact(desnote.getUserShortNo());
            if (contact != null) {
                item.setUserName(contact.getShareUserName());
                item.setUserNickName(contact.getContactNickName());
                item.setUserNote(contact.getShareUserNote());
            }
        } else {
            TLog.e("-------加入已创建历史");
            String userName = (String) PrefrenceUtils.get(context, "user_name", "");
            String shortNo = (String) PrefrenceUtils.get(context, "shortNo", "");
            String userNote = (String) PrefrenceUtils.get(context, "user_note", "");
            item.setShortNo(shortNo);
            item.setUserName(userName);
            item.setUserNote(userNote);
        }
        item.setCreated(isCreated);
        item.setSubject(desnote.getSubject());
        item.setCodeContent(secureContent);
        MsgHistoryHelper.getInstance().insertHistory(item);
        return item;
    }

    /**
     * Returns true when the user's phone, country code plus phone, shortNo or user name equals one
     * entry of readers. The list and the shortNo and name are upper-cased, so those match
     * regardless of case, while phone values are compared as stored. Example: readers "86123, ab7"
     * gives ["86123", "AB7"]; country code "86" with phone "123" matches, and so does shortNo
     * "Ab7". Empty phone, shortNo or name values never match.
     */
    private static boolean hasAccessToRead(Context context, String readers) {
        String userPhone = (String) PrefrenceUtils.get(context, "user_phone", "");
        String countryCode = (String) PrefrenceUtils.get(context, "country_code", "");
        String shortNo = (String) PrefrenceUtils.get(context, "shortNo", "");
        String userNmae = (String) PrefrenceUtils.get(context, "user_name", "");
        TLog.d("------------指定查看者：" + readers + "  自己的短号：" + shortNo);
        // the readers are joined with ",": each must match one whole entry
        List<String> list = Arrays.asList(readers.toUpperCase().split("\\s*,\\s*"));
        if (!StringUtils.isEmpty(userPhone) && list.contains(userPhone)) {
            return true;
        }
        if (!StringUtils.isEmpty(userPhone) && list.contains(countryCode + userPhone)) {
            return true;
        }

        if (!StringUtils.isEmpty(shortNo) && list.contains(shortNo.toUpperCase())) {
            return true;
        }

        if (!StringUtils.isEmpty(userNmae) && list.contains(userNmae.toUpperCase())) {
            return true;
        }
        return false;
    }

    /**
     * Shows the key dialog. The note's question is shown as a hint, except that the default
     * password prompt, in either of its two literal forms, hides the question row. OK goes to $5,
     * which tries the typed key against codeContent, and cancel goes to $6.
     */
    private void showPswDialog(Context context, CodeNote codeNote, boolean isShare, String codeContent, MsgHistory msgHistory, OnStopDecodeListener decodeListener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.key_layout, null, false);
        Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(contentView);

        EditText keyInput = contentView.findViewById(R.id.key_input);
        LinearLayout questionLayout = contentView.findViewById(R.id.layout);
        TextView question = contentView.findViewById(R.id.hint);
        TextView pswErrView = contentView.findViewById(R.id.psw_err);
        TextView okBtn = contentView.findViewById(R.id.okbtn);
        TextView cancleText = contentView.findViewById(R.id.cancle_btn);

        String que = codeNote.getQues();
        if (!StringUtils.isEmpty(que)) {
            if (que.equals("请输入密码") | que.equals("Please input password")) {
                questionLayout.setVisibility(View.GONE);
            } else {
                // A leading "@-f" marker is cut off before display, so "@-fPet name?" is shown as
                // "Pet name?".
                if (codeNote.getQues().startsWith("@-f")) {
                    que = codeNote.getQues().substring(3);
                    TLog.d("截取的提示问题：" + que);
                }
                question.setText(que);
            }

        }
        okBtn.setOnClickListener(new DecodeMaster$5(this, codeNote, msgHistory, keyInput, codeContent, context, pswErrView, decodeListener, dialog));
        cancleText.setOnClickListener(new DecodeMaster$6(this, dialog));
        dialog.setCanceledOnTouchOutside(false);
        keyInput.setFocusable(true);
        keyInput.setFocusableInTouchMode(true);
        keyInput.requestFocus();
        // The keyboard request is delayed 300 ms so that it runs after dialog.show() below, once
        // the input is in a shown window.
        keyInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(keyInput);
            }
        }, 300);
        dialog.show();
    }

    /**
     * Focuses the view before asking the input method to show the keyboard; does nothing when no
     * InputMethodManager is available.
     */
    public static void showKeyboard(View view) {
        InputMethodManager imm =
                (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Reports success to the listener, then starts ReadActivity with the note, content and history
     * row as extras. From ReadActivity it starts a plain activity; from anywhere else, context is
     * cast to Activity and started for result with request code 7007, so context must be an
     * Activity.
     */
    final void goToReadActivity(Context context, CodeNote codeNote, String content, MsgHistory msgHistory, OnStopDecodeListener decodeListener) {
        if (decodeListener != null) {
            decodeListener.onSuccedDecode();
        }
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra("note", codeNote);
        intent.putExtra("content", content);
        intent.putExtra("historyItem", msgHistory);
        if (context instanceof ReadActivity) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, 7007);
        }
    }


    /**
     * Read-limited notes need a server check before they open. Without a network the listener is
     * stopped and no request is made. Otherwise the note's read-count limit, the location and the
     * signed identity are posted, and the answer decides whether the reader opens.
     */
    final void numberRead(Context context, CodeNote codeNote, String content, MsgHistory msgHistory, OnStopDecodeListener decodeListener) {
        if (!Utils.isNetworkAvailable(context)) {
            //没有网络不可以解码限制码
            Toasty.error(context, context.getString(R.string.network_nouse)).show();
            if (decodeListener != null) {
                decodeListener.onStopDecode();
            }
            return;
        }
        long time = NowTime.now();
        String userPhone = (String) PrefrenceUtils.get(context, "user_phone", "");
        String sign = XXTEA.encryptToBase64String(userPhone + time, "<NUMBER_CHECK_SIGN_KEY>");
        String loginDev = (String) PrefrenceUtils.get(context, "user_uuid", "");
        String countryCode = (String) PrefrenceUtils.get(context, "country_code", "");
        String shotNo = (String) PrefrenceUtils.get(context, "shortNo", "");
        String timeZone = TimeUtil.getTimeZone();
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/mz/numberCheck")
                .tag(context)
                .params("shortNo", shotNo)
                .params("ccode", countryCode)
                .params("timeZone", timeZone)
                .params("lng", LocationTool.getInstance().getLongitude())
                .params("lat", LocationTool.getInstance().getLatitude())
                .params("numNo", codeNote.getReadCountLimit())
                .params("phone", userPhone)
                .params("time", time)
                .params("sign", sign)
                .params("loginDev", loginDev)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        TLog.d("-----time check 内容：" + response.body());
                        // Parsed with Gson; success must be present, and data must be a JSON
                        // object when success is true.
                        JsonObject result = new Gson().fromJson(response.body(), JsonObject.class);
                        // On success, num becomes the read count and time becomes the left time; a
                        // missing key leaves -1, which reaches ReadActivity inside the note.
                        if (result.get("success").getAsBoolean()) {
                            int times = -1;
                            long timeLeft = -1;
                            JsonObject data = result.getAsJsonObject("data");
                            if (data.has("num")) {
                                times = data.get("num").getAsInt();
                            }
                            if (data.has("time")) {
                                timeLeft = data.get("time").getAsLong();
                            }
                            codeNote.setLeftTime(timeLeft);
                            codeNote.setReadCount(times);
                            goToReadActivity(context, codeNote, content, msgHistory, decodeListener);
                        } else {
                            // Refusal codes: 100 clears local login data, shows a login error and
                            // posts a sticky "login_out" message without stopping the listener.
                            // 601, 602 and 603 each show their own error and stop the listener,
                            // and any other code does nothing.
                            int code = result.get("code").getAsInt();
                            switch (code) {
                                case 100: {
                                    FileUtils.logoutDeleteData((Activity) context);
                                    Toasty.error(context, context.getString(R.string.login_accent_err)).show();
                                    EventBus.getDefault().postSticky(new Message("login_out"));
                                    break;
                                }
                                case 603:
                                    Toasty.error(context, context.getString(R.string.read_num_out)).show();
                                    if (decodeListener != null) {
                                        decodeListener.onStopDecode();
                                    }
                                    break;
                                case 602:
                                    Toasty.error(context, context.getResources().getString(R.string.decode_not_time)).show();
                                    if (decodeListener != null) {
                                        decodeListener.onStopDecode();
                                    }
                                    break;
                                case 601:
                                    Toasty.error(context, context.getResources().getString(R.string.decode_timout)).show();
                                    if (decodeListener != null) {
                                        decodeListener.onStopDecode();
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("checkUpdate", "error ----------- " + response.body());
                        // A failed request is reported as a network error or as no network,
                        // depending on the state at that moment, and then stops the listener if
                        // one was given.
                        if (Utils.isNetworkAvailable(context)) {
                            Toasty.error(context, context.getResources().getString(R.string.net_work_err)).show();
                        } else {
                            Toasty.error(context, context.getResources().getString(R.string.net_work_fail)).show();
                        }
                        if (decodeListener != null) {
                            decodeListener.onStopDecode();
                        }

                    }
                });

    }

    /**
     * Sends type as what and object as obj to the handler of each open, non-finishing
     * HomeActivity, skipping every other activity; both callers here pass 1 and "".
     */
    private void notifyData(int type, String object) {
        TLog.d("----------下载码图并且解码加入到历史 通知界面弹出消息--" + object);
        for (Activity activity : AppManager.getAppManager().getActivities()) {
            if (null != activity && !activity.isFinishing()) {
                if (activity instanceof HomeActivity) {
                    android.os.Message msg = android.os.Message.obtain();
                    msg.what = type;
                    msg.obj = object;
                    ((HomeActivity) activity).getHandler().sendMessage(msg);
                }
            }
        }
    }

    /**
     * Callback for decodeBackUpSpcialContent; it receives the decoded content, or "" when the
     * image could not be read.
     */
    public interface OnDecodeFinishListener {
        void onFinishDecode(String content);
    }

    /**
     * Encodes str as UTF-8 and decodes the bytes back as UTF-8. The result is null only if the
     * charset name is rejected, and a null str throws NullPointerException.
     */
    public static String toUtf8(String str) {
        String result = null;
        try {
            result = new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
