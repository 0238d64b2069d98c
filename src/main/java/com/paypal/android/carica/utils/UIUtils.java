package com.paypal.android.carica.utils;

import android.app.Activity;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stateless static helpers for bitmaps, backgrounds, the status bar, animation and the soft
 * keyboard.
 */
public class UIUtils {

	
	// Converts to circle shaped Bitmap  
    public static Bitmap generateCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // The output square takes the shorter edge, so a 400x600 source gives a 400x400 circle.
        final int dimen = Math.min(bitmap.getWidth(), bitmap.getHeight());

        final Bitmap output = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Shifts the source so that its central square, not the top-left one, lands under the
        // output.
        shader.setLocalMatrix(createCenteringMatrix(bitmap.getWidth(), bitmap.getHeight()));
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        final RectF rect = new RectF(0, 0, dimen, dimen);
        // A corner radius of half the side turns the rounded rect into a circle; odd sides
        // truncate, e.g. 101 gives radius 50.
        canvas.drawRoundRect(rect, dimen / 2, dimen /2, paint);
        return output;
    }
    
    
    public static GradientDrawable getDiagonalLinearGradientDrawable (Resources resources, int gradientDrawable) {
    	// The resource must be a GradientDrawable, or the cast throws ClassCastException.
    	GradientDrawable diagonalLinearGradient = (GradientDrawable) resources.getDrawable(gradientDrawable);
        
    	// setOrientation exists only from API 16; older devices keep the orientation from the
    	// resource.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        	diagonalLinearGradient.setOrientation(GradientDrawable.Orientation.TL_BR);
        }
    	return diagonalLinearGradient;
    	
    }

    @SuppressWarnings("deprecation")
    public static void setBackgroundDrawable(View v, Drawable d) {
        // setBackground was added in API 16; the deprecated call covers older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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
            // Integer division happens before widening: 400x600 gives dy 100, and 401x600 gives
            // 99.
            dy = (origHeight - origWidth) / 2;
        } else {
            dx = (origWidth - origHeight) / 2;
            dy = 0;
        }

        // A negative translation moves the source up or left, so the middle square starts at the
        // origin.
        result.setTranslate(-dx, -dy);

        return result;
    }
    
    // Converts a Bitmap to a Base64 encoded JPEG string
    public static String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality is 70 of 100. JPEG keeps no alpha channel, so transparent pixels lose their
        // transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        byte[] byteFormat = stream.toByteArray();

        // NO_WRAP yields a single line with no line breaks.
        String img64 = Base64.encodeToString(byteFormat, Base64.NO_WRAP);
        return img64;

    }
    
    
//  Gets the bitmap data from the image at the given uri, downsampled if larger than 2048 pixels
    public static Bitmap getBitmap(Uri fileUri, ContentResolver resolver) {
	 
	
		Bitmap bitmap = null;
		
		
		try {

			Log.v("test", "uri.getPath() : " + fileUri.getPath());
			InputStream instream = resolver.openInputStream(fileUri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// This bounds-only pass fills outWidth and outHeight without allocating pixels, but it
			// consumes the stream.
			BitmapFactory.decodeStream(instream, null, options);
			
			instream.close();
	
			int scale = 1;
			if (options.outHeight > 2048 || options.outWidth > 2048) {
				// Rounds to the nearest power of two: a 3000px edge gives 2 (1500px), and a 5000px
				// edge also gives 2, leaving 2500px.
				scale = (int) Math.pow(2, (int) Math.round(Math.log(2048 / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
			}
	
			// Fresh options make inJustDecodeBounds false, so the second pass decodes pixels.
			options = new BitmapFactory.Options();
			
			options.inSampleSize = scale;
	
			// The first stream was already read, so the content is opened again.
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
 		// Finding the stub means it has not been inflated yet; inflating removes it from the
 		// hierarchy.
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

 		// layoutId must name the inflated layout; if neither the stub nor the view is found, this
 		// throws NullPointerException.
 		inflatedView.setVisibility(visibility);
 	}
    
    // Creates an alpha animation. Used to animate a view from invisible to visible or vice versa
    public static void startAlphaAnimation(View view, long duration, int visibility) {
        // Any value other than VISIBLE fades out.
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        // Keeps the end alpha after the animation; the view's visibility property itself is never
        // changed.
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }
    
    /**
     * color is a resource id. Below API 21 nothing changes, and a missing color resource is logged
     * rather than thrown.
     */
    public static void setStatusBarColor(Window window, Context ctx, boolean applyTransparency, int color) {

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Only one flag is touched per call; the other keeps whatever state the window
				// already has.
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

        // Called with the drawable's current size, so the gradient always runs corner to corner;
        // the color resource ids are resolved again on each resize.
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
    
  //Hides the SoftKeyboard
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocus.getWindowToken(), 0);
        }
    }
    
    // Installs touch listeners that hide the soft keyboard on all non input views
    public static void setupUI(View view, final Activity activity) {
        // Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {
            // Replaces any touch listener already set on the view.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(activity);
                    // Returning false leaves the touch to the view's normal handling, so clicks
                    // and scrolls still work.
                    return false;
                }

            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Recurses depth-first so that every descendant gets the listener.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup)view).getChildAt(i);
                setupUI(innerView, activity);
            }
        }
    }
    
   
    
}
