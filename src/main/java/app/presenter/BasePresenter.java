/*
 * Presenter base that posts empty messages to a weakly held Handler and keeps Retrofit calls so
 * they can all be cancelled together. After detach, sendMessage posts nothing, and every pending
 * call is cancelled and forgotten.
 */
package app.presenter;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;

public abstract class BasePresenter implements Cancelable {

    private HashMap<Object, Call<?>> pendingCalls = new HashMap<>();
    protected WeakReference<Handler> handlerRef ;
    private boolean detached = true;

    public BasePresenter(Context context, Handler handler) {

        this.detached = false;

        WeakReference<Context> contextRef = new WeakReference<>(context);

        this.handlerRef = new WeakReference<>(handler);
    }

    protected void sendMessage(int what) {

        Handler handler = handlerRef.get();

        // Messages are dropped without notice after detach, or once the Handler has been garbage
        // collected.
        if (!detached && handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    public void detach() {

        detached = true;

        cancelAll();

        if(handlerRef.get() == null) return;

        handlerRef.clear();
    }

    protected void addCall(Call<?> call) {
        // Each call gets a fresh key, so a call added twice is stored twice and cancelled twice.
        pendingCalls.put(new Object(), call);
    }

    public void cancelAll() {

        Iterator<Map.Entry<Object, Call<?>>> iterator = pendingCalls.entrySet().iterator();

        for (; iterator.hasNext(); ) {

            Map.Entry<Object, Call<?>> next = iterator.next();

            Call<?> call = next.getValue();

            if (call != null) call.cancel();

            iterator.remove();
        }
    }
}
