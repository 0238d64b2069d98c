package com.paypal.android.foundation.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.paypal.android.foundation.core.data.DataTransceiver;
import com.paypal.android.foundation.core.model.Address;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Contract checks: debug-only entry points refuse in a release (non-debuggable) app, while plain
 * pre-conditions there only log and let the code handle the value.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractsTest {

    @Before
    public void setUp() {
        FoundationCore.setup(RuntimeEnvironment.getApplication());
    }

    @Test
    public void debugOnlyEntryPointRefusesInAReleaseApp() {
        assertFalse(FoundationCore.appInfo().isDebuggable());
        try {
            DataTransceiver.getInstance().getDeveloperUtil();
            fail("expected the contract to refuse");
        } catch (DesignByContract.DbCEnsureException expected) {
            // the debug-only developer config is not handed out
        }
    }

    @Test
    public void failedPreConditionInAReleaseAppLetsTheCodeHandleTheValue() {
        // requireNonNull(null) only logs here, and the method answers null as it is written to.
        assertNull(Address.formattedLines(null));
    }
}
