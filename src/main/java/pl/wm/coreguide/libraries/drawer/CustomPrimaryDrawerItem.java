/*
 * Drawer row built from a menus database record. The constructor sorts the record into SECTION,
 * PARENT or ITEM from its parent and children. bindView uses that type to choose the icon, the
 * expand glyph, the text and background colors and the row height. The layout and view holder are
 * custom: getFactory supplies the ViewHolder subclass that bindView casts to, and getLayoutRes
 * names the layout whose view IDs that holder looks up. The public childrenHidden flag only picks
 * the glyph on PARENT rows, so a change shows on the next bind.
 */
package pl.wm.coreguide.libraries.drawer;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.ColorHolder;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import pl.wm.coreguide.R;
import pl.wm.database.menus;
import pl.wm.mobilneapi.ui.helpers.FontFactory;

/**
 * Element panelu bocznego, którego wygląd oparty jest na stylach aplikacji.
 */
public class CustomPrimaryDrawerItem extends PrimaryDrawerItem implements MenuDrawerItem {

    /**
     * Source of the name, icon, description and type shown by bindView; it must be non-null, since
     * getMenuType calls it straight away.
     */
    protected menus menu;               // Element pobrany z bazy.
    /**
     * Defaults to true in the one-argument constructor; read only by bindView, for PARENT rows.
     */
    public boolean childrenHidden;      // Flaga informująca o ukryciu elementów podrzędnych.
    /**
     * Fixed at construction, so later changes to the record's parent or children do not reclassify
     * the row.
     */
    public final MenuType menuType;     // Rodzaj pozycji zależny od położenia w hierarchii menu.

    public enum MenuType {
        SECTION,        // Pozycje bez rodzica i bez elementów podrzędnych.
        PARENT,         // Kontenery na inne pozycje zawierające fragmenty listy.
        ITEM,           // Pozycje podrzędne, posiadające rodzica.
    }

    /**
     * The parent check comes first: a record with a parent is ITEM even if it also has children.
     * Otherwise any child makes it PARENT and none leaves SECTION. For example, a top-level record
     * with three sub-menus gives PARENT. getMenusList must not return null.
     */
    protected MenuType getMenuType(menus menu) {
        MenuType item;
        if(menu.hasParent()) {
            item = MenuType.ITEM;
        }
        else if(menu.getMenusList().size() > 0) {
            item = MenuType.PARENT;
        }
        else {
            item = MenuType.SECTION;
        }
        return item;
    }

    @Override
    public menus getMenu() {
        return menu;
    }

    /**
     * Children start hidden, and the row is marked non-selectable in the drawer.
     */
    public CustomPrimaryDrawerItem(menus item) {
        menu = item;
        menuType = getMenuType(menu);
        childrenHidden = true;
        withSelectable(false);
    }

    /**
     * Same as the one-argument constructor, but the caller picks the initial state, e.g. false to
     * draw a PARENT row as expanded.
     */
    public CustomPrimaryDrawerItem(menus item, boolean hideChildren) {
        menu = item;
        menuType = getMenuType(menu);
        childrenHidden = hideChildren;
        withSelectable(false);
    }

    /**
     * Returned by getDescription and getDescriptionTextColor; bindView takes the shown description
     * from the menu record instead.
     */
    protected StringHolder description;
    protected ColorHolder descriptionTextColor;

    @Override
    public CustomPrimaryDrawerItem withDescription(String description) {
        this.description = new StringHolder(description);
        return this;
    }

    @Override
    public CustomPrimaryDrawerItem withDescription(@StringRes int descriptionRes) {
        this.description = new StringHolder(descriptionRes);
        return this;
    }

    @Override
    public CustomPrimaryDrawerItem withDescriptionTextColor(@ColorInt int descriptionTextColor) {
        this.descriptionTextColor = ColorHolder.fromColor(descriptionTextColor);
        return this;
    }

    @Override
    public CustomPrimaryDrawerItem withDescriptionTextColorRes(@ColorRes int descriptionTextColorRes) {
        this.descriptionTextColor = ColorHolder.fromColorRes(descriptionTextColorRes);
        return this;
    }

    @Override
    public StringHolder getDescription() {
        return description;
    }

    @Override
    public ColorHolder getDescriptionTextColor() {
        return descriptionTextColor;
    }

    /**
     * No badge state is kept; every badge setter and getter here returns null.
     */
    @Override
    public CustomPrimaryDrawerItem withBadge(String badge) {
        return null;
    }

    @Override
    public CustomPrimaryDrawerItem withBadge(int badgeRes) {
        return null;
    }

    @Override
    public CustomPrimaryDrawerItem withBadge(StringHolder badge) {
        return null;
    }

    @Override
    public StringHolder getBadge() {
        return null;
    }

    @Override
    public CustomPrimaryDrawerItem withBadgeStyle(BadgeStyle badgeStyle) {
        return null;
    }

    @Override
    public BadgeStyle getBadgeStyle() {
        return null;
    }

    /**
     * The layout must contain every view ID that ViewHolder looks up, including icon2.
     */
    @Override
    public @LayoutRes int getLayoutRes() {
        return R.layout.drawer_primary;
    }

    /**
     * The cast needs a holder built by ItemFactory, which getFactory supplies.
     */
    @Override
    public void bindView(PrimaryDrawerItem.ViewHolder holder) {
        Context ctx = holder.itemView.getContext();
        CustomPrimaryDrawerItem.ViewHolder viewHolder = (CustomPrimaryDrawerItem.ViewHolder) holder;

        // The identifier is narrowed to int for the view ID. The tag holds this item, so code that
        // has only the view can get back to it.
        holder.itemView.setId((int) getIdentifier());
        holder.itemView.setSelected(isSelected());
        holder.itemView.setTag(this);

        int bgColor = getBgColor(ctx);

        // The holder's name is set here but replaced further down by the record's name.
        StringHolder.applyTo(this.getName(), viewHolder.name);

        // Only the first character of the icon string is drawn, as a glyph in the menu icon font.
        // An empty string means no icon, and the string must be non-null.
        if (menu.getIcon().length() > 0) {
            viewHolder.icon.setImageDrawable(new IconicsDrawable(ctx).icon(
                    menu.getIcon().charAt(0)
            ).typeface(FontFactory.getInstance().getFont(getIconFontName(ctx), ctx)).actionBar().color(getIconFontColor(ctx)));
            viewHolder.icon.setVisibility(View.VISIBLE);

            // PARENT rows get a second glyph chosen by childrenHidden. Other rows hide icon2 with
            // INVISIBLE, so its space is kept.
            if(menuType == MenuType.PARENT) {
                viewHolder.icon2.setImageDrawable(new IconicsDrawable(ctx).icon(
                        childrenHidden ? "k".charAt(0) : "j".charAt(0)
                ).typeface(FontFactory.getInstance().getFont(getIconFontName(ctx), ctx)).actionBar().color(getIconFontColor(ctx)));
                viewHolder.icon2.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.icon2.setVisibility(View.INVISIBLE);
            }
        }
        else {
            // Child rows without an icon get a '+' glyph in the light app font, shifted 10 dp
            // along X. Other rows without an icon hide it but keep its space.
            if(menuType == MenuType.ITEM) {
                IconicsDrawable drawable = new IconicsDrawable(ctx).icon(
                        "+".charAt(0)
                ).typeface(FontFactory.getInstance().getFont(ctx.getString(R.string.font_app_light), ctx)).actionBar().color(getIconFontColor(ctx));
                // Zmiana pozycji ikony "+"
                drawable.iconOffsetXDp(10);

                viewHolder.icon.setImageDrawable(drawable);
                viewHolder.icon.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.icon.setVisibility(View.INVISIBLE);
            }
        }

        viewHolder.name.setText(menu.getName());
        viewHolder.name.setTextColor(getTextColor(ctx));
        viewHolder.itemView.setBackgroundColor(bgColor);
        // The height is written into the existing layout params, so the row view must already have
        // them.
        viewHolder.itemView.getLayoutParams().height = getRowHeight(ctx);

        String desc = menu.getDescription();
        // Both null and empty descriptions fall to GONE, so the row takes no space for them.
        if(desc != null && !desc.isEmpty()) {
            viewHolder.description.setText(desc);
            viewHolder.description.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.description.setVisibility(View.GONE);
        }

        // Runs the post-bind hook last, after every view has been set.
        onPostBindView(this, holder.itemView);
    }

    /**
     * Override to change the font for both the main icon and the expand glyph.
     */
    protected String getIconFontName(Context context) { return context.getString(R.string.font_menu); }

    /**
     * ITEM rows use the custom child height; SECTION and PARENT share the primary height. The
     * dimension is truncated, e.g. 47.9 px becomes 47.
     */
    protected int getRowHeight(Context context) {
        int height;
        switch (menuType) {
            case ITEM:
                height = (int) context.getResources().getDimension(R.dimen.material_drawer_custom_item_primary);
            break;
            default:
                height = (int) context.getResources().getDimension(R.dimen.material_drawer_item_primary);
            break;
        }
        return height;
    }

    protected int getTextColor(Context context) {
        int color;
        switch (menuType) {
            case ITEM:
                color = context.getResources().getColor(R.color.drawer_item_text);
            break;
            case PARENT:
                color = context.getResources().getColor(R.color.drawer_parent_text);
            break;
            case SECTION:
                color = context.getResources().getColor(R.color.drawer_section_text);
            break;
            // Unreachable with the three current values, but needed so color is definitely
            // assigned.
            default:
                color = context.getResources().getColor(R.color.drawer_item_text);
            break;
        }
        return color;
    }

    /**
     * One color shared by every glyph drawn in bindView.
     */
    protected int getIconFontColor(Context context) {
        return context.getResources().getColor(R.color.empty_list_placeholder);
    }

    /**
     * A record of type "header", in any letter case, always gets the parent background whatever
     * its menuType. Otherwise the color follows menuType. getType must be non-null.
     */
    protected int getBgColor(Context context) {
        menus itemMenu = getMenu();
        int color;
        if(itemMenu.getType().equalsIgnoreCase("header")) {
            color = context.getResources().getColor(R.color.drawer_parent_bg);
        } else {
            switch (menuType) {
                case ITEM:
                    color = context.getResources().getColor(R.color.drawer_item_bg);
                break;
                case PARENT:
                    color = context.getResources().getColor(R.color.drawer_parent_bg);
                break;
                case SECTION:
                    color = context.getResources().getColor(R.color.drawer_section_bg);
                break;
                default:
                    color = context.getResources().getColor(R.color.drawer_item_bg);
                break;
            }
        }
        return color;
    }

    /**
     * Returns a new factory on each call.
     */
    @Override
    public ViewHolderFactory getFactory() {
        return new CustomPrimaryDrawerItem.ItemFactory();
    }

    public static class ItemFactory implements ViewHolderFactory<CustomPrimaryDrawerItem.ViewHolder> {

        @Override
        public CustomPrimaryDrawerItem.ViewHolder create(View v) {
            return new CustomPrimaryDrawerItem.ViewHolder(v);
        }

    }

    /**
     * Caches the views from drawer_primary once per holder. A missing ID leaves its field null,
     * and bindView would then fail on it.
     */
    protected static class ViewHolder extends PrimaryDrawerItem.ViewHolder {

        public View view;
        public ImageView icon;
        public ImageView icon2;
        public TextView name;
        public TextView description;
        private View badgeContainer;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            this.icon = (ImageView) view.findViewById(R.id.material_drawer_icon);
            this.icon2 = (ImageView) view.findViewById(R.id.icon2);
            this.name = (TextView) view.findViewById(R.id.material_drawer_name);
            this.description = (TextView) view.findViewById(R.id.material_drawer_description);
            this.badgeContainer = view.findViewById(R.id.badgeContainer);
        }

    }

}
