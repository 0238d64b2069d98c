/*
 * Defines a navigation drawer entry that behaves like the library's primary drawer item but is
 * drawn with its own footer layout. Each setter only delegates to the parent and returns this
 * instance typed as the subclass, so a chain of builder calls still yields a DrawerFooterItem.
 */
package com.paypal.android.carica.common.navigation;

import android.graphics.drawable.Drawable;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.paypal.android.carica.R;

/**
 * DrawerFooterItem for navigation drawer
 */
public class DrawerFooterItem extends PrimaryDrawerItem {

    @Override
    public DrawerFooterItem withIdentifier(long identifier) {
        super.withIdentifier(identifier);
        return this;
    }

    @Override
    public DrawerFooterItem withIcon(Drawable icon) {
        super.withIcon(icon);
        return this;
    }

    @Override
    public DrawerFooterItem withName(int nameRes) {
        super.withName(nameRes);
        return this;
    }

    @Override
    public DrawerFooterItem withOnDrawerItemClickListener(Drawer.OnDrawerItemClickListener onDrawerItemClickListener) {
        super.withOnDrawerItemClickListener(onDrawerItemClickListener);
        return this;
    }

    @Override
    public int getLayoutRes() {
        // The drawer inflates this layout for the row in place of the parent's default one.
        return R.layout.drawer_footer_item;
    }
}
