/*
 * Holds the signed-in account's wallet data in memory: balance, bank accounts, credit/debit cards,
 * loyalty cards, addresses and instrument metadata, plus flags that gate balance refreshes. Data
 * arrives in two ways. A whole ArtifactsResult yields sorted bank, card and loyalty lists on
 * demand, which are copied into cached artifact lists. Separately set bank and card lists are the
 * only ones that feed getFundingSourcesByEnumSet and the preferred-source lookup. Three inner
 * comparators order the lists with preferred items first. setAccountBalance stamps the time that
 * isBalanceRefreshAllowed measures against, and purge wipes fetched data and raises the
 * model-reset flag until resetModelReset is called.
 */
package com.paypal.android.carica.commonFromBase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.paypal.android.foundation.account.model.AccountBalance;
import com.paypal.android.foundation.core.model.MutableAddress;
import com.paypal.android.foundation.wallet.model.Artifact;
import com.paypal.android.foundation.wallet.model.ArtifactsResult;
import com.paypal.android.foundation.wallet.model.BankAccount;
import com.paypal.android.foundation.wallet.model.CredebitCard;
import com.paypal.android.foundation.wallet.model.CreditAccount;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataCollection;
import com.paypal.android.foundation.wallet.model.FundingInstruments;
import com.paypal.android.foundation.wallet.model.FundingSource;
import com.paypal.android.foundation.wallet.model.LoyaltyCard;
import com.paypal.android.foundation.wallet.model.MutableCredebitCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;

/*
 * This class is a wrapper for Model data objects passed through from foundation
 */
public class AccountModel {

    /**
     * Length of the window isBalanceRefreshAllowed measures from the last setAccountBalance call;
     * once more than this has passed, a refresh is allowed even when mBalanceNeedsRefresh is
     * false.
     */
    public static final long REFRESH_DELTA_FOR_BALANCE_IN_MILLI_SECS = 30000;    // 30 seconds

    private static final int OPERATION_DELAY_MS  = 800;

    private MutableAddress mSelectedAddress;
    private MutableAddress mAddedAddress;

    /**
     * Ids of outstanding add-card requests.
     */
    private HashSet<Integer> mOutstandingAddCardRequests = new HashSet<>();

    private FinancialInstrumentMetadataCollection mFinancialInstrumentMetadataCollection;

    /**
     * Bank accounts followed by credit/debit cards, rebuilt from mArtifactsResults by
     * setArtifacts; the same list object is reused across updates, so a list obtained from
     * getArtifacts() changes in place.
     */
    private ArrayList<Artifact<?>> mArtifacts;
    private ArtifactsResult mArtifactsResults;
    private AccountBalance mAccountBalance;
    private List<CreditAccount> mCreditAccounts;
    /**
     * Lists set directly by setBankAccounts and setCredebitCards, kept apart from the
     * artifact-derived getters; only these two lists feed getFundingSourcesByEnumSet.
     */
    private List<BankAccount> mBankAccounts;
    private List<CredebitCard> mCredebitCards;

    /**
     * Loyalty cards from the last setArtifactsResults call; stays null until setLoyaltyArtifacts
     * runs, so addLoyaltyCard before then throws NullPointerException.
     */
    private ArrayList<Artifact<?>> mLoyaltyArtifacts;
    private boolean mBADone;

    /**
     * Recomputed only by setPreferredFundingSource; it keeps its last value when the balance or
     * lists change afterwards.
     */
    private FundingSource mPreferredFundingSource;

    /**
     * See {@link #isBalanceRefreshAllowed} for details of usage.
     */
    private long mLastBalanceRefresh = 0;

    /**
     * may be set by non-foundation code to force or deny a refresh when the {@link #mLastBalanceRefresh}
     * time stamp window might otherwise prevent the refresh
     */
    public boolean mBalanceNeedsRefresh = true;

    /**
     * Handler bound to the main looper.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set true by purge and back to false only by resetModelReset, so a reader can tell that data
     * was wiped since it last checked.
     */
    private boolean mModelReset;
    /**
     * One-shot override: isBalanceRefreshAllowed returns true once and clears it, unless no
     * balance has been recorded yet, in which case the earlier return leaves it set.
     */
    public boolean mBalanceForceRefresh = false;

    /**
     * Six instruments, but getFundingSourcesByEnumSet only yields entries for AccountBalance,
     * CredebitCard and BankAccount; the rest fall to its default branch.
     */
    private final EnumSet<FundingInstruments.FundingInstrument> FUNDING_INSTRUMENT_ENUMSET_ALL = EnumSet.of(
                FundingInstruments.FundingInstrument.AccountBalance,
                FundingInstruments.FundingInstrument.BankAccount,
                FundingInstruments.FundingInstrument.CredebitCard,
                FundingInstruments.FundingInstrument.CreditAccount,
                FundingInstruments.FundingInstrument.GiftCard,
                FundingInstruments.FundingInstrument.LoyaltyCard);

    public AccountModel() {
        super();
    }


    public List<CreditAccount> getCreditAccounts() {
        return mCreditAccounts;
    }

    public void setCreditAccounts(List<CreditAccount> creditAccounts) {
        mCreditAccounts = creditAccounts;
    }

    public List<Artifact<?>> getArtifacts() {
        return mArtifacts;
    }

    public List<BankAccount> getBankAccounts() {
        // Without an ArtifactsResult a fresh empty list is returned, so callers never get null;
        // otherwise the list from getArtifactsByType is sorted in place with preferred, then
        // confirmed accounts first.
        if (null != mArtifactsResults) {
            List<BankAccount> bankAccounts =
                    getArtifactResults().getArtifactsByType(BankAccount.class);
            Collections.sort(bankAccounts, new BankComparator());
            return bankAccounts;
        }
        return new ArrayList<>();
    }

    public List<CredebitCard> getCredebitCards() {
        if (null != mArtifactsResults) {
            List<CredebitCard> credebitCards =
                    getArtifactResults().getArtifactsByType((CredebitCard.class));
            // Card order: offline-preferred first, then unexpired, then card type name ignoring
            // case.
            Collections.sort(credebitCards, new CredebitComparator());
            return credebitCards;
        }
        return new ArrayList<>();
    }

    public AccountBalance getAccountBalance(){
        return mAccountBalance;
    }

    public void setArtifactsResults(ArtifactsResult artifactsResults) {
        mArtifactsResults = artifactsResults;
        // mArtifactsResults must be assigned before these calls, since both derive their lists
        // through getArtifactResults(); a null result leaves both lists empty.
        setArtifacts();
        setLoyaltyArtifacts();
    }

    public ArtifactsResult getArtifactResults() {
        return mArtifactsResults;
    }

    private void setArtifacts() {
        if (null == mArtifacts) {
            mArtifacts = new ArrayList<>();
        }
        else {
            // this array was previously used, clear it first
            mArtifacts.clear();
        }
        // Banks go in before cards, so the combined list is the sorted bank accounts followed by
        // the sorted cards.
        mArtifacts.addAll(getBankAccounts());
        mArtifacts.addAll(getCredebitCards());
    }

    public List<LoyaltyCard> getLoyaltyCards() {
        if (null != mArtifactsResults) {
            List<LoyaltyCard> loyaltyCards =
                    getArtifactResults().getArtifactsByType(LoyaltyCard.class);
            Collections.sort(loyaltyCards, new LoyaltyComparator());
            return loyaltyCards;
        }
        return new ArrayList<>();
    }

    public void setLoyaltyArtifacts() {
        // A new list replaces the old one on each call, so cards added earlier through
        // addLoyaltyCard are dropped.
        mLoyaltyArtifacts = new ArrayList<>();
        mLoyaltyArtifacts.addAll(getLoyaltyCards());
    }

    public List<Artifact<?>> getLoyaltyArtifacts() {
        return mLoyaltyArtifacts;
    }

    public void setAccountBalance(AccountBalance accountBalance){
        mAccountBalance = accountBalance;
        // uptimeMillis stops during deep sleep, so time the device spends asleep does not count
        // toward the refresh window.
        mLastBalanceRefresh = SystemClock.uptimeMillis();
        // Recording a balance clears the needs-refresh flag, so further refreshes wait out the
        // 30-second window unless someone sets mBalanceNeedsRefresh again.
        mBalanceNeedsRefresh = false;
    }

    public void setBankAccounts(List<BankAccount> bankAccounts) {
        mBankAccounts = bankAccounts;

        if (null != mBankAccounts) {
            // Collections.sort reorders the caller's own list, since the field holds that same
            // reference.
            Collections.sort(mBankAccounts, new BankComparator());
        }
    }

    public List<BankAccount> getBankAccountList() {
        // Null-safe: an empty list when nothing was set, otherwise the stored, already sorted list
        // itself.
        if (null != mBankAccounts) {
            return mBankAccounts;
        }
        return new ArrayList<>();
    }

    public void setCredebitCards(List<CredebitCard> credebitCards) {
        mCredebitCards = credebitCards;

        if (null != mCredebitCards) {
            Collections.sort(mCredebitCards, new CredebitComparator());
        }
    }

    public List<CredebitCard> getCredebitCardsList() {
        if (null != mCredebitCards) {
            return mCredebitCards;
        }
        return new ArrayList<>();
    }

    public void setPreferredFundingSource() {

        // Only the directly set balance, card and bank lists are searched; loyalty, gift-card and
        // credit-account entries are never candidates.
        List<FundingSource> fundingSourcesList =
                getFundingSourcesByEnumSet(FUNDING_INSTRUMENT_ENUMSET_ALL);

        // Set mPreferredFundingSource if the user has set a preferredFundingSource
        if (fundingSourcesList != null && fundingSourcesList.size() > 0) {
            // Reset before scanning so a stale source is dropped when no entry qualifies.
            mPreferredFundingSource = null;
            for (FundingSource fundingSource : fundingSourcesList) {
                if (fundingSource != null) {
                    // Both flags must hold; the loop does not stop at a match, so when several
                    // sources qualify the one appearing last in the list wins.
                    if (fundingSource.isUserOfflinePreferable() && fundingSource.isUserOfflinePreferred()) {
                        mPreferredFundingSource = fundingSource;
                    }
                }
            }
        } else {
            mPreferredFundingSource = null;
        }
    }

    public FundingSource getPreferredFundingSource(){
        return mPreferredFundingSource;
    }

    public List<FundingSource> getFundingSourcesByEnumSet(EnumSet<FundingInstruments.FundingInstrument> fundingInstrumentEnumSet) {

        List<FundingSource> fundingSourcesList = new ArrayList<>();

        // EnumSet iterates in enum declaration order, so the result follows FundingInstrument's
        // declaration order, not the order the caller built the set in.
        for (FundingInstruments.FundingInstrument fundingInstrument : fundingInstrumentEnumSet) {

            switch (fundingInstrument) {
                case AccountBalance:
                    //AccountBalance
                    if (mAccountBalance != null) {
                        fundingSourcesList.add(mAccountBalance);
                    }
                    break;
                case CredebitCard:
                    // CreditCards/debitCard types
                    if (mCredebitCards != null) {
                        // getCredebitCardsList returns the stored sorted list, so cards keep
                        // CredebitComparator order inside the result.
                        fundingSourcesList.addAll(getCredebitCardsList());
                    }
                    break;
                case BankAccount:
                    // BankAccounts types
                    if (mBankAccounts != null) {
                        fundingSourcesList.addAll(getBankAccountList());
                    }
                    break;
                default:
                    // no Implementation Required.
                    break;
            }
        }

        return fundingSourcesList;
    }

    public MutableAddress getAddedAddress() {
        return mAddedAddress;
    }

    public void setAddedAddress(MutableAddress addedAddress) {
        mAddedAddress = addedAddress;
    }

    public MutableAddress getSelectedAddress() {
        return mSelectedAddress;
    }

    public void setSelectedAddress(MutableAddress selectedAddress) {
        mSelectedAddress = selectedAddress;
    }

    public void resetAddedAddress() {
        // Clearing the added address also clears the selection, so nothing keeps pointing at a
        // discarded address.
        setAddedAddress(null);
        setSelectedAddress(null);
    }

    /**
     * Converts the data that's used to uniquely identify the request and returns a Hash code.
     *
     * @param expirationMonth The expiration Month
     * @param expirationYear The expiration year
     * @param creditCardNumberPartial The last 4 Digits of the card number
     * @return The Unique Request ID
     */
    private int paramsToRequestId(int expirationMonth, int expirationYear, String creditCardNumberPartial) {
        // A 31-multiplier hash combine with int wraparound on overflow; e.g. a partial whose
        // hashCode is h, month 12 and year 2025 give 31*(31*h+12)+2025 = 961*h+2397. A null
        // partial throws NullPointerException.
        int code = 31 * creditCardNumberPartial.hashCode() + expirationMonth;
        code = 31 * code + expirationYear;
        return code;
    }

    /**
     * Adds a card built from the given card's expiry and the last 4 digits of its number.
     */
    public void addTestCredebitCard(MutableCredebitCard cc, Context context) {
        int expirationMonth = cc.getExpirationMonth();
        int expirationYear = cc.getExpirationYear();
        String cardNumberPartial = cc.getCardNumber();
        // Keeps the last four characters; a card number shorter than four characters makes
        // substring throw StringIndexOutOfBoundsException, and a null number throws
        // NullPointerException.
        cardNumberPartial = cardNumberPartial.substring(cardNumberPartial.length() - 4);
        addCredebitCard(expirationMonth, expirationYear, cardNumberPartial, context);
    }

    /**
     * Builds a card from the given parameters and adds it.
     *
     * @param expirationMonth The Card expiration Month
     * @param expirationYear The Card expiration year
     * @param creditCardNumberPartial The last 4 digits of the Credit card
     */
    public void addCredebitCard(int expirationMonth, int expirationYear,
                                String creditCardNumberPartial, Context context) {
        CredebitCard cc = generateCredebitCardToAdd(context,
                expirationMonth, expirationYear, creditCardNumberPartial);
        addCredebitCard(cc);
    }

    /**
     * Not implemented; always returns null.
     */
    private CredebitCard generateCredebitCardToAdd(final Context context,
                                                   final int expirationMonth, final int expirationYear,
                                                   final String creditCardNumberPartial) {
        return null;
    }

    /**
     * Not implemented; always returns null.
     */
    private BankAccount generateDefaultBankAccount(Context context) {
        return null;
    }

    /**
     * Not implemented; always returns null.
     */
    private CredebitCard generateDefaultCredebitCard(Context context) {
        return null;
    }

    /**
     * Not implemented; does nothing.
     */
    public void addCredebitCard(CredebitCard creditCard) {
    }

    public FinancialInstrumentMetadataCollection getFinancialInstrumentMetadataCollection() {
        return mFinancialInstrumentMetadataCollection;
    }

    public void setFinancialInstrumentMetadataCollection(FinancialInstrumentMetadataCollection metaData) {
        mFinancialInstrumentMetadataCollection = metaData;
    }

    public void purge() {
        // Collections are replaced with fresh instances rather than cleared, so lists previously
        // handed to callers keep their old contents.
        mOutstandingAddCardRequests = new HashSet<>();

        mArtifacts = new ArrayList<>();
        // Bank, card and credit-account lists, loyalty cards, addresses, the preferred source and
        // the balance timestamp are left as they are.
        mArtifactsResults = null;
        mAccountBalance = null;
        mFinancialInstrumentMetadataCollection = null;

        mModelReset = true;

        mBADone = false;
    }

    /**
     * Allows or denies a balance refresh based on a recent call completion and cache validity
     * @return boolean flag if the refresh is allowed
     */
    public boolean isBalanceRefreshAllowed() {

        // Zero means no balance has been recorded since construction, so the first request always
        // passes.
        if (0 == mLastBalanceRefresh) {
            return true;
        }

        if (mBalanceForceRefresh) {
            // Consumed on read: only the first call after the flag is set gets the forced pass.
            mBalanceForceRefresh = false;
            return true;
        }

        // Math.abs makes the order of the subtraction irrelevant; e.g. last refresh at 100000 ms
        // and now 125000 ms gives 25000, within 30000, so the answer rests on
        // mBalanceNeedsRefresh, while at 131000 ms the delta of 31000 allows it regardless.
        long refreshDelta = Math.abs(mLastBalanceRefresh - SystemClock.uptimeMillis());
        return mBalanceNeedsRefresh || (refreshDelta > AccountModel.REFRESH_DELTA_FOR_BALANCE_IN_MILLI_SECS);
    }

    private int getTestUniqueId(CredebitCard credebitCard) {
        return paramsToRequestId(credebitCard.getExpirationMonth(),
                credebitCard.getExpirationYear(), credebitCard.getCardNumberPartial());
    }

    private boolean haveSameId(CredebitCard testCard, Artifact<?> artifact) {
        boolean match = false;
        // isAssignableFrom also accepts subclasses of CredebitCard; any other artifact type gives
        // false without computing ids.
        if (CredebitCard.class.isAssignableFrom(artifact.getClass())) {
            CredebitCard credebitCard = (CredebitCard) artifact;
            int idTest = getTestUniqueId(testCard);
            int idToCheck = getTestUniqueId(credebitCard);
            // Cards match when expiry month, year and last-four digits produce the same
            // paramsToRequestId value.
            match = (idTest == idToCheck);
        }
        return match;
    }

    public boolean isModelReset() {
        return mModelReset;
    }

    public void resetModelReset() {
        mModelReset = false;
    }

    public void addLoyaltyCard(LoyaltyCard loyaltyCard) {
        mLoyaltyArtifacts.add(loyaltyCard);
    }

    public boolean isBADone() {
        return mBADone;
    }

    public void setBADone(final boolean BADone) {
        this.mBADone = BADone;
    }

    /**
     * CardType Preference Sorter
     */
    private class CredebitComparator implements Comparator<CredebitCard> {
        @Override
        public int compare(CredebitCard item1, CredebitCard item2) {
            // Arguments are swapped so true sorts before false: offline-preferred cards come
            // first.
            int val = Boolean.valueOf(item2.isUserOfflinePreferred()).compareTo(item1.isUserOfflinePreferred());
            if (0 == val) {
                // Not swapped here: false sorts first, so unexpired cards precede expired ones.
                val = Boolean.valueOf(item1.isExpired()).compareTo(item2.isExpired());
                if (0 == val) {
                    val = item1.getCardType().getName().compareToIgnoreCase(item2.getCardType().getName());
                }
            }
            return val;
        }
    }

    /**
     * Bank Account Preference Sorter
     */
    private class BankComparator implements Comparator<BankAccount> {
        @Override
        public int compare(BankAccount bank1, BankAccount bank2) {
            int val = Boolean.valueOf(bank2.isUserOfflinePreferred()).compareTo(bank1.isUserOfflinePreferred());
            if (0 == val) {
                // Swapped like the preference check, so confirmed accounts come before unconfirmed
                // ones.
                val = Boolean.valueOf(bank2.isConfirmed()).compareTo(bank1.isConfirmed());
                if (0 == val) {
                    val = bank1.getBank().getName().compareToIgnoreCase(bank2.getBank().getName());
                }
            }
            return val;

        }
    }

    /**
     * Loyalty Account Sorter
     */
    private class LoyaltyComparator implements Comparator<LoyaltyCard> {
        @Override
        public int compare(LoyaltyCard item1, LoyaltyCard item2) {
            String item1LoyaltyProgramName = item1.getLoyaltyProgram().getName();
            String item2LoyaltyProgrmName = item2.getLoyaltyProgram().getName();

            // Ascending by program name ignoring case; a null program or name throws
            // NullPointerException.
            int val = item1LoyaltyProgramName.compareToIgnoreCase(item2LoyaltyProgrmName);
            return val;
        }
    }
}
