/*
 * Static helpers for image and view work: cropping a bitmap into a circle or pill shape with an
 * optional drawn drop shadow, decoding a downscaled image from a content Uri, encoding it as
 * Base64 JPEG, and small view, window and status bar utilities. On the circle path,
 * generateCircleBitmap uses createCenteringMatrix to line the shader up with the output. When a
 * shadow is wanted it calls drawShadow before drawing the circle. drawShadow relies on
 * createShadowCorners to fill one Path and two Paints that it then reuses for all four corners.
 * createShadowCorners resolves its colors through TopupApplication.getContext(), so that context
 * must be available before any shadowed bitmap is generated.
 */
package com.paypal.android.carica.common.utils;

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
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class P2PUIUtils {

    /**
     * Target for the longest side in getBitmap, used only to pick a power-of-two sample size;
     * because the exponent is rounded, the decoded image can still be larger than this.
     */
    private static final int IMAGE_MAX_SIZE = 800;

    /**
     * Width-to-height ratio at or above which generateCircleBitmap draws a pill instead of a
     * circle; for example 300x200 gives 300 >= 1.5 * 200 = 300, so it becomes a pill.
     */
    private static double NARROW_RECTANGLE_RADIO = 1.5;

    /**
     * Returns a newly created bitmap and leaves the input untouched; a null input gives null.
     */
    public static Bitmap generateCircleBitmap(Bitmap bitmap, boolean generateShadow) {
        if (bitmap == null) {
            return null;
        }

        final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);

        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();

        // Passing the height as both sizes sends createCenteringMatrix into its landscape branch
        // with dx = 0, so the shader is not shifted; the whole image is kept with ends rounded at
        // half the height, and no shadow is drawn even when one is requested.
        if (bitmapWidth >= NARROW_RECTANGLE_RADIO * bitmapHeight) {
            final Matrix matrix = createCenteringMatrix(bitmapHeight, bitmapHeight, 0);
            shader.setLocalMatrix(matrix);
            Bitmap dstBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            RectF rect = new RectF(0, 0, bitmapWidth, bitmapHeight);
            new Canvas(dstBitmap).drawRoundRect(rect, bitmapHeight / 2f, bitmapHeight / 2f, paint);
            return dstBitmap;
        }

        int shadowRadius = 0;
        if (generateShadow) {
            // The radius is kept even so shadowOffset splits it equally on each side; with the
            // value 10 it stays 10.
            shadowRadius = Math.round(10);
            if (1 == (shadowRadius % 2)) {
                shadowRadius--;
            }
        }

        final int shadowOffset = shadowRadius / 2;
        // Example: a 200x300 image with shadow gives radius 10, offset 5 and outerDiameter 210;
        // the matrix translates by (5, -45), so the centered 200x200 square lands on the rect
        // 5..205.
        final int outerDiameter = Math.min(bitmapWidth, bitmapHeight) + shadowRadius;

        final Matrix matrix = createCenteringMatrix(bitmapWidth, bitmapHeight, shadowOffset);
        shader.setLocalMatrix(matrix);

        final RectF rect = new RectF(shadowOffset, shadowOffset,
                outerDiameter - shadowOffset, outerDiameter - shadowOffset);

        // The extra shadowRadius of height, 220 in the example, leaves room for the shadow, which
        // extends further below the circle than above it.
        final Bitmap dstBitmap = Bitmap.createBitmap(
                outerDiameter, outerDiameter + shadowRadius, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(dstBitmap);
        if (shadowRadius > 0) {
            // Passes the circle's radius, (210 - 10) / 2 = 100 in the example; the shadow is drawn
            // first so the circle covers its inner part.
            drawShadow(canvas, (outerDiameter - shadowRadius) / 2, shadowRadius);
        }
        // A corner radius of half the width turns the square rect into a circle.
        canvas.drawRoundRect(rect, rect.width() / 2, rect.height() / 2, paint);
        return dstBitmap;
    }

    /**
     * Recycles the decoded source only after generateCircleBitmap has drawn it into its own new
     * bitmap, so the returned drawable does not reference the recycled one.
     */
    @SuppressWarnings("deprecation")
    public static Drawable generateCircleShadowedResource(Context context, int drawableId) {
        final Resources res = context.getResources();
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        bitmap.setHasAlpha(false);
        final Drawable drawable = new BitmapDrawable(res, generateCircleBitmap(bitmap, true));
        bitmap.recycle();
        return drawable;
    }

    /**
     * Draws a ring-shaped shadow around a circle of cornerRadius whose bounds start at shadowSize
     * / 2. Each quarter is scaled so the ring reaches less far on the top than on the bottom. With
     * cornerRadius 100 and shadowSize 10, the ring is 15 thick; top corners use scaleY 100/107.5,
     * about 0.93, and bottom corners use 1. The outer edge therefore reaches about 107 above the
     * center and 115 below it.
     */
    private static void drawShadow(Canvas canvas, float cornerRadius, float shadowSize) {
        final Paint cornerShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        cornerShadowPaint.setStyle(Paint.Style.FILL);
        final Paint edgeShadowPaint = new Paint(cornerShadowPaint);

        final Path cornerShadowPath = new Path();
        edgeShadowPaint.setAntiAlias(false);

        float horizontalOffset = Math.round(shadowSize * 1.5f);
        float offset = shadowSize / 2f;

        final RectF contentBounds = new RectF(offset, offset,
                offset + cornerRadius * 2, offset + cornerRadius * 2);

        // Fills cornerShadowPath with one top-left quarter ring of thickness horizontalOffset and
        // sets both gradients; every corner below reuses that path.
        createShadowCorners(Math.round(cornerRadius), horizontalOffset, cornerShadowPath, cornerShadowPaint, edgeShadowPaint);

        final float verticalVar = -cornerRadius - horizontalOffset;
        // For calls from generateCircleBitmap, contentBounds is exactly 2 * cornerRadius wide and
        // high, so both flags are false and only the four corner paths are drawn.
        final boolean drawHorizontalEdges = contentBounds.width() - 2 * cornerRadius > 0;
        final boolean drawVerticalEdges = contentBounds.height() - 2 * cornerRadius > 0;

        // Top Left
        float scaleX = cornerRadius / (cornerRadius + (shadowSize - 0.50f * shadowSize));
        float scaleY = cornerRadius / (cornerRadius + (shadowSize - 0.25f * shadowSize));
        // Each corner's translate, scale and rotate is wrapped in save and restoreToCount, so the
        // next corner starts from the untransformed canvas.
        int saved = canvas.save();
        canvas.translate(contentBounds.left + cornerRadius, contentBounds.top + cornerRadius);
        canvas.scale(scaleX, scaleY);
        canvas.drawPath(cornerShadowPath, cornerShadowPaint);
        if (drawHorizontalEdges) {
            // Undoes the horizontal scale so the straight edge strip spans its real length.
            canvas.scale(1f / scaleX, 1f);
            canvas.drawRect(0, verticalVar,
                    contentBounds.width() - 2 * cornerRadius, -cornerRadius, edgeShadowPaint);
        }
        canvas.restoreToCount(saved);

        // Bottom Right
        scaleX = cornerRadius / (cornerRadius + (shadowSize - 0.50f * shadowSize));
        scaleY = cornerRadius / (cornerRadius + (shadowSize - 1.00f * shadowSize));
        saved = canvas.save();
        canvas.translate(contentBounds.right - cornerRadius, contentBounds.bottom - cornerRadius);
        canvas.scale(scaleX, scaleY);
        // Rotating the shared top-left quarter by 180, 270 or 90 degrees places it at the
        // bottom-right, bottom-left or top-right corner.
        canvas.rotate(180f);
        canvas.drawPath(cornerShadowPath, cornerShadowPaint);
        if (drawHorizontalEdges) {
            canvas.scale(1f / scaleX, 1f);
            canvas.drawRect(0, verticalVar,
                    contentBounds.width() - 2 * cornerRadius,
                    -cornerRadius + horizontalOffset, edgeShadowPaint);
        }
        canvas.restoreToCount(saved);

        // Bottom Left
        scaleX = cornerRadius / (cornerRadius + (shadowSize - 0.50f * shadowSize));
        scaleY = cornerRadius / (cornerRadius + (shadowSize - 1.00f * shadowSize));
        saved = canvas.save();
        canvas.translate(contentBounds.left + cornerRadius, contentBounds.bottom - cornerRadius);
        canvas.scale(scaleX, scaleY);
        canvas.rotate(270f);
        canvas.drawPath(cornerShadowPath, cornerShadowPaint);
        if (drawVerticalEdges) {
            canvas.scale(1f / scaleY, 1f);
            canvas.drawRect(0, verticalVar,
                    contentBounds.height() - 2 * cornerRadius, -cornerRadius, edgeShadowPaint);
        }
        canvas.restoreToCount(saved);

        // Top Right
        scaleX = cornerRadius / (cornerRadius + (shadowSize - 0.50f * shadowSize));
        scaleY = cornerRadius / (cornerRadius + (shadowSize - 0.25f * shadowSize));
        saved = canvas.save();
        canvas.translate(contentBounds.right - cornerRadius, contentBounds.top + cornerRadius);
        canvas.scale(scaleX, scaleY);
        canvas.rotate(90f);
        canvas.drawPath(cornerShadowPath, cornerShadowPaint);
        if (drawVerticalEdges) {
            canvas.scale(1f / scaleY, 1f);
            canvas.drawRect(0, verticalVar,
                    contentBounds.height() - 2 * cornerRadius, -cornerRadius, edgeShadowPaint);
        }
        canvas.restoreToCount(saved);
    }

    /**
     * Builds, around the origin, an even-odd quarter ring in the top-left quadrant between radius
     * cornerRadius and cornerRadius + maxShadowSize. It also sets a radial gradient on the corner
     * paint and a linear gradient on the edge paint, both going from the black_8 color to black
     * and back to black_8.
     */
    private static void createShadowCorners(float cornerRadius, float maxShadowSize,
            Path cornerShadowPath, Paint cornerShadowPaint, Paint edgeShadowPaint) {

        final Context context = TopupApplication.getContext();
        final int shadowColorStart = ContextCompat.getColor(context, R.color.black_8);
        final int shadowColorMiddle = ContextCompat.getColor(context, R.color.black);
        final int shadowColorEnd = ContextCompat.getColor(context, R.color.black_8);

        final float innerCornerRadius = -cornerRadius;
        final RectF innerBounds = new RectF(
                innerCornerRadius, innerCornerRadius, cornerRadius, cornerRadius);
        final RectF outerBounds = new RectF(innerBounds);
        outerBounds.inset(-maxShadowSize, -maxShadowSize);

        cornerShadowPath.reset();
        cornerShadowPath.setFillType(Path.FillType.EVEN_ODD);
        // Path steps: start at (-r, 0), go outward to (-r - s, 0), follow the outer arc from 180
        // to 270 degrees, return along the inner arc, then close.
        cornerShadowPath.moveTo(-cornerRadius, 0);
        cornerShadowPath.rLineTo(-maxShadowSize, 0);
        // outer arc
        cornerShadowPath.arcTo(outerBounds, 180f, 90f, false);
        // inner arc
        cornerShadowPath.arcTo(innerBounds, 270f, -90f, false);
        cornerShadowPath.close();

        // outerBounds.top is -(r + s), so this is the ring's outer radius; with r 100 and s 15 it
        // is 115, giving gradient stops 0, about 0.87, about 0.93 and 1.
        final float outerRadius = -outerBounds.top;
        // Guards the division below; the first stop is transparent, so nothing shows inside the
        // inner radius.
        if (outerRadius > 0f) {
            final float startRatio = cornerRadius / outerRadius;
            cornerShadowPaint.setShader(new RadialGradient(0, 0, outerRadius,
                    new int[]{0, shadowColorStart, shadowColorMiddle, shadowColorEnd},
                    new float[]{0f, startRatio, startRatio + ((1f - startRatio) / 2),
                            1f}, Shader.TileMode.CLAMP));
        }

        // Runs from the inner top edge (-r) to the outer top edge (-r - s), matching the strips
        // drawn above each corner in drawShadow.
        edgeShadowPaint.setShader(new LinearGradient(0, innerBounds.top,
                0, outerBounds.top,
                new int[]{shadowColorStart, shadowColorMiddle, shadowColorEnd},
                new float[]{0f, .5f, 1f}, Shader.TileMode.CLAMP));
        edgeShadowPaint.setAntiAlias(false);
    }

    /**
     * The resource must be a GradientDrawable, or the cast throws; below API 16 it is returned
     * with the orientation from its definition.
     */
    @SuppressWarnings({"deprecation", "TargetApi"})
    public static GradientDrawable getDiagonalLinearGradientDrawable(Resources res, int id) {
        GradientDrawable gd = (GradientDrawable) res.getDrawable(id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gd.setOrientation(GradientDrawable.Orientation.TL_BR);
        }
        return gd;
    }

    /**
     * View.setBackground exists from API 16; older versions fall back to the deprecated call.
     */
    @SuppressWarnings("deprecation")
    public static void setBackgroundDrawable(View v, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(drawable);
        } else {
            v.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Returns a translation that moves the centered square of the image to (shadowWidth,
     * shadowWidth). Integer division truncates an odd difference; for example 301x200 gives a
     * shift of 50, not 50.5.
     */
    private static Matrix createCenteringMatrix(int bitmapWidth, int bitmapHeight,
            float shadowWidth) {

        float dx, dy;
        final Matrix matrix = new Matrix();

        if (bitmapWidth < bitmapHeight) {
            // image is in portrait: we will want to center y
            dy = (bitmapHeight - bitmapWidth) / 2 - shadowWidth;
            dx = -shadowWidth;
        } else {
            // image is in landscape: we will want to center x
            dx = (bitmapWidth - bitmapHeight) / 2 - shadowWidth;
            dy = -shadowWidth;
        }

        matrix.setTranslate(-dx, -dy);
        return matrix;
    }

    /**
     * Re-encodes as JPEG at quality 70, so any transparency is lost; NO_WRAP keeps the Base64 text
     * on a single line.
     */
    public static String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        final byte[] b = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    /**
     * Decodes in two passes: a bounds-only pass reads the size, then a second stream decodes with
     * a power-of-two sample size. Returns null when the first stream cannot be opened or reading
     * fails.
     */
    public static Bitmap getBitmap(Uri photoUri, ContentResolver resolver) {
        InputStream in = null;
        BitmapFactory.Options options;
        int scale = 1;
        Bitmap b;
        double ratio;
        try {
            in = resolver.openInputStream(photoUri);
            if (in == null) {
                return null;
            }

            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            // The bounds pass consumed the stream, so it is closed and the Uri is opened again for
            // the real decode.
            in.close();
            in = resolver.openInputStream(photoUri);

            if (options.outHeight > IMAGE_MAX_SIZE || options.outWidth > IMAGE_MAX_SIZE) {
                ratio = (double) IMAGE_MAX_SIZE /
                        Math.max(options.outHeight, options.outWidth);
            } else {
                ratio = 1.0;
            }

            // The exponent is log base 0.5 of ratio, rounded. For 3000x2000, ratio is 800/3000,
            // about 0.267, and the exponent 1.91 rounds to 2, giving scale 4 and 750x500. For
            // 1100x600, ratio is about 0.727, the exponent 0.46 rounds to 0, and the image decodes
            // at full size.
            scale = (int)Math.pow(2,
                    (int) Math.round(Math.log(ratio) / Math.log(0.5)));

            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            b = BitmapFactory.decodeStream(in, null, options);

            in.close();
        } catch (FileNotFoundException e) {

            return null;
        } catch (IOException e) {
            return null;
        }

        return b;
    }

    /**
     * A stub still found by stubId has not been inflated yet; GONE then leaves it uninflated, and
     * any other visibility inflates it first. Once inflated, the stub is gone from the tree, so
     * the view is looked up by inflatedId instead.
     */
    public static void setStubVisibility(View parentView, int stubId, int inflatedId, int visibility) {
        final View inflatedView;
        ViewStub viewStub = (ViewStub) parentView.findViewById(stubId);
        if (viewStub != null) {
            if (View.GONE == visibility) {
                return;
            }
            inflatedView = viewStub.inflate();
        } else {
            inflatedView = parentView.findViewById(inflatedId);
        }
        inflatedView.setVisibility(visibility);
    }

    /**
     * Fades in for VISIBLE and out for any other value; setFillAfter keeps the final alpha on
     * screen, but the view's visibility property itself is not changed.
     */
    public static void startAlphaAnimation(View view, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    /**
     * Has effect only on API 21 and above. When adjustWindowFlags is true it adds the flag that
     * makes the window draw the system bar backgrounds; otherwise it only clears translucent
     * status. A Resources.NotFoundException is swallowed.
     */
    @SuppressWarnings("TargetApi")
    public static void setStatusBarRawColor(Window window, boolean adjustWindowFlags, int color) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (adjustWindowFlags) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                window.setStatusBarColor(color);
            }
        } catch (android.content.res.Resources.NotFoundException e) {
            // No op: ignore resources error
        }
    }

    /**
     * The color is resolved here, outside the try in setStatusBarRawColor, so a missing resource
     * id throws from this call.
     */
    public static void setStatusBarColor(Window window, Context context, boolean adjustWindowFlags, int statusBarColorResId) {
        int color = ContextCompat.getColor(context, statusBarColorResId);
        setStatusBarRawColor(window, adjustWindowFlags, color);
    }

    /**
     * With animation, cross-fades over 300 ms from the decor view's current background to the new
     * drawable, using a TransitionDrawable that stays set as the window background.
     */
    public static void setWindowBackgroundDrawable(Window window, Drawable drawable, boolean isAnimation) {
        if (isAnimation) {
            final Drawable currentDrawable = window.getDecorView().getBackground();
            final TransitionDrawable td =
                    new TransitionDrawable(new Drawable[] {
                            currentDrawable, drawable
                    });
            window.setBackgroundDrawable(td);
            td.startTransition(300);

        } else {
            window.setBackgroundDrawable(drawable);
        }
    }

    /**
     * The shader factory builds a new top-left to bottom-right gradient whenever the drawable is
     * resized, so the gradient always spans the current bounds; both colors are resolved from
     * their resource ids each time.
     */
    public static Drawable getDrawableLinearGradient(final Context context, final int startColor, final int endColor) {

        ShapeDrawable.ShaderFactory mShaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0f,0f,width,height,
                        new int[]{  ContextCompat.getColor(context, startColor),
                                ContextCompat.getColor(context, endColor)
                        },
                        new float[]{ 0, 1},
                        Shader.TileMode.MIRROR);
            }
        };
        PaintDrawable p = new PaintDrawable();
        p.setShape(new RectShape());
        p.setShaderFactory(mShaderFactory);
        return p;
    }

    /**
     * Returns a new array holding the x and y of the view's top-left corner in screen coordinates.
     */
    public static int[] getViewPositionOnScreen(View view) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    // LTR I.E. form left to right
    // RTL I.E. form right to left
    public static void setMarginsRelative(Context context, ViewGroup.MarginLayoutParams MarginLayoutParams, int leftMargin, int topMargin, int endMargin, int bottomMargin) {

        // leftMargin acts as the start margin: on API 17 and above, in right-to-left layouts, it
        // goes on the right and endMargin on the left. Below API 17, left-to-right placement is
        // always used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int layoutDirection = context.getResources().getConfiguration().getLayoutDirection();
            if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                MarginLayoutParams.setMargins(leftMargin, topMargin, endMargin, bottomMargin);
            } else {
                MarginLayoutParams.setMargins(endMargin, topMargin, leftMargin, bottomMargin);
            }

        } else {
            MarginLayoutParams.setMargins(leftMargin, topMargin, endMargin, bottomMargin);
        }

    }

    /**
     * Does nothing below API 16. Otherwise it lays content out behind the status bar with stable
     * insets and makes the status bar transparent, adding the system-bar-background flag.
     */
    public static void setFullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return;
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(window, activity, true, android.R.color.transparent);
    }

    /**
     * Compares the caller's looper with the main looper; a background thread with no looper has a
     * null looper, which also differs, so the call throws there too.
     */
    public static void throwOnNonUIThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new
                    RuntimeException("Unsafe operation on non-UI thread!");
        }
    }

}
