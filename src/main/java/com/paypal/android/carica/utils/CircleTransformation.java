/*
 * Picasso transformation that crops each loaded bitmap to a circle.
 */
package com.paypal.android.carica.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/*
 * Used to provide / generate Circular Image using PICASSO framework
 * */

public class CircleTransformation implements Transformation {

    public static final String TRANSFORMATION_KEY_CIRCLE_IMAGE = "circle-image";

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = UIUtilsFromBase.generateCircleBitmap(source);
        // Picasso requires a transformation that returns a new bitmap to recycle its input, so the
        // source must not be used after this line.
        source.recycle();

        return output;
    }

    @Override
    public String key() {
        return TRANSFORMATION_KEY_CIRCLE_IMAGE;
    }
}
