/*
 * Holds sixteen string values that Gson reads or writes under snake_case keys, from receive_money
 * through topup_reminder. The last four keys are the same four that SetNotificationPrefRequestVO
 * carries, so a value from that class can be checked against the matching getters here. The fields
 * are filled by Gson through the no-arg constructor or by the sixteen-argument constructor, and
 * setters change them in place. equals, hashCode and toString cover all sixteen fields, so a field
 * added later must be appended to equals and hashCode alike.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class SetNotificationPrefResponseVO {

    /**
     * Every field is a plain String with no parsing or checking here, so callers that need another
     * form must convert the returned text themselves.
     */
    @Expose
    @SerializedName("receive_money")
    private String receiveMoney;
    @Expose
    @SerializedName("send_money")
    private String sendMoney;
    @Expose
    @SerializedName("request_money")
    private String requestMoney;
    @Expose
    @SerializedName("purchase")
    private String purchase;
    /**
     * The fields from remembered_login_id through app_guid have no counterpart in
     * SetNotificationPrefRequestVO and exist only in this shape.
     */
    @Expose
    @SerializedName("remembered_login_id")
    private String rememberedLoginId;
    @Expose
    @SerializedName("remembered_login_update_time")
    private String rememberedLoginUpdateTime;
    @Expose
    @SerializedName("previous_auth_method")
    private String previousAuthMethod;
    @Expose
    @SerializedName("previous_claim")
    private String previousClaim;
    @Expose
    @SerializedName("previous_remember_me_state")
    private String previousRememberMeState;
    @Expose
    @SerializedName("pptouch_auth_device")
    private String pptouchAuthDevice;
    @Expose
    @SerializedName("ato_auth_device")
    private String atoAuthDevice;
    @Expose
    @SerializedName("app_guid")
    private String appGuid;
    /**
     * These four keys and field names match SetNotificationPrefRequestVO exactly. Renaming one in
     * either class breaks that one-to-one pairing.
     */
    @Expose
    @SerializedName("topup_requested")
    private String topupRequested;
    @Expose
    @SerializedName("topup_performed")
    private String topupPerformed;
    @Expose
    @SerializedName("topup_received")
    private String topupReceived;
    @Expose
    @SerializedName("topup_reminder")
    private String topupReminder;

    /**
     * No args constructor for use in serialization
     *
     */
    public SetNotificationPrefResponseVO() {
    }

    /**
     * Sixteen positional String parameters in declaration order, from receiveMoney to
     * topupReminder. Because all share one type, a swapped pair still compiles and stores values
     * under the wrong JSON keys.
     */
    public SetNotificationPrefResponseVO(String receiveMoney, String sendMoney, String requestMoney, String purchase, String rememberedLoginId, String rememberedLoginUpdateTime, String previousAuthMethod, String previousClaim, String previousRememberMeState, String pptouchAuthDevice, String atoAuthDevice, String appGuid, String topupRequested, String topupPerformed, String topupReceived, String topupReminder) {
        this.receiveMoney = receiveMoney;
        this.sendMoney = sendMoney;
        this.requestMoney = requestMoney;
        this.purchase = purchase;
        this.rememberedLoginId = rememberedLoginId;
        this.rememberedLoginUpdateTime = rememberedLoginUpdateTime;
        this.previousAuthMethod = previousAuthMethod;
        this.previousClaim = previousClaim;
        this.previousRememberMeState = previousRememberMeState;
        this.pptouchAuthDevice = pptouchAuthDevice;
        this.atoAuthDevice = atoAuthDevice;
        this.appGuid = appGuid;
        this.topupRequested = topupRequested;
        this.topupPerformed = topupPerformed;
        this.topupReceived = topupReceived;
        // Every assignment stores the reference as given, and no argument is checked, so nulls are
        // kept and later serialized or skipped according to the Gson settings.
        this.topupReminder = topupReminder;
    }

    /**
     *
     * @return
     * The receiveMoney
     */
    public String getReceiveMoney() {
        return receiveMoney;
    }

    /**
     *
     * @param receiveMoney
     * The receive_money
     */
    public void setReceiveMoney(String receiveMoney) {
        // Setters return void, so each field must be set in a separate statement. None of them
        // validates its input.
        this.receiveMoney = receiveMoney;
    }

    /**
     *
     * @return
     * The sendMoney
     */
    public String getSendMoney() {
        return sendMoney;
    }

    /**
     *
     * @param sendMoney
     * The send_money
     */
    public void setSendMoney(String sendMoney) {
        this.sendMoney = sendMoney;
    }

    /**
     *
     * @return
     * The requestMoney
     */
    public String getRequestMoney() {
        return requestMoney;
    }

    /**
     *
     * @param requestMoney
     * The request_money
     */
    public void setRequestMoney(String requestMoney) {
        this.requestMoney = requestMoney;
    }

    /**
     *
     * @return
     * The purchase
     */
    public String getPurchase() {
        return purchase;
    }

    /**
     *
     * @param purchase
     * The purchase
     */
    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }

    /**
     *
     * @return
     * The rememberedLoginId
     */
    public String getRememberedLoginId() {
        return rememberedLoginId;
    }

    /**
     *
     * @param rememberedLoginId
     * The remembered_login_id
     */
    public void setRememberedLoginId(String rememberedLoginId) {
        // Like every setter here, this only replaces the field; nothing else is updated in step
        // with it.
        this.rememberedLoginId = rememberedLoginId;
    }

    /**
     *
     * @return
     * The rememberedLoginUpdateTime
     */
    public String getRememberedLoginUpdateTime() {
        return rememberedLoginUpdateTime;
    }

    /**
     *
     * @param rememberedLoginUpdateTime
     * The remembered_login_update_time
     */
    public void setRememberedLoginUpdateTime(String rememberedLoginUpdateTime) {
        this.rememberedLoginUpdateTime = rememberedLoginUpdateTime;
    }

    /**
     *
     * @return
     * The previousAuthMethod
     */
    public String getPreviousAuthMethod() {
        return previousAuthMethod;
    }

    /**
     *
     * @param previousAuthMethod
     * The previous_auth_method
     */
    public void setPreviousAuthMethod(String previousAuthMethod) {
        this.previousAuthMethod = previousAuthMethod;
    }

    /**
     *
     * @return
     * The previousClaim
     */
    public String getPreviousClaim() {
        return previousClaim;
    }

    /**
     *
     * @param previousClaim
     * The previous_claim
     */
    public void setPreviousClaim(String previousClaim) {
        this.previousClaim = previousClaim;
    }

    /**
     *
     * @return
     * The previousRememberMeState
     */
    public String getPreviousRememberMeState() {
        return previousRememberMeState;
    }

    /**
     *
     * @param previousRememberMeState
     * The previous_remember_me_state
     */
    public void setPreviousRememberMeState(String previousRememberMeState) {
        this.previousRememberMeState = previousRememberMeState;
    }

    /**
     *
     * @return
     * The pptouchAuthDevice
     */
    public String getPptouchAuthDevice() {
        return pptouchAuthDevice;
    }

    /**
     *
     * @param pptouchAuthDevice
     * The pptouch_auth_device
     */
    public void setPptouchAuthDevice(String pptouchAuthDevice) {
        this.pptouchAuthDevice = pptouchAuthDevice;
    }

    /**
     *
     * @return
     * The atoAuthDevice
     */
    public String getAtoAuthDevice() {
        return atoAuthDevice;
    }

    /**
     *
     * @param atoAuthDevice
     * The ato_auth_device
     */
    public void setAtoAuthDevice(String atoAuthDevice) {
        this.atoAuthDevice = atoAuthDevice;
    }

    /**
     *
     * @return
     * The appGuid
     */
    public String getAppGuid() {
        return appGuid;
    }

    /**
     *
     * @param appGuid
     * The app_guid
     */
    public void setAppGuid(String appGuid) {
        // Stores the value as given; empty strings and null are accepted alike.
        this.appGuid = appGuid;
    }

    /**
     *
     * @return
     * The topupRequested
     */
    public String getTopupRequested() {
        return topupRequested;
    }

    /**
     *
     * @param topupRequested
     * The topup_requested
     */
    public void setTopupRequested(String topupRequested) {
        this.topupRequested = topupRequested;
    }

    /**
     *
     * @return
     * The topupPerformed
     */
    public String getTopupPerformed() {
        return topupPerformed;
    }

    /**
     *
     * @param topupPerformed
     * The topup_performed
     */
    public void setTopupPerformed(String topupPerformed) {
        this.topupPerformed = topupPerformed;
    }

    /**
     *
     * @return
     * The topupReceived
     */
    public String getTopupReceived() {
        return topupReceived;
    }

    /**
     *
     * @param topupReceived
     * The topup_received
     */
    public void setTopupReceived(String topupReceived) {
        this.topupReceived = topupReceived;
    }

    /**
     *
     * @return
     * The topupReminder
     */
    public String getTopupReminder() {
        return topupReminder;
    }

    /**
     *
     * @param topupReminder
     * The topup_reminder
     */
    public void setTopupReminder(String topupReminder) {
        // Last of the sixteen setters; the fields it and the three before it write are the ones
        // shared with the request class.
        this.topupReminder = topupReminder;
    }

    @Override
    public String toString() {
        // Prints all sixteen fields by name and value through reflection, so new fields appear
        // without edits here.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Appends all sixteen fields in declaration order. The repeated multiply-by-37 steps
        // overflow int and wrap, which HashCodeBuilder permits, and each null field contributes
        // only the multiplication. The order must match equals for the contract to hold.
        return new HashCodeBuilder().append(receiveMoney).append(sendMoney).append(requestMoney).append(purchase).append(rememberedLoginId).append(rememberedLoginUpdateTime).append(previousAuthMethod).append(previousClaim).append(previousRememberMeState).append(pptouchAuthDevice).append(atoAuthDevice).append(appGuid).append(topupRequested).append(topupPerformed).append(topupReceived).append(topupReminder).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Rejects null and other types, so the cast that follows is always valid.
        if ((other instanceof SetNotificationPrefResponseVO) == false) {
            return false;
        }
        SetNotificationPrefResponseVO rhs = ((SetNotificationPrefResponseVO) other);
        // A reply equals another only if all sixteen strings match, nulls matching nulls.
        // EqualsBuilder stops comparing at the first mismatch.
        return new EqualsBuilder().append(receiveMoney, rhs.receiveMoney).append(sendMoney, rhs.sendMoney).append(requestMoney, rhs.requestMoney).append(purchase, rhs.purchase).append(rememberedLoginId, rhs.rememberedLoginId).append(rememberedLoginUpdateTime, rhs.rememberedLoginUpdateTime).append(previousAuthMethod, rhs.previousAuthMethod).append(previousClaim, rhs.previousClaim).append(previousRememberMeState, rhs.previousRememberMeState).append(pptouchAuthDevice, rhs.pptouchAuthDevice).append(atoAuthDevice, rhs.atoAuthDevice).append(appGuid, rhs.appGuid).append(topupRequested, rhs.topupRequested).append(topupPerformed, rhs.topupPerformed).append(topupReceived, rhs.topupReceived).append(topupReminder, rhs.topupReminder).isEquals();
    }

}
