package web.url;

public class UrlChecker {
    public static boolean isAllowedUrl(String url){
        return url!=null&&(url.startsWith("https")
                ||url.startsWith("http")||url.contains("com")
                ||url.contains("fenvavel"));
    }
}
