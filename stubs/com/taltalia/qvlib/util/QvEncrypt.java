// Stand-in for the maker's password hashing (QvEncrypt). A device password is sent as the
// lowercase hex SHA-256 of the password text.
package com.taltalia.qvlib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class QvEncrypt {
    public static String EncodeDevicePassword(String password) {
        return sha256(password);
    }

    public static String sha256(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return QvDataUtil.bytesToHex(hash).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
