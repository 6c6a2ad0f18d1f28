// Stand-in for the embedded Flutter engine's page view: shows which page was asked for and for which company.
package cbs.stub.flutter;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class FlutterPageView extends TextView {
    public FlutterPageView(Context context, String page, String code, String name) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(16);
        setText(code == null ? "页面：" + page : "页面：" + page + "\n公司：" + name + "（" + code + "）");
    }
}
