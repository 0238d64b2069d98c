/*
 * A bottom sheet that offers two sources for a new profile picture: the camera or the photo
 * library. Each tap logs a usage key, then checks runtime permissions. Missing permissions are
 * requested, and the answer arrives in onRequestPermissionsResult. When the permissions are
 * already held, the fragment calls straight through to the host activity. The host is cast to
 * OnProfilePictureRequested in onAttach and does the actual capture or picking.
 */
package com.paypal.android.carica.accountDetails.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.fragment.AlertDialogBoxFragment;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

public class ProfilePictureFragment extends Fragment {

    /**
     * Request codes that route onRequestPermissionsResult to the camera or the library branch.
     */
    private final int CAMERA_PERMISSION_REQUEST = 1;
    private final int GALLERY_PERMISSION_REQUEST = 2;
    /**
     * Implemented by the host activity and called only once the permissions for that source are
     * held.
     */
    public interface OnProfilePictureRequested {
        public void chooseFromCamera();
        public void chooseFromLibrary();
    }

    private TextView choose_from_library;
    private OnProfilePictureRequested mListener;
    private TextView view_from_camera;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UsageTracker.getUsageTracker().trackWithKey("profilepicturefragment:mainpage", new UsageData());
        return inflater.inflate(R.layout.fragment_choose_profile_image_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RelativeLayout takePhoto = (RelativeLayout)view.findViewById(R.id.relative_layout_take_photo);
        RelativeLayout chooseFromLibrary = (RelativeLayout)view.findViewById(R.id.relative_layout_from_library);
        TextView cameraTheme = (TextView) view.findViewById(R.id.view_from_camera);
        TextView libraryTheme = (TextView) view.findViewById(R.id.choose_from_library);
        Typeface bigLightTypeFace = FontHelper.getBigLight(getActivity().getApplicationContext());
        cameraTheme.setTypeface(bigLightTypeFace);
        libraryTheme.setTypeface(bigLightTypeFace);

        // The typeface lines above already call getActivity, so this check only guards the
        // listener setup below.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        //Set listeners
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey("profilepicturefragment:mainpage|photo", new UsageData());
                getPermissionToUseCamera();
            }
        });

        chooseFromLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey("profilepicturefragment:mainpage|library", new UsageData());
                getPermissionToAccessGallery();
            }
        });
    }

    public void getPermissionToUseCamera() {
        // Only CAMERA decides this branch, but CAMERA and WRITE_EXTERNAL_STORAGE are requested
        // together under CAMERA_PERMISSION_REQUEST, and both results are checked later.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},CAMERA_PERMISSION_REQUEST);
        }
        else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)  == PackageManager.PERMISSION_DENIED  || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            // Reached when camera access is granted but external storage is denied: a dialog with
            // only a dismiss button appears instead of the camera.
            AlertDialogBoxFragment dialogFragment = new AlertDialogBoxFragment();
            Bundle args = new Bundle();
            args.putString(AlertDialogBoxFragment.TITLE, getResources().getString(R.string.unknown_title));
            args.putString(AlertDialogBoxFragment.MESSAGE, getResources().getString(R.string.Error_CameraPermission));
            args.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.dismiss));
            dialogFragment.setArguments(args);
            dialogFragment.show(getFragmentManager(), ProfilePictureFragment.class.getName());
        }
        else{
             // Both permissions are held, so the host opens the camera.
             mListener.chooseFromCamera();
        }
    }

    public void getPermissionToAccessGallery(){
        // The library path needs only WRITE_EXTERNAL_STORAGE, requested alone under
        // GALLERY_PERMISSION_REQUEST.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST);}
        else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            AlertDialogBoxFragment dialogFragment = new AlertDialogBoxFragment();
            Bundle args = new Bundle();
            args.putString(AlertDialogBoxFragment.TITLE, getResources().getString(R.string.unknown_title));
            args.putString(AlertDialogBoxFragment.MESSAGE, getResources().getString(R.string.Error_GalleryPermission));
            args.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.dismiss));
            dialogFragment.setArguments(args);
            dialogFragment.show(getFragmentManager(), ProfilePictureFragment.class.getName());
        }
        else
        {
            // Storage access is held, so the host opens the library picker.
            mListener.chooseFromLibrary();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean permissionsAllowed = true;
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST:
                // An empty or single-entry result array skips the loop, leaving permissionsAllowed
                // false.
                permissionsAllowed = grantResults.length > 1;
                // With two or more results the loop ANDs each one, e.g. {GRANTED, DENIED} ends
                // false and shows the toast; the camera opens only when every entry is GRANTED.
                if (grantResults.length > 1) {
                    for (int results : grantResults) {
                        permissionsAllowed = permissionsAllowed && results == PackageManager.PERMISSION_GRANTED;
                    }
                }
                if (permissionsAllowed) {
                    mListener.chooseFromCamera();
                } else {
                    Toast.makeText(getActivity().getBaseContext(), getString(R.string.Error_camera_and_storage), Toast.LENGTH_LONG).show();
                }
                break;
            case GALLERY_PERMISSION_REQUEST:
                // Exactly one granted result is required, matching the single permission
                // requested; an empty array, as from an interrupted request, counts as denied.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mListener.chooseFromLibrary();
                } else {
                    Toast.makeText(getActivity().getBaseContext(), getString(R.string.Error_GalleryPermission), Toast.LENGTH_LONG).show();
                }

                break;
            // Request codes not issued by this fragment are ignored.
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unchecked cast: attaching to an activity that doesn't implement
        // OnProfilePictureRequested throws ClassCastException.
        mListener = (OnProfilePictureRequested) context;
    }
}
