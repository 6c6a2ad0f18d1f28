/*
 * Downloads the domain file from the configured URL into the new-file path and tells every
 * registered DownloadListener about progress, success or failure. startDownload builds a fresh
 * Retrofit client whose OkHttp interceptor reports bytes read to ProgressHelper. It then installs
 * a main-thread notifier that turns those byte counts into percentages and enqueues the request.
 * setUrl must run before startDownload, since the URL is read when the call is made.
 */
package app.domain.download;

import android.util.Log;

import app.domain.download.api.DownloadApi;
import app.domain.download.api.DownloadListener;
import app.domain.download.progress.MainThreadProgress;
import app.domain.download.progress.ProgressHelper;

import com.evdelin.framework.dynamicdomain.util.DynamicDomainFileUtil;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DomainDownloader {
    private static DomainDownloader instance;

    private String url;
    /**
     * A set, so registering the same listener twice still notifies it once per event.
     */
    private Set<DownloadListener> listeners = new HashSet<>();

    public static DomainDownloader getInstance() {
        if (instance == null)
            instance = new DomainDownloader();

        return instance;
    }

    public void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void startDownload() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.baseUrl("https://storage.example");

        OkHttpClient.Builder httpClientBuilder = ProgressHelper.addProgressInterceptor(null);
        httpClientBuilder.connectTimeout(5, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(5, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(5, TimeUnit.SECONDS);

        builder.client(httpClientBuilder.build());
        DownloadApi api = builder.build().create(DownloadApi.class);

        // ProgressHelper keeps one static notifier, so this replaces the one from any earlier
        // download. Percent is progress times 100 over total, so 512 of 2048 bytes gives 25.
        ProgressHelper.setNotifier(new MainThreadProgress() {

            @Override
            protected void onProgress(long progress, long total, boolean done) {
                Log.e("onProgress", String.format("%d%% done\n", (100 * progress) / total));
                Log.e("done", "--->" + done);
                if (listeners != null && listeners.size() > 0) {
                    for (DownloadListener listener : listeners) {
                        listener.onProgress((int) ((100 * progress) / total));
                    }
                }
            }
        });
        api.fetchDomain(url).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    // Retrofit returns a null body for non-2xx responses, so those cases land here
                    // and are reported as failures.
                    if (body == null) {
                        throw new IOException("Empty response body");
                    }
                    // The body is streamed to the new-file path in 1 KB chunks, overwriting any
                    // earlier download; listeners get onSuccess only after all streams close.
                    File file = new File(DynamicDomainFileUtil.getNewFilePath());

                    try (InputStream is = body.byteStream();
                         FileOutputStream fos = new FileOutputStream(file);
                         BufferedInputStream bis = new BufferedInputStream(is)) {
                        byte[] buffer = new byte[1024];
                        int len;

                        while ((len = bis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            fos.flush();
                        }
                    }

                    if (listeners != null && listeners.size() > 0) {
                        for (DownloadListener listener : listeners) {
                            listener.onSuccess();
                        }
                    }

                } catch (IOException e) {
                    // An IO error while writing becomes onFailure, so a registered DomainManager
                    // falls back to the old file.
                    e.printStackTrace();
                    if (listeners != null && listeners.size() > 0) {
                        for (DownloadListener listener : listeners) {
                            listener.onFailure();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listeners != null && listeners.size() > 0) {
                    for (DownloadListener listener : listeners) {
                        listener.onFailure();
                    }
                }

            }
        });
    }

}
