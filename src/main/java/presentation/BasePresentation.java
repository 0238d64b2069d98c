package presentation;

import com.paypal.android.foundation.paypalcore.model.AccountProfile;

import core.CommonHandle;

import java.util.concurrent.CountDownLatch;

import managers.IBaseManager;

import ui.IBaseUi;

/**
 * Base for presenters. Subclasses that declare their own mUi field hide this one.
 */
public class BasePresentation {
    protected IBaseUi mUi;

    public BasePresentation(IBaseUi mUi) {
        this.mUi = mUi;
    }

    protected String verifyUserLogged() {
        final CountDownLatch latch = new CountDownLatch(1);
        // A one-element array lets the anonymous listener store the message. It stays null unless
        // a failure or exception is recorded before the method returns. The method waits for the
        // callback, which comes on the main thread, so it must not be called there.
        final String[] failureMessage = new String[1];
        try {
            IBaseManager baseManager = CommonHandle.getBaseManager();
            baseManager.retrieveAccountProfile(new IBaseManager.ListenerRetrieveAccountProfile() {
                @Override
                public void onSuccess(AccountProfile accountProfile) {
                    latch.countDown();
                }

                @Override
                public void onFailure(String code, String detailMessage) {
                    failureMessage[0] = detailMessage;
                    latch.countDown();
                }
            });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            latch.countDown();
            failureMessage[0] = e.getMessage();
        } finally {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }


        return failureMessage[0];
    }
}
