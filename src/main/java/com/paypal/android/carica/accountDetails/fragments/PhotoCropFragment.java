/*
 * Lets the user crop a chosen image to a square, rotate it if needed, and save it as the profile
 * photo. onActivityCreated reads the image Uri from the host activity's intent, loads the bitmap,
 * turns it to match its EXIF orientation, and sets up the crop view. The crop button hands the
 * result to the profile orchestrator. When the host supplies a wallet service, it also uploads a
 * Base64 copy and shows a progress overlay. The outcome returns as a ProfileUpdateEvent, received
 * only between onStart and onStop, which hides the overlay and calls the host's cropComplete.
 */
package com.paypal.android.carica.accountDetails.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.P2PUIUtils;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.Events.ProfileUpdateEvent;
import com.paypal.android.carica.commonFromBase.IWalletService;
import com.paypal.android.carica.commonFromBase.type.ProfileItemType;
import com.paypal.android.carica.utils.UIUtils;
import com.paypal.android.foundation.core.model.MutableBinaryPhoto;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class PhotoCropFragment extends Fragment {
    private static final String LOG_TAG = PhotoCropFragment.class.getSimpleName();
    /**
     * Used for both sides of the crop ratio, so 10:10 gives a square window; the same value is
     * written to the saved state.
     */
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
    private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
    private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
    private static final int ROTATE_NINETY_DEGREES = 90;
    /**
     * Set on the first crop tap and never cleared in this class, so any later taps on the crop
     * button return at once.
     */
    private boolean mSaving;
    /**
     * Full image decoded from the incoming Uri; stays null when the intent carries no extras.
     */
    private Bitmap mSelectedBitmap = null;
    /**
     * Result of the last crop; null when the crop view produced nothing, which leads to the error
     * dialog.
     */
    private Bitmap mCroppedImage = null;

    @Override
    public void onStart() {
        super.onStart();
        // Registration pairs with the unregister in onStop, so onEventMainThread only gets events
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UsageTracker.getUsageTracker().trackWithKey("profilepicturefragment:mainpage|cropimage", new UsageData());
        return inflater.inflate(R.layout.profile_photo_crop_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Context context = getActivity();
        // Either early return skips all view setup, so neither the crop nor the rotate button gets
        // a listener.
        if (context == null) {
            return;
        }
        View view = getView();
        if (view == null) {
            return;
        }

        Intent intent = getActivity().getIntent();
        Uri mImageUri = null;
        int rotationDegrees = 0;

        if (intent != null && intent.getExtras() != null) {
            // The Uri arrives as a Parcelable extra on the activity's intent under "fragmentArgs",
            // not through fragment arguments.
            mImageUri = intent.getExtras().getParcelable("fragmentArgs");
            mSelectedBitmap = P2PUIUtils.getBitmap(mImageUri, context.getContentResolver());

            if (mImageUri != null) {
                // Rotate image to match orientation it was shot in
                try {
                    // EXIF is read from the file named by the Uri's path; if it can't be read, the
                    // catch below leaves the image unrotated.
                    ExifInterface exif = new ExifInterface(mImageUri.getPath());
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    // Maps the EXIF tag to degrees for rotateImage below, e.g.
                    // ORIENTATION_ROTATE_270 gives 270; any tag not listed, such as a mirrored
                    // one, leaves 0.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotationDegrees = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotationDegrees = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotationDegrees = 270;
                            break;
                        // Fall through on purpose
                        case ExifInterface.ORIENTATION_NORMAL:
                        case ExifInterface.ORIENTATION_UNDEFINED:
                            break;
                    }
                } catch (IOException ioe) {
                    rotationDegrees = 0;
                }
            }
        }

        final CropImageView cropImageView = (CropImageView) view.findViewById(R.id.CropImageView);
        cropImageView.setImageBitmap(mSelectedBitmap);
        // Square crop window, image centred
        cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);
        // A fixed ratio keeps the window square while the user drags or resizes it.
        cropImageView.setFixedAspectRatio(true);
        // Applied after the bitmap is set, so it turns the loaded image rather than an empty view.
        cropImageView.rotateImage(rotationDegrees);
        cropImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Sets the text view
        TextView cropPhoto = (TextView) view.findViewById(R.id.crop_photo);
        // Set the listener for cropping
        cropPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSaving) {
                    return;
                }
                mSaving = true;
                // Returns the region inside the crop window; everything after this depends on
                // whether it is null.
                mCroppedImage = cropImageView.getCroppedImage();

                //if image can be cropped
                if (mCroppedImage != null) {
                    final Activity activity = getActivity();
                    // Returning here leaves mSaving true, so the crop button stays inert
                    // afterwards.
                    if (activity == null) {
                        return;
                    }
                    // The orchestrator receives the image before the wallet check, so it gets the
                    // crop whether or not an upload follows.
                    AppHandles.getProfileOrchestrator(activity).saveNewlyUpdatedProfileImage(getActivity(), mCroppedImage);
                    //Wallet
                    IWalletService profileService = ((IProfilePhotoActivityListener) activity).getProfileService();
                    if (profileService != null) {
                        MutableBinaryPhoto binaryPhoto = new MutableBinaryPhoto();
                        // The cropped bitmap is Base64-encoded so it can travel as the byte stream
                        // of a MutableBinaryPhoto.
                        String encodedByteString = UIUtils.getEncoded64ImageStringFromBitmap(mCroppedImage);
                        binaryPhoto.setEncodedByteStream(encodedByteString);
                        // The outcome comes back later as a ProfileUpdateEvent of type PHOTO,
                        // handled in onEventMainThread.
                        profileService.updatePhoto(binaryPhoto);

                        AppHandles.getProfileOrchestrator(activity.getApplicationContext()).saveNewlyUpdatedProfileImage(activity.getApplicationContext(), mCroppedImage);
                        // The overlay stays visible until onEventMainThread hides it.
                        showProgress();
                    }
                    else {
                        ((IProfilePhotoActivityListener) activity).cropComplete();
                    }
                }
                else {
                    // Both buttons of this non-cancelable dialog call cropComplete, so either
                    // choice ends the crop flow.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getActivity().getResources().getString(R.string.Error_Upload))
                            .setCancelable(false)
                            .setNegativeButton(getActivity().getResources().getString(R.string.Error_UploadCancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    ((IProfilePhotoActivityListener) getActivity()).cropComplete();
                                }
                            })
                            .setPositiveButton(getActivity().getResources().getString(R.string.Error_UploadRetry), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    ((IProfilePhotoActivityListener)getActivity()).cropComplete();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        TextView rotatePhoto = (TextView) view.findViewById(R.id.rotate_photo);
        rotatePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap turns the image a further 90 degrees from its current angle.
                cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
            }
        });
    }

    /**
     * Events for other profile items are ignored. For PHOTO it hides the overlay first, shows the
     * failure message as a toast on error, then calls cropComplete in both cases. The activity
     * check comes after hideProgress, so the overlay is cleared even when detached.
     */
    public void onEventMainThread(ProfileUpdateEvent event) {
        if (event.getmProfileItemType() != ProfileItemType.PHOTO) {
            return;
        }
        hideProgress();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (event.isError()) {
            Toast.makeText(activity, event.getFailureMessage().getMessage(), Toast.LENGTH_SHORT).show();
        }
        ((IProfilePhotoActivityListener) activity).cropComplete();
    }

    /**
     * Both progress methods do nothing once the view is gone; they only toggle the overlay
     * container in the crop layout.
     */
    protected void showProgress() {
        if (getView() != null) {
            FrameLayout progressOverlayHolder = (FrameLayout) (getView().findViewById(R.id.progress_overlay_container));
            progressOverlayHolder.setVisibility(View.VISIBLE);
        }
    }

    protected void hideProgress() {
        if (getView() != null) {
            FrameLayout progressOverlayHolder = (FrameLayout) (getView().findViewById(R.id.progress_overlay_container));
            progressOverlayHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Save the state of the cropping view.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the fixed 10:10 ratio is stored; onActivityCreated sets the ratio from the constant
        // rather than from this bundle.
        outState.putInt(ASPECT_RATIO_X, DEFAULT_ASPECT_RATIO_VALUES);
        outState.putInt(ASPECT_RATIO_Y, DEFAULT_ASPECT_RATIO_VALUES);
    }

    /**
     * Contract for the host activity: cropComplete ends the crop flow, and getProfileService
     * returns the wallet service for the upload, or null to skip it.
     */
    public interface IProfilePhotoActivityListener {
        public void cropComplete();

        public IWalletService getProfileService();
    }
}
