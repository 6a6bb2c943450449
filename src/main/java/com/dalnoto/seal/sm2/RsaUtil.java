/*
 * Gives the same certificate-reading and signature-checking entry points as the SM2 helper, but
 * uses the default JCA providers and SHA256withRSA. Parse or I/O failures become null, while
 * verySign returns false on algorithm, key or signature errors.
 */
package com.dalnoto.seal.sm2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;

public class RsaUtil {

    /**
     * 读取证书 返回证书对象
     */
    public static X509Certificate readCert(File file) {
        // try-with-resources closes the file on every path. A missing file arrives as an
        // IOException, which is printed before null is returned.
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            return  (X509Certificate) cf.generateCertificate(fileInputStream);
        } catch (CertificateException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 读取证书 返回证书对象
     */
    public static X509Certificate readCert(String certHex) {
        try { //hex转 byte[]
            byte[] certBytes = ByteUtils.fromHexString(certHex);
            ByteArrayInputStream inStream = new ByteArrayInputStream(certBytes);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(inStream);
            return cert;
        } catch (CertificateException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 验证签名
     */
    public static boolean verySign(X509Certificate certificate,byte[] userId,byte[] src,String sigStr) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.setSeed(userId);
            // Takes the public key from the certificate. A critical key-usage extension that
            // forbids signing makes this throw InvalidKeyException, which turns into false.
            signature.initVerify(certificate);
            signature.update(src);
            // Any exception from the hex decoding is unchecked and is none of the three caught
            // types, so it reaches the caller rather than becoming false.
            byte[] sigBytes = ByteUtils.fromHexString(sigStr);
            return signature.verify(sigBytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception, so false covers both a mismatched signature and a
        // setup failure.
        return false;
    }

}
