/*
 * Models a withdrawal analysis as a ModelObject whose id is the nested Id type. The property set
 * extends ModelObjectPropertySet<Id>, and its uniqueIdClass returns Id.class. The data holds a
 * required amount and an optional list of withdrawal artifacts and an optional holding, all marked
 * sensitive. The constructor copies the parsed values into final fields. Id implements Android
 * parceling through its CREATOR, so the id can be written to a Parcel and rebuilt from one.
 */
package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.account.model.Holding;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.ModelObjectPropertySet;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;

import java.util.List;

import org.json.JSONObject;

public class BalanceWithdrawalAnalysis extends ModelObject {

    private static DebugLogger L = DebugLogger.getLogger(BalanceWithdrawalAnalysis.class);

    private final MoneyValue amount;
    private final List<BalanceWithdrawalArtifact> balanceWithdrawalArtifactList;
    private final Holding holding;

    @Override
    protected Class propertySetClass() {
        return BalanceWithdrawalAnalysisPropertySet.class;
    }

    protected BalanceWithdrawalAnalysis(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        amount = (MoneyValue) getObject(BalanceWithdrawalAnalysisPropertySet.KEY_BalanceWithdrawalAnalysis_amount);
        // Unchecked cast; the element type comes from the list property declared with
        // BalanceWithdrawalArtifact.class.
        balanceWithdrawalArtifactList = (List<BalanceWithdrawalArtifact>) getObject(BalanceWithdrawalAnalysisPropertySet.KEY_BalanceWithdrawalAnalysis_balanceWithdrawalArtifactList);
        holding = (Holding) getObject(BalanceWithdrawalAnalysisPropertySet.KEY_BalanceWithdrawalAnalysis_holding);
    }

    public MoneyValue getAmount() {
        return amount;
    }

    public List<BalanceWithdrawalArtifact> getBalanceWithdrawalArtifactList() {
        return balanceWithdrawalArtifactList;
    }

    public Holding getHolding() {
        return holding;
    }

    @Override
    public Class mutableObjectClass() {
        // Returns null, so no mutable counterpart is declared.
        return null;
    }

    /**
     * A distinct UniqueId subtype, so ids of this model are typed apart from other models' ids;
     * both constructors only delegate to the base.
     */
    public static class Id extends UniqueId {
        protected Id(String id) {
            super(id);
        }

        /**
         * Public because CREATOR calls it to rebuild an Id from a Parcel.
         */
        public Id(Parcel parcel) {
            super(parcel);
        }

        /**
         * Follows the Android convention of a static CREATOR field that Parcel uses to rebuild
         * Ids. It uses the raw Creator type; newArray returns an Id array of the requested size
         * with every slot null.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public Id createFromParcel(Parcel parcel) {
                return new Id(parcel);
            }

            public Id[] newArray(int size) {
                return new Id[size];
            }
        };
    }

    public static class BalanceWithdrawalAnalysisPropertySet extends ModelObjectPropertySet<Id> {

        public static final String KEY_BalanceWithdrawalAnalysis_amount = "amount";
        public static final String KEY_BalanceWithdrawalAnalysis_balanceWithdrawalArtifactList = "balanceWithdrawalArtifactList";
        public static final String KEY_BalanceWithdrawalAnalysis_holding = "holding";

        /**
         * Tells the base which UniqueId subclass to build when it parses this object's id.
         */
        protected Class<Id> uniqueIdClass() {
            return Id.class;
        }

        protected void defineProperties() {
            super.defineProperties();
            // Calls super first so that the model object base properties stay defined. The amount
            // is the only required property here, and all three are marked sensitive.
            addProperty(Property.modelProperty(KEY_BalanceWithdrawalAnalysis_amount, MoneyValue.class, PropertyTraits.traits().required().sensitive(), null));
            addProperty(Property.listProperty(KEY_BalanceWithdrawalAnalysis_balanceWithdrawalArtifactList, BalanceWithdrawalArtifact.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_BalanceWithdrawalAnalysis_holding, Holding.class, PropertyTraits.traits().optional().sensitive(), null));
        }
    }
}
