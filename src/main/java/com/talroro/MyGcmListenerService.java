/*
 * Handles incoming GCM push messages by reading the "data" extra, parsing it into a
 * NotificationResponseModel and acting on its action id. An action id of -1 may only refresh the
 * stored user and never posts anything. Any other id posts a system notification. For ids of 0 and
 * above with a non-empty image URL, the post is deferred to an image-load callback; all other
 * cases post directly. generateNotification reuses the action id as both the notification id and
 * the PendingIntent request code, so a later message with the same id replaces the earlier one.
 */
package com.talroro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.talroro.app.ApiConstants;
import com.talroro.app.NotificationResponseModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.UIUtils;
import com.google.android.gms.gcm.GcmListenerService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class MyGcmListenerService extends GcmListenerService {
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Any exception from parsing, loading setup or building the notification is swallowed and
        // the message is dropped. The image callbacks run later, outside this try block.
        try {
            String stringModel = data.getString("data");
            // A message without a "data" entry ends handling with nothing shown.
            if (stringModel == null) {
                return;
            }

            final NotificationResponseModel notificationResponseModel = NotificationResponseModel.parseData(stringModel);

            if (notificationResponseModel == null) {
                return;
            }

            // isLoading marks that an image callback will post the notification, so the direct
            // post at the end must be skipped to avoid a duplicate. showNotifcation is cleared
            // only for action id -1.
            boolean isLoading = false;
            boolean showNotifcation = true;

            // Action id -1 is a silent update of the stored user info
            if (notificationResponseModel.getActionId() == -1) {
                showNotifcation = false;
                // The incoming user is saved only when its id is non-empty and equals the stored
                // user's id. For example, stored "12" and incoming "12" saves, while incoming "34"
                // is ignored, so a push for another account leaves local data alone.
                if (notificationResponseModel.getUserInfo() != null && notificationResponseModel.getUserInfo().getUserID() != null && !notificationResponseModel.getUserInfo().getUserID().equals("")) {
                    UserModel userModel = UserModel.getUserModel(getApplicationContext());
                    if (userModel != null && userModel.getUserID() != null && !userModel.getUserID().equals("") && notificationResponseModel.getUserInfo().getUserID().equals(userModel.getUserID())) {
                        UserModel.saveUserModel(getApplicationContext(), notificationResponseModel.getUserInfo());
                    }
                }
            } else if (notificationResponseModel.getActionId() == 0) {
                // A null or empty URL leaves isLoading false, so the notification is posted below
                // without a picture.
                if (notificationResponseModel.getImageURL() != null && !notificationResponseModel.getImageURL().equals("")) {
                    isLoading = true;
                    // Configures the shared Universal Image Loader instance before loadImage is
                    // called on it.
                    UIUtils.initImageLoader(getApplicationContext());
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.loadImage(notificationResponseModel.getImageURL(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // On success the bitmap is passed on, so generateNotification can use
                            // the big-picture layout.
                            generateNotification(getApplicationContext(), notificationResponseModel, loadedImage);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            // A failed download still posts the notification, just without a
                            // picture.
                            generateNotification(getApplicationContext(), notificationResponseModel, null);
                        }
                    });
                }
            } else if (notificationResponseModel.getActionId() > 0) {
                // Same handling as action id 0: a non-empty URL defers posting to the image
                // callbacks.
                if (notificationResponseModel.getImageURL() != null && !notificationResponseModel.getImageURL().equals("")) {
                    isLoading = true;
                    UIUtils.initImageLoader(getApplicationContext());
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.loadImage(notificationResponseModel.getImageURL(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            generateNotification(getApplicationContext(), notificationResponseModel, loadedImage);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            generateNotification(getApplicationContext(), notificationResponseModel, null);
                        }
                    });
                }
            }

            // Also reached for negative ids other than -1, for example -2, which keep
            // showNotifcation true and post a plain notification.
            if (!isLoading && showNotifcation) {
                generateNotification(getApplicationContext(), notificationResponseModel, null);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Builds and posts the notification. A null image or an API level below 16 gives the text-only
     * expanded style.
     */
    private void generateNotification(Context context, NotificationResponseModel notificationResponseModel, Bitmap image) {
        Intent resultIntent;
        UserModel userModel = null;

        if (context != null) {
            userModel = UserModel.getUserModel(context);
        }

        // A stored user with a non-empty id sends the tap to HomeActivity; otherwise the tap opens
        // MainActivity.
        if (userModel != null && userModel.getUserID() != null && !userModel.getUserID().equals("")) {
            resultIntent = new Intent(this, HomeActivity.class);
        } else {
            resultIntent = new Intent(this, MainActivity.class);
        }

        String newMessage = notificationResponseModel.getMessage();
        String menu_title = notificationResponseModel.getMessageTitle();

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(menu_title)
                .setContentText(newMessage);

        // BigTextStyle is the default expanded layout, and it is replaced by the picture style
        // when an image is available.
        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
        textStyle.bigText(newMessage);
        textStyle.setBigContentTitle(menu_title);
        mBuilder.setStyle(textStyle);

        // Lollipop and later get the transparent icon and public lock-screen visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            mBuilder.setSmallIcon(R.drawable.app_icon_transparent);
        } else {
            mBuilder.setSmallIcon(R.drawable.app_icon);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Pulses the app colour with the LED on for 300 ms and off for 1000 ms.
            mBuilder.setLights(UIUtils.getColor(this, R.color.app_common_color), 300, 1000);
        }

        resultIntent.putExtra(ApiConstants.NOTIFICATION_LINK_ID, notificationResponseModel.getActionId());
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Because the request code is the action id and FLAG_UPDATE_CURRENT is set, a pending
        // intent with that code has its extras replaced instead of a second one being created.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationResponseModel.getActionId(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (image != null && Build.VERSION.SDK_INT >= 16) {
            NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
            bigPicStyle.bigPicture(image);
            bigPicStyle.setBigContentTitle(menu_title);
            bigPicStyle.setSummaryText(newMessage);
            mBuilder.setStyle(bigPicStyle);
            Notification myNotification = mBuilder.build();
            // Every default except lights is kept, so the custom LED pattern set earlier is not
            // overridden, and FLAG_SHOW_LIGHTS then turns that pattern on.
            myNotification.defaults = Notification.DEFAULT_ALL & ~Notification.DEFAULT_LIGHTS;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                myNotification.color = UIUtils.getColor(this, R.color.app_common_color);
            }
            myNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
            // The notification id is the action id. Two messages both with action id 0 show as one
            // notification, with the second replacing the first.
            mNotificationManager.notify(notificationResponseModel.getActionId(), myNotification);
        } else {
            Notification myNotification = mBuilder.build();
            myNotification.defaults = Notification.DEFAULT_ALL & ~Notification.DEFAULT_LIGHTS;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                myNotification.color = UIUtils.getColor(this, R.color.app_common_color);
            }
            myNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
            // Same finishing steps as the picture branch, posted under the same action-id-based
            // notification id.
            mNotificationManager.notify(notificationResponseModel.getActionId(), myNotification);
        }
    }
}
