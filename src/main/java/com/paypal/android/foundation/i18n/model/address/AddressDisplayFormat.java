/*
 * Holds an address entry layout and a label set, each stored by a setter that passes its argument
 * through CommonContracts.requireNonNull, so a non-null getter result means its setter has run.
 */
package com.paypal.android.foundation.i18n.model.address;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.util.List;

public class AddressDisplayFormat {
	private static final DebugLogger logger = DebugLogger.getLogger(AddressDisplayFormat.class);

    /**
     * Same element type as the coarseEntry list of DefinedCountryAddressCoarseGroup: each entry
     * names an address component and lists its form elements.
     */
    protected List<DefinedCoarseAddress> coarseEntry;
    protected DefinedAddressLabels definedAddressLabels;

    public List<DefinedCoarseAddress> getCoarseEntry() {
        return coarseEntry;
    }

    public void setCoarseEntry(List<DefinedCoarseAddress> coarseEntry) {
        CommonContracts.requireNonNull(coarseEntry);
        this.coarseEntry = coarseEntry;
    }

    public DefinedAddressLabels getDefinedAddressLabels() {
        return definedAddressLabels;
    }

    public void setDefinedAddressLabels(DefinedAddressLabels definedAddressLabels) {
        CommonContracts.requireNonNull(definedAddressLabels);
        this.definedAddressLabels = definedAddressLabels;
    }

}
