/*
 * Tests how ActivitySummaryListRetrieveOperation turns a parsed ActivityItemsResult into one item
 * list per filter. Each test builds filters with fixed debug ids and deserializes a JSON answer
 * whose filterResults name those ids. It then calls processResult on an operation built with the
 * same filter objects, so that the result's map can be read by those objects. The checks cover the
 * activity type, the status, the summary subclass chosen by objectType, the amounts read through
 * ActivityItemHelper, the per-filter page token and an absent group request id.
 */
package com.paypal.android.foundation.activity.operation;

import com.paypal.android.foundation.activity.model.ActivityFilter;
import com.paypal.android.foundation.activity.model.ActivityGroup;
import com.paypal.android.foundation.activity.model.ActivityItem;
import com.paypal.android.foundation.activity.model.ActivityItemHelper;
import com.paypal.android.foundation.activity.model.ActivityItemsResult;
import com.paypal.android.foundation.activity.model.ActivityStatus;
import com.paypal.android.foundation.activity.model.ActivityType;
import com.paypal.android.foundation.activity.model.MoneyRequestActivitySummary;
import com.paypal.android.foundation.activity.model.PaymentActivitySummary;
import com.paypal.android.foundation.core.model.DataObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivitySummaryListTest {

    /**
     * The format arguments are, in order, the item's uniqueId, the summary object's uniqueId, the
     * net amount and the gross amount; for example format(ITEM, "A2", "A2", 250, 275) gives net
     * 250 and gross 275. org.json's JSONObject parser accepts the single quotes.
     */
    private static final String ITEM = "{'uniqueId':'%s','type':'Payment','timeCreated':'2026-03-05T10:15:00.000Z',"
            + "'status':{'status':'Completed','displayText':'Completata'},"
            + "'object':{'objectType':'PaymentActivitySummary','uniqueId':'%s',"
            + "'netAmount':{'currencyCode':'EUR','value':%d},'grossAmount':{'currencyCode':'EUR','value':%d},"
            + "'transactionType':{'type':'Debit','displayText':'Inviato'}}}";

    /**
     * Builds a filter over the span from the epoch to now, with 20 as the builder's third
     * argument; debug_FilterId fixes the filterId so that the JSON answer can name this filter.
     */
    private static ActivityFilter filter(String id, ActivityGroup group) {
        return new ActivityOperationFactory.ActivityFilterBuilder(new Date(0), new Date(), 20)
                .group(group).debug_FilterId(id).build();
    }

    /**
     * The list answer holds the items of each filter sent under its filterId; the operation hands
     * the request's filters to the result, which groups the parsed items by filter.
     */
    @Test
    public void activityListIsParsedAndGroupedByFilter() throws Exception {
        ActivityFilter completed = filter("f-completed", ActivityGroup.Completed);
        ActivityFilter pending = filter("f-pending", ActivityGroup.Pending);
        // The completed filter's result holds two items and a nextPageToken; the pending filter's
        // result holds one item and no token, which the null check at the end relies on.
        String json = "{'filterResults':["
                + "{'filterId':'f-completed','nextPageToken':'page-2','activityItems':["
                + String.format(ITEM, "A1", "A1", 1000, 1000) + "," + String.format(ITEM, "A2", "A2", 250, 275) + "]},"
                + "{'filterId':'f-pending','activityItems':[" + String.format(ITEM, "B1", "B1", 500, 500) + "]}]}";
        ActivityItemsResult result = DataObject.deserialize(ActivityItemsResult.class, new JSONObject(json), null);

        // The operation gets the same filter instances that later key the lookups, so getResultMap
        // is read with completed and pending rather than with newly built filters.
        ActivitySummaryListRetrieveOperation operation = new ActivitySummaryListRetrieveOperation(Arrays.asList(completed, pending));
        // The result map is read only after this call, which returns true when the result was
        // processed.
        assertTrue(operation.processResult(result));

        List<ActivityItem> completedItems = result.getResultMap().get(completed);
        assertEquals(2, completedItems.size());
        ActivityItem second = completedItems.get(1);
        assertEquals("A2", second.getUniqueId().getValue());
        // The activity type is read from the unique id and matches the item's 'Payment' type
        // field.
        assertEquals(ActivityType.Payment, second.getUniqueId().getActivityType());
        assertEquals(ActivityStatus.Status.Completed, second.getStatus().getValue());
        assertTrue(second.getObject() instanceof PaymentActivitySummary);
        // A2's gross of 275 differs from its net of 250, so this checks that the gross field is
        // the one read.
        assertEquals(275, ActivityItemHelper.getMoneyActivityObject(second).getGrossAmount().getValue());
        // The page token is kept per filter; page-2 was given only under f-completed.
        assertEquals("page-2", result.nextPageToken(completed).getValue());

        assertEquals("B1", result.getResultMap().get(pending).get(0).getUniqueId().getValue());
        // The pending result has no nextPageToken, and the lookup gives null rather than an empty
        // token.
        assertNull(result.nextPageToken(pending));
    }

    /**
     * A money request that belongs to no group has no group request id; it is listed like any
     * other activity.
     */
    @Test
    public void moneyRequestWithoutGroupIsListed() throws Exception {
        ActivityFilter completed = filter("f-completed", ActivityGroup.Completed);
        // A MoneyRequest item whose summary has a userRole but no group request id field at all.
        String json = "{'filterResults':[{'filterId':'f-completed','activityItems':["
                + "{'uniqueId':'R1','type':'MoneyRequest','timeCreated':'2026-03-05T10:15:00.000Z',"
                + "'status':{'status':'Completed','displayText':'Completata'},"
                + "'object':{'objectType':'MoneyRequestActivitySummary','uniqueId':'R1',"
                + "'netAmount':{'currencyCode':'EUR','value':500},'grossAmount':{'currencyCode':'EUR','value':500},"
                + "'userRole':{'role':'Requester','displayText':'Richiedente'}}}]}]}";
        ActivityItemsResult result = DataObject.deserialize(ActivityItemsResult.class, new JSONObject(json), null);

        ActivitySummaryListRetrieveOperation operation = new ActivitySummaryListRetrieveOperation(Arrays.asList(completed));
        assertTrue(operation.processResult(result));

        List<ActivityItem> items = result.getResultMap().get(completed);
        assertEquals(1, items.size());
        assertTrue(items.get(0).getObject() instanceof MoneyRequestActivitySummary);
        assertEquals(500, ActivityItemHelper.getMoneyActivityObject(items.get(0)).getNetAmount().getValue());
        // The missing field comes out as null, and the item is still grouped and counted like the
        // others.
        assertNull(((MoneyRequestActivitySummary) items.get(0).getObject()).getGroupRequestId());
    }
}
