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
        // a failure or exception is recorded before the method returns.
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
                    latch.countDown();
                    failureMessage[0] = detailMessage;
                }
            });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            latch.countDown();
            failureMessage[0] = e.getMessage();
        } finally {
            latch.countDown();
        }


        return failureMessage[0];
    }
}
