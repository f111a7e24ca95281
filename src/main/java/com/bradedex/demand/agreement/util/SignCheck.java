/*
 * Checks the app's signing certificate against an expected SHA1 fingerprint. check computes the
 * fingerprint of the first signature as uppercase hex without separators. It strips colons and
 * surrounding space from the expected value and compares the two ignoring case. A mismatch, or a
 * fingerprint that can't be read, ends the app through AgreementUtils.killAppProcess, and check
 * still returns false.
 */
package com.bradedex.demand.agreement.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Compares the SHA1 fingerprint of the app's signing certificate with the expected one, ignoring
 * colons and case, and ends the app when they differ or the app has no signature.
 */
public class SignCheck {

    private static final String TAG = "SignCheck";

    private final Context context;
    private final String expected;

    public SignCheck(Context context, String expected) {
        this.context = context;
        this.expected = expected;
    }

    public boolean check() {
        String actual = getCertificateSha1();
        // For example, an expected "ab:cd:…" becomes "abcd…" and matches a computed "ABCD…"; a
        // null on either side counts as a mismatch.
        boolean match = actual != null && expected != null
                && actual.equalsIgnoreCase(expected.replace(":", "").trim());
        // Printed only while Logger's debug switch is on.
        Logger.i(TAG, "signature " + actual + " match : " + match);
        if (!match) {
            AgreementUtils.killAppProcess();
        }
        return match;
    }

    private String getCertificateSha1() {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // An app with no signatures gives null, which check treats as a mismatch.
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            StringBuilder hex = new StringBuilder();
            // Only the first signature is hashed, so extra signers are not compared.
            for (byte b : MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray())) {
                // Two uppercase hex digits per byte, so byte 0x0A gives "0A" and the 20-byte SHA1
                // gives 40 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
