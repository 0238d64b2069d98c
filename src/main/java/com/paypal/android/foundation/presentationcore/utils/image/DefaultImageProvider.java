package com.paypal.android.foundation.presentationcore.utils.image;

import android.widget.ImageView;

/**
 * A default implementation of the ImageProvider interface. All implementations will no-op.
 */
public class DefaultImageProvider implements ImageProvider {

    /**
     * Both overloads ignore their arguments, so the ImageView and its content description stay
     * unchanged.
     */
    @Override
    public void setImage(String imageUrl, ImageView imageView) {
      // No-op

    }

    @Override
    public void setImage(String imageUrl, ImageView imageView, String contentDescription) {
      // No-op

    }
}
