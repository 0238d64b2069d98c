/*
 * Wraps a force-upgrade value object so a receiver can read the minimum version, or carries only
 * the shared flag, error code and message when no object was supplied.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.valueObject.ForceUpgradeVO;

public class ForceUpgradeEvent extends EventMessage {

    public ForceUpgradeEvent(){

    }
    public ForceUpgradeEvent(boolean isError) {
        super(isError);
    }

    public ForceUpgradeEvent(boolean isError, String errorCode, String errorMessage) {
        super(isError, errorCode, errorMessage);
    }

    ForceUpgradeVO forceUpgradeVO;

    public ForceUpgradeEvent(boolean isError, ForceUpgradeVO forceUpgradeVO) {
        super(isError);
        this.forceUpgradeVO = forceUpgradeVO;
    }

    /**
     * Reads only the first airtime app entry, so the event must have been built with a non-null
     * value object whose list has at least one element.
     */
    public String getMinVersion(){
        return forceUpgradeVO.getAirtimeApps().get(0).getMinVersion();

    }
}
