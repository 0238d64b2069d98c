/*
 * Carries a notification-preference response that Gson fills from JSON using the snake_case names
 * in each @SerializedName; callers can also build one through the full constructor or the setters.
 * Eight fields are typed String: the money, purchase and top-up entries. The other eight, covering
 * remembered login, auth devices and the app entry, are typed Object, so their JSON shape is not
 * fixed here. toString, hashCode and equals all cover the same sixteen fields, so equal objects
 * hash alike. A new field gets into toString by reflection, but it must be appended by hand to
 * both builders.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class GetNotificationPrefResponseVO {

    @SerializedName("receive_money")
    @Expose
    private String receiveMoney;
    @SerializedName("send_money")
    @Expose
    private String sendMoney;
    @SerializedName("request_money")
    @Expose
    private String requestMoney;
    @SerializedName("purchase")
    @Expose
    private String purchase;
    /**
     * Because this field is typed Object, Gson picks the Java type from the incoming JSON: a
     * string stays a String, a number becomes a Double, true or false a Boolean, an object a map
     * and an array a list. A JSON null or a missing key leaves the field null.
     */
    @SerializedName("remembered_login_id")
    @Expose
    private Object rememberedLoginId;
    @SerializedName("remembered_login_update_time")
    @Expose
    private Object rememberedLoginUpdateTime;
    @SerializedName("previous_auth_method")
    @Expose
    private Object previousAuthMethod;
    @SerializedName("previous_claim")
    @Expose
    private Object previousClaim;
    @SerializedName("previous_remember_me_state")
    @Expose
    private Object previousRememberMeState;
    @SerializedName("pptouch_auth_device")
    @Expose
    private Object pptouchAuthDevice;
    @SerializedName("ato_auth_device")
    @Expose
    private Object atoAuthDevice;
    @SerializedName("app_guid")
    @Expose
    private Object appGuid;
    @SerializedName("topup_requested")
    @Expose
    private String topupRequested;
    @SerializedName("topup_performed")
    @Expose
    private String topupPerformed;
    @SerializedName("topup_received")
    @Expose
    private String topupReceived;
    @SerializedName("topup_reminder")
    @Expose
    private String topupReminder;

    /**
     * No args constructor for use in serialization
     */
    public GetNotificationPrefResponseVO() {
    }

    /**
     * Assigns all sixteen fields in parameter order with no checks, so nulls are stored as given.
     * Object arguments are kept with whatever runtime class the caller passes, and equals later
     * compares them by that class's own equals.
     */
    public GetNotificationPrefResponseVO(String receiveMoney, String sendMoney, String requestMoney, String purchase, Object rememberedLoginId, Object rememberedLoginUpdateTime, Object previousAuthMethod, Object previousClaim, Object previousRememberMeState, Object pptouchAuthDevice, Object atoAuthDevice, Object appGuid, String topupRequested, String topupPerformed, String topupReceived, String topupReminder) {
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
        this.topupReminder = topupReminder;

    }

    /**
     * @return The receiveMoney
     */
    public String getReceiveMoney() {
        return receiveMoney;
    }

    /**
     * @param receiveMoney The receive_money
     */
    public void setReceiveMoney(String receiveMoney) {
        this.receiveMoney = receiveMoney;
    }

    /**
     * @return The sendMoney
     */
    public String getSendMoney() {
        return sendMoney;
    }

    /**
     * @param sendMoney The send_money
     */
    public void setSendMoney(String sendMoney) {
        this.sendMoney = sendMoney;
    }

    /**
     * @return The requestMoney
     */
    public String getRequestMoney() {
        return requestMoney;
    }

    /**
     * @param requestMoney The request_money
     */
    public void setRequestMoney(String requestMoney) {
        this.requestMoney = requestMoney;
    }

    /**
     * @return The purchase
     */
    public String getPurchase() {
        return purchase;
    }

    /**
     * @param purchase The purchase
     */
    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }

    /**
     * @return The rememberedLoginId
     */
    public Object getRememberedLoginId() {
        // Returns the value exactly as it was deserialized or set, so a caller must check its
        // runtime class before casting. For a JSON number that class is Double, not Integer or
        // Long.
        return rememberedLoginId;
    }

    /**
     * @param rememberedLoginId The remembered_login_id
     */
    public void setRememberedLoginId(Object rememberedLoginId) {
        this.rememberedLoginId = rememberedLoginId;
    }

    /**
     * @return The rememberedLoginUpdateTime
     */
    public Object getRememberedLoginUpdateTime() {
        return rememberedLoginUpdateTime;
    }

    /**
     * @param rememberedLoginUpdateTime The remembered_login_update_time
     */
    public void setRememberedLoginUpdateTime(Object rememberedLoginUpdateTime) {
        this.rememberedLoginUpdateTime = rememberedLoginUpdateTime;
    }

    /**
     * @return The previousAuthMethod
     */
    public Object getPreviousAuthMethod() {
        return previousAuthMethod;
    }

    /**
     * @param previousAuthMethod The previous_auth_method
     */
    public void setPreviousAuthMethod(Object previousAuthMethod) {
        this.previousAuthMethod = previousAuthMethod;
    }

    /**
     * @return The previousClaim
     */
    public Object getPreviousClaim() {
        return previousClaim;
    }

    /**
     * @param previousClaim The previous_claim
     */
    public void setPreviousClaim(Object previousClaim) {
        this.previousClaim = previousClaim;
    }

    public Object getPreviousRememberMeState() {
        return previousRememberMeState;
    }

    public void setPreviousRememberMeState(Object previousRememberMeState) {
        this.previousRememberMeState = previousRememberMeState;
    }

    public Object getPptouchAuthDevice() {
        return pptouchAuthDevice;
    }

    public void setPptouchAuthDevice(Object pptouchAuthDevice) {
        this.pptouchAuthDevice = pptouchAuthDevice;
    }

    public Object getAtoAuthDevice() {
        return atoAuthDevice;
    }

    public void setAtoAuthDevice(Object atoAuthDevice) {
        this.atoAuthDevice = atoAuthDevice;
    }

    public Object getAppGuid() {
        return appGuid;
    }

    public void setAppGuid(Object appGuid) {
        this.appGuid = appGuid;
    }

    public String getTopupRequested() {
        return topupRequested;
    }

    public void setTopupRequested(String topupRequested) {
        this.topupRequested = topupRequested;
    }

    public String getTopupPerformed() {
        return topupPerformed;
    }

    public void setTopupPerformed(String topupPerformed) {
        this.topupPerformed = topupPerformed;
    }

    public String getTopupReceived() {
        return topupReceived;
    }

    public void setTopupReceived(String topupReceived) {
        this.topupReceived = topupReceived;
    }

    public String getTopupReminder() {
        return topupReminder;
    }

    public void setTopupReminder(String topupReminder) {
        this.topupReminder = topupReminder;
    }

    @Override
    public String toString() {
        // With the default style, reflectionToString prints the class name, an identity hash and
        // each field as name=value. It finds fields by reflection, so fields added later appear
        // without any edit here.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder starts at 17 and, for each appended value, multiplies the running total
        // by 37 and adds that value's hashCode, or 0 for null. For example, with only receiveMoney
        // set to "a" (hashCode 97), the total after the first append is 17*37 + 97 = 726. It is
        // then multiplied by 37 fifteen more times, wrapping on int overflow. The order matches
        // equals, though only the set of fields matters for consistency.
        return new HashCodeBuilder().append(receiveMoney).append(sendMoney).append(requestMoney).append(purchase).append(rememberedLoginId).append(rememberedLoginUpdateTime).append(previousAuthMethod).append(previousClaim).append(previousRememberMeState).append(pptouchAuthDevice).append(atoAuthDevice).append(appGuid).append(topupRequested).append(topupPerformed).append(topupReceived).append(topupReminder).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so a null argument returns false here. Unlike a getClass
        // test, it also lets an instance of a subclass pass this check.
        if ((other instanceof GetNotificationPrefResponseVO) == false) {
            return false;
        }
        GetNotificationPrefResponseVO rhs = ((GetNotificationPrefResponseVO) other);
        // EqualsBuilder treats two nulls as equal and a single null as unequal, otherwise calls
        // equals on the pair, and skips the remaining comparisons once a pair differs. For the
        // Object fields this means a Double 1.0 from Gson does not equal an Integer 1 passed
        // through a setter.
        return new EqualsBuilder().append(receiveMoney, rhs.receiveMoney).append(sendMoney, rhs.sendMoney).append(requestMoney, rhs.requestMoney).append(purchase, rhs.purchase).append(rememberedLoginId, rhs.rememberedLoginId).append(rememberedLoginUpdateTime, rhs.rememberedLoginUpdateTime).append(previousAuthMethod, rhs.previousAuthMethod).append(previousClaim, rhs.previousClaim).append(previousRememberMeState, rhs.previousRememberMeState).append(pptouchAuthDevice, rhs.pptouchAuthDevice).append(atoAuthDevice, rhs.atoAuthDevice).append(appGuid, rhs.appGuid).append(topupRequested, rhs.topupRequested).append(topupPerformed, rhs.topupPerformed).append(topupReceived, rhs.topupReceived).append(topupReminder, rhs.topupReminder).isEquals();
    }

}
