/*
 * Contract for an account provider: a numeric type, login, image or link sharing, friend invites,
 * request-code checks and pause/resume hooks.
 */
package com.melrolio.framework.account;

public interface AccountInterface {
    int type();

    void login(boolean force);

    void share(String imagePath, String caption);

    void share(String pictureUrl, String title, String description);

    boolean validRequestCode(int requestCode);

    void inviteFriends(String message);

    void onResume();

    void onPause();
}
