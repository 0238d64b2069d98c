package com.paypal.android.foundation.presentationcore.utils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.presentationcore.utils.image.DefaultImageProvider;
import com.paypal.android.foundation.presentationcore.utils.image.ImageProvider;

/**
 * AssetManager provides the {@link ImageProvider} used to retrieve image assets.
 */
public class AssetManager {

    /**
     * The single instance is created eagerly. The lock only guards reading it.
     */
    private static AssetManager assetManager = new AssetManager();
    private static final Object lock = new Object();
    private ImageProvider imageProvider;

    /**
     * Gets an instance of {@code AssetManager}
     *
     * @return an instance of {@code AssetManager}
     */
    public static AssetManager getAssetManager() {
        synchronized (lock) {
            return assetManager;
        }
    }

    /**
     * Configure the {@code AssetManager} with a {@code ImageProvider}
     *
     * @param imageProvider the {@link ImageProvider} to be set
     */
    public void setImageProvider(ImageProvider imageProvider) {
        // The first provider set wins and later calls are ignored. A null is only rejected while
        // no provider is set.
        if (this.imageProvider == null) {
            CommonContracts.requireNonNull(imageProvider);
            this.imageProvider = imageProvider;
        }
    }

    /**
     * Returns the ImageProvider instance
     *
     * @return the ImageProvider instance
     */
    public ImageProvider getImageProvider() {
        // Falls back to the default provider on first use. After that, setImageProvider has no
        // effect.
        if (imageProvider == null) {
            imageProvider = new DefaultImageProvider();
        }
        return imageProvider;
    }
}
