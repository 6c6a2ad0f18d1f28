/*
 * Empty marker interface with no methods; BaseActivity implements it.
 */
package com.evdelin.framework.base.activity;

public interface ActivityCallback {

}
