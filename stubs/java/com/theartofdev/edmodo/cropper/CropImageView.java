// Stand-in for the image cropper library's view (not served): an image view that shows the bitmap
// and crops it, centred, to the set aspect ratio when that ratio is fixed.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    private Bitmap mBitmap;
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;
    private boolean mFixedAspectRatio;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        mFixedAspectRatio = fixedAspectRatio;
    }

    /**
     * Turns the shown bitmap clockwise by the given degrees.
     */
    public void rotateImage(int degrees) {
        if (mBitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true));
        }
    }

    /**
     * The largest centred part of the bitmap with the aspect ratio when it is fixed, else the
     * whole bitmap; null when no bitmap is shown.
     */
    public Bitmap getCroppedImage() {
        if (mBitmap == null) {
            return null;
        }
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        if (mFixedAspectRatio) {
            if ((long) width * mAspectRatioY > (long) height * mAspectRatioX) {
                width = height * mAspectRatioX / mAspectRatioY;
            } else {
                height = width * mAspectRatioY / mAspectRatioX;
            }
        }
        return Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - width) / 2, (mBitmap.getHeight() - height) / 2,
                width, height);
    }
}
