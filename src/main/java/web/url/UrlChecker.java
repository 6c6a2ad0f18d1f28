/*
 * Treats any non-null string that starts with http, or contains com or fenvavel, as a URL.
 */
package web.url;

public class UrlChecker {
    public static boolean looksLikeUrl(String url){
        return url!=null&&(url.startsWith("https")
                ||url.startsWith("http")||url.contains("com")
                ||url.contains("fenvavel"));
    }
}
