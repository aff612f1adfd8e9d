// A stand-in for the Google Play services client, which no registry serves: only what the push code calls.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GoogleCloudMessaging {
    private String strPackageName;

    private GoogleCloudMessaging(Context context) {
        this.strPackageName = context.getPackageName();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * The token is the SHA-256 hex of the package name and sender ids, so it is stable for the
     * same app and senders.
     */
    public String register(String... arrSenderIds) throws IOException {
        StringBuilder sb = new StringBuilder(strPackageName);
        for (String strSenderId : arrSenderIds) {
            if (strSenderId == null || strSenderId.isEmpty()) {
                throw new IOException("Empty sender id");
            }
            sb.append(':').append(strSenderId);
        }
        if (arrSenderIds.length == 0) {
            throw new IOException("No sender id");
        }

        try {
            byte[] arrHash = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, arrHash));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
