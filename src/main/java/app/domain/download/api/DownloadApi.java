package app.domain.download.api;

import d.d0;

import retrofit2.q.e_2;
import retrofit2.q.u;
import retrofit2.q.v;

public interface DownloadApi {

    /**
     * Receives the url that DomainDownloader.setUrl stored, unchanged.
     */
    @e_2
    @u
    retrofit2.b_2<d0> fetchDomain(@v String url);
}
