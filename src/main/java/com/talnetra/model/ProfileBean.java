/*
 * Holds a single flag, set at construction and read through isCreatepin.
 */
package com.talnetra.model;

public class ProfileBean {
    private final boolean createpin;

    public ProfileBean(boolean createpin) {
        this.createpin = createpin;
    }

    public boolean isCreatepin() {
        return createpin;
    }
}
