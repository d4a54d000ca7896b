// Stand-in for the Play expansion downloader's client stub: connects a client to the service's
// reports.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

public interface IStub {
    /**
     * Unlike the library's IStub, this stub declares no getMessenger.
     */
    void connect(Context context);

    void disconnect(Context context);
}
