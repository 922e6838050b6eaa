// Stand-in for the vivo push SDK's state callback, which no reachable registry serves.
package com.vivo.push;

public interface IPushActionListener {
    /** 0 means success; any other state is a failure. */
    void onStateChanged(int state);
}
