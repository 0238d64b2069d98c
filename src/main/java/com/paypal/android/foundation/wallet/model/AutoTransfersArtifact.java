/*
 * Turns an auto-transfer response into read-only fields. The DataObject base parses the JSON using
 * the keys and types declared in AutoTransfersPropertySet. The constructor then copies each parsed
 * value into a final field. The state goes through AutoTransferStateTranslator, which supplies
 * UNKNOWN as its fallback. getSelectedFiDetails joins two parsed values: it looks up the selected
 * auto-transfer's funding instrument, by unique id value, in the eligible list.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

public class AutoTransfersArtifact extends DataObject{
    private final AutoTransferState autoTransferState;
    private final String currencyCode;
    private final List<AutoTransferBalanceWithdrawalArtifact> eligibleFIList;
    private final AutoTransfer selectedFiForAutoTransfer;

    /**
     * Points the base at the property set, so the getObject and getString calls in the constructor
     * find these keys already defined and parsed.
     */
    @Override protected Class propertySetClass() {
        return AutoTransfersPropertySet.class;
    }
    protected AutoTransfersArtifact(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // The cast holds because this key is a translator property whose translator works on
        // AutoTransferState.
        autoTransferState = (AutoTransferState) getObject(AutoTransfersPropertySet.KEY_AutoTransferState);
        currencyCode = getString(AutoTransfersPropertySet.KEY_CurrencyCode);
        // Unchecked cast; the element type comes from the list property declared with
        // AutoTransferBalanceWithdrawalArtifact.class, and getSelectedFiDetails guards against the
        // field being null.
        eligibleFIList = (List<AutoTransferBalanceWithdrawalArtifact>) getObject(AutoTransfersPropertySet.KEY_EligibleFIList);
        selectedFiForAutoTransfer = (AutoTransfer) getObject(AutoTransfersPropertySet.KEY_SelectedAutoTransfer);
    }

    public AutoTransferState getAutoTransferState() {
        return autoTransferState;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public List<AutoTransferBalanceWithdrawalArtifact> getEligibleFIList() {
        return eligibleFIList;
    }

    public AutoTransfer getSelectedFiForAutoTransfer() {
        return selectedFiForAutoTransfer;
    }

    /**
     * Walks eligibleFIList in order and returns the first funding instrument whose unique id value
     * equals the selected auto-transfer's. It returns null when either field is null or no id
     * matches. Example: the selected id is "A" and the list holds instruments with ids "B" then
     * "A"; the second instrument is returned and the loop stops.
     */
    public Artifact getSelectedFiDetails() {
        Artifact artifact = null;
        String selectedFiId;
        if(selectedFiForAutoTransfer != null && eligibleFIList != null) {
            // Requires the selected auto-transfer to have details with a unique id; a null at any
            // step here throws NullPointerException.
            selectedFiId = selectedFiForAutoTransfer.getDetails().getUniqueId().getValue();
            for(AutoTransferBalanceWithdrawalArtifact eligibleArtifact : eligibleFIList){
                // Compares the id strings by value with equals, not by reference, so separately
                // parsed ids still match.
                if(eligibleArtifact.getFundingInstrument().getUniqueId().getValue().equals(selectedFiId)){
                    artifact = eligibleArtifact.getFundingInstrument();
                    break;
                }
            }
        }
        return artifact;
    }

    /**
     * Returns null, so no mutable counterpart class is declared for this object.
     */
    @Override protected Class mutableObjectClass() {
        return null;
    }

    public enum AutoTransferState {
        ACTIVE, INACTIVE, INELIGIBLE, NONE, DISABLED, UNKNOWN
    }

    static class AutoTransfersPropertySet extends PropertySet {
        private static final String KEY_AutoTransferState = "autoTransferState";
        private static final String KEY_CurrencyCode = "currencyCode";
        private static final String KEY_EligibleFIList = "eligibleFIList";
        private static final String KEY_SelectedAutoTransfer = "selectedAutoTransfer";

        protected void defineProperties() {
            super.defineProperties();
            // The state is the only required property; the currency code, the eligible list and
            // the selected auto-transfer are all optional.
            addProperty(Property.translatorProperty(KEY_AutoTransferState, new AutoTransferStateTranslator(), PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty(KEY_CurrencyCode, PropertyTraits.traits().optional(), null));
            addProperty(Property.listProperty(KEY_EligibleFIList, AutoTransferBalanceWithdrawalArtifact.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_SelectedAutoTransfer, AutoTransfer.class, PropertyTraits.traits().optional(), null));
        }
    }

    /**
     * Maps the autoTransferState string onto AutoTransferState, and gives UNKNOWN as the fallback
     * value.
     */
    static class AutoTransferStateTranslator extends EnumPropertyTranslator {
        public Class getEnumClass() {
            return AutoTransferState.class;
        }

        public Object getUnknown() {
            return AutoTransferState.UNKNOWN;
        }
    }
}
