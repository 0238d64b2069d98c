/*
 * Loads the signed-in user's details and then shows the profile screens for either an under-age or
 * a regular account, acting as the listener those fragments call back into. On creation it shows a
 * progress dialog. Once the base activity reports its service connected, it gets an access token
 * and asks the wallet service for user details, and the result comes back as a GetUserDetailsEvent
 * on the EventBus. That event stores the details and adds the profile fragment that getDetails()
 * then serves. Added addresses, phones and emails go to the wallet service, and add results arrive
 * as ProfileAddEvent. For a new profile picture it starts the camera or a picker, and
 * onActivityResult hands the image URI to PhotoCropActivity.
 */
package com.paypal.android.carica.accountDetails.activity;

import android.content.Intent;
import android.hardware.Camera.CameraInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.paypal.android.carica.R;
import com.paypal.android.carica.accountDetails.common.DetailType;
import com.paypal.android.carica.accountDetails.fragments.AddDetailFragment;
import com.paypal.android.carica.accountDetails.fragments.PersonalInformationFragment;
import com.paypal.android.carica.accountDetails.fragments.ProfilePictureFragment;
import com.paypal.android.carica.accountDetails.fragments.Under18PersonalInformationFragment;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.fragment.AlertDialogBoxFragment;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.Events.GetUserDetailsEvent;
import com.paypal.android.carica.commonFromBase.Events.ProfileAddEvent;
import com.paypal.android.carica.commonFromBase.valueObject.UserDetailsVO;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.account.model.ProfileItem;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.MutableAddress;
import com.paypal.android.foundation.core.model.MutableEmail;
import com.paypal.android.foundation.core.model.MutableModelObject;
import com.paypal.android.foundation.core.model.MutablePhone;
import com.paypal.android.foundation.core.operations.OperationListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

@SuppressWarnings({"unchecked", "WeakerAccess"})
public class PersonalInformationActivity extends BaseActivity implements
        PersonalInformationFragment.DetailRequestedListener,
        Under18PersonalInformationFragment.DetailRequestedListener,
        AddDetailFragment.AddDetailFinaliseListener,
        AlertDialogBoxFragment.OnClickAlertBox, ProfilePictureFragment.OnProfilePictureRequested {

    // Request codes passed to startActivityForResult so onActivityResult can tell a camera capture
    // from a library pick.
    public static final int REQUEST_PICK_FROM_CAMERA = 1;
    public static final int REQUEST_PICK_FROM_EXISTING = 2;
    private static final String PROFILE_IMAGE_PREFIX = "PROFILE_IMAGE";
    private static String TAG = PersonalInformationActivity.class.getName();

    UserDetailsVO userDetailsVO;

    // Set only after user details have been loaded successfully.
    boolean mUserInfoUpdated;

    // Set by onActivityResult when a picture request returns RESULT_OK, read and cleared in
    // onResume. The chooser methods reset it before launching.
    private boolean mPicAcquired = false;

    // Target file the camera writes into, kept here because onActivityResult builds the image URI
    // from it rather than from the returned intent.
    private File mProfilePhotoFile;

    @Override
    public void onBackPressed() {
        // With one entry (the root profile screen) the activity finishes instead of popping, which
        // would leave the holder empty.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        Log.i("PersonalInformation", "Fragment manager : " + count);
        if (count == 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        useToolbar(getResources().getString(R.string.Settings_profile));

        TransitionProgressDialog.showSimpleProgressDialog(this, "",
                getString(R.string.WaitLoader_RetrievingProfileInformation), false);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so both onEvent handlers run only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onServiceConnected() {
        // Details are requested only after the service connects, because getUserDetails uses
        // mWalletService.
        getUserDetails();
    }

    private void initComponents() {
        // Under-age users get their own fragment with no profile fetch. Other users see the full
        // fragment only after the account profile is retrieved, and a failed retrieval closes the
        // activity.
        if (SharedPrefsUtils.isUnderAgeUser(this.getApplicationContext())) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.personal_info_fragment_holder,
                            new Under18PersonalInformationFragment(),
                            PersonalInformationFragment.class.getName())
                    .addToBackStack(Under18PersonalInformationFragment.class.getName())
                    .commitAllowingStateLoss();
        } else {
            // commitAllowingStateLoss is used because this callback, like the event that triggered
            // it, can arrive after state was saved, where commit() would throw.
            retrieveAccountProfileWithCallBack(getApplicationContext(),
                    new OperationListener() {
                        @Override
                        public void onSuccess(Object o) {
                            SharedPrefsUtils.setFirstTimeUse(getApplicationContext(), false);
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .add(R.id.personal_info_fragment_holder, new PersonalInformationFragment(),
                                            PersonalInformationFragment.class.getName())
                                    .addToBackStack(PersonalInformationFragment.class.getName())
                                    .commitAllowingStateLoss();
                        }

                        @Override
                        public void onFailure(FailureMessage failureMessage) {
                            finish();
                        }
                    });
        }

    }


    @Override
    public void changeProfilePic() {
        // The tag lookup stops repeated taps from stacking several picture fragments.
        if (getSupportFragmentManager().findFragmentByTag(ProfilePictureFragment.class.getName()) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.personal_info_fragment_holder, new ProfilePictureFragment(),
                            ProfilePictureFragment.class.getName())
                    .addToBackStack(ProfilePictureFragment.class.getName())
                    .commit();
        }
    }

    @Override
    public void AddDetailFinalised(DetailType detailType, MutableModelObject modelObject) {

        // Each cast assumes the model object matches detailType, for example an ADDRESS must carry
        // a MutableAddress or a ClassCastException follows. Any other detail type makes no call.
        switch (detailType) {

            case ADDRESS:
                MutableAddress address = (MutableAddress) modelObject;
                mWalletService.addAddress(address);
                break;
            case PHONE:
                MutablePhone mutablePhone = (MutablePhone) modelObject;
                mWalletService.addPhone(mutablePhone);
                break;
            case EMAIL:
                MutableEmail mutableEmail = (MutableEmail) modelObject;
                mWalletService.addEmail(mutableEmail);
                break;
        }

    }


    @SuppressWarnings("unused")
    public void onEvent(final ProfileAddEvent event) {

        // An error shows a generic alert with a single dismiss button. A non-error result is only
        // logged, whether it succeeded fully or partly, and nothing on screen changes.
        if (event.isError()) {
            Timber.e("Profile event Error " + event.getErrorMessage());
            DialogFragment dialogFragment = new AlertDialogBoxFragment();
            Bundle bundle = new Bundle();
            bundle.putString(AlertDialogBoxFragment.TITLE,
                    getResources().getString(R.string.unknown_title));
            bundle.putString(AlertDialogBoxFragment.MESSAGE,
                    getResources().getString(R.string.unknown_message));
            bundle.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT,
                    getResources().getString(R.string.dismiss));
            dialogFragment.setArguments(bundle);
            dialogFragment.show(this.getSupportFragmentManager(), "otpCreateFailure");

        } else {
            ProfileItem mProfileItem = event.getProfileItem();

            if (mProfileItem.getSuccess()) {
                Log.e(TAG, "Profile event Success >>>>");
            } else {
                Log.e(TAG, "Profile event partial failure >>>>>" + mProfileItem.getFailureMessage());
            }
        }
    }

    // After a capture or pick, returning here pops the picture fragment, and the count check keeps
    // the root screen. The flag is cleared once this resume has handled it.
    @Override
    protected void onResume() {
        super.onResume();

        if (mPicAcquired && getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        }
        mPicAcquired = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    public File createProfileImageFile() throws IOException {
        File imageFile;
        // createTempFile adds a unique part between the prefix and the ".jpg" suffix, so earlier
        // photos are not overwritten. It throws IOException if the public Pictures directory
        // cannot be written.
        imageFile = File.createTempFile(PROFILE_IMAGE_PREFIX,
                ".jpg",
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES));
        mProfilePhotoFile = imageFile;
        return imageFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri imageUri;
        // Only RESULT_OK is handled. A cancelled request leaves mPicAcquired false, so onResume
        // keeps the picture fragment on screen.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_PICK_FROM_CAMERA:
                        // onActivityResult runs before onResume, so the flag is set by the time
                        // onResume checks it.
                        mPicAcquired = true;
                        if (mProfilePhotoFile != null) {
                            // The camera's result intent is ignored here because the image was
                            // written to mProfilePhotoFile through EXTRA_OUTPUT. The authority
                            // must match the app's FileProvider and the file must sit in one of
                            // its configured paths, or getUriForFile throws.
                            imageUri = FileProvider.getUriForFile(this, "com.paypal.android.carica",
                                    mProfilePhotoFile);
                            if (imageUri != null) {
                                doCropImage(imageUri);
                            }
                        }
                        break;
                    case REQUEST_PICK_FROM_EXISTING:
                        mPicAcquired = true;
                        if (data != null) {
                            // A library pick returns the chosen image's URI as the intent data.
                            imageUri = data.getData();
                            if (imageUri != null) {
                                doCropImage(imageUri);
                            }
                        }
                        break;
                }
                break;
        }
    }


    public boolean doCropImage(Uri imageUri) {

        Bundle bundle = new Bundle();
        // PhotoCropActivity passes its whole extras bundle to PhotoCropFragment as arguments, so
        // the fragment reads the URI under this key.
        bundle.putParcelable("fragmentArgs", imageUri);
        Intent intent = new Intent(this, PhotoCropActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        return true;
    }


    @Override
    public void chooseFromCamera() {
        mPicAcquired = false;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The camera app writes the full image to this content URI, and createProfileImageFile
            // also records the file for onActivityResult.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, "com.paypal.android.carica",
                            createProfileImageFile()));

            // Asks for the front camera, as suits a profile picture.
            intent.putExtra("android.intent.extras.CAMERA_FACING", CameraInfo.CAMERA_FACING_FRONT);
            startActivityForResult(intent, REQUEST_PICK_FROM_CAMERA);
        } catch (IOException ex) {
            // error creating the file.
            Timber.e(ex, "Could not create profile image file");
            // If the file cannot be created, the camera is not launched and a generic error is
            // shown.
            showGenericPartnerError();
        }
    }

    @Override
    public void chooseFromLibrary() {
        mPicAcquired = false;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, null),
                REQUEST_PICK_FROM_EXISTING);
    }

    private void getUserDetails() {

        doWithValidClientAccessToken(new OperationListener() {

            @Override
            public void onSuccess(Object accessToken) {
                // The token is sent with a "Bearer " prefix. The reply comes back as a
                // GetUserDetailsEvent, not as a return value.
                mWalletService.
                        getUserDetails("Bearer " + (String) accessToken,
                                SharedPrefsUtils.getEPN(getApplicationContext()),
                                SharedPrefsUtils.getPEPN(getApplicationContext()),
                                "AT_IT", getApplicationContext());
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                // Without a valid token the screen cannot load, so the activity closes.
                finish();

            }
        });
    }

    public void onEvent(GetUserDetailsEvent getUserDetailsEvent) {
        Log.d("event", "event");
        if (!getUserDetailsEvent.isError()) {
            AppHandles.getInstance(getApplicationContext());
            // Details are read from the orchestrator after the event, not from the event itself,
            // and are stored before initComponents so the added fragment can get them through
            // getDetails().
            userDetailsVO = AppHandles.getUserDetailsOrchestrator(getApplicationContext())
                    .getUserDetails(getApplicationContext());
            mUserInfoUpdated = true;
            initComponents();
        } else {
            showGenericPartnerError();
        }
    }


    // The alert's dismiss button needs no action beyond closing the dialog.
    @Override
    public void onPositiveClick() {

    }

    @Override
    public UserDetailsVO getDetails() {
        // Null until a successful GetUserDetailsEvent has been handled.
        return userDetailsVO;
    }
}
