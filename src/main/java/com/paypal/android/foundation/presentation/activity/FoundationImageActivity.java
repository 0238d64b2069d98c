/*
 * Shows one image: onCreate sets the layout and finds the circle image view, then each onResume
 * fetches the image provider from the presentation asset manager and asks it to load a fixed
 * remote image into that view under the "circle-image" key.
 */
package com.paypal.android.foundation.presentation.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.paypal.android.foundation.presentation.FoundationPresentation;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentationcore.utils.image.ImageProvider;

public class FoundationImageActivity  extends FragmentActivity{
    ImageProvider mImageProvider;
    ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.example_image_activity);
        mImageView = (ImageView) findViewById(R.id.circle_image);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on every resume, before loadImage, which uses the provider without a null
        // check.
        mImageProvider = FoundationPresentation.getAssetManager().getImageProvider();
        loadImage();
    }

    private void loadImage(){
        mImageProvider.setImage("http://content.internetvideoarchive.com/content/photos/128/5390_020.jpg", mImageView,"circle-image");
    }
}
