package com.dalnoto.iui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.R;
import com.dalnoto.data.CloudBeanHelper;
import com.dalnoto.data.Login_sp;
import com.dalnoto.data.data.CloudBean;
import com.dalnoto.data.data.EndPoint;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.server.CloudPeers;
import com.google.gson.Gson;

import org.apache.ftpserver.FtpServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OssSettingActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static CloudBean bean(String mid, String type, String host, String port, String user, String pass) {
        CloudBean b = new CloudBean();
        b.setMid(mid);
        b.setType(type);
        b.setNick_name(mid);
        b.setEndPoint(host);
        b.setPort(port);
        b.setBucketName("");
        b.setAccess_key(XXTEA.encryptToBase64String(user.getBytes(), EndPoint.CREDENTIAL_KEY));
        b.setAccess_secret(XXTEA.encryptToBase64String(pass.getBytes(), EndPoint.CREDENTIAL_KEY));
        return b;
    }

    /** Tapping an FTP account tests it on the server and makes it the active storage. */
    @Test
    public void tapSwitchesTheActiveStorage() throws Exception {
        int port = CloudPeers.freePort();
        FtpServer ftp = CloudPeers.startFtp(tmp.newFolder("ftp"), "u3", "pw", port);
        try {
            CloudBeanHelper.getInstance().insertContacts(bean("1", "server", "http://127.0.0.1:1/", "", "k", "s"));
            CloudBeanHelper.getInstance().insertContacts(bean("ftp-1", "ftp", "127.0.0.1", String.valueOf(port), "u3", "pw"));
            OssSettingActivity activity = Robolectric.buildActivity(OssSettingActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.recycler);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout).performClick();
            String mid = "";
            for (int i = 0; i < 200 && !"ftp-1".equals(mid); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                String json = (String) Login_sp.get(RuntimeEnvironment.getApplication(), "ali_endPoint", "");
                EndPoint ep = new Gson().fromJson(json, EndPoint.class);
                mid = ep == null ? "" : ep.getMid();
            }
            assertEquals("ftp-1", mid);
            assertEquals(true, CloudBeanHelper.getInstance().findContact("ftp-1").isChoose());
        } finally {
            ftp.stop();
        }
    }
}
