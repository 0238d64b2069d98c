/*
 * Holds the signed-in account's data as one shared AccountModel that is swapped out under s_lock.
 * updateModel copies the current instance, lets an AccountModelUpdater change the copy, then
 * publishes the copy; updateModelWithContents and updateModelWithArtifact are built on it, while
 * loadFromStorage and wipeModel start from an empty instance. Derived values (profile, status,
 * artifacts result) are rebuilt from AccountContents because the copy constructor clears them.
 * getInstance returns null until setUp, loadFromStorage, wipeModel or testOnly_clearModel has run.
 * After setUp, a logout event wipes the data.
 */
package com.paypal.android.foundation.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bolts.Continuation;
import bolts.Task;

import com.paypal.android.foundation.account.model.AccountBalance;
import com.paypal.android.foundation.account.model.AccountContents;
import com.paypal.android.foundation.account.model.AccountDetails;
import com.paypal.android.foundation.account.model.AccountModelAvailability;
import com.paypal.android.foundation.account.model.AccountStatus;
import com.paypal.android.foundation.account.model.Merchant;
import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.Address;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.Email;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Phone;
import com.paypal.android.foundation.core.model.UniqueId;
import com.paypal.android.foundation.paypalcore.model.AccountPermissions;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.paypalcore.model.DeviceProfile;
import com.paypal.android.foundation.wallet.model.Artifact;
import com.paypal.android.foundation.wallet.model.ArtifactsResult;
import com.paypal.android.foundation.wallet.model.LoyaltyCard;
import com.paypal.android.foundation.wallet.model.LoyaltyProgram;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AccountModel {
    /**
     * Returned by getArtifactIndex when no artifact has a matching unique id.
     */
    private static final int NOT_FOUND = -1;

    // seconds
    private static final int VAL_AccountModel_minRefreshPeriodSec = 10;

    private static final DebugLogger logger = DebugLogger.getLogger(AccountModel.class);

    /**
     * Guards setUp so storage is loaded and the logout observer is added only once.
     */
    private static boolean isInitialized;

    /**
     * The current model, null until one of setUp, loadFromStorage, wipeModel or
     * testOnly_clearModel creates it; it is read and replaced while holding s_lock.
     */
    private static AccountModel s_instance = null;
    private static Object s_lock = new Object();

    // MARK: Task metadata
    private boolean refreshNeeded;
    /**
     * Either flag set to true makes isRefreshAllowed answer yes whatever the elapsed time;
     * refreshed is the millisecond timestamp that elapsed time is measured from.
     */
    private boolean refreshAllowed;
    private long refreshed;

    // the following properties are saved & restored using AccountContents class
    private String accountId;
    private AccountModelAvailability availability;
    private AccountDetails details;
    private AccountPermissions permissions;
    private AccountBalance balance;

    /**
     * These lists are never null: the constructor always assigns a list, and
     * updateModelWithContents only replaces them with non-null lists from the contents.
     */
    private List<Email> emails;
    private List<Phone> phones;
    private List<Address> addresses;
    private DeviceProfile deviceProfile;

    private List<Artifact> artifacts;

    // the following properties are derived from AccountContent class;
    private AccountProfile accountProfile;
    private AccountStatus accountStatus;
    private ArtifactsResult artifactsResult;

    @Deprecated
    static synchronized void setUp() {
        if (!isInitialized) {
            isInitialized = true;

            // restore saved account data, then wipe it whenever a logout is triggered
            loadFromStorage();

            // loadFromStorage has already created s_instance, so that object is the one registered
            // as observer; the receiver calls the static wipeModel, so it acts on whatever
            // instance is current at logout.
            Events.addObserver(s_instance,
                               "EVENT_LogoutOperationTriggered",
                               new BroadcastReceiver() {
                                   @Override
                                   public void onReceive(Context inContext, Intent inIntent) {
                                       AccountModel.wipeModel();
                                   }
                               });

        }
    }

    /**
     * Returns the instance current at the time of the call; a later update publishes a new object,
     * so a held reference does not see changes made through updateModel.
     */
    public static AccountModel getInstance() {
        synchronized (s_lock) {
            return s_instance;
        }
    }

    /**
     * Clears user tokens and then all tokens, deletes stored contents and installs an empty model.
     * refreshNeeded is set after the new instance is created so the flag lands on the instance
     * that readers of getInstance will see.
     */
    public static void wipeModel() {
        synchronized (s_lock) {
            // wipe all tokens
            AccountModel.wipeTokens();
            AuthenticationTokens.getInstance().clearTokens();
            AccountContents.deleteFromStorage();

            s_instance = new AccountModel(null);

            s_instance.refreshNeeded = true;
        }
    }

    @Deprecated
    public static void wipeTokens() {
        AuthenticationTokens.getInstance().wipeUserTokens();
    }
    @Deprecated
    public static void wipeClientAccessToken() {
        AuthenticationTokens.getInstance().wipeClientAccessToken();
    }
    @Deprecated
    public static void wipeUserAccessToken() {
        AuthenticationTokens.getInstance().wipeUserAccessToken();
    }
    @Deprecated
    public static void wipeRefreshToken() {
        AuthenticationTokens.getInstance().wipeRefreshToken();
    }
    @Deprecated
    public static void wipeSessionToken() {
        AuthenticationTokens.getInstance().wipeSessionToken();
    }

    /**
     * Both identification checks accept either a stored account id or an id token, while the
     * config check needs account details. All three go through getInstance, so a model must
     * already exist when they are called.
     */
    public static boolean isAccountIdentifiedForProxyAuthorization() {
        return hasAccountId() || hasIdToken();
    }

    public static boolean isAccountIdentifiedForSecurityChallenger() {
        return hasAccountId() || hasIdToken();
    }

    public static boolean isAccountIdentifiedForConfig() {
        return hasAccountDetails();
    }

    private static boolean hasAccountId() {
        return AccountModel.getInstance().getAccountId() != null;
    }
    private static boolean hasIdToken() {
        return AuthenticationTokens.getInstance().getIdToken() != null;
    }
    private static boolean hasAccountDetails() {
        return AccountModel.getInstance().getDetails() != null;
    }

    /**
     * Instances of classes implementing the \c AccountModelUpdater interface are used to perform
     * changes to a new instance of \c AccountModel, which is provided to \c updateModel():. The
     * resultant copy of \c AccountModel is then stored as the new single instance.
     * <p/>
     * Do **NOT** maintain strong references to the account model delivered by \c updateModel():. It
     * should leave scope as soon as the update has been performed. Use
     * \c AccountModel.getInstance() to retrieve the current value.
     */
    @Deprecated
    public interface AccountModelUpdater {
        void updateModel(AccountModel accountModel);
    }

    /**
     * The updater runs while holding s_lock, so concurrent updates run one at a time and each copy
     * starts from the previously published result. If the updater throws, s_instance keeps its old
     * value because the copy is published only after the updater returns.
     */
    @Deprecated
    public static void updateModel(AccountModelUpdater updater) {

        CommonContracts.requireNonNull(updater);
        synchronized (s_lock) {
            AccountModel modelCopy = new AccountModel(s_instance);
            updater.updateModel(modelCopy);
            s_instance = modelCopy;
        }
    }

    @Deprecated
    public static void updateModelWithContents(final AccountContents contents) {
        CommonContracts.requireNonNull(contents);

        updateModel(new AccountModelUpdater() {
            @Override
            public void updateModel(AccountModel model) {
                // availability, balance and accountId are always overwritten, even with null,
                // whereas details, permissions, device profile and the lists below keep their
                // previous values when the contents hold null.
                model.availability = contents.getAvailability();
                model.balance = contents.getBalance();
                model.accountId = contents.getAccountId();

                if (contents.getDetails() != null) {
                    model.details = contents.getDetails();
                }

                if (contents.getPermissions() != null) {
                    model.permissions = contents.getPermissions();
                }

                if (contents.getDeviceProfile() != null) {
                    model.deviceProfile = contents.getDeviceProfile();
                }

                if (contents.getEmails() != null) {
                    model.emails = contents.getEmails();
                }
                if (contents.getPhones() != null) {
                    model.phones = contents.getPhones();
                }
                if (contents.getAddresses() != null) {
                    model.addresses = contents.getAddresses();
                }
                if (contents.getArtifacts() != null) {
                    model.artifacts = contents.getArtifacts();
                }

                // Derived values are rebuilt on every call because the copy constructor leaves
                // them null. Without details, accountStatus stays null, and without details or
                // permissions, accountProfile stays null.
                if (contents.getDetails() != null && contents.getPermissions() != null) {
                    model.accountProfile = testOnly_createFrom(contents);
                }
                if (contents.getDetails() != null) {
                    model.accountStatus = AccountStatus.testOnly_createFrom(contents.getPermissions(), contents.getDetails().isBmlEligible());
                }
                model.artifactsResult = ArtifactsResult.testOnly_createFrom(contents);
            }
        });
    }

    /**
     * Replaces the artifact with the same unique id, or adds it if none matches.
     *
     * @param artifact the new artifact to be updated
     */
    @Deprecated
    public void updateModelWithArtifact(final Artifact artifact) {
        CommonContracts.requireNonNull(artifact);

        updateModel(new AccountModelUpdater() {
            @Override
            public void updateModel(AccountModel model) {

                // The index is looked up in the copy's list, which holds the same elements in the
                // same order as the current instance's list. A matching unique id is replaced at
                // its position, and an artifact with no match is appended at the end.
                int artifactIndex = model.getArtifactIndex(artifact);
                if (artifactIndex != NOT_FOUND) {
                    logger.debug("Updating artifact: \n> from %s  \n> to %s", model.artifacts.get(artifactIndex), artifact);
                    model.artifacts.set(artifactIndex, artifact);
                } else {
                    logger.debug("Adding artifact:%s", artifact);
                    model.artifacts.add(artifact);
                }

                // The copy passed to the updater takes over the artifactsResult of the instance
                // this method was called on, so it is not left null.
                model.artifactsResult = artifactsResult;
                CommonContracts.ensureNonNull(model.artifactsResult);
                model.artifactsResult.updateArtifacts(artifact);
            }
        });
    }

    /**
     * Linear scan comparing unique ids with equals, where the first match wins. Example: ids [A,
     * B, C] and an artifact with id B give 1; an empty list or no match gives NOT_FOUND.
     */
    private int getArtifactIndex(Artifact artifact) {
        int artifactIndex = NOT_FOUND;
        UniqueId artifactId = artifact.getUniqueId();

        int i = 0;
        for (Artifact a : artifacts) {
            if (a.getUniqueId().equals(artifactId)) {
                artifactIndex = i;
                break;
            }
            i++;
        }
        return artifactIndex;
    }

    /**
     * Starts from an empty model, loads tokens, then applies stored contents if there are any. The
     * nested updateModelWithContents takes s_lock again, which works because Java monitors are
     * reentrant. Because that call replaces s_instance, refreshNeeded is set afterwards so it
     * lands on the final instance.
     */
    public static void loadFromStorage() {
        synchronized (s_lock) {
            s_instance = new AccountModel(null);
            AuthenticationTokens.getInstance().loadFromStorage();

            AccountContents contents = AccountContents.loadFromStorage();

            if (contents != null) {
                updateModelWithContents(contents);
            }


            s_instance.refreshNeeded = true;
        }
    }

    /**
     * accessor for unit test only
     **/
    public static void testOnly_loadFromStorage(final TestOnlyAccountModelLoadListener listener) {
        // Loads on the shared thread pool, then calls the listener on the UI executor. Failures in
        // either step are logged rather than rethrown, and because the load catches its own
        // exceptions, the continuation always runs after a completed task.
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    AccountModel.loadFromStorage();
                } catch (Exception e) {
                    logger.logException(DebugLogger.LogLevel.ERROR, e);
                }
                return null;
            }
        }, FoundationCore.THREAD_POOL_EXECUTOR).continueWith(new Continuation<Void, Object>() {
            @Override
            public Object then(Task<Void> task) throws Exception {

                try {
                    if (listener != null) {
                        listener.modelLoaded();
                    }
                } catch (Exception exc) {
                    logger.logException(DebugLogger.LogLevel.ERROR, exc);
                }

                return null;
            }
        }, FoundationCore.UI_THREAD_EXECUTOR);
    }

    public interface TestOnlyAccountModelLoadListener {
        void modelLoaded();
    }

    /**
     * Replaces the model with an empty one but, unlike wipeModel, leaves tokens and stored
     * contents alone.
     */
    public static void testOnly_clearModel() {
        synchronized (s_lock) {
            s_instance = new AccountModel(null);
        }
    }

    @Deprecated
    public static void updateSessionTokenValue (String sessionToken) {
        AuthenticationTokens.getInstance().updateSessionTokenValue(sessionToken);
    }


    /**
     * With null, builds an empty model with both refresh flags false, a zero timestamp and empty
     * lists. With a model, copies the refresh state and account fields and puts the same elements
     * into new list objects, so an updater that adds or replaces entries leaves the published
     * instance's lists unchanged. Derived fields always start null here, and the caller has to set
     * them again.
     */
    private AccountModel(AccountModel modelToCopy) {
        CommonContracts.requireAny(modelToCopy);

        accountProfile = null;
        deviceProfile = null;
        accountStatus = null;
        artifactsResult = null;


        if (modelToCopy == null) {
            refreshNeeded = false;
            refreshAllowed = false;
            refreshed = 0;

            accountId = null;
            availability = null;
            details = null;
            permissions = null;
            balance = null;

            emails = new ArrayList<Email>();
            phones = new ArrayList<Phone>();
            addresses = new ArrayList<Address>();
            artifacts = new ArrayList<Artifact>();
        } else {
            refreshNeeded = modelToCopy.refreshNeeded;
            refreshAllowed = modelToCopy.refreshAllowed;
            refreshed = modelToCopy.refreshed;


            accountId = modelToCopy.getAccountId();
            availability = modelToCopy.availability;
            details = modelToCopy.details;
            permissions = modelToCopy.permissions;
            balance = modelToCopy.balance;
            deviceProfile = modelToCopy.deviceProfile;
            emails = modelToCopy.emails != null ? new ArrayList<Email>(modelToCopy.emails) : new ArrayList<Email>();
            phones = modelToCopy.phones != null ? new ArrayList<Phone>(modelToCopy.phones) : new ArrayList<Phone>();
            addresses = modelToCopy.addresses != null ? new ArrayList<Address>(modelToCopy.addresses) : new ArrayList<Address>();
            artifacts = modelToCopy.artifacts != null ? new ArrayList<Artifact>(modelToCopy.artifacts) : new ArrayList<Artifact>();
        }
    }

    // MARK: - Task metadata
    public boolean isRefreshNeeded() {
        return refreshNeeded;
    }

    /**
     * Changes only this object; if it is no longer the current instance, callers of getInstance
     * will not see the flag.
     */
    public void setRefreshNeeded(boolean refreshNeeded) {


        this.refreshNeeded = refreshNeeded;
    }

    /**
     * Refresh is allowed when either flag is set or more than 10 seconds have passed since
     * refreshed. Example: with both flags false and refreshed 4000 ms ago, 4000 > 10000 is false,
     * so the answer is NO. While refreshed is still 0, elapsed is the whole epoch time in
     * milliseconds, so the answer is YES.
     */
    public boolean isRefreshAllowed() {
        long elapsed = System.currentTimeMillis() - refreshed;

        // elapsed is in milliseconds, the minimum period in seconds
        boolean allowed = refreshNeeded || refreshAllowed || elapsed > VAL_AccountModel_minRefreshPeriodSec * 1000L;

        logger.debug("is refresh allowed? %s; refreshNeeded: %s; refreshAllowed : %s; elapsed: %.2f sec",
                     allowed ? "YES" : "NO",
                     refreshNeeded ? "YES" : "NO",
                     refreshAllowed ? "YES" : "NO",
                     (double)elapsed / 1000);

        return allowed;
    }

    public void setRefreshAllowed(boolean refreshAllowed) {


        this.refreshAllowed = refreshAllowed;
    }

    // MARK: - tokens metadata
    @Deprecated
    public void setClientAccessToken(Token token) {

        // Like every token accessor here, this forwards to the AuthenticationTokens singleton and
        // keeps no state in the model, so it acts the same whichever instance it is called on.
        AuthenticationTokens.getInstance().setClientAccessToken(token);
    }

    @Deprecated
    public Token getClientAccessToken() {

        return AuthenticationTokens.getInstance().getClientAccessToken();
    }

    @Deprecated
    public void setUserAccessToken(Token token) {

        AuthenticationTokens.getInstance().setUserAccessToken(token);
    }

    @Deprecated
    public void setRefreshToken(Token token) {

        AuthenticationTokens.getInstance().setRefreshToken(token);
    }

    @Deprecated
    public Token getUserAccessToken() {

        return AuthenticationTokens.getInstance().getUserAccessToken();
    }

    @Deprecated
    public void setSessionToken(Token token) {

        AuthenticationTokens.getInstance().setSessionToken(token);
    }

    @Deprecated
    public Token getRefreshToken() {

        return AuthenticationTokens.getInstance().getRefreshToken();
    }

    @Deprecated
    public Token getSessionToken() {

        return AuthenticationTokens.getInstance().getSessionToken();
    }

    @Deprecated
    public String getIdToken() {

        return AuthenticationTokens.getInstance().getIdToken();
    }

    @Deprecated
    public void setIdToken(String idToken) {

        AuthenticationTokens.getInstance().setIdToken(idToken);
    }


    // MARK: - Account metadata

    @Deprecated
    public String getAccountId() {
        return accountId;
    }

    @Deprecated
    public AccountModelAvailability getAvailability() {
        return availability;
    }

    @Deprecated
    public AccountDetails getDetails() {
        return details;
    }

    @Deprecated
    public AccountPermissions getPermissions() {
        return permissions;
    }

    @Deprecated
    public AccountBalance getBalance() {
        return balance;
    }

    /**
     * Returns this instance's own list object, not a copy; updates build new lists in a new model,
     * so this list keeps the contents it had when this instance was published.
     */
    @Deprecated
    public List<Email> getEmails() {
        return emails;
    }

    @Deprecated
    public List<Phone> getPhones() {
        return phones;
    }

    @Deprecated
    public List<Address> getAddresses() {
        return addresses;
    }

    @Deprecated
    public List<Artifact> getArtifacts() {
        return artifacts;
    }

    /**
     * Finds loyalty cards for the given merchant.
     */
    @Deprecated
    public Set<LoyaltyCard> loyaltyCardsByMerchantId(Merchant.Id merchantId) {

        CommonContracts.requireNonNull(merchantId);

        if (merchantId == null) {
            return new HashSet<LoyaltyCard>();
        } else {
            // The cards come from the current instance rather than this one. A card is included
            // when any merchant of its loyalty program has a unique id equal to merchantId, and
            // cards without a program are skipped. The set keeps each card only once.
            Set<LoyaltyCard> matchingLoyaltyCards = new HashSet<LoyaltyCard>();
            List<LoyaltyCard> loyaltyCards = getInstance().getArtifactsByType(LoyaltyCard.class);

            for (LoyaltyCard card : loyaltyCards) {
                LoyaltyProgram loyaltyProgram = card.getLoyaltyProgram();
                if (loyaltyProgram != null) {
                    for (Merchant merchant : loyaltyProgram.getMerchants()) {
                        if (merchant.getUniqueId().equals(merchantId)) {
                            matchingLoyaltyCards.add(card);
                            break;
                        }
                    }
                }
            }
            return matchingLoyaltyCards;
        }
    }

    @Deprecated
    public Address getPrimaryAddress() {

        // The choice of the primary entry is left to AccountProfile.getPrimaryAddress, which is
        // given this model's address list.
        return AccountProfile.getPrimaryAddress(addresses);
    }

    @Deprecated
    public Artifact getArtifactById(UniqueId uniqueId) {
        // Returns the first artifact whose unique id equals uniqueId, or null when none does.
        Artifact returnArtifact = null;

        for (Artifact artifact : artifacts) {

            if (artifact.getUniqueId().equals(uniqueId)) {
                returnArtifact = artifact;
                break;
            }
        }
        return returnArtifact;
    }


    /**
     * @return artifacts of the specified type
     */
    @Deprecated
    public <T extends Artifact> List<T> getArtifactsByType(Class<T> type) {
        // Keeps list order. isInstance also matches subclasses of type, and the cast holds because
        // each added element has passed that check.
        List<T> typedArtifacts = new ArrayList<T>();

        for (Artifact artifact : artifacts) {
            if (type.isInstance(artifact)) {
                @SuppressWarnings("unchecked")
                T typedArtifact = (T) artifact;
                typedArtifacts.add(typedArtifact);
            }
        }
        return typedArtifacts;
    }

    /**
     * @return artifacts implementing the specified interface
     * Acts like getArtifactsByType but checks the interface instead of the type.
     */
    @Deprecated
    public List<Artifact> getArtifactsImplementingInterface(Class<?> interfaceType) {
        // Returns Artifact elements because an interface token cannot bound T the way
        // getArtifactsByType does.
        List<Artifact> matchingArtifacts = new ArrayList<Artifact>();

        for (Artifact artifact : artifacts) {
            if (interfaceType.isInstance(artifact)) {
                matchingArtifacts.add(artifact);
            }
        }
        return matchingArtifacts;
    }


    /**
     * Builds an AccountProfile by writing the contents into a JSON object shaped like the
     * profile's serialized form and deserializing it through DataObject. Details and permissions
     * must be non-null. The email, phone and address arrays are added only when those lists are
     * non-null. A JSONException makes the method return null.
     */
    public static AccountProfile testOnly_createFrom(AccountContents contents) {
        CommonContracts.requireNonNull(contents);

        AccountProfile accountProfile = null;
        try {
            JSONObject profileObj = null;


            ParsingContext context = ParsingContext.makeParsingContext("testOnly_createFrom", null);


            profileObj = new JSONObject();


            profileObj.put("objectType", AccountProfile.class.getSimpleName());
            profileObj.put("uniqueId", contents.getAccountId());

            AccountDetails details = contents.getDetails();

            CommonContracts.ensureNonNull(details);

            // from detail
            profileObj.put("userName", details.getAccountUsername());
            profileObj.put("type", details.getAccountType().toString());
            profileObj.put("countryCode", details.getAccountCountryCode());
            profileObj.put("currencyCode", details.getAccountCurrencyCode());

            // names from detail
            profileObj.put("firstName", details.getFirstName());
            profileObj.put("middleName", details.getMiddleName());
            profileObj.put("lastName", details.getLastName());
            profileObj.put("displayName", details.getDisplayName());

            // add permissions
            JSONObject objPermissions = contents.getPermissions().serialize(context);
            profileObj.put("permissions", objPermissions);

            // add network id
            JSONObject objNetworkId = new JSONObject();
            objNetworkId.put("displayName", details.getDisplayName());

            // add network id to top level profile object
            profileObj.put("networkId", objNetworkId);

            // add emails
            if (contents.getEmails() != null) {

                JSONArray emailObjArray = new JSONArray();
                for (Email email : contents.getEmails()) {
                    JSONObject emailObj = email.serialize(context);
                    emailObjArray.put(emailObj);
                }

                // add emails to top level profile object
                profileObj.put("emails", emailObjArray);
            }
            // add phones
            if (contents.getPhones() != null) {

                JSONArray phoneObjArray = new JSONArray();
                for (Phone phone : contents.getPhones()) {
                    JSONObject phoneObj = phone.serialize(context);
                    phoneObjArray.put(phoneObj);
                }

                // add phones to top level profile object
                profileObj.put("phones", phoneObjArray);
            }

            // add addresses
            if (contents.getAddresses() != null) {

                JSONArray addressObjArray = new JSONArray();
                for (Address address : contents.getAddresses()) {
                    JSONObject addressObj = address.serialize(context);
                    addressObjArray.put(addressObj);
                }

                // add addresses to top level profile object
                profileObj.put("addresses", addressObjArray);
            }

            accountProfile = DataObject.deserialize(AccountProfile.class, profileObj, context);
        } catch (JSONException jsonEx) {
            //do nothing
        }

        return accountProfile;
    }

    /**
     * The derived getters return what updateModelWithContents or updateModelWithArtifact last set.
     * They return null on an empty model and on a copy made by any other updater.
     */
    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }

    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    public ArtifactsResult getArtifactsResult() {
        return artifactsResult;
    }
}
