package com.tencent.galileo.encrypt.model;

/**
 * A data encryption key from the key service: the plaintext AES key (after RSA decryption) and
 * the ciphertext that the server uses to recover it, sent with each encrypted request.
 */
public class DEK {
    private String ciphertext;
    private String plaintext;

    public String getCiphertext() {
        return ciphertext;
    }

    public void setCiphertext(String ciphertext) {
        this.ciphertext = ciphertext;
    }

    public String getPlaintext() {
        return plaintext;
    }

    public void setPlaintext(String plaintext) {
        this.plaintext = plaintext;
    }
}
