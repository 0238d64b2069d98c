/*
 * Debug-only screen that lists every remote config key, narrows the list with a search box, and
 * lets a developer override one key's value through a dialog. onCreate loads all config entries
 * once into mRcsItems. It builds the visible name list with updateRcsItems and binds that list to
 * a ListView through an ArrayAdapter. Each search change rebuilds the name list and refills the
 * adapter. A tap reads the name at that row's position, asks the override singleton for the key's
 * type, and opens a true/false chooser, a text editor, or an "unknown type" message.
 */
package com.paypal.android.foundation.presentation.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.appsupport.ConfigNode;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.Utils.DeveloperRcsOverride;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeveloperConfigRcsFlagsActivity extends FoundationBaseActivity {
    private static final DebugLogger L = DebugLogger.getLogger(DeveloperConfigRcsFlagsActivity.class);

    /**
     * Names currently shown, in adapter order; the click handler indexes into it by row position,
     * so it must stay in step with the adapter's contents.
     */
    private List<String> mRcsItemsInTableView;
    /**
     * Every config entry, loaded once in onCreate; it is the source that each search is filtered
     * from.
     */
    private List<ConfigNode.Config> mRcsItems;
    private ListView mListView;
    private ArrayAdapter mRcsItemsAdapter;
    private DeveloperRcsOverride mDevConfigNode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The debuggable check runs before super.onCreate, so it is evaluated before any
        // base-class setup of the screen.
        DesignByContract.ensureAlways(FoundationCore.appInfo().isDebuggable(),
                "!!! Usage of this Activity is only allowed in debug mode !!!");

        super.onCreate(savedInstanceState);

        showActionBar(R.drawable.icon_back_arrow_dark, "RCS Flags", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button btnClearRcsOverride = (Button) findViewById(R.id.btnClearRcsOverride);
        btnClearRcsOverride.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every override at once; the list shows only names, so nothing on screen
                // needs refreshing.
                DeveloperRcsOverride.getInstance().configOverrideClearAll();
            }
        });

        // A non-null placeholder, so the adapter still gets a list if updateRcsItems returns early
        // because mRcsItems is null.
        mRcsItemsInTableView = Collections.<String>emptyList();
        mDevConfigNode = DeveloperRcsOverride.getInstance();
        mRcsItems = DeveloperRcsOverride.debug_getAllConfigKeysWithType();
        // A null search term keeps every name, so the first display is the full list.
        updateRcsItems(null);
        initRcsItemListView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.developer_options_menu, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.rcs_search);
        SearchView searchView;

        // The action view is read natively from API 11 on and through MenuItemCompat below it;
        // both results are cast to the support SearchView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            searchView =
                    (SearchView) searchItem.getActionView();
        } else {
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        }

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returns true with no other action, since filtering already happens on every text
                // change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // updateRcsItems points the field at a new list while the adapter still holds the
                // old one. clear() therefore empties the old list, and the new names are copied
                // in, which keeps the adapter's rows in the same order as mRcsItemsInTableView.
                updateRcsItems(newText);

                mRcsItemsAdapter.clear();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mRcsItemsAdapter.addAll(mRcsItemsInTableView);
                } else {
                    // ArrayAdapter.addAll needs API 11, so older devices add the names one at a
                    // time.
                    for (String s : mRcsItemsInTableView) {
                        mRcsItemsAdapter.add(s);
                    }
                }
                mRcsItemsAdapter.notifyDataSetChanged();
                return true;
            }
        });

        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.developer_config_rcs_flags;
    }

    /**
     * Rebuilds mRcsItemsInTableView from mRcsItems in their original order. A null or empty term
     * keeps every name, including empty ones. Otherwise the match is a case-insensitive substring.
     * Example: with names ["enableLogging", "", "timeout"] and term "LOG", only "enableLogging" is
     * kept. If mRcsItems is null, the previous list is left unchanged.
     */
    private void updateRcsItems(String searchTerm) {
        if (null == mRcsItems) {
            return;
        }

        mRcsItemsInTableView = new ArrayList<>();

        // Keep only config names matching the search term, case-insensitively
        for (ConfigNode.Config config : mRcsItems) {
            String configName = config.getConfigName();
            if (TextUtils.isEmpty(searchTerm)) {
                mRcsItemsInTableView.add(configName);
                continue;
            }
            // Empty names are dropped only while filtering, because they cannot contain a
            // non-empty term.
            if (TextUtils.isEmpty(configName)) {
                continue;
            }
            if (configName.toLowerCase().contains(searchTerm.toLowerCase())) {
                mRcsItemsInTableView.add(configName);
            }
        }
    }

    private void initRcsItemListView() {
        mListView = (ListView) findViewById(R.id.list_rcs_flags);
        // The adapter keeps this exact list object; later refills go through the adapter rather
        // than by swapping the list.
        mRcsItemsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mRcsItemsInTableView);
        mListView.setAdapter(mRcsItemsAdapter);
        mListView.setOnItemClickListener(mMessageClickedHandler);
    }

    private AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, final View view, int position, long id) {
            // The position maps to the filtered list, so the name always matches the row that was
            // tapped.
            String configName = mRcsItemsInTableView.get(position);
            showRcsSelection(configName);
        }
    };


    private void showRcsSelection(String configName) {
        if (null == mRcsItems) {
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(configName);

        // The branches are tested in a fixed order against the key's declared type. A type that
        // matches none of them only shows a message with a Done button.
        Class configType = mDevConfigNode.getType(configName);

        if (Boolean.class.isAssignableFrom(configType)) {
            L.debug("ConfigType Boolean");
            decorateDialogForBooleanType(builder, configName);
        } else if (Integer.class.isAssignableFrom(configType)) {
            L.debug("ConfigType Integer");
            decorateDialog(builder, configName, Integer.toString(mDevConfigNode.getIntValue(configName)), true);
        } else if (Long.class.isAssignableFrom(configType)) {
            L.debug("ConfigType Long");
            decorateDialog(builder, configName, Long.toString(mDevConfigNode.getLongValue(configName)), true);
        } else if (Double.class.isAssignableFrom(configType)) {
            L.debug("ConfigType Double");
            decorateDialog(builder, configName, Double.toString(mDevConfigNode.getDoubleValue(configName)), true);
        } else if (Float.class.isAssignableFrom(configType)) {
            L.debug("ConfigType Float");
            decorateDialog(builder, configName, Float.toString(mDevConfigNode.getFloatValue(configName)), true);
        } else if (String.class.isAssignableFrom(configType)) {
            L.debug("ConfigType String");
            decorateDialog(builder, configName, mDevConfigNode.getStringValue(configName), false);
        } else {
            L.debug("ConfigType Unknown");
            builder.setMessage("Unknown RCS type");
            builder.setPositiveButton(R.string.done_text, null);
        }

        AlertDialog configDialog = builder.create();
        configDialog.show();
    }

    private void decorateDialogForBooleanType(final AlertDialog.Builder builder, final String configName) {
        final String[] selection = new String[2];
        selection[0] = "true";
        selection[1] = "false";
        // selectedItem is 1 for true and 0 for false. XOR with 1 flips it, so true checks index 0
        // ("true") and false checks index 1 ("false").
        int selectedItem = mDevConfigNode.getBooleanValue(configName) ? 1 : 0;
        builder.setSingleChoiceItems(selection, 1 ^ selectedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The chosen string is written as soon as a row is tapped; Done only closes the
                // dialog.
                mDevConfigNode.setValue(configName, selection[which]);
            }
        });

        builder.setPositiveButton(R.string.done_text, null);
    }

    /**
     * Text editor for one key. The value is written only on Done and Cancel discards it. With
     * numbersOnly, the key listener accepts digits, a sign and a decimal point.
     */
    private void decorateDialog(AlertDialog.Builder builder, final String configName, final String value, boolean numbersOnly) {
        // The current value is shown as text. On Done the raw text is passed to setValue as a
        // string, and no parsing is done here.
        final EditText inputField = new EditText(this);
        inputField.setText(value);
        // setTextAlignment exists only from API 17, so older devices keep the default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            inputField.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        if (numbersOnly) {
            inputField.setKeyListener(DigitsKeyListener.getInstance(true, true));
        }
        builder.setView(inputField);
        builder.setPositiveButton(R.string.done_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String changedValue = inputField.getText().toString();
                mDevConfigNode.setValue(configName, changedValue);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
    }
}
