/*
 * Defines a profile entry that is drawn with the account header layout instead of the library
 * default; its icon setter wraps the drawable in an image holder and returns this instance for
 * chaining.
 */
package com.paypal.android.carica.common.navigation;

import android.graphics.drawable.Drawable;

import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.paypal.android.carica.R;

public class ProfileDrawerHeader extends ProfileDrawerItem {
    @Override
    public ProfileDrawerHeader withIcon(Drawable profileIconDrawable) {
        this.icon = new ImageHolder(profileIconDrawable);
        return this;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.drawer_account_header;
    }
}
