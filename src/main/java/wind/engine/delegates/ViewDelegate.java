package wind.engine.delegates;

import android.content.Intent;

/**
 * The host app's side of an F5 page: the page hands it its data and its event listener, and
 * passes on activity results and its release.
 */
public interface ViewDelegate {
    void setData(Object data);

    void setEventListener(F5EventListener listener);

    void setF5EventListener(F5EventListener listener);

    void setCurrentFund(Object fund);

    void onDataLoaded(Object data);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void release();
}
