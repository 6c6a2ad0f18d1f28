package com.evdelin.cbs.api.model;

/**
 * Carries a success flag and a long sent_at with no accessors; toString prints both.
 */
public class Verification {

    boolean success;
    long sent_at;

    @Override
    public String toString() {
        return "Verification{" +
                "sent_at=" + sent_at +
                ", success=" + success +
                '}';
    }
}
