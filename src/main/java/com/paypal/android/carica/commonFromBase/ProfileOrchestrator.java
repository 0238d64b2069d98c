/*
 * Reads the account profile from the AccountInfo singleton and manages a locally saved profile
 * photo. saveNewlyUpdatedProfileImage writes the bitmap to a fixed cache file, records the time
 * and invalidates that file in the image loader's cache. isProfileImageNewlyUpdated then reports
 * true for 60 seconds. loadNewlyUpdatedProfileImageIntoImageView shows that same file with a
 * circular crop.
 */
package com.paypal.android.carica.commonFromBase;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.paypal.android.carica.utils.CircleTransformation;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class ProfileOrchestrator {

    private final static long TIME_THRESHOLD_SECONDS = 60;

    private final static String NEWLY_UPDATED_PROFILE_IMAGE_FILE = "new_profile_image.jpg";

    /**
     * Null until a save succeeds, and set back to null once a check finds it older than the
     * threshold.
     */
    private Date mProfileImageUpdateTime;
    private Uri updatedProfilePicURI;

    /**
     * The context is not used; availability depends only on whether AccountInfo holds a profile.
     */
    public boolean checkIsProfileAvailable(Context context) {
        AccountProfile accountProfile = AccountInfo.getInstance().getAccountProfile();
        if (accountProfile == null) {
            return false;
        }
        return true;
    }

    public AccountProfile getAccountProfile(Context context) {
        AccountProfile accountProfile = AccountInfo.getInstance().getAccountProfile();
        return accountProfile;
    }

    public boolean isProfileImageNewlyUpdated() {

        if (mProfileImageUpdateTime == null) {
            /**
             * Profile image is not newly updated.
             */
            return false;
        }

        Date now = new Date();

        // Integer division truncates, so 60.9 seconds counts as 60 and is still new, while 61
        // seconds is old and clears the timestamp.
        long diffInSeconds = (now.getTime() - mProfileImageUpdateTime.getTime()) / 1000;
        if (diffInSeconds <= TIME_THRESHOLD_SECONDS) {
            return true;
        } else {
            /**
             * Reset the mProfileImageUpdateTime as it is old.
             */
            mProfileImageUpdateTime = null;

            /** Profile image is not newly updated as the update time is old.*/
            return false;
        }
    }

    public void saveNewlyUpdatedProfileImage(Context context, Bitmap newImage) {
        if (context == null) {
            throw new RuntimeException("context is null.");
        }

        /**
         * Save the image
         */
        String targetPath = context.getApplicationContext().getCacheDir().getAbsolutePath();
        try {
            // Writes as JPEG at quality 100 into the app cache directory, replacing any earlier
            // file of that name.
            FileOutputStream outputStream = new FileOutputStream(targetPath + "/" + NEWLY_UPDATED_PROFILE_IMAGE_FILE);
            newImage.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();

            /**
             * Keep the time of update
             */
            mProfileImageUpdateTime = new Date();

            /**
             * Now invalidate it in cache
             */
            File imageFile = new File(context.getApplicationContext().getCacheDir(), "new_profile_image.jpg");
            // Invalidating the file's cache entry makes later loads of the same path read the new
            // bitmap.
            AppHandles.getImageLoader(context).invalidateImageFileCache(imageFile);
        } catch (Exception e) {
            // Any exception ends the save quietly; if it occurs before the timestamp is set,
            // isProfileImageNewlyUpdated stays false.
            return;
        }
    }

    public void loadNewlyUpdatedProfileImageIntoImageView(Context context, ImageView imageView) {
        if (context == null) {
            throw new RuntimeException("context is null.");
        }

        /**
         * Load the new image
         */
        File imageFile = new File(context.getApplicationContext().getCacheDir(), "new_profile_image.jpg");
        // Loads whatever file is at this path, which is the same name that
        // saveNewlyUpdatedProfileImage writes.
        AppHandles.getImageLoader(context).loadImage(imageFile, imageView, new CircleTransformation());
    }

}
