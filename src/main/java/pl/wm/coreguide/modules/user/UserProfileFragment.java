/*
 * Shows the signed-in user's profile: name and email from UserPreferences, the avatar, and the
 * same image downloaded, blurred and faded in as a background. Tapping the avatar opens it in the
 * gallery. The change button starts an image picker; the picked file is uploaded, then set in the
 * drawer and saved into the image disk cache, and the images are reloaded. mAvatarFile carries the
 * picked file from onActivityResult through sendAvatar to saveAvatar. A cache-clearing button
 * exists but stays hidden unless a subclass overrides showClearCacheButton.
 */
package pl.wm.coreguide.modules.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.libraries.imageselector.MultiImageSelectorActivity;
import pl.wm.coreguide.modules.gallery.GalleryActivity;
import pl.wm.coreguide.utils.bitmap.BitmapBlurCallable;
import pl.wm.coreguide.utils.bitmap.BitmapBlurTask;
import pl.wm.coreguide.utils.bitmap.BitmapDownloader;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.callbacks.MBaseCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MBase;
import pl.wm.mobilneapi.ui.helpers.MHelper;
import pl.wm.mobilneapi.util.AssetsImageManager;
import pl.wm.mobilneapi.util.ToastHelper;

public class UserProfileFragment extends DrawerBaseFragment {

    public static final String TAG = "UserProfileFragment";

    public static final String TITLE = "UserProfileFragment.TITLE";
    public static final String SUBTITLE = "UserProfileFragment.SUBTITLE";

    /**
     * Background fade-in length in milliseconds.
     */
    private static final long FADE_IN_DURATION = 1000;
    private ImageView mBlurBgImageView;
    private ImageView mUserPictureImageView;
    private TextView mUserEmailTextView;
    private TextView mUserNameTextView;
    private Button mChangeAvatarButton;
    private Button mClearCacheButton;

    private File mAvatarFile;
    private RelativeLayout mProgressLayout;

    /**
     * Request code matched in onActivityResult to recognise the picker's result.
     */
    private static final int PICKER_REQUEST = 666;
    private static final int IMAGES_COUNT = 1;

    private String mTitle;
    private String mSubtitle;

    public static UserProfileFragment newInstance(String title, String subtitle) {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle(2);
        args.putString(TITLE, title);
        args.putString(SUBTITLE, subtitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wm_user, container, false);
        bind(view);
        setupViews();
        return view;
    }

    private void bind(View v) {
        mBlurBgImageView = (ImageView) v.findViewById(R.id.bg);
        mUserPictureImageView = (ImageView) v.findViewById(R.id.image);
        mUserNameTextView = (TextView) v.findViewById(R.id.name);
        mUserEmailTextView = (TextView) v.findViewById(R.id.email);
        mChangeAvatarButton = (Button) v.findViewById(R.id.button);
        mClearCacheButton = (Button) v.findViewById(R.id.cacheButton);
        mProgressLayout = (RelativeLayout) v.findViewById(R.id.progressLayout);

        mUserPictureImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserImageClicked();
            }
        });

        mChangeAvatarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAvatar();
            }
        });

        mClearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
            }
        });

    }

    private void setupViews() {
        mUserNameTextView.setText(UserPreferences.getInstance().getName());
        mUserEmailTextView.setText(UserPreferences.getInstance().getEmail());
        // Visibility is decided once, when the views are built.
        mClearCacheButton.setVisibility(showClearCacheButton() ? View.VISIBLE : View.GONE);
        loadImages();
    }

    protected boolean showClearCacheButton() {
        // Default hides the cache button; a subclass returns true to show it.
        return false;
    }

    private void loadImages() {
        String userImageUrl = UserPreferences.getInstance().getUserImage();
        // Without a stored image URL both the avatar and the background keep their layout
        // defaults.
        if (userImageUrl != null) {
            downloadBg(userImageUrl);
            ImageLoader.getInstance().displayImage(
                    userImageUrl,
                    mUserPictureImageView,
                    WMImageConfiguration
                            .instantDisplayImageOptions(R.color.placeholder));
        }
    }

    private void downloadBg(String imgUrl) {
        // Two asynchronous stages: the download callback starts a blur task, and that task's
        // onPostExecute passes the result to onBgLoaded.
        BitmapDownloader bd = new BitmapDownloader(imgUrl) {
            @Override
            public void onBitmapLoaded(@Nullable Bitmap bitmap) {
                // A failed download leaves the background unset.
                if (bitmap != null) {
                    new BitmapBlurTask(
                            new BitmapBlurCallable(
                                    bitmap,
                                    20,
                                    false)
                                    .withDesiredWidth(320)) {
                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            onBgLoaded(bitmap);
                        }
                    }.execute();
                }
            }
        };

        bd.download();
    }

    private void onBgLoaded(Bitmap bgBitmap) {
        // Null only while bind has not run.
        if (mBlurBgImageView != null) {
            AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
            fadeInAnimation.setDuration(FADE_IN_DURATION);
            // fillAfter keeps the image at full opacity once the animation ends.
            fadeInAnimation.setFillAfter(true);
            mBlurBgImageView.setImageBitmap(bgBitmap);
            mBlurBgImageView.startAnimation(fadeInAnimation);
        }
    }


    protected void onUserImageClicked() {
        UserPreferences userPreferences = UserPreferences.getInstance();
        // Without a signed-in user nothing opens.
        if (userPreferences.hasUser()) {
            GalleryActivity.start(getActivity(), userPreferences.getName(), userPreferences.getUserImage());
        }
    }

    protected void changeAvatar() {
        // Reset before each pick; it is set again only from a picked result.
        mAvatarFile = null;
        Intent intent = new Intent(getContext(), MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // max select image amount
        intent.putExtra("max_select_count", IMAGES_COUNT);
        // select mode (single)
        intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_SINGLE);
        startActivityForResult(intent, PICKER_REQUEST);
    }

    @Override
    public void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        // Cancelled picks and results for other requests are ignored.
        if ((res == Activity.RESULT_OK) && (req == PICKER_REQUEST)) {
            List<String> selectedImagesPaths = data
                    .getStringArrayListExtra("select_result");
            if ((selectedImagesPaths != null) && (!selectedImagesPaths.isEmpty())) {
                // The picker runs in single-select mode, so only the first path is used.
                mAvatarFile = new File(selectedImagesPaths.get(0));
                sendAvatar();
            }
        }
    }

    private void sendAvatar() {
        // The progress stays visible until the upload callback, success or error, hides it.
        mProgressLayout.setVisibility(View.VISIBLE);
        MConnection.get().sendAvatar(mAvatarFile, new MBaseCallback<MBase>() {
            @Override
            protected void onMSuccess(MBase data) {
                // Saved before onAvatarChanged reloads the images, so a load of the user's image
                // URL can read the new picture from the disk cache.
                saveAvatar();
                mProgressLayout.setVisibility(View.GONE);
                onAvatarChanged();
            }

            @Override
            public void onMError(String message) {
                // On failure only the progress is hidden; the old avatar stays.
                mProgressLayout.setVisibility(View.GONE);
                ToastHelper.showCenter(mProgressLayout.getContext(), R.string.upload_failure_single); // the user may have left
            }
        });
    }

    private void saveAvatar() {
        String userImageUrl = MHelper.getUserImageUrl(UserPreferences.getInstance().getId());
        try {
            // The drawer is updated first; a failure opening or saving the file is then ignored,
            // so the drawer can show the new picture while the cache does not.
            DrawerManager.getInstance().setAvatar(mAvatarFile);
            FileInputStream avatarStream = new FileInputStream(mAvatarFile);
            ImageLoader.getInstance().getDiskCache().save(
                    userImageUrl,
                    avatarStream,
                    new IoUtils.CopyListener() {
                        @Override
                        public boolean onBytesCopied(int current, int total) {
                            // Returning true lets the copy run to the end.
                            return true;
                        }
                    }
            );
            IoUtils.closeSilently(avatarStream);
        } catch (IOException e) {
            // nothing to do
        }
    }

    public void onAvatarChanged() {
        // Reloads avatar and background from the URL stored in UserPreferences.
        loadImages();
    }

    protected void clearCache() {
        // Both image caches are emptied, then the asset files are copied again and the drawer
        // profile is refreshed before the confirmation toast.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        AssetsImageManager.copyAssetsFile(getContext());
        DrawerManager.getInstance().refreshProfile();
        ToastHelper.showCenter(getContext(), getString(R.string.user_cleared_cache), false);
    }


    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.X;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSubtitle() {
        return mSubtitle;
    }
}
