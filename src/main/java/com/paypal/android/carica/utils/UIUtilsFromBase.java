package com.paypal.android.carica.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Provides frequently used UI operation utility methods.
 *
 */
public class UIUtilsFromBase {

    /**
     * Crops the centered square of the source and clips it to a circle; a null input returns null.
     */
    public static Bitmap generateCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // The side is the shorter edge, e.g. 600x400 gives a 400x400 output.
        final int dimen = Math.min(bitmap.getWidth(), bitmap.getHeight());

        final Bitmap output = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Without this shift the top-left square of the source would be used instead of the
        // center.
        shader.setLocalMatrix(createCenteringMatrix(bitmap.getWidth(), bitmap.getHeight()));
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        final RectF rect = new RectF(0, 0, dimen, dimen);
        // A radius of half the side makes a circle; integer division truncates odd sides, e.g. 101
        // gives 50.
        canvas.drawRoundRect(rect, dimen / 2, dimen /2, paint);
        return output;
    }
    
    
    public static GradientDrawable getDiagonalLinearGradientDrawable (Resources resources, int gradientDrawable) {
        // The resource must be a GradientDrawable, or the cast throws ClassCastException.
        GradientDrawable diagonalLinearGradient = (GradientDrawable) resources
                .getDrawable(gradientDrawable);

        // setOrientation exists only from API 16; earlier versions keep the resource's own
        // orientation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            diagonalLinearGradient.setOrientation(GradientDrawable.Orientation.TL_BR);
        }
        return diagonalLinearGradient;
        
    }

    @SuppressWarnings("deprecation")
    public static void setBackgroundDrawable(View v, Drawable d) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // setBackground was added in API 16; the deprecated call covers older versions.
            v.setBackground(d);
        } else {
            v.setBackgroundDrawable(d);
        }
    }

    /**
     * Creates a centering matrix for the given bitmap width and height.
     * @param origWidth the width of the original bitmap.
     * @param origHeight the height of the original bitmap.
     * @return matrix
     */
    private static Matrix createCenteringMatrix(int origWidth, int origHeight) {
        Matrix result = new Matrix();
        float dx = 0;
        float dy = 0;

        if (origWidth < origHeight) {
            // if the width is the smaller edge, translate so the square is
            // centered along the longer dimension
            dx = 0;
            dy = (origHeight - origWidth) / 2;
        } else {
            // The difference is halved as an int: 601x400 gives dx 100, not 100.5.
            dx = (origWidth - origHeight) / 2;
            dy = 0;
        }

        result.setTranslate(-dx, -dy);

        return result;
    }
    
    public static String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality is 70 of 100; JPEG has no alpha, so transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        byte[] byteFormat = stream.toByteArray();

        String img64 = Base64.encodeToString(byteFormat, Base64.NO_WRAP);
        return img64;

    }
    
    
//  Get the bitmap data from Image, downsampled if larger than 2048 pixels
    public static Bitmap getBitmap(Uri fileUri, ContentResolver resolver) {
     
    
        Bitmap bitmap = null;
        
        
        try {

            Log.v("test", "uri.getPath() : " + fileUri.getPath());
            InputStream instream = resolver.openInputStream(fileUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds-only decode reads the size without pixels but leaves the stream consumed.
            BitmapFactory.decodeStream(instream, null, options);
            
            instream.close();
    
            int scale = 1;
            if (options.outHeight > 2048 || options.outWidth > 2048) {
                // Rounds to the nearest power of two: 3000px gives scale 2 (1500px), and 5000px
                // also gives 2 (2500px).
                scale = (int) Math.pow(2, (int) Math.round(Math.log(2048 / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
            }
    
            // New options reset inJustDecodeBounds, so this pass returns real pixels.
            options = new BitmapFactory.Options();
            
            options.inSampleSize = scale;
    
            // Reopened because the first stream cannot be rewound.
            instream = resolver.openInputStream(fileUri);
    
            bitmap = BitmapFactory.decodeStream(instream, null, options);
            instream.close();
    
    
        } catch (FileNotFoundException e) {
            Log.e("Cropper", "file " + fileUri.toString() + " not found");
        } catch (IOException e) {
            Log.e("Cropper", "file " + fileUri.getPath() + " not io");
        }
    
        // Null when the uri cannot be opened or read.
        return bitmap;
    }
    
    

 // Shows or hides a view that may still be held in a ViewStub
    public static void setStubVisibility(View parentView, int layoutStubId,
            int layoutId, int visibility) {
        // A found stub has not been inflated yet; after inflation it is gone from the hierarchy.
        ViewStub viewStub = (ViewStub) parentView.findViewById(layoutStubId);
        View inflatedView = null;
        // if viewstub was found, then this is the first time we're loading the
        // view
        if (viewStub != null) {
            // never inflate the viewstub here, if they specified visibility ==
            // GONE
            if (View.GONE == visibility) {
                return;
            }
            inflatedView = viewStub.inflate();
        } else {
            // viewstub was not found, so we've already loaded it, and should
            // just reload it
            inflatedView = parentView.findViewById(layoutId);
        }

        // If neither the stub nor layoutId is found, this throws NullPointerException.
        inflatedView.setVisibility(visibility);
    }
    
    // Creates an alpha animation. Used to animate a view from invisible to visible or vice versa
    public static void startAlphaAnimation(View view, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        // Keeps the final alpha; the view's visibility property is not changed.
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }
    
    /**
     * This method changes the color of the status bar to the color passed, on Lollipop and later.
     * @param window window, for which the status bar has to be beautified
     * @param ctx context
     * @param applyTransparency if true the window draws the system bar backgrounds, otherwise
     *            the translucent status flag is cleared
     * @param color color resource id for the status bar
     */
    public static void setStatusBarColor(Window window, Context ctx, boolean applyTransparency, int color) {

		try {
			// color is a resource id; below API 21 nothing happens, and a missing resource is only
			// logged.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (!applyTransparency) {
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				} else {
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				}
				window.setStatusBarColor(ctx.getResources().getColor(color));

			}
		} catch (Resources.NotFoundException e) {
			Log.e("StatusBarColor", "Unable to set to the color of the status bar to :" + color);

		}

	}
    
    public static void setWindowBackgroundLinearGradient(Window window,
                                                         final Context context,
                                                         final int startGradientColor,
                                                         final int endGradientColor) {

        // resize gets the drawable's current size, so the gradient spans its full diagonal at any
        // size.
        ShapeDrawable.ShaderFactory windowColorGradient = new ShapeDrawable.ShaderFactory() {
            
            @Override
            public Shader resize(int width, int height) {

                LinearGradient linearGradient = new LinearGradient(0, 0, 
                        width, height,
                        new int[] { 
                                context.getResources().getColor(startGradientColor),
                                context.getResources().getColor(endGradientColor) },
                        new float[] { 0, 1 },
                        Shader.TileMode.MIRROR);
                return linearGradient;
            }
            
        };
        
        PaintDrawable drawable = new PaintDrawable();
        drawable.setShape(new RectShape());
        drawable.setShaderFactory(windowColorGradient);
        window.setBackgroundDrawable(drawable);
        
        
    }
   
   /**
    * Returns the string containing HTML
    * 
    */ 
   public static String getHtmlString(InputStream inputstream){
	   String html = null;
       
       try {
    	   // The buffer is sized from available() and filled by one read call.
    	   int size = inputstream.available();
           
           // Read the entire resource into a local byte buffer.
           byte[] buffer = new byte[size];
           inputstream.read(buffer);
           // Closes the caller's stream, which cannot be reused afterwards; on IOException the
           // method returns null.
           inputstream.close();
           
           // Bytes are decoded with the platform default charset.
           html = new String(buffer);
           
       } catch (IOException e) {
           e.printStackTrace();
       }
       return html;
   }
   
  /**
   * Scales the bitmap to a given height and width.
   * @param bitmap the source bitmap, recycled afterwards.
   * @param newWidth the desired width.
   * @param newHeight the desired height.
   */
  public static Bitmap getScaledBitmap(Bitmap bitmap, int newWidth, int newHeight) {

     int w = bitmap.getWidth();
     int h = bitmap.getHeight();
     
     // E.g. 200x100 to 100x100 gives factors 0.5 and 1.0, so the aspect ratio may change.
     float scaleWidth = ((float) newWidth) / w;
     float scaleHeight = ((float) newHeight) / h;
     
     Matrix scaleMatrix = new Matrix();
     scaleMatrix.postScale(scaleWidth, scaleHeight);
     // With filter false, sampling is nearest-neighbour, with no smoothing.
     Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, scaleMatrix, false);
     
     // The source is recycled here, so callers must not draw or read it afterwards.
     if (newBitmap != bitmap) {
         bitmap.recycle();
     }
     return newBitmap;
  }
    
    
}
