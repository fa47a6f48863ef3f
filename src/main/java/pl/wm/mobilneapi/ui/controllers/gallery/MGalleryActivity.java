/*
 * Full-screen activity that pages through a list of image URL strings with a ViewPager. Callers
 * open it through start, which puts the list in the intent. onCreate reads the list back,
 * preferring saved state, and finishes at once if it is missing. onSaveInstanceState stores the
 * list under the same key, so it survives recreation. The toolbar is drawn under a transparent
 * status bar on newer Android versions. Its navigation button acts as Back.
 */
package pl.wm.mobilneapi.ui.controllers.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

import pl.wm.mobilneapi.R;

public class MGalleryActivity extends AppCompatActivity {


    /**
     * Used as the key both for the intent extra and for the saved-state bundle.
     */
    private static final String GALLERY = "SOGalleryActivity.GALLERY";

    public static void start(Context context, ArrayList<String> gallery) {
        Intent intent = new Intent(context, MGalleryActivity.class);
        intent.putStringArrayListExtra(GALLERY, gallery);
        context.startActivity(intent);
    }

    private Toolbar toolbar;
    private ViewPager viewPager;
    private ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        // Must run first because the two steps after it use the toolbar field.
        bindView();
        setupStatusBarColor();
        setupBackArrow();
        // After recreation the saved list is used instead of the original intent extra.
        if (savedInstanceState != null) {
            images = savedInstanceState.getStringArrayList(GALLERY);
        } else {
            images = getIntent().getStringArrayListExtra(GALLERY);
        }

        if (images == null) {
            finish();
        } else {
            setupGallery();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (images != null) {
            outState.putStringArrayList(GALLERY, images);
        }
        super.onSaveInstanceState(outState);
    }

    private void bindView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        viewPager = (ViewPager) findViewById(R.id.pagerGallery);
    }

  private void setupStatusBarColor() {
        // Draw the layout under a transparent status bar and push the toolbar below it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor and these layout flags need API 21, hence the version check.
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            toolbar.setPadding(0,getStatusBarHeight(), 0, 0);
    }
  }





    private void setupBackArrow() {
        setSupportActionBar(toolbar);
        // An empty title leaves only the back arrow visible on the toolbar.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupGallery() {
        if (images == null) {
            finish();
            return;
        }

        MGalleryPagerAdapter pagerAdapter = new MGalleryPagerAdapter(getSupportFragmentManager(), images);
        viewPager.setAdapter(pagerAdapter);
        if (images.size() > 1) {

        }
    }


    /**
     * Looks up the platform status_bar_height dimension by name. getIdentifier gives 0 when it is
     * not found, and then this returns 0, so no padding is added.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
