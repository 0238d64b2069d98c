/*
 * View callbacks that the add-card presenters call for navigation, address suggestions and save
 * results, plus two flow flags they can read.
 */
package ui;

import vo.AddressResponseVO;

/**
 * View contract of the add-card screen, driven by AddCardPresentation and AddAddressPresentation.
 */
public interface IAddCardUi extends IBaseUi {

    void showOnboardingSuccess();

    void showBillingAgreement();

    void showScanCardActivity();

    void onAddAddressSuccess();

    /**
     * Like onAddCardError, this takes the code before the message, the reverse of the order in
     * IBaseUi.onFailure.
     */
    void onAddAddressFail(String errorCode, String errorMessage);

    void onAddressFecthed(AddressResponseVO addressResponse);

    boolean isOnboardingFlow();

    boolean isExistingUserLoginFlow();

    void onAddCardSuccess();

    void onAddCardError(String errorCode, String errorMessage);
}
