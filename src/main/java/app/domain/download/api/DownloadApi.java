/*
 * Fetches the raw body at the given URL; @Streaming keeps it unbuffered for reading as a stream.
 */
package app.domain.download.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {

    @GET
    @Streaming
    Call<ResponseBody> fetchDomain(@Url String url);
}
