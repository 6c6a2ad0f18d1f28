/*
 * Sets up a message Handler that calls back into this fragment and takes the default EventBus in
 * onCreate, then calls the init hook before the Fragment's own onCreate runs.
 */
package app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements Handler.Callback, FragmentContract {

    protected Handler handler;
    protected EventBus eventBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        handler = new Handler(this);
        eventBus = EventBus.getDefault();
        // init runs after handler and eventBus are assigned, so overrides can use both.
        init();
        super.onCreate(savedInstanceState);
    }

    public Handler getMHandler() {
        return handler;
    }

    public void init() {

    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
