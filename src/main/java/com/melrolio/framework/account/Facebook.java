/*
 * Signs the user in with the Facebook SDK, shares content and sends game requests, reporting each
 * outcome to MelrolioAccount. onCreate must run first: it creates the CallbackManager shared by
 * the login, share and invite dialogs and registers the login callback with the LoginManager
 * singleton. Those dialogs report back only when the host activity passes its activity results to
 * authorizeCallback, which hands them to that CallbackManager. A successful login reports the user
 * id at once. It then fetches the profile, and the friend list when MelrolioAccount.useFriendFunc
 * is set, with asynchronous Graph API requests whose results are reported separately.
 */
package com.melrolio.framework.account;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.melrolio.framework.core.AppActivity;
import com.melrolio.framework.platform.PlatformType;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Facebook implements AccountInterface {
    private static String TAG = "Facebook";

    public static Facebook sFacebook;
    private AppActivity appActivity;
    private CallbackManager callbackManager;

    public void onCreate(AppActivity appActivity) {
        this.appActivity = appActivity;
        // One manager for the object's lifetime; the share and invite callbacks registered later
        // attach to this same instance.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        String userID = accessToken.getUserId();
                        // An empty user id is handled like a failed login in the else branch.
                        if (userID.length() > 0) {
                            // The user id fills both id arguments and the last two are empty
                            // strings; this is sent before either Graph request starts.
                            MelrolioAccount.getInstance().notifyClientGCAccount(type(), userID, userID, "", "");
                            Bundle parameters = new Bundle();
                            parameters.putString("fields", "id,name,picture");
                            // executeAsync returns at once; this callback and the friends callback
                            // below may complete in either order.
                            new GraphRequest(
                                    accessToken,
                                    "/me",
                                    parameters,
                                    HttpMethod.GET,
                                    new GraphRequest.Callback() {
                                        @Override
                                        public void onCompleted(GraphResponse response) {
                                            JSONObject object = response.getJSONObject();
                                            Log.e(TAG, "response: " + response);
                                            try {
                                                String name = object.get("name").toString();
                                                String id = object.get("id").toString();
                                                String pictureUrl = object.optJSONObject("picture").optJSONObject("data").optString("url");
                                                // Sends userID from the access token, not the id
                                                // field of the response, together with the name and
                                                // picture URL.
                                                MelrolioAccount.getInstance().notifyClientMySocialInfo(Facebook.this.type(), userID, name, pictureUrl);
                                            } catch (JSONException e) {
                                                Log.d(TAG, "unable get user's name " + e.toString());
                                            }
                                        }
                                    }).executeAsync();

                            if (MelrolioAccount.useFriendFunc) {
                                Bundle friendsParameters = new Bundle();
                                friendsParameters.putString("fields", "id,name,picture");
                                new GraphRequest(
                                        accessToken,
                                        userID + "/friends",
                                        friendsParameters,
                                        HttpMethod.GET,
                                        new GraphRequest.Callback() {
                                            @Override
                                            public void onCompleted(GraphResponse response) {
                                                JSONObject object = response.getJSONObject();
                                                Log.e(TAG, "response: " + response);
                                                try {
                                                    // Flat list of triples in the order id, name,
                                                    // picture URL; two friends give six entries: id1,
                                                    // name1, url1, id2, name2, url2.
                                                    ArrayList<String> friendsList = new ArrayList<>();
                                                    JSONArray jsonArray = object.optJSONArray("data");
                                                    int num = jsonArray.length();
                                                    for (int i = 0; i < num; i++) {
                                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                        String name = jsonObject.get("name").toString();
                                                        String id = jsonObject.get("id").toString();
                                                        String pictureUrl = jsonObject.optJSONObject("picture").optJSONObject("data").optString("url");
                                                        friendsList.add(id);
                                                        friendsList.add(name);
                                                        friendsList.add(pictureUrl);
                                                    }
                                                    // Sent once after the loop; an empty data array
                                                    // sends an empty list.
                                                    MelrolioAccount.getInstance().notifyClientFriendsSocialInfo(Facebook.this.type(), friendsList);
                                                } catch (JSONException e) {
                                                    Log.d(TAG, "unable get user's name " + e.toString());
                                                }
                                            }
                                        }).executeAsync();
                            }
                        } else {
                            MelrolioAccount.getInstance().notifyClientLoginFailed(Facebook.this.type());
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancel, error and an empty user id all send the same login-failed
                        // notice, so the receiver cannot tell them apart.
                        MelrolioAccount.getInstance().notifyClientLoginFailed(Facebook.this.type());
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        MelrolioAccount.getInstance().notifyClientLoginFailed(Facebook.this.type());
                    }
                });
    }

    /**
     * Clears only the activity reference; callbackManager and the LoginManager callback
     * registration are left in place.
     */
    public void onDestroy() {
        appActivity = null;
    }

    @Override
    public int type() {
        // Provider identifier sent with every MelrolioAccount notification from this class.
        return PlatformType.Facebook;
    }

    /**
     * With force false and a cached token that already holds public_profile, the user is reported
     * at once without a dialog. In that case no profile or friend request is made, because those
     * run only in the onCreate callback. Otherwise the login dialog opens and its outcome arrives
     * through that callback.
     */
    @Override
    public void login(boolean force) {
        if (null != AccessToken.getCurrentAccessToken() && !force && AccessToken.getCurrentAccessToken().getPermissions().contains("public_profile")) {
            String userID = AccessToken.getCurrentAccessToken().getUserId();
            MelrolioAccount.getInstance().notifyClientGCAccount(type(), userID, userID, "", "");
            return;
        }
        Vector<String> permissions = new Vector<String>();
        permissions.add("public_profile");
        // The extra permission is requested only when MelrolioAccount.useFriendFunc is set.
        if (MelrolioAccount.useFriendFunc) {
            permissions.add("user_friends");
        }

        // Needs appActivity, so onCreate must have run and onDestroy must not have run yet.
        LoginManager.getInstance().logInWithReadPermissions(appActivity, permissions);
    }

    /**
     * Decodes the file at imagePath into a bitmap and shares it as one user-generated photo with
     * the given caption.
     */
    @Override
    public void share(String imagePath, String caption) {
        SharePhoto.Builder shareBuilder = new SharePhoto.Builder();
        shareBuilder.setBitmap(BitmapFactory.decodeFile(imagePath));
        shareBuilder.setUserGenerated(true);
        shareBuilder.setCaption(caption);
        SharePhoto photo = shareBuilder.build();
        SharePhotoContent.Builder builder = new SharePhotoContent.Builder();
        builder.addPhoto(photo);
        shareContent(builder.build());
    }

    /**
     * Shares a link post whose image URL, title and description come straight from the arguments.
     */
    @Override
    public void share(String pictureUrl, String title, String description) {
        ShareLinkContent.Builder shareBuilder = new ShareLinkContent.Builder();
        shareBuilder.setImageUrl(Uri.parse(pictureUrl));
        shareBuilder.setContentTitle(title);
        shareBuilder.setContentDescription(description);
        shareContent(shareBuilder.build());
    }

    /**
     * Builds a new ShareDialog on each call and attaches its result callback to the shared
     * CallbackManager. The result is true only on success and false on cancel, on error or when
     * the dialog cannot show the content.
     */
    private void shareContent(ShareContent sharePhotoContent) {
        ShareDialog shareDialog = new ShareDialog(appActivity);
        if (shareDialog.canShow(sharePhotoContent)) {
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    MelrolioAccount.getInstance().notifyClientShareResult(Facebook.this.type(), true);
                }

                @Override
                public void onCancel() {
                    MelrolioAccount.getInstance().notifyClientShareResult(Facebook.this.type(), false);
                }

                @Override
                public void onError(FacebookException exception) {
                    MelrolioAccount.getInstance().notifyClientShareResult(Facebook.this.type(), false);
                    Log.d(TAG, "share image failed " + exception.toString());
                }
            });
            shareDialog.show(sharePhotoContent);
        } else {
            // Reported before this method returns, whereas the other outcomes arrive later through
            // authorizeCallback.
            MelrolioAccount.getInstance().notifyClientShareResult(type(), false);
        }
    }

    /**
     * Claims every request code, so a caller that filters with this forwards every activity result
     * to authorizeCallback.
     */
    @Override
    public boolean validRequestCode(int requestCode) {
        return true;
    }

    public boolean authorizeCallback(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "authorizeCallback: " + requestCode);
        // Returns whether the CallbackManager recognised the request code; callbackManager exists
        // only after onCreate.
        return callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void inviteFriends(String message) {
        // Only success reports back, with the recipient ids. Cancel, error and a dialog that
        // cannot show the content send no notice at all.
        GameRequestDialog requestDialog = new GameRequestDialog(appActivity);
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                List<String> users = result.getRequestRecipients();
                ArrayList<String> friends = new ArrayList<>();
                // Copies the recipient ids, in order, into a new list while logging each one.
                for (int i = 0; i < users.size(); i++) {
                    Log.d(TAG, "Invite fb id:" + users.get(i));
                    friends.add(users.get(i));
                }
                // Reports the invited recipient ids as the invitation sent; the request id is not passed on.
                MelrolioAccount.getInstance().notifyClientSentInvitationToFriends(Facebook.this.type(), friends);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage(message)
                .build();

        if (requestDialog.canShow(content)) {
            requestDialog.show(content);
        }

    }

    /**
     * Returns true unconditionally.
     */
    static public boolean isEnabled() {
        return true;
    }

    /**
     * Empty: nothing in this provider depends on activity resume or pause.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
