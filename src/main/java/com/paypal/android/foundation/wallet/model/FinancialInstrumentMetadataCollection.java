package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Class that represents
 * financial instrument metadata collection.
 */
public class FinancialInstrumentMetadataCollection extends DataObject{

    /**
     * Parsed list in server order. The lookups depend on this order for first-match and last-match
     * results.
     */
    private List<FinancialInstrumentMetadataType> financialInstrumentMetadataTypeList;
    
    // financialInstrumentMetadataTypeMap used to organize and retrieve based on financial instrument type and action type
    private Map<FinancialInstrumentType.Type, Map<FinancialInstrumentActionType.Type, List<FinancialInstrumentMetadataDefinition>>> financialInstrumentMetadataTypeMap;

    /**
     * The map is built once, here. Later changes to the list are not reflected in the lookups.
     */
    protected FinancialInstrumentMetadataCollection(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
        // The parsed value is cast to a raw List, so its element type rests on the property
        // definition below.
        this.financialInstrumentMetadataTypeList = (List) getObject(FinancialInstrumentMetadataCollectionPropertySet.KEY_FinancialInstrumentMetadataCollection_financialInstrumentMetadataTypeList);
        this.constructFinancialInstrumentMetadataTypeMap();

    }

    /**
     * Returns null, so no mutable class is named for this object.
     */
    @Override protected Class mutableObjectClass() {
        return null;
    }

    @Override protected Class propertySetClass() {
        return FinancialInstrumentMetadataCollectionPropertySet.class;
    }

    /**
     * Rebuilds the lookup map from the parsed list, keyed by instrument type and then action type.
     * When the list is null or empty the map stays null, and every lookup returns null or an empty
     * list.
     */
    private void constructFinancialInstrumentMetadataTypeMap() {
        // financial instrument metadata types is a list
        // we transform that list into a map to be able to provide metadata for a given financial instrument
        // type and action type
        if (this.financialInstrumentMetadataTypeList != null && !this.financialInstrumentMetadataTypeList.isEmpty()){
            this.financialInstrumentMetadataTypeMap = new HashMap<>();

            // put the metadata for each type of payment instrument in
            for (FinancialInstrumentMetadataType financialInstrumentMetadataType : this.financialInstrumentMetadataTypeList) {
                Map<FinancialInstrumentActionType.Type, List<FinancialInstrumentMetadataDefinition>> actionMetadataDefinitionMap = new HashMap<>();

                List<FinancialInstrumentMetadataAction> financialInstrumentMetadataActionList = financialInstrumentMetadataType.getFinancialInstrumentMetadataActionList();

                // match to the fi metadata definition list
                if (financialInstrumentMetadataActionList != null) {
                    for (FinancialInstrumentMetadataAction financialInstrumentMetadataAction : financialInstrumentMetadataActionList) {
                        List<FinancialInstrumentMetadataDefinition> financialInstrumentMetadataDefinitionList = financialInstrumentMetadataAction.getFinancialInstrumentMetadataDefinitionList();
                        if (financialInstrumentMetadataDefinitionList != null) {
                            // Actions with a null definition list are never put in the map, so a
                            // lookup for that action finds nothing. If two actions share an action
                            // type, the later one replaces the earlier.
                            actionMetadataDefinitionMap.put(financialInstrumentMetadataAction.getActionType().getType(), financialInstrumentMetadataDefinitionList);
                        }
                    }
                }

                // HashMap.put replaces any earlier entry. If two metadata types share an
                // instrument type, only the one later in the list survives. A type with no usable
                // actions still gets an empty action map, which the lookups treat the same as no
                // entry.
                this.financialInstrumentMetadataTypeMap.put(financialInstrumentMetadataType.getFinancialInstrumentType().getType(), actionMetadataDefinitionMap);

            }
        }
    }

    /**
     * Retrieve the metadata definition for a given card number and action type
     *
     * @param actionType Type of action
     * @param cardNumber Card number to verify
     * @return The metadata definition associated with the fi and brand type
     */
    public FinancialInstrumentMetadataDefinition getMetadataForCard(FinancialInstrumentActionType.Type actionType, String cardNumber) {
        // Both arguments are checked before the map is read, so an empty card number fails here
        // rather than returning null.
        CommonContracts.requireNonNull(actionType);
        CommonContracts.requireNonEmptyString(cardNumber);

        // check the metadata map
        if (this.financialInstrumentMetadataTypeMap != null && !this.financialInstrumentMetadataTypeMap.isEmpty()) {
            // get the card metadata
            Map<FinancialInstrumentActionType.Type, List<FinancialInstrumentMetadataDefinition>> actionMetadataDefinitionMap = this.financialInstrumentMetadataTypeMap.get(FinancialInstrumentType.Type.CARD);
            // An empty action map for CARD is handled like an absent one, and the method returns
            // null.
            if (actionMetadataDefinitionMap != null && !actionMetadataDefinitionMap.isEmpty()) {

                // get the metadata for the transaction type
                List<FinancialInstrumentMetadataDefinition> financialInstrumentMetadataDefinitionList = actionMetadataDefinitionMap.get(actionType);
                if (financialInstrumentMetadataDefinitionList != null) {
                    for (FinancialInstrumentMetadataDefinition metadataDefinition : financialInstrumentMetadataDefinitionList) {
                         // if regex null then skip definition
                        if (metadataDefinition.getRegex() == null) {
                            continue;
                        }

                        // if matches the card definition return that value
                        if (Pattern.matches(metadataDefinition.getRegex(), cardNumber)){
                            return metadataDefinition;
                        }
                    }
                }
            }
        }

        // Returned when there is no map, no CARD entry, no list for the action, or no regex match.
        return null;
    }

    /**
     * Retrieve the metadata definition for a given credebit card type and action type
     *
     * @param actionType The FI action
     * @param credebitCardType The credebit card brand type
     * @return The metadata definition associated with the fi and brand type
     */
    public FinancialInstrumentMetadataDefinition getMetadataForCardWithCredebitCardType(FinancialInstrumentActionType. Type actionType, CredebitCardType credebitCardType) {
        CommonContracts.requireNonNull(actionType);
        CommonContracts.requireNonNull(credebitCardType);

        // check the metadata map
        if (this.financialInstrumentMetadataTypeMap != null && !this.financialInstrumentMetadataTypeMap.isEmpty()) {
            // get the card metadata
            Map<FinancialInstrumentActionType.Type, List<FinancialInstrumentMetadataDefinition>> actionMetadataDefinitionMap = this.financialInstrumentMetadataTypeMap.get(FinancialInstrumentType.Type.CARD);
            if (actionMetadataDefinitionMap != null && !actionMetadataDefinitionMap.isEmpty()) {

                // get the metadata for the transaction type
                List<FinancialInstrumentMetadataDefinition> financialInstrumentMetadataDefinitionList = actionMetadataDefinitionMap.get(actionType);
                if (financialInstrumentMetadataDefinitionList != null) {
                    for (FinancialInstrumentMetadataDefinition metadataDefinition : financialInstrumentMetadataDefinitionList) {
                        // if matches the card definition return that value
                        if (metadataDefinition.getBrand().equalsIgnoreCase(credebitCardType.getType())){
                            return metadataDefinition;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Retrieve the metadata definition for a given localized credebit card type and action type
     *
     * @param actionType The FI action
     * @param credebitCardType The localized credebit card brand type
     * @return The metadata definition associated with the fi and brand type
     */
    public FinancialInstrumentMetadataDefinition getMetadataForCardWithLocalizedCredebitCardType(FinancialInstrumentActionType.Type actionType, CredebitCardType credebitCardType) {
        CommonContracts.requireNonNull(actionType);
        CommonContracts.requireNonNull(credebitCardType);

        // check the metadata map
        if (this.financialInstrumentMetadataTypeMap != null && !this.financialInstrumentMetadataTypeMap.isEmpty()) {
            // get the card metadata
            Map<FinancialInstrumentActionType.Type, List<FinancialInstrumentMetadataDefinition>> actionMetadataDefinitionMap = this.financialInstrumentMetadataTypeMap.get(FinancialInstrumentType.Type.CARD);
            if (actionMetadataDefinitionMap != null && !actionMetadataDefinitionMap.isEmpty()) {

                // get the metadata for the transaction type
                List<FinancialInstrumentMetadataDefinition> financialInstrumentMetadataDefinitionList = actionMetadataDefinitionMap.get(actionType);
                if (financialInstrumentMetadataDefinitionList != null) {
                    for (FinancialInstrumentMetadataDefinition metadataDefinition : financialInstrumentMetadataDefinitionList) {
                        // if matches the card definition return that value
                        if (metadataDefinition.getLocalizedBrandName().equalsIgnoreCase(credebitCardType.getName())){
                            return metadataDefinition;
                        }
                    }
                }
            }
        }

        return null;
    }


    /**
     * Retrieve all the card definitions associated with the provided action
     *
     * @param actionType   Action type
     * @return The Card definition collection
     */
    public List<FinancialInstrumentMetadataDefinition> getMetadataForCardList(FinancialInstrumentActionType.Type actionType) {
        CommonContracts.requireNonNull(actionType);
        List<FinancialInstrumentMetadataDefinition> financialInstrumentMetadataDefinitionList = null;

        // check the metadata map
        if (this.financialInstrumentMetadataTypeMap != null && !this.financialInstrumentMetadataTypeMap.isEmpty()) {
            // get the card metadata
            Map<FinancialInstrumentActionType.Type, List<FinancialInstrumentMetadataDefinition>> actionMetadataDefinitionMap = this.financialInstrumentMetadataTypeMap.get(FinancialInstrumentType.Type.CARD);
            if (actionMetadataDefinitionMap != null && !actionMetadataDefinitionMap.isEmpty()) {

                // get the metadata for the transaction type
                financialInstrumentMetadataDefinitionList = actionMetadataDefinitionMap.get(actionType);
            }
        }

        // Callers of this method never get null. A missing map, a missing CARD entry or a missing
        // action all give a new empty list. When the action is present, the list held in the map
        // is returned as is, not copied.
        if (financialInstrumentMetadataDefinitionList == null) {
            return new ArrayList<>();
        } else {
            return financialInstrumentMetadataDefinitionList;
        }
    }

    /**
     * Retrieve all the bank definitions associated with the provided action
     *
     * @param actionType Action type
     * @return The bank definition collection
     */
    public List<FinancialInstrumentMetadataDefinition> getMetadataForBankList(FinancialInstrumentActionType.Type actionType) {
        CommonContracts.requireNonNull(actionType);
        List<FinancialInstrumentMetadataDefinition> financialInstrumentMetadataDefinitionList = null;

        // check the metadata map
        if (this.financialInstrumentMetadataTypeMap != null && !this.financialInstrumentMetadataTypeMap.isEmpty()) {
            // get the bank metadata
            Map<FinancialInstrumentActionType.Type, List<FinancialInstrumentMetadataDefinition>> actionMetadataDefinitionMap = this.financialInstrumentMetadataTypeMap.get(FinancialInstrumentType.Type.BANK);
            if (actionMetadataDefinitionMap != null && !actionMetadataDefinitionMap.isEmpty()) {

                // get the metadata for the transaction type
                financialInstrumentMetadataDefinitionList = actionMetadataDefinitionMap.get(actionType);
            }
        }

        // As with the card list, this never returns null. A present entry is the stored list
        // itself, not a copy.
        if (financialInstrumentMetadataDefinitionList == null) {
            return new ArrayList<>();
        } else {
            return financialInstrumentMetadataDefinitionList;
        }
    }

    /**
     * Get the account number metadata for a given bank account number and action
     *
     * @param actionType Type of action
     * @param bankAccountNumber bank account number to search for
     * @return The definition associated with the bank account number
     */
    public FinancialInstrumentMetadataDefinition getMetadataForBankFromAccountNumber(FinancialInstrumentActionType.Type actionType, String bankAccountNumber) {
        CommonContracts.requireNonNull(actionType);
        CommonContracts.requireNonEmptyString(bankAccountNumber);

        // check the metadata map
        if (this.financialInstrumentMetadataTypeMap != null && !this.financialInstrumentMetadataTypeMap.isEmpty()) {
            // get the bank metadata
            Map<FinancialInstrumentActionType.Type, List<FinancialInstrumentMetadataDefinition>> actionMetadataDefinitionMap = this.financialInstrumentMetadataTypeMap.get(FinancialInstrumentType.Type.BANK);
            if (actionMetadataDefinitionMap != null && !actionMetadataDefinitionMap.isEmpty()) {

                // get the metadata for the transaction type
                List<FinancialInstrumentMetadataDefinition> financialInstrumentMetadataDefinitionList = actionMetadataDefinitionMap.get(actionType);
                if (financialInstrumentMetadataDefinitionList != null) {
                    for (FinancialInstrumentMetadataDefinition metadataDefinition : financialInstrumentMetadataDefinitionList) {
                       // Null entries in the parsed list are skipped before their fields are read.
                       if (metadataDefinition == null) {
                           continue;
                       }

                       // if account number null then skip definition
                        if (metadataDefinition.getAccountNumber() == null){
                            continue;
                        }

                        // if regex null then skip definition
                        if (metadataDefinition.getAccountNumber().getRegex() == null) {
                            continue;
                        }

                        // if matches the account number return that value
                        if (Pattern.matches(metadataDefinition.getAccountNumber().getRegex(), bankAccountNumber)){
                            return metadataDefinition;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Get the routing number definition for a given bank routing number and action
     *
     * @param actionType Type of action
     * @param routingNumber bank routing number to search for
     * @return The definition associated with the bank routing number
     */
    public FinancialInstrumentMetadataDefinition getMetadataForBankFromRoutingNumber(FinancialInstrumentActionType.Type actionType, String routingNumber) {
        CommonContracts.requireNonNull(actionType);
        CommonContracts.requireNonEmptyString(routingNumber);

        // check the metadata map
        if (this.financialInstrumentMetadataTypeMap != null && !this.financialInstrumentMetadataTypeMap.isEmpty()) {
            // get the bank metadata
            Map<FinancialInstrumentActionType.Type, List<FinancialInstrumentMetadataDefinition>> actionMetadataDefinitionMap = this.financialInstrumentMetadataTypeMap.get(FinancialInstrumentType.Type.BANK);
            if (actionMetadataDefinitionMap != null && !actionMetadataDefinitionMap.isEmpty()) {

                // get the metadata for the transaction type
                List<FinancialInstrumentMetadataDefinition> financialInstrumentMetadataDefinitionList = actionMetadataDefinitionMap.get(actionType);
                if (financialInstrumentMetadataDefinitionList != null) {
                    for (FinancialInstrumentMetadataDefinition metadataDefinition : financialInstrumentMetadataDefinitionList) {
                        if (metadataDefinition == null) {
                            continue;
                        }

                        // if routing number null then skip definition
                        if (metadataDefinition.getRoutingNumber1() == null){
                            continue;
                        }

                        // if regex null then skip definition
                        if (metadataDefinition.getRoutingNumber1().getRegex() == null) {
                            continue;
                        }

                        // if matches the routing number return that value
                        if (Pattern.matches(metadataDefinition.getRoutingNumber1().getRegex(), routingNumber)){
                            return metadataDefinition;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Get the bank definition for a given issuer country code and action
     *
     * @param actionType        Type of action
     * @param issuerCountryCode issuer country code to search for
     * @return The last definition associated with the issuer country code
     */
    public FinancialInstrumentMetadataDefinition getMetadataForBankByIssuerCountryCode(FinancialInstrumentActionType.Type actionType, String issuerCountryCode) {
        CommonContracts.requireNonNull(actionType);
        CommonContracts.requireNonNull(issuerCountryCode);

        // check the metadata map
        if (this.financialInstrumentMetadataTypeMap != null && !this.financialInstrumentMetadataTypeMap.isEmpty()) {
            // get the bank metadata
            Map<FinancialInstrumentActionType.Type, List<FinancialInstrumentMetadataDefinition>> actionMetadataDefinitionMap = this.financialInstrumentMetadataTypeMap.get(FinancialInstrumentType.Type.BANK);
            if (actionMetadataDefinitionMap != null && !actionMetadataDefinitionMap.isEmpty()) {
                // Stays null when no definition matches, and is returned as null in that case.
                FinancialInstrumentMetadataDefinition result = null;
                // get the metadata for the transaction type
                List<FinancialInstrumentMetadataDefinition> financialInstrumentMetadataDefinitionList = actionMetadataDefinitionMap.get(actionType);
                if (financialInstrumentMetadataDefinitionList != null) {
                    for (FinancialInstrumentMetadataDefinition metadataDefinition : financialInstrumentMetadataDefinitionList) {
                        if (metadataDefinition == null) {
                            continue;
                        }

                        // if matches the issuer country code then choose that value
                        if (issuerCountryCode.equalsIgnoreCase(metadataDefinition.getIssuerCountryCode())){
                            result = metadataDefinition;
                        }
                    }
                    // Returned even when it is null. The method only falls through to the final
                    // return when the list itself is missing.
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * Get the bank definition for a given bank data format, issuer country code and action
     *
     * @param actionType Type of action
     * @return The last definition matching both the bank data format and the issuer country code
     */
    public FinancialInstrumentMetadataDefinition getMetadataForBankByBankDataFormatAndIssuerCountryCode(BankDataFormat bankDataFormat, FinancialInstrumentActionType.Type actionType, String issuerCountryCode) {
        CommonContracts.requireNonNull(actionType);
        CommonContracts.requireNonNull(issuerCountryCode);

        // check the metadata map
        if (this.financialInstrumentMetadataTypeMap != null && !this.financialInstrumentMetadataTypeMap.isEmpty()) {
            // get the bank metadata
            Map<FinancialInstrumentActionType.Type, List<FinancialInstrumentMetadataDefinition>> actionMetadataDefinitionMap = this.financialInstrumentMetadataTypeMap.get(FinancialInstrumentType.Type.BANK);
            if (actionMetadataDefinitionMap != null && !actionMetadataDefinitionMap.isEmpty()) {
                FinancialInstrumentMetadataDefinition result = null;
                // get the metadata for the transaction type
                List<FinancialInstrumentMetadataDefinition> financialInstrumentMetadataDefinitionList = actionMetadataDefinitionMap.get(actionType);
                if (financialInstrumentMetadataDefinitionList != null) {
                    for (FinancialInstrumentMetadataDefinition metadataDefinition : financialInstrumentMetadataDefinitionList) {
                        if (metadataDefinition == null) {
                            continue;
                        }

                        // if matches the issuer country code and bank data format then choose that value
                        if (issuerCountryCode.equalsIgnoreCase(metadataDefinition.getIssuerCountryCode()) && bankDataFormat == metadataDefinition.getBankDataFormat()){
                            result = metadataDefinition;
                        }
                    }
                    return result;
                }
            }
        }

        return null;
    }

    // used to fetch a instrument metadata's for a given action type and instrument type
    public List<FinancialInstrumentMetadataDefinition> getFinancialInstrumentMetadata(FinancialInstrumentType.Type financialInstrumentType, FinancialInstrumentActionType.Type  actionType) {
        CommonContracts.requireNonNull(actionType);

        // check the metadata map
        if (this.financialInstrumentMetadataTypeMap != null && !this.financialInstrumentMetadataTypeMap.isEmpty()) {
            // get the metadata for the instrument type
            Map<FinancialInstrumentActionType.Type, List<FinancialInstrumentMetadataDefinition>> actionMetadataDefinitionMap = this.financialInstrumentMetadataTypeMap.get(financialInstrumentType);
            if (actionMetadataDefinitionMap != null && !actionMetadataDefinitionMap.isEmpty()) {
                // Unlike the card and bank list methods, this returns null when nothing is stored.
                // Callers must handle null here.
                return actionMetadataDefinitionMap.get(actionType);

            }
        }

        return null;
    }

    public static class FinancialInstrumentMetadataCollectionPropertySet extends PropertySet {
        /**
         * Used both to define the property and to read it back in the constructor. The two must
         * stay the same string.
         */
        public static final String KEY_FinancialInstrumentMetadataCollection_financialInstrumentMetadataTypeList = "financialInstrumentMetadataTypeList";

        @Override protected void defineProperties() {
            super.defineProperties();
            // The list is optional and must be non-empty when present. Its elements are parsed as
            // FinancialInstrumentMetadataType, and the key must equal the JSON field name.
            addProperty(Property.listProperty(KEY_FinancialInstrumentMetadataCollection_financialInstrumentMetadataTypeList, FinancialInstrumentMetadataType.class, PropertyTraits.traits().optional().nonEmpty(), null));
        }
    }
}
