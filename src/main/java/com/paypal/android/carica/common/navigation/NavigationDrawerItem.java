/*
 * Defines a primary drawer row with its own layout and an optional icon drawn beside the badge
 * text. Builder setters delegate to the parent and return this instance typed as the subclass.
 * withBadgeIcon only stores a drawable resource id, and bindView applies it each time the row is
 * bound, after the parent has filled in the standard views.
 */
package com.paypal.android.carica.common.navigation;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.paypal.android.carica.R;

public class NavigationDrawerItem extends PrimaryDrawerItem {

    /**
     * Drawable resource id shown to the left of the badge text; 0, the default, means no badge
     * icon.
     */
    protected int mBadgeIcon;

    @Override
    public NavigationDrawerItem withIdentifier(long identifier) {
        super.withIdentifier(identifier);
        return this;
    }

    @Override
    public void bindView(ViewHolder viewHolder) {
        super.bindView(viewHolder);

        // Assumes the layout has a view with this id, and the cast requires that view to be a
        // TextView.
        TextView mTextViewBadge = (TextView) viewHolder.itemView.findViewById(R.id.material_drawer_badge);
        // The else branch clears any drawable, so a reused row view does not keep an icon set by
        // an earlier bind.
        if (mBadgeIcon != 0) {
            mTextViewBadge.setCompoundDrawablesWithIntrinsicBounds(viewHolder.itemView.getResources().getDrawable(mBadgeIcon), null, null, null);
        } else {
            mTextViewBadge.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public NavigationDrawerItem withIcon(int iconRes) {
        super.withIcon(iconRes);
        return this;
    }

    @Override
    public NavigationDrawerItem withIcon(Drawable iconDrawable) {
        // Sets the inherited icon holder directly instead of calling the parent setter.
        this.icon = new ImageHolder(iconDrawable);
        return this;
    }

    @Override
    public NavigationDrawerItem withIconColorRes(int iconColorRes) {
        super.withIconColorRes(iconColorRes);
        return this;
    }

    @Override
    public NavigationDrawerItem withName(int nameRes) {
        super.withName(nameRes);
        return this;
    }

    @Override
    public NavigationDrawerItem withBadge(String badge) {
        super.withBadge(badge);
        return this;
    }

    @Override
    public NavigationDrawerItem withBadgeStyle(BadgeStyle badgeStyle) {
        super.withBadgeStyle(badgeStyle);
        return this;
    }

    @Override
    public NavigationDrawerItem withOnDrawerItemClickListener(Drawer.OnDrawerItemClickListener onDrawerItemClickListener) {
        super.withOnDrawerItemClickListener(onDrawerItemClickListener);
        return this;
    }

    @Override
    public NavigationDrawerItem withTextColorRes(int textColorRes) {
        super.withTextColorRes(textColorRes);
        return this;
    }

    /**
     * The id is not checked here; it is only resolved to a drawable when the view is bound.
     */
    public NavigationDrawerItem withBadgeIcon(int mBadgeIcon) {
        this.mBadgeIcon = mBadgeIcon;
        return this;
    }

    @Override
    public NavigationDrawerItem withSelectable(boolean selectable) {
        super.withSelectable(selectable);
        return this;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.drawer_primary_item;
    }
}
