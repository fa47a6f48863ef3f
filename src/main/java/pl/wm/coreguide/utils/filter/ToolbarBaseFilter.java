/*
 * Builds the toolbar filtering controls: an optional search view whose text changes go to a
 * ToolbarFilterChangeListener, and a single-choice category dialog. The chosen index is stored in
 * mSelectedIndex, and the subclass's getSelectedOutputLabel and getSelectedOutputList turn it into
 * the label and list that are reported. Subclasses supply categories and outputs through the
 * remaining ToolbarFilter methods. The search view exists only after addMenu has added it.
 */
package pl.wm.coreguide.utils.filter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SearchViewCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import pl.wm.coreguide.R;

public abstract class ToolbarBaseFilter<C, O> implements ToolbarFilter<C, O>, MaterialDialog.ListCallbackSingleChoice
{

  protected Context mContext;
  /**
   * Index of the chosen dialog item, starting at 0; the dialog preselects it when reopened.
   */
  protected int mSelectedIndex;
  /**
   * Color int resolved from the resource once, at construction.
   */
  @ColorInt protected final int mMenuColor;

  /**
   * Stays null until addSearchView runs, which is why clearSearchViewQuery checks it.
   */
  private SearchView mSearchView;

  protected ToolbarFilterChangeListener<O> mOnFilterChangeListener;

  public ToolbarBaseFilter(Context context, @ColorRes int color,
      ToolbarFilterChangeListener<O> onFilterChangeListener)
  {
    mContext = context;
    mMenuColor = ContextCompat.getColor(context, color);
    mOnFilterChangeListener = onFilterChangeListener;
  }


  /**
   * Subclasses that override this must call super, or the search item is not added.
   */
  @CallSuper @Override public void addMenu(Menu menu)
  {
    if(canShowSearchView())
      addSearchView(menu);
  }


  @Override public boolean canShowSearchView()
  {
    // The search view appears only with more than 10 categories: 11 shows it, 10 does not.
    return getCategoryList().size() > 10;
  }


  @Override public boolean canCreateMenu()
  {
    return canShowSearchView() || canShowFilterMenu();
  }


  public void addSearchView(Menu menu)
  {
    final MenuItem menuItem = menu.add(mContext.getString(R.string.toolbar_action_search));
    MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

    // Create view
    mSearchView = (SearchView) SearchViewCompat.newSearchView(mContext);
    changeSearchViewColor(mSearchView, mMenuColor);

    //configure the searchView
    SearchViewCompat.setOnQueryTextListener(mSearchView, new SearchViewCompat.OnQueryTextListener()
    {

      @Override
      public boolean onQueryTextSubmit(String s)
      {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
      }


      @Override
      public boolean onQueryTextChange(String s)
      {
        // The listener is called without a null check, so it must be set whenever the search view
        // is shown.
        if(s != null)
          mOnFilterChangeListener.onFilterSearchQueryChanged(s);
        return true;
      }
    });

    MenuItemCompat.setActionView(menuItem, mSearchView);
  }


  /**
   * Walks the view tree recursively, tinting backgrounds, text, compound drawables and image
   * drawables with the same color.
   */
  private static void changeSearchViewColor(View view, int color)
  {
    if(view != null) {
      Drawable background = view.getBackground();
      if(background != null)
        background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

      if(view instanceof TextView) {
        // Clearing the EditText hint means no placeholder text is shown in the field.
        if(view instanceof EditText)
          ((EditText) view).setHint("");

        ((TextView) view).setTextColor(color);

        Drawable[] drawables = ((TextView) view).getCompoundDrawables();
        for(Drawable drawable : drawables) {
          if(drawable != null)
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
      }

      if(view instanceof ImageView) {
        Drawable searchIcon = ((ImageView) view).getDrawable();
        if(searchIcon != null)
          searchIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
      }

      // Recursing into children reaches the nested text field and icons inside the SearchView.
      if(view instanceof ViewGroup) {
        ViewGroup viewGroup = (ViewGroup) view;
        for(int i = 0; i < viewGroup.getChildCount(); i++)
          changeSearchViewColor(viewGroup.getChildAt(i), color);
      }
    }
  }


  @Override public void clearSearchViewQuery()
  {
    // Setting the text to "" also fires onQueryTextChange, so the listener receives an empty
    // query.
    if(mSearchView != null)
      mSearchView.setQuery("", true);
  }


  @Override public void launchFilterDialog()
  {
    // Preselects mSelectedIndex and routes the pick to onSelection on this object.
    new MaterialDialog.Builder(mContext)
        .title(R.string.dialog_filter_title)
        .items(getCategoryNames())
        .itemsCallbackSingleChoice(mSelectedIndex, this)
        .positiveText(R.string.dialog_filter_confirm)
        .show();
  }


  @Override
  public boolean onSelection(
      MaterialDialog dialog, View itemView, int which, CharSequence text)
  {
    mSelectedIndex = which;
    if(mOnFilterChangeListener != null)
      mOnFilterChangeListener.onFilterCategorySelected(getSelectedOutputLabel(), getSelectedOutputList());
    // Returning true lets the dialog accept the new choice.
    return true;
  }

}
