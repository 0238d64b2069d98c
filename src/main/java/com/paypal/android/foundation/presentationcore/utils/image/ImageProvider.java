package com.paypal.android.foundation.presentationcore.utils.image;

import android.widget.ImageView;

/**
 * The ImageProvider Interface defines methods for displaying images in an ImageView.
 */
public interface ImageProvider {

    /**
     * Sets the image via url to the ImageView.
     *
     * @param imageUrl  - The url of the image to be displayed.
     * @param imageView - The ImageView for the image to be placed in.
     */
    void setImage(String imageUrl, ImageView imageView);

    /**
     * Sets the image via url to the ImageView.
     *
     * @param imageUrl       - The url of the image to be displayed.
     * @param imageView      - The ImageView for the image to be placed in.
     * @param contentDescription - The content description for the ImageView.
     */
    void setImage(String imageUrl, ImageView imageView, String contentDescription);
}
