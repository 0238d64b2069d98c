/*
 * Keeps a process-wide cache of BaseWebView instances keyed by file path. preloadWebView builds
 * each view by reflection on a MutableContextWrapper around the given context. getWebView later
 * points that wrapper at the caller's context and returns the same view. A path that was never
 * preloaded returns null. The singleton is created lazily by whichever static method runs first.
 */
package core;

import android.content.Context;
import android.content.MutableContextWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

class WebHandler {

    /**
     * Created on first use by loadInstance. Both static entry points call that first, so it is
     * non-null after them.
     */
    private static WebHandler sInstance;
    /**
     * Preloading the same path again replaces the earlier view.
     */
    private HashMap<String, BaseWebView> mWebViewMap = new HashMap<>();

    private WebHandler() {

    }

    private static void loadInstance() {
        if (sInstance == null) {
            sInstance = new WebHandler();
        }
    }

    static <T extends  BaseWebView> void preloadWebView(Class<T> webViewClass, String filePath,
                                                        Context context, Object[] args) {
        loadInstance();
        try {
            // The wrapper is what allows getWebView to swap the base context later without
            // rebuilding the view.
            MutableContextWrapper mutableContextWrappper = new MutableContextWrapper(context);
            BaseWebView baseWebView;
            // A null args selects a (Context) constructor. Otherwise a (Context, Object[])
            // constructor is required, and a missing one ends in NoSuchMethodException.
            if (args == null) {
                Constructor constructor1 = webViewClass.getDeclaredConstructor(
                        new Class[]{Context.class});
                baseWebView = (BaseWebView) constructor1.newInstance(mutableContextWrappper);
            } else {
                Constructor constructor2 = webViewClass.getDeclaredConstructor(
                        new Class[]{Context.class, Object[].class});
                // args travels as one Object[] element, which fills the constructor's second
                // parameter.
                baseWebView = (BaseWebView) constructor2.newInstance(new Object[]
                        {mutableContextWrappper, args});
            }

            // This is reached only when construction succeeded, so a reflection failure leaves
            // nothing cached for the path.
            sInstance.cacheWebView(baseWebView, filePath);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    static BaseWebView getWebView(String filePath, Context context) {
        loadInstance();
        if (sInstance.mWebViewMap.containsKey(filePath)) {
            BaseWebView baseWebView = sInstance.mWebViewMap.get(filePath);
            // The cast relies on getContext returning the MutableContextWrapper passed at
            // construction in preloadWebView.
            MutableContextWrapper contextWrapper = (MutableContextWrapper) baseWebView.getContext();
            contextWrapper.setBaseContext(context);
            return baseWebView;
        }
        return null;
    }

    private <T extends  BaseWebView> void cacheWebView(T webView, String filePath) {
        mWebViewMap.put(filePath, webView);
    }
}
