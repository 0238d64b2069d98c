/*
 * Builds the address that this web view loads for onboarding pages and exposes a JavaScript bridge
 * to those pages. Both constructors register the same OnboardingJSInterface under the name
 * "Android", so page scripts can call into it whichever constructor is used. The base address gets
 * experience and locale query parameters from the shared common properties. When the first init
 * argument is "otp-verification", an OTP return target and an encoded phone number are also
 * appended. A presentation set later is handed to the bridge, which holds it.
 */
package com.paypal.mobile.onboarding.ui;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.paypal.mobile.onboarding.presentation.IOnboardingPresentation;

import core.BaseWebView;
import core.CommonHandle;

import java.net.URL;

/**
 * @summary The webview will be displaying the web pages for onboaring
 * <p/>
 */
public class OnboardingWebview extends BaseWebView {

    static final String WEB_URL = "https://www.paypal.com/airtimeonboard?";
    private static final String INTERFACE_NAME = "Android";
    private OnboardingJSInterface mJsInterface = new OnboardingJSInterface(this);
    /**
     * A format template appended after the built address. It starts with "&" because the base
     * already carries query parameters, and its %s receives the URI-encoded phone number.
     */
    static final String WEB_URL_OTP = "&returnUrl=enterOtp&phoneNumber=%s";

    /**
     * Creates and returns a new OnboardingWebview instance.
     */
    public OnboardingWebview(Context context) {
        super(context);
        addJavascriptInterface(mJsInterface, INTERFACE_NAME);
    }

    public OnboardingWebview(Context context, Object[] initArgs) {
        super(context, initArgs);
        addJavascriptInterface(mJsInterface, INTERFACE_NAME);
    }

    @Override
    protected String getWebUrl() {
        // appendQueryParameter encodes each value, so a locale such as "en_US" or an experience
        // string with spaces is escaped before being added after the "?".
        Uri uriBuilder  = Uri.parse(WEB_URL)
                .buildUpon()
                .appendQueryParameter("experience", CommonHandle.getCommonProperties().getExperience())
                .appendQueryParameter("locale",CommonHandle.getCommonProperties().getLocale())
                .build();
        URL url;
        try {
            // Parsing through java.net.URL rejects a malformed string; in that case the stack
            // trace is printed and null is returned instead of an address.
            url = new URL(uriBuilder.toString());
            Log.d("OnboardingWebView",url.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return url.toString();
    }

    @Override
    protected String getWebUrl(Object[] initArgs) {
        // The array must have at least one element and a non-null first element. An OTP launch
        // also needs a second element, the phone number.
        if(initArgs[0].equals("otp-verification")){
            // Example: initArgs {"otp-verification", 5550100} gives the base address followed by
            // "&returnUrl=enterOtp&phoneNumber=5550100". String.valueOf lets the number be of any
            // type.
            String url = String.format(getWebUrl().concat(WEB_URL_OTP),Uri.encode(String.valueOf(initArgs[1])));
            Log.d("OTPURL "," " + url);
            return  url;
        }else{
            return getWebUrl();
        }
    }

    // Delegate the following presentation setters to the native Javascript interface.
    public void setOnboardingPresentation(IOnboardingPresentation presentation) {
        mJsInterface.setOnboardingPresentation(presentation);
    }

}
