/*
 * Checks that an account data graph given as JSON deserializes into an AccountModelGraphCollection
 * whose funding-instruments entry is an ArtifactsResult holding typed BankAccount artifacts. The
 * test first maps the two objectType names to classes through Property, then deserializes the
 * graph. It reads the entry by graph type, filters its artifacts by class and checks the fields
 * parsed from the nested objects.
 */
package com.paypal.android.foundation.account;

import com.paypal.android.foundation.account.model.AccountModelGraphCollection;
import com.paypal.android.foundation.account.operations.AccountModelGraphType;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.wallet.model.ArtifactsResult;
import com.paypal.android.foundation.wallet.model.BankAccount;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The wallet screen's funding instruments come from the account data retrieval: the collection
 * holds them as an ArtifactsResult under the FundingInstruments graph type (WalletService and
 * BaseManager cast it so).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountModelGraphTest {

    /**
     * The graph has one fundingInstruments entry whose artifacts array holds one BankAccount with
     * a nested accountType and a nested bank object; both objectType values are the names
     * registered below.
     */
    private static final String GRAPH = "{\"fundingInstruments\": {\"objectType\": \"ArtifactsResult\", \"artifacts\": [{"
            + "\"objectType\": \"BankAccount\", \"uniqueId\": \"BA-1\", \"accountNumberPartial\": \"6789\","
            + "\"accountType\": {\"type\": \"CHECKING\"}, \"confirmed\": true, \"userOfflinePreferred\": true,"
            + "\"bank\": {\"uniqueId\": \"B-1\", \"name\": \"Banca Uno\", \"largeImage\": {\"url\": \"https://example.com/b.png\"}}}]}}";

    @Test
    public void fundingInstrumentsAreListedFromTheAccountGraph() throws Exception {
        // Both registrations must run before deserialize, because the objectType strings in the
        // JSON are resolved through these mappings when the nested objects are built.
        Property.registerObject("ArtifactsResult", ArtifactsResult.class);
        Property.registerObject("BankAccount", BankAccount.class);

        AccountModelGraphCollection graph = DataObject.deserialize(AccountModelGraphCollection.class, new JSONObject(GRAPH), null);

        // The cast holds because the entry's objectType in the JSON is ArtifactsResult.
        ArtifactsResult fundingInstruments = (ArtifactsResult) graph.getAccountModelForType(AccountModelGraphType.FundingInstruments);
        List<BankAccount> banks = fundingInstruments.getArtifactsByType(BankAccount.class);
        assertEquals(1, banks.size());
        assertEquals("6789", banks.get(0).getAccountNumberPartial());
        assertEquals("CHECKING", banks.get(0).getAccountType().getType());
        // The account's name comes from its nested bank object; the account itself has no name
        // field in the JSON.
        assertEquals("Banca Uno", banks.get(0).getName());
    }
}
