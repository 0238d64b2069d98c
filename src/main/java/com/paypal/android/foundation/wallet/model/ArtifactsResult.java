package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.account.model.AccountContents;
import com.paypal.android.foundation.account.model.Merchant;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ArtifactsResult.
 */
public class ArtifactsResult extends DataObject {

    public static class ArtifactsResultPropertySet extends PropertySet {
        static final String KEY_artifactsResult_artifacts = "artifacts";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // The artifacts come as a list under "artifacts". The key is optional and marked
            // sensitive, and each element is parsed as an Artifact.
            addProperty(Property.listProperty(KEY_artifactsResult_artifacts, Artifact.class, PropertyTraits.traits().optional().sensitive(), null));
        }
    }

    private static final DebugLogger logger = DebugLogger.getLogger(ArtifactsResult.class);

    /**
     * Sentinel returned by getArtifactIndex. -1 can never be a real list index, so it cannot be
     * mistaken for a match.
     */
    private static final int NOT_FOUND = -1;

    /** The artifacts. */
    private final List<Artifact> artifacts;

    protected ArtifactsResult(JSONObject source, ParsingContext context) {
        super(source, context);
        final List<Artifact> parsedArtifacts = (List<Artifact>) getObject(ArtifactsResultPropertySet.KEY_artifactsResult_artifacts);
        this.artifacts = parsedArtifacts != null ? parsedArtifacts : new ArrayList<Artifact>();
    }

    @Override
    protected Class propertySetClass() {
        return ArtifactsResultPropertySet.class;
    }

    /**
     * Gets the artifacts.
     *
     * @return the artifacts
     */
    public List<Artifact> getArtifacts() {
        return artifacts;
    }

    /**
     * Update artifacts.
     *
     * @param newArtifact the new artifact
     */
    public void updateArtifacts(Artifact newArtifact) {
        CommonContracts.requireNonNull(newArtifact);

        // An artifact whose unique id equals an existing one replaces that entry in place and
        // keeps its position. Otherwise the new artifact is appended at the end of the list.
        final int index = getArtifactIndex(newArtifact);
        if (index != NOT_FOUND) {
            logger.debug("Updating artifact: \n> from %s  \n> to %s", artifacts.get(index), newArtifact);
            artifacts.set(index, newArtifact);
        } else {
            logger.debug("Adding artifact:%s", newArtifact);
            artifacts.add(newArtifact);
        }
    }

    /**
     * Gets the artifact index.
     *
     * @param artifact the artifact
     * @return the artifact index
     */
    private int getArtifactIndex(Artifact artifact) {
        // Linear scan that returns the position of the first artifact whose unique id equals the
        // given artifact's id.
        final UniqueId newArtifactId = artifact.getUniqueId();
        int index = 0;
        for (Artifact existingArtifact : artifacts) {
            final UniqueId existingArtifactId = existingArtifact.getUniqueId();
            if (existingArtifactId.equals(newArtifactId)) {
                return index;
            }
            index++;
        }
        return NOT_FOUND;
    }

    /**
     * Loyalty cards by merchant id.
     *
     * @param merchantId the merchant id
     * @return the set of loyalty cards
     */
    public Set<LoyaltyCard> loyaltyCardsByMerchantId(Merchant.Id merchantId) {
        CommonContracts.requireNonNull(merchantId);

        if (merchantId == null) {
            return new HashSet<>();
        }

        final Set<LoyaltyCard> retVal = new HashSet<>();
        // Cards without a loyalty program are skipped. The break adds a card once even when
        // several merchants of its program match, and the set merges equal cards.
        for (LoyaltyCard loyaltyCard : getArtifactsByType(LoyaltyCard.class)) {
            final LoyaltyProgram loyaltyProgram = loyaltyCard.getLoyaltyProgram();
            if (loyaltyProgram != null) {
                for (Merchant merchant : loyaltyProgram.getMerchants()) {
                    if (merchant.getUniqueId().equals(merchantId)) {
                        retVal.add(loyaltyCard);
                        break;
                    }
                }
            }
        }

        return retVal;
    }

    /**
     * Retrieves the artifact by artifact Id .
     *
     * @param artifactId the id of the artifact to be retrieved
     * @return the the artifact with the same id or null if not present
     */
    public Artifact getArtifactById(UniqueId artifactId) {
        CommonContracts.requireNonNull(artifactId);

        // The first artifact with an equal unique id wins. Null is returned when none matches.
        for (Artifact artifact : artifacts) {
            if (artifact.getUniqueId().equals(artifactId)) {
                return artifact;
            }
        }

        return null;
    }

    /**
     * Retrieves all artifacts of a specific type.
     *
     * @param <T> is the concrete artifact type, extending the base Artifact type
     * @param type the class of the concrete artifact type
     * @return a list of concrete artifacts, maybe empty but never null
     */
    public <T extends Artifact> List<T> getArtifactsByType(Class<T> type) {
        CommonContracts.requireNonNull(type);

        List<T> filteredArtifacts = new ArrayList<>();

        for (Artifact artifact : artifacts) {
            // isInstance has already checked the type, so the unchecked cast cannot fail. The list
            // is newly built on each call, so changing it leaves the stored artifacts untouched.
            if (type.isInstance(artifact)) {
                filteredArtifacts.add((T) artifact);
            }
        }

        return filteredArtifacts;
    }

    /**
     * Get artifacts that implement a given interface.
     *
     * @param interfaceClass the interface class to check
     * @return the list of artifacts
     */
    public List<Artifact> getArtifactsImplementingInterface(Class interfaceClass) {
        CommonContracts.requireNonNull(interfaceClass);

        List<Artifact> result = new ArrayList<>();
        for (Artifact artifact : artifacts) {
            // Any Class is accepted, not only interfaces, because matching is done by isInstance.
            // The result is a new list on each call.
            if (interfaceClass.isInstance(artifact)) {
                result.add(artifact);
            }
        }

        return result;
    }

    /**
     * A helper function that creates a domain object artifacts result from an account contents.
     *
     * @param accountContents the input account contents
     * @return a domain object artifacts result created from an account contents
     */
    public static ArtifactsResult testOnly_createFrom(AccountContents accountContents) {
        CommonContracts.requireNonNull(accountContents);
        ArtifactsResult artifactsResult = null;

        try {
            // The same context is used to serialize every artifact and to deserialize the result.
            ParsingContext context = ParsingContext.makeParsingContext("testOnly_createFrom", null);
            JSONObject artifactResultMO = new JSONObject();
            artifactResultMO.put("objectType", ArtifactsResult.class.getSimpleName());
            // When the account contents hold no artifacts, the "artifacts" key is left out of the
            // JSON entirely.
            if (accountContents.getArtifacts() != null) {
                JSONArray artifactsAO = new JSONArray();
                for (Artifact artifact : accountContents.getArtifacts()) {
                    JSONObject artifactMO = artifact.serialize(context);
                    artifactsAO.put(artifactMO);
                }
                artifactResultMO.put(ArtifactsResultPropertySet.KEY_artifactsResult_artifacts, artifactsAO);
            }
            // If building the JSON throws JSONException, artifactsResult stays null and null is
            // returned.
            artifactsResult = deserialize(ArtifactsResult.class, artifactResultMO, context);
        } catch (JSONException e) {
        }
        return artifactsResult;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
