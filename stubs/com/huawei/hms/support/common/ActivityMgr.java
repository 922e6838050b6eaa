// Stand-in for the Huawei HMS base SDK's ActivityMgr, which no reachable registry serves: there
// is no HMS core to reach, so initialising does nothing.
package com.huawei.hms.support.common;

import android.app.Application;

public enum ActivityMgr {
    INST;

    public void init(Application application) {
    }
}
