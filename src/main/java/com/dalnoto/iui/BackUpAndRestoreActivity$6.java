/*
 * Confirm handler that acts on the backup last recorded on the activity: it chooses a path from
 * lastType and first checks that the backup's recorded location matches the storage now
 * configured. Server backups go to deleteAction and OSS backups to ossDelete. Smb, smbj, ftp and
 * sftp backups go to loadFileLoader, with a Bundle naming both backup files and the credentials
 * decrypted in activity.object. On a location mismatch an error toast is shown instead, and the
 * dialog is dismissed at the end.
 */
package com.dalnoto.iui;

import android.os.Bundle;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.aliyun.OssClientUtils;
import com.dalnoto.data.CloudBeanHelper;
import com.dalnoto.data.data.CloudBean;
import com.dalnoto.data.data.EndPoint;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.utils.TLog;
import com.dalnoto.widght.AlterDialog;
import com.dalnoto.widght.toasty.Toasty;
import com.google.gson.Gson;

class BackUpAndRestoreActivity$6 implements View.OnClickListener {
  // Key used to decrypt the stored server credentials.
  private static final String CREDENTIAL_KEY = EndPoint.CREDENTIAL_KEY;

  final BackUpAndRestoreActivity activity;
  final AlterDialog dialog;

  BackUpAndRestoreActivity$6(BackUpAndRestoreActivity paramBackUpAndRestoreActivity, AlterDialog paramAlterDialog) {
    activity = paramBackUpAndRestoreActivity;
    dialog = paramAlterDialog;
  }

  // Wrapped at build time by the ClickFilterHook aspect.
  @Override
  public void onClick(View paramView)
  {
    Bundle localBundle;
    String str1;
    String str2;
    CloudBean localCloudBean1;
    // Each case is an exact, case-sensitive String match on lastType; any other value falls to
    // default, where only the dialog closes.
    switch (activity.lastType)
    {
      case "server":
        // Server backups have no location check here; deleteAction is called directly.
        activity.deleteAction();
        break;
      case "oss":
        // The OSS endpoint configured now must match both the recorded bucket name and the
        // recorded endpoint; if either differs, nothing is deleted.
        if (!OssClientUtils.getInstance().getEndPoint(activity).getBucketName().equals(activity.lastBucketName) || !OssClientUtils.getInstance().getEndPoint(activity).getEndpoint().equals(activity.lastEndpoint)) {
          // Looks up a saved cloud entry by the recorded bucket and endpoint so the error can name
          // it by nick name; when none is found, the toast shows the raw bucketName and Endpoint
          // values instead.
          localCloudBean1 = CloudBeanHelper.getInstance().findContactBy(activity.lastBucketName, activity.lastEndpoint);
          if (localCloudBean1 != null)
            Toasty.error(activity.mContext, activity.getStr(R.string.oss_delete_not_same) + localCloudBean1.getNick_name()).show();
          else
            Toasty.error(activity.mContext, activity.getStr(R.string.oss_delete_not_same) + "bucketName=" + activity.lastBucketName + " Endpoint=" + activity.lastEndpoint).show();
        } else {
          activity.ossDelete();
        }
        break;
      case "smb":
        // Re-parsed from endPointJson on every click, so the in-place decryption below starts from
        // the JSON values rather than from values a previous click already decrypted.
        activity.object = new Gson().fromJson(activity.endPointJson, EndPoint.class);
        if ((activity.object.getBucketName().equals(activity.lastBucketName)) && ((activity.object.getEndpoint() + ":" + activity.object.getPort()).equals(activity.lastEndpoint))) {
          TLog.e("--------user:" + activity.object.getAccessKeyId());
          // Decryption overwrites the key id and secret on activity.object itself, so the loader
          // and any later reader of object get the decrypted values.
          str1 = XXTEA.decryptBase64StringToString(activity.object.getAccessKeyId(), CREDENTIAL_KEY);
          str2 = XXTEA.decryptBase64StringToString(activity.object.getAccessKeySecret(), CREDENTIAL_KEY);
          activity.object.setAccessKeyId(str1);
          activity.object.setAccessKeySecret(str2);
          localBundle = new Bundle();
          String str3 = activity.storeFile;
          // The second file name is derived from the first: "backup.png" becomes "backup.tar.gz";
          // String.replace swaps every ".png" occurrence, not just a trailing one.
          String str4 = activity.storeFile.replace(".png", ".tar.gz");
          localBundle.putString("serverType", "smb");
          localBundle.putString("fileName1", str3);
          localBundle.putString("fileName2", str4);
          localBundle.putInt("action", 4);
          // Called only after both credentials are decrypted and the Bundle is filled, so the
          // loader receives the server type, both file names and action 4 together with the
          // decrypted endpoint.
          activity.loadFileLoader(activity.object, localBundle);
        } else {
          // Mismatch path: it uses the same toast logic as the OSS case, and nothing is handed to
          // the loader.
          localCloudBean1 = CloudBeanHelper.getInstance().findContactBy(activity.lastBucketName, activity.lastEndpoint);
          if (localCloudBean1 != null)
            Toasty.error(activity.mContext, activity.getStr(R.string.oss_delete_not_same) + localCloudBean1.getNick_name()).show();
          else
            Toasty.error(activity.mContext, activity.getStr(R.string.oss_delete_not_same) + "bucketName=" + activity.lastBucketName + " Endpoint=" + activity.lastEndpoint).show();
        }
        break;
      case "smbj":
        activity.object = new Gson().fromJson(activity.endPointJson, EndPoint.class);
        // Same checks and Bundle as the smb case; only the serverType value differs.
        if ((activity.object.getBucketName().equals(activity.lastBucketName)) && ((activity.object.getEndpoint() + ":" + activity.object.getPort()).equals(activity.lastEndpoint))) {
          TLog.e("--------user:" + activity.object.getAccessKeyId());
          str1 = XXTEA.decryptBase64StringToString(activity.object.getAccessKeyId(), CREDENTIAL_KEY);
          str2 = XXTEA.decryptBase64StringToString(activity.object.getAccessKeySecret(), CREDENTIAL_KEY);
          activity.object.setAccessKeyId(str1);
          activity.object.setAccessKeySecret(str2);
          localBundle = new Bundle();
          String str5 = activity.storeFile;
          String str6 = activity.storeFile.replace(".png", ".tar.gz");
          localBundle.putString("serverType", "smbj");
          localBundle.putString("fileName1", str5);
          localBundle.putString("fileName2", str6);
          localBundle.putInt("action", 4);
          activity.loadFileLoader(activity.object, localBundle);
        } else {
          localCloudBean1 = CloudBeanHelper.getInstance().findContactBy(activity.lastBucketName, activity.lastEndpoint);
          if (localCloudBean1 != null)
            Toasty.error(activity.mContext, activity.getStr(R.string.oss_delete_not_same) + localCloudBean1.getNick_name()).show();
          else
            Toasty.error(activity.mContext, activity.getStr(R.string.oss_delete_not_same) + "bucketName=" + activity.lastBucketName + " Endpoint=" + activity.lastEndpoint).show();
        }
        break;
      case "ftp":
        activity.object = new Gson().fromJson(activity.endPointJson, EndPoint.class);
        // FTP compares only host and port and does not check the bucket name, so its error toast
        // below also leaves bucketName out.
        if (activity.lastEndpoint.equals(activity.object.getEndpoint() + ":" + activity.object.getPort())) {
          TLog.e("--------user:" + activity.object.getAccessKeyId());
          str1 = XXTEA.decryptBase64StringToString(activity.object.getAccessKeyId(), CREDENTIAL_KEY);
          str2 = XXTEA.decryptBase64StringToString(activity.object.getAccessKeySecret(), CREDENTIAL_KEY);
          activity.object.setAccessKeyId(str1);
          activity.object.setAccessKeySecret(str2);
          localBundle = new Bundle();
          String str7 = activity.storeFile;
          String str8 = activity.storeFile.replace(".png", ".tar.gz");
          localBundle.putString("serverType", "ftp");
          localBundle.putString("fileName1", str7);
          localBundle.putString("fileName2", str8);
          localBundle.putInt("action", 4);
          activity.loadFileLoader(activity.object, localBundle);
        } else {
          localCloudBean1 = CloudBeanHelper.getInstance().findContactBy(activity.lastBucketName, activity.lastEndpoint);
          if (localCloudBean1 != null)
            Toasty.error(activity.mContext, activity.getStr(R.string.oss_delete_not_same) + localCloudBean1.getNick_name()).show();
          else
            Toasty.error(activity.mContext, activity.getStr(R.string.oss_delete_not_same) + "Endpoint=" + activity.lastEndpoint).show();
        }
        break;
      case "sftp":
        activity.object = new Gson().fromJson(activity.endPointJson, EndPoint.class);
        TLog.e("------当前服务器数据：" + activity.object.getEndpoint());
        // SFTP checks both bucket name and host:port as smb does, with the endpoint comparison
        // made from lastEndpoint's side.
        if ((activity.object.getBucketName().equals(activity.lastBucketName)) && (activity.lastEndpoint.equals(activity.object.getEndpoint() + ":" + activity.object.getPort()))) {
          TLog.e("--------user:" + activity.object.getAccessKeyId());
          str1 = XXTEA.decryptBase64StringToString(activity.object.getAccessKeyId(), CREDENTIAL_KEY);
          str2 = XXTEA.decryptBase64StringToString(activity.object.getAccessKeySecret(), CREDENTIAL_KEY);
          activity.object.setAccessKeyId(str1);
          activity.object.setAccessKeySecret(str2);
          localBundle = new Bundle();
          String str9 = activity.storeFile;
          String str10 = activity.storeFile.replace(".png", ".tar.gz");
          localBundle.putString("serverType", "sftp");
          localBundle.putString("fileName1", str9);
          localBundle.putString("fileName2", str10);
          localBundle.putInt("action", 4);
          activity.loadFileLoader(activity.object, localBundle);
        } else {
          localCloudBean1 = CloudBeanHelper.getInstance().findContactBy(activity.lastBucketName, activity.lastEndpoint);
          if (localCloudBean1 != null)
            Toasty.error(activity.mContext, activity.getStr(R.string.oss_delete_not_same) + localCloudBean1.getNick_name()).show();
          else
            Toasty.error(activity.mContext, activity.getStr(R.string.oss_delete_not_same) + "bucketName=" + activity.lastBucketName + " Endpoint=" + activity.lastEndpoint).show();
        }
        break;
      default:
        break;
    }
    // Reached after every case, including a mismatch or an unknown lastType, so the dialog closes
    // after each click that completes normally.
    dialog.dismiss();
  }
}
