/*
 * Holds one bridge call's id, method name and raw params string.
 */
package web.bridge;

public class JsMessage {

    public int id;
    public String method;
    public String params;

    public JsMessage(int id, String method, String params) {
        this.id = id;
        this.method = method;
        this.params = params;
    }
}
