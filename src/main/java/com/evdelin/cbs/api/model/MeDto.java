/*
 * Wraps one Me object, readable through getMe, with no setter.
 */
package com.evdelin.cbs.api.model;

public class MeDto {

    private Me me;

    public Me getMe() {
        return me;
    }
}
