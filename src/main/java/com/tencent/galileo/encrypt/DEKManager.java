package com.tencent.galileo.encrypt;

import com.tencent.galileo.encrypt.model.DEK;

/**
 * Keeps the data key fetched from the key service, so that it is fetched once per process.
 */
public class DEKManager {

    private static DEK dek;

    /** The kept key, else a newly fetched one; null when the key service gave none. */
    public static synchronized DEK getDEK() {
        if (dek == null) {
            DEK fetched = KMSClient.getInstance().getDEK();
            if (fetched != null && fetched.getPlaintext() != null && fetched.getCiphertext() != null) {
                dek = fetched;
            }
        }
        return dek;
    }
}
