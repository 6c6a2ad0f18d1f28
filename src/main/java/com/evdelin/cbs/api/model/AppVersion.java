/*
 * Carries one app release record as five private String fields with plain getters and setters and
 * no validation, so any value, null included, is stored and returned exactly as given.
 */
package com.evdelin.cbs.api.model;

/**
 * APP版本信息
 */
public class AppVersion {
    private String version;
    private String client_type;
    private String released_date;
    private String release_note;
    private String download_url;

    public String getClient_type() {
        return client_type;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getRelease_note() {
        return release_note;
    }

    public String getReleased_date() {
        return released_date;
    }

    public String getVersion() {
        return version;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setRelease_note(String release_note) {
        this.release_note = release_note;
    }

    public void setReleased_date(String released_date) {
        this.released_date = released_date;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The text lists version, client_type, released_date and release_note but leaves out
     * download_url, and a field that is null prints as the word null inside the quotes.
     */
    @Override
    public String toString() {
        return "AppVersion{" +
                "version='" + version + '\'' +
                ", client_type='" + client_type + '\'' +
                ", released_date='" + released_date + '\'' +
                ", release_note='" + release_note + '\'' +
                '}';
    }
}
