/*
 * Receives the domain DomainManager chose, or onError when none could be loaded.
 */
package app.domain.callback;

import com.evdelin.framework.dynamicdomain.bean.Domain;

public interface DomainCallback {

    void onDomainLoaded(Domain domain);

    void onError();
}
