// Stand-in for the vivo push SDK's query callback (not on a public registry).
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(Object result);

    void onFail(Object state);
}
