package com.bradedex.demand.agreement.util;

/**
 * What the agreement part is set up with: debug logging and the permissions requested on agree.
 */
public class PrivacyAgreementBuild {

    private boolean debug;
    private String[] permissions;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }
}
