/*
 * Holds two configuration flags, set once in the constructor and exposed through getters that keep
 * the field names as they stand.
 */
package com.talnetra.model;

public class SystemConfigBean {
    private final boolean ipaydmrkycmandatory;
    private final boolean isipaykycapproved;

    public SystemConfigBean(boolean ipaydmrkycmandatory, boolean isipaykycapproved) {
        this.ipaydmrkycmandatory = ipaydmrkycmandatory;
        this.isipaykycapproved = isipaykycapproved;
    }

    public boolean isIpaydmrkycmandatory() {
        return ipaydmrkycmandatory;
    }

    public boolean isIsipaykycapproved() {
        return isipaykycapproved;
    }
}
