/*
 * Adds a primary address to the account in two asynchronous steps. It first fetches the account
 * profile, and only after that succeeds does it build the address from the form values and send it
 * as a profile update. Progress is shown at the start, and each outcome goes back through the card
 * UI interface.
 */
package presentation;

import com.paypal.android.foundation.core.model.MutableAddress;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;

import core.CommonHandle;

import managers.IBaseManager;

import ui.IAddCardUi;

public class AddAddressPresentation extends BasePresentation implements IAddAddressPresentation {

    private static final String TAG = AddAddressPresentation.class.getSimpleName();
    private final IAddCardUi mUi;

    private AddAddressPresentation(IAddCardUi ui)
    {
        super(ui);
        mUi = ui;
    }

    /**
     * Each call builds a new presenter bound to the given UI; no instance is shared.
     */
    public static AddAddressPresentation getInstance(IAddCardUi ui){
        return new AddAddressPresentation(ui);
    }

    @Override
    public void addAddress(final String cap, final String address, final String city, final String province) {
        try {
            mUi.showProgress(true);
            IBaseManager baseManager = CommonHandle.getBaseManager();
            baseManager.retrieveAccountProfile(new IBaseManager.ListenerRetrieveAccountProfile() {
                @Override
                public void onSuccess(AccountProfile accountProfile) {
                    // The fetched profile is not read; a successful fetch only allows the update
                    // to go ahead. The address is marked primary, its second line is left empty,
                    // and its country comes from the common properties, not from the form.
                    MutableAddress mutableAddress = new MutableAddress();
                    mutableAddress.setPrimary(true);
                    mutableAddress.setLine1(address);
                    mutableAddress.setLine2("");
                    mutableAddress.setCity(city);
                    mutableAddress.setState(province);
                    mutableAddress.setPostalCode(cap);
                    mutableAddress.setCountryCode(CommonHandle.getCommonProperties().getCountryCode());
                    updateAddress(mutableAddress);
                }

                @Override
                public void onFailure(String code, String detailMessage) {
                    mUi.showProgress(false);
                    mUi.onAddAddressFail(code,detailMessage);
                }
            });

        } catch (IllegalAccessException e) {
            // If an IllegalAccessException stops the fetch before any callback runs, no listener
            // will hide progress, so it is hidden here.
            mUi.showProgress(false);
            mUi.onException(e);
        }
    }

    private void updateAddress(MutableAddress mutableAddress){
        IBaseManager baseManager = CommonHandle.getBaseManager();
        baseManager.updateProfileAddress(mutableAddress, new IBaseManager.ListenerUpdateAddress() {

            @Override
            public void onSuccess() {
                mUi.showProgress(false);
                mUi.onAddAddressSuccess();
            }

            @Override
            public void onFailure(String code, String detailMessage) {
                mUi.onAddAddressFail(code,detailMessage);
            }
        });
    }

}
