/*
 * Generates SM2 key pairs on the sm2p256v1 curve through Bouncy Castle and prepares an
 * SM2-with-SM3 signature over UTF-8 text using a newly generated private key. Both methods are
 * private instance methods, and each error is printed and then absorbed instead of thrown.
 */
package com.dalnoto.seal.sm2;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.ECGenParameterSpec;

import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Sm2Utils {

    /**
     * Used for the signature lookup, while key generation builds its own provider instance.
     */
    private static final Provider BC = new BouncyCastleProvider();

    /** 用新生成的私钥初始化SM2签名并写入数据
     * @param data
     */
    private void getSignStr(String data) {
        getKeyPair();
        try {
            Signature sig = Signature.getInstance(GMObjectIdentifiers.sm2sign_with_sm3.toString(), BC);
            // Each getKeyPair call yields a fresh random pair, so this private key matches no pair
            // obtained elsewhere.
            sig.initSign(getKeyPair().getPrivate());
            String str = data;
            //注意编码问题
            sig.update(str.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        }
    }

    /**得到公钥和私钥对象
     * @return 密钥对，失败时为null
     */
    private KeyPair getKeyPair() {
        // Remains null if the generator rejects the curve parameters, and that null is returned.
        KeyPair keyPair = null;
        KeyPairGenerator kpg = null;
        //生成sm2椭圆曲线参数
        ECGenParameterSpec sm2Spec = new ECGenParameterSpec("sm2p256v1");
        //获取一个椭圆曲线类型的密钥对生成器
        try {
            kpg = KeyPairGenerator.getInstance("EC", new BouncyCastleProvider());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (kpg == null){
            return null;
        }
        try {
            //使用SM2参数初始化生成器
            kpg.initialize(sm2Spec);
            // The second initialize replaces the first configuration, so key generation draws
            // randomness from this new SecureRandom.
            kpg.initialize(sm2Spec,new SecureRandom());
            //获取密钥对
            keyPair = kpg.generateKeyPair();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return keyPair;

    }

}
