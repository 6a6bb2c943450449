package com.dalnoto.im.thirdpush;

/**
 * 离线推送各个厂商 appid&appkey&appsecret 的相关定义的类
 *
 * 需要添加相应推送厂商通道的 appid&appkey 或者 appsecret 的接入方，请在此配置文件中进行相应的配置。
 *
 */
public class PrivateConstants {

    /**
     * Each vendor block pairs its credentials with that vendor's buzid, so change a block's values
     * together.
     */
    public static final String XM_PUSH_APPID = "YOUR_XM_PUSH_APPID";  //接入方小米 appid
    public static final String XM_PUSH_APPKEY = "YOUR_XM_PUSH_APPKEY";//接入方小米 appkey
    public static final long XM_PUSH_BUZID = 18835;//小米推送 buzid

    /**
     * Huawei defines only an appid here, with no appkey.
     */
    public static final String HW_PUSH_APPID = "YOUR_HW_PUSH_APPID";  //接入方华为 appid
    public static final long HW_PUSH_BUZID = 18833;//华为推送 buzid

    public static final String MZ_PUSH_APPID = "YOUR_MZ_PUSH_APPID";  //接入方魅族 appid
    public static final String MZ_PUSH_APPKEY = "YOUR_MZ_PUSH_APPKEY";//接入方魅族 appkey
    public static final long MZ_PUSH_BUZID = 18862;//魅族推送 buzid

    public static final String OPPO_PUSH_APPID = "YOUR_OPPO_PUSH_APPID";  //接入方 oppo appid
    public static final String OPPO_PUSH_APPKEY = "YOUR_OPPO_PUSH_APPKEY";//接入方 oppo appkey
    /**
     * OPPO is the only vendor that also has an appsecret.
     */
    public static final String OPPO_PUSH_APPSECRET = "YOUR_OPPO_PUSH_APPSECRET";
    public static final long OPPO_PUSH_BUZID = 18863;//oppo 推送 buzid

    public static final String VIVO_PUSH_APPID = "YOUR_VIVO_PUSH_APPID";  //接入方 vivo appid
    public static final String VIVO_PUSH_APPKEY = "YOUR_VIVO_PUSH_APPKEY";//接入方 vivo appkey
    public static final long VIVO_PUSH_BUZID = 18861;//vivo 推送 buzid

    /**
     * FCM defines only a buzid and no appid or appkey.
     */
    public static final long GOOGLE_FCM_PUSH_BUZID = 18810;//google fcm 推送 buzid

}
