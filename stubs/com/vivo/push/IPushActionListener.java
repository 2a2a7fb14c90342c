// Stand-in for the vivo push SDK's switch callback (not on a public registry): 0 = done.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
