/*
 * Shows one stored page. It reads the title, subtitle and page id from the fragment arguments,
 * looks the page up through MObjects, renders its HTML content in a WMWebView and builds one
 * clickable row per page button below it. Button taps go to the hosting BasicActivity as menu
 * actions, stream links from the web view open a VideoStreamFragment, and YouTube links are handed
 * back to the web view. The page object loaded in onCreate is shared state that setupPage relies
 * on, and onCreate runs before onCreateView in the fragment lifecycle.
 */
package pl.wm.coreguide.modules.pages;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import pl.wm.coreguide.R;
import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.interfaces.MenuClickListener;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.modules.stream.VideoStreamFragment;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.view.WMWebView;
import pl.wm.database.buttons;
import pl.wm.database.pages;
import pl.wm.mobilneapi.dao.MenuAction;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.ui.controllers.web.MyWebViewClient;

public class PageFragment extends DrawerBaseFragment implements MyWebViewClient.OnMediaClickListener, MenuClickListener {
  public static final String TAG = "PageFragment";

  public static final String TITLE = "PageFragment.TITLE";
  public static final String SUBTITLE = "PageFragment.SUBTITLE";
  public static final String PAGE_ID = "PageFragment.PAGE_ID";

  private pages mPage;

  private String mTitle;
  private String mSubtitle;
  private long mPageId = -1;

  private WMWebView mWebView;
  private LinearLayout mButtonsLayout;

  /**
   * Packs the three values into the argument bundle so they survive fragment re-creation; onCreate
   * reads them back under the same keys.
   */
  public static PageFragment newInstance(final String title, final String subtitle, final long pageId) {
    final PageFragment result = new PageFragment();

    final Bundle arguments = new Bundle(3);
    arguments.putString(TITLE, title);
    arguments.putString(SUBTITLE, subtitle);
    arguments.putLong(PAGE_ID, pageId);
    result.setArguments(arguments);

    return result;
  }

  /**
   * The page is resolved from the id before super.onCreate, so it is already set when later
   * callbacks such as onCreateView run; without arguments the lookup uses the default id -1.
   */
  @Override public void onCreate(final Bundle savedInstanceState) {
    if (getArguments() != null) {
      mTitle = getArguments().getString(TITLE, null);
      mSubtitle = getArguments().getString(SUBTITLE, null);
      mPageId = getArguments().getLong(PAGE_ID, -1);
    }
    mPage = MObjects.getPage(mPageId);
    super.onCreate(savedInstanceState);
    AnalyticsUtils.sendEvent(getActivity(), "page_open");
  }

  @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_wm_page, container, false);
    bind(view);
    setupPage();
    return view;
  }

  private void bind(final View view) {
    mWebView = (WMWebView) view.findViewById(R.id.webView);
    mButtonsLayout = (LinearLayout) view.findViewById(R.id.buttons_layout);
  }

  private void setupPage() {
    final String webViewContent = getWebViewContent();
    // Strips tags to test whether the HTML has any visible text. For example, "<p> </p>" becomes
    // "" and the web view is hidden, though the original markup is still loaded either way.
    final String content = Html.fromHtml(webViewContent).toString().trim();

    mWebView.setVisibility(!content.isEmpty() ? View.VISIBLE : View.GONE);
    mWebView.setOnMediaClickListener(this);
    mWebView.loadContent(webViewContent);

    if (!mPage.hasPagesButtons()) {
      mButtonsLayout.setVisibility(View.GONE);
    } else {
      final LayoutInflater inflater = LayoutInflater.from(getContext());
      final DisplayImageOptions imageOptions = WMImageConfiguration.memCache(R.color.transparent);

      // Rows are added in the order getSortedButtons returns; null entries are skipped without
      // leaving a gap.
      for (final buttons button : mPage.getSortedButtons()) {
        if (button != null) {
          // The same listener goes on the row and on its label, so a tap anywhere on the row
          // triggers the button's action. Passing the button to onItemClicked relies on buttons
          // being a MenuAction.
          final View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override public void onClick(final View v) {
              onItemClicked(button);
            }
          };

          final View parentView = inflater.inflate(R.layout.row_page_button, null);
          parentView.setOnClickListener(buttonClickListener);

          final TextView buttonView = (TextView) parentView.findViewById(R.id.button);
          buttonView.setText(button.getName());
          buttonView.setOnClickListener(buttonClickListener);

          final ImageView iconView = (ImageView) parentView.findViewById(R.id.icon);
          // Without an image the icon keeps whatever the row layout defines.
          if (button.hasImage()) {
            ImageLoader.getInstance().displayImage(button.getImageUrl(), iconView, imageOptions);
          }

          mButtonsLayout.addView(parentView);
        }
      }
    }
  }

  protected void showStreamFragment(final String title, final String url) {
    attachFragment(VideoStreamFragment.newInstance(title, null, url), "VideoStreamFragment", true);
  }

  /**
   * Requires the host activity to be a BasicActivity; when the fragment is detached the click is
   * dropped.
   */
  @Override public void onItemClicked(final MenuAction menu) {
    if (getActivity() != null) {
      ((BasicActivity) getActivity()).onItemClicked(menu);
    }
  }

  @Override public void onClickedStreamUrl(final String url) {
    showStreamFragment(mTitle, url);
  }

  @Override public void onClickedYoutubeUrl(String url_id) {
    mWebView.onClickedYoutubeUrl(url_id);
  }

  /**
   * Subclasses can override this to supply other HTML; setupPage uses the result both for the
   * visibility test and for loading.
   */
  protected String getWebViewContent() {
    return mPage.getContent();
  }


  @Override public DrawerManager.ToolbarMode getToolbarMode() {
    return DrawerManager.ToolbarMode.X;
  }

  @Override public String getTitle() {
    return mTitle;
  }

  @Override public String getSubtitle() {
    return mSubtitle;
  }
}
