/*
 * DownloaderService subclass that supplies the library's license settings and names its alarm
 * receiver, found by name as XAPKReceiver in the service's own package, mirroring the receiver's
 * lookup of this service.
 */
package com.melrolio.xapk.google;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * XAPK下载使用的Service
 */
public class XAPKService extends DownloaderService {
    // Salt for the license data obfuscator; replace with the app's own value.
    private static final byte[] salt = new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};

    @Override
    public String getPublicKey() {
        return null;
    }

    @Override
    public byte[] getSALT() {
        return salt;
    }

    @Override
    public final String getAlarmReceiverClassName() {
        // Final, so subclasses change the receiver through getReceiverClass, which resolves it
        // from the runtime class's package.
        return getReceiverClass().getName();
    }

    protected Class getReceiverClass() {
        final String receiverClass = getClass().getPackage().getName() + ".XAPKReceiver";
        try {
            // A missing class surfaces as an unchecked RuntimeException that is not caught here.
            return Class.forName(receiverClass);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
