// Stand-in for the Tencent IM SDK's TIMRefreshListener: told when the signed-in user's data is ready.
package com.tencent;

public interface TIMRefreshListener {
    void onRefresh();
}
