/*
 * Reads X.509 certificates from a file or a hex string and checks SM3withSM2 signatures against a
 * certificate's public key, with every certificate and signature lookup going through one lazily
 * created Bouncy Castle provider. Both readCert overloads delegate to getX509Certificate and turn
 * parse failures into null. verySign instead wraps any failure in an unchecked exception.
 */
package com.dalnoto.seal.sm2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle.jcajce.spec.SM2ParameterSpec;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;

public class GmUtil {

    private static BouncyCastleProvider provider;

    /**
     * Synchronized so that concurrent first calls create at most one provider. The instance is
     * passed explicitly to each JCA getInstance call, so nothing depends on a globally registered
     * provider.
     */
    private synchronized static BouncyCastleProvider getInstance() {
        if (provider == null) {
            provider = new BouncyCastleProvider();
        }
        return provider;
    }


    /**
     * 读取证书 返回证书对象
     */
    public static X509Certificate readCert(File file) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            return getX509Certificate(fileInputStream);
        } catch (CertificateException e) {
            e.printStackTrace();
            return null;
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            // Closes the stream only after the factory has consumed it. Close errors are swallowed
            // so they cannot replace the returned certificate.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }


    /**
     * 读取证书 返回证书对象
     */
    public static X509Certificate readCert(String certHex) {
        //hex转 byte[]
        byte[] certBytes = ByteUtils.fromHexString(certHex);
        ByteArrayInputStream inStream = new ByteArrayInputStream(certBytes);

        try {
            return getX509Certificate(inStream);
        } catch (CertificateException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static X509Certificate getX509Certificate(InputStream inStream) throws CertificateException {
        // Bouncy Castle is used so that certificates carrying SM2 keys can be parsed. A
        // CertificateException goes to the caller, and the readCert overloads convert it to null.
        CertificateFactory cf = CertificateFactory.getInstance("X.509", getInstance());
        return (X509Certificate) cf.generateCertificate(inStream);
    }


    /**
     * 验证签名
     * @param certificate 证书
     * @param userId SM2签名用户标识
     * @param src  原文
     * @param sigStr 签名
     */
    public static boolean verySign(X509Certificate certificate,byte[] userId,byte[] src,String sigStr) {
        // A bad hex string, a non-SM2 key or a provider error is rethrown as a RuntimeException,
        // so a false result means only that the signature did not match.
        try {
            byte[] sigBytes = ByteUtils.fromHexString(sigStr);

            //1 从签名证书中获取验签公钥
            PublicKey publicKey = certificate.getPublicKey();
            // 获取SM2参数
            SM2ParameterSpec localSM2ParameterSpec =  new SM2ParameterSpec(userId);


            // 获取实例
            Signature signatureInstance = Signature.getInstance("SM3withSM2", getInstance());
            // 设置SM2语义参数
            signatureInstance.setParameter(localSM2ParameterSpec);
            // 验签初始化
            signatureInstance.initVerify(publicKey);
            // All of src is hashed in one update. setParameter has already supplied userId, which
            // SM2 folds into the digest together with the public key, so the same userId used when
            // signing is required.
            signatureInstance.update(src, 0, src.length);
            return signatureInstance.verify(sigBytes);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

}
