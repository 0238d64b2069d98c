/*
 * Robolectric test of the photo crop screen. It writes a 64 by 64 PNG into the app's cache
 * directory, opens PhotoCropActivity with that file's Uri in the fragmentArgs extra, presses the
 * crop button and waits for the screen to finish.
 */
package com.paypal.android.carica.accountDetails;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.paypal.android.carica.R;
import com.paypal.android.carica.accountDetails.activity.PhotoCropActivity;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.settings.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The profile photo: the cropped picture is sent to the profile and the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
public class PhotoCropActivityTest {

    @Test
    public void croppedPhotoIsSavedToTheProfile() throws Exception {
        AppSession.start();
        // A real file is written because the screen receives a file Uri, not a bitmap in memory.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCropActivity.class)
                .putExtra("fragmentArgs", Uri.fromFile(picture));
        PhotoCropActivity activity = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
        // Waits for the crop button to exist before clicking it.
        AppSession.waitUntil("the crop screen", () -> activity.findViewById(R.id.crop_photo) != null);

        activity.findViewById(R.id.crop_photo).performClick();

        AppSession.waitUntil("the photo to be saved", activity::isFinishing);
        // Finishing alone does not pass the test: any toast counts as a failed upload, and its
        // text goes into the failure message.
        assertNull("upload failed: " + ShadowToast.getTextOfLatestToast(), ShadowToast.getLatestToast());
        assertTrue(activity.isFinishing());
    }
}
