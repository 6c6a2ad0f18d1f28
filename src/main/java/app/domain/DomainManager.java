/*
 * Loads a domain configuration and reports it through a DomainCallback, preferring a freshly
 * downloaded new file and falling back to the stored old file. registerUpdate points the shared
 * DomainDownloader at a URL and subscribes this manager, and downloadDomain starts the transfer.
 * The downloader's onSuccess or onFailure then picks the apply or restore path. Set the callback
 * before downloading, because without it neither path reports a domain or changes the files.
 */
package app.domain;

import app.domain.callback.DomainCallback;
import app.domain.download.DomainDownloader;
import app.domain.download.api.DownloadListener;

import com.evdelin.framework.dynamicdomain.bean.Domain;
import com.evdelin.framework.dynamicdomain.util.DomainParser;
import com.evdelin.framework.dynamicdomain.util.DynamicDomainFileUtil;

public class DomainManager implements DownloadListener {

    private static DomainManager instance;

    private DomainCallback callback;

    public static DomainManager getInstance() {
        if (instance == null)
            instance = new DomainManager();

        return instance;
    }


    /**
     * Reads the old file without notifying the callback; both a parse failure and an exception
     * yield null.
     */
    public Domain readOldDomain() {
        try {
            Domain oldDomain = DomainParser.parseFile(DynamicDomainFileUtil.getOldFilePath());
            if (oldDomain == null)
                return null;

            return oldDomain;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Listeners live in a set, so repeat calls only replace the URL.
     */
    public void registerUpdate(String url) {
        DomainDownloader.getInstance().setUrl(url);
        //register listener
        DomainDownloader.getInstance().addListener(this);
    }

    public void downloadDomain() {
        DomainDownloader.getInstance().startDownload();
    }

    public void setCallback(DomainCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(int progress) {
        //not need progress here
    }

    @Override
    public void onSuccess() {
        applyNewDomain();
    }

    @Override
    public void onFailure() {
        rollback();
    }

    private void rollback() {
        restoreOldDomain();
    }

    /**
     * The old file is deleted and the new one renamed only after onDomainLoaded returns. A parse
     * error or an exception from the callback therefore still finds the old file for
     * restoreOldDomain.
     */
    private void applyNewDomain() {
        try {
            Domain newDomain = DomainParser.parseFile(DynamicDomainFileUtil.getNewFilePath());

            //ops, something error, so try restore old domain
            if (newDomain == null) {
                restoreOldDomain();
                return;
            }

            if (callback != null) {
                callback.onDomainLoaded(newDomain);

                //everything going well, apply the new domain config file
                DynamicDomainFileUtil.deleteOldFile();
                DynamicDomainFileUtil.renameNew2Old();
            }
        } catch (Exception e) {
            //ops, something error again, so try restore old domain
            e.printStackTrace();
            restoreOldDomain();
        }
    }

    /**
     * Calls onError when the old file is missing, unparsable or throws; the new file is deleted
     * only after a successful report.
     */
    private void restoreOldDomain() {
        try {
            Domain oldDomain = DomainParser.parseFile(DynamicDomainFileUtil.getOldFilePath());
            //try restore old domain
            if (oldDomain == null) {
                if (callback != null) {
                    callback.onError();
                }

                return;
            }

            if (callback != null) {
                callback.onDomainLoaded(oldDomain);
                //everything going well, 'cos we don't need new file we just delete it
                DynamicDomainFileUtil.deleteNewFile();
            }
        } catch (Exception e) {
            //something wrong, callback error
            e.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        }
    }

}
