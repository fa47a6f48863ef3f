/*
 * Fragment that shows one image in the gallery pager and loads it from a URL through the Universal
 * Image Loader. The URL travels in the fragment arguments, so it survives recreation. The fragment
 * registers itself as the loading listener and stops the progress indicator when loading
 * completes, fails or is cancelled. Nothing happens when loading starts.
 */
package pl.wm.mobilneapi.ui.controllers.gallery;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rey.material.widget.ProgressView;

import pl.wm.mobilneapi.R;

public class MGalleryPage extends Fragment implements ImageLoadingListener {


    private static final String IMAGE = "SOGalleryPage.IMAGE";

    public static MGalleryPage newInstance(String image) {
        MGalleryPage galleryPage = new MGalleryPage();

        // A capacity of 1 fits the single image entry.
        Bundle args = new Bundle(1);
        args.putString(IMAGE, image);

        galleryPage.setArguments(args);
        return galleryPage;
    }

    private String imageUrl;
    ProgressView progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Falls back to an empty string when the key is missing. Without any arguments,
            // imageUrl stays null.
            imageUrl = getArguments().getString(IMAGE, "");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View superView = inflater.inflate(R.layout.fragment_page_photo, container, false);

        initViews(superView);

        return superView;
    }

    private void initViews(View superView) {
        progressView = (ProgressView) superView.findViewById(R.id.progressView);
        // The progress view is bound before loading starts, so every listener callback can reach
        // it.
        ImageLoader.getInstance().displayImage(imageUrl, (ImageView) superView.findViewById(R.id.photoView), this);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        stop();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        stop();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        stop();
    }

    /**
     * Guards against a null progressView, which occurs when the inflated layout has no
     * progressView id.
     */
    private void stop() {
        if (progressView != null) {
            progressView.stop();
        }
    }
}
