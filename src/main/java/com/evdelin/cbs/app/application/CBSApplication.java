package com.evdelin.cbs.app.application;

import app.domain.DomainManager;
import app.domain.callback.DomainCallback;
import app.error.ErrorHandlerManager;
import app.lifecycle.BaseApplication;

import com.evdelin.cbs.R;
import com.evdelin.cbs.api.service.PrivateApiClient;
import com.evdelin.cbs.api.service.PublicApiClient;
import com.evdelin.cbs.config.CbsDomainManager;
import com.evdelin.cbs.db.CBSDataBase;
import com.evdelin.cbs.init.SearchCompanyLogic;
import com.evdelin.cbs.manager.GlobalStorageManager;
import com.evdelin.framework.dynamicdomain.bean.Domain;

/**
 * The app's start: the API domain, the error handler, the database, the signed-in user and the
 * local company table.
 */
public class CBSApplication extends BaseApplication implements DomainCallback {

    public static CBSApplication getInstance() {
        return (CBSApplication) instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // No global handler consumes an API error: each screen handles it in handleResult.
        ErrorHandlerManager.getInstance().setProvider(() -> error -> false);
        CBSDataBase.initialize(this);
        GlobalStorageManager.getInstance().restore();

        DomainManager domainManager = DomainManager.getInstance();
        domainManager.setCallback(this);
        Domain old = domainManager.readOldDomain();
        if (old != null)
            onDomainLoaded(old);
        // The domain file's address is a setting: the resource, or the system property for a run here.
        domainManager.registerUpdate(System.getProperty("cbs.domain_url", getString(R.string.domain_url)));
        domainManager.downloadDomain();
    }

    @Override
    public void onDomainLoaded(Domain domain) {
        CbsDomainManager.setDomain(domain);
        PublicApiClient.getClient().release();
        PrivateApiClient.getClient().release();
        new SearchCompanyLogic().checkCompanyMd5();
    }

    @Override
    public void onError() {
    }
}
