package app.main;

import android.os.Bundle;
import android.view.View;

import app.core.BaseFragment;

/** The old main screen's welcome page (TAG_WELCOME): a tap on it ends it and tells the listener. */
public class WelcomeFragment extends BaseFragment {

    public interface OnWelcomeListener {
        void onFinish();
    }

    public OnWelcomeListener listener;

    public void setOnWelcomeListener(OnWelcomeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }
}
