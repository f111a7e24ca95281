/*
 * Stand-in for the Xiaomi ad mediation SDK's error (see MMAdSdk).
 */
package com.xiaomi.ad.mediation;

public class MMAdError {

    public final int errorCode;
    public final String errorMessage;
    public final String externalErrorCode;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.externalErrorCode = null;
    }
}
