/*
 * Holds a list of candidate cards and a selective flag parsed from JSON. The list property is
 * required, non-empty and sensitive, and listProperty is given CandidateCard.class as its element
 * type. The boolean is required too.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

public class CandidateCardCollection extends DataObject {
    /**
     * The raw List cast is unchecked. The element type comes from the CandidateCard class given to
     * listProperty in the property set, not from this cast.
     */
    private final List<CandidateCard> candidateCards = ((List) getObject("candidateCards"));
    /**
     * The field is named isSelective, but the JSON key is selective, matching
     * KEY_candidateCardCollection_selective.
     */
    private final boolean isSelective = getBoolean("selective");

    @Override
    protected Class propertySetClass() {
        return CandidateCardCollectionPropertySet.class;
    }

    protected CandidateCardCollection(JSONObject object, ParsingContext context) {
        super(object, context);
    }

    public List<CandidateCard> getCandidateCards() {
        return this.candidateCards;
    }

    public boolean isSelective() {
        return this.isSelective;
    }

    @Override
    public Class mutableObjectClass() {
        return null;
    }

    static class CandidateCardCollectionPropertySet extends PropertySet {
        private static final String KEY_candidateCardCollection_candidateCards = "candidateCards";
        private static final String KEY_candidateCardCollection_selective = "selective";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.listProperty(KEY_candidateCardCollection_candidateCards, CandidateCard.class, PropertyTraits.traits().required().sensitive().nonEmpty(), null));
            addProperty(Property.booleanProperty(KEY_candidateCardCollection_selective, PropertyTraits.traits().required(), null));
        }
    }
}
