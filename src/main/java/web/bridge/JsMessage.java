package web.bridge;

public class JsMessage {

    public String method;

    public JsMessage(int id, String method, String params) {
        this.method = method;
    }
}
