/*
 * Screen that shows a push message's title, text, image and optional link. It reads the layout id
 * and the GCMMessage from the launching intent, closes itself when the message is missing or fails
 * validation, and opens the link only after validating again.
 */
package pl.wm.mobilneapi.network.gcm;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.nostra13.universalimageloader.core.ImageLoader;

import pl.wm.mobilneapi.R;
import pl.wm.mobilneapi.ui.helpers.MHelper;

public class GCMReceiverActivity extends AppCompatActivity {

    public static final String KEY_LAYOUT = "layout_id";

    protected Toolbar toolbar;

    private ImageView imageMessage;
    private TextView titleMessage;
    private TextView descriptionMessage;
    private Button urlButton;

    protected GCMMessage message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Callers may supply another layout, which must still contain the toolbar, image, title,
        // description and button ids looked up below.
        int layout = R.layout.activity_gcm;
        if (getIntent().hasExtra(KEY_LAYOUT))
            layout = getIntent().getExtras().getInt(KEY_LAYOUT);
        setContentView(layout);

        // views
        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        imageMessage = (ImageView) findViewById(R.id.imageMessage);
        titleMessage = (TextView) findViewById(R.id.titleMessage);
        descriptionMessage = (TextView) findViewById(R.id.descriptionMessage);
        urlButton = (Button) findViewById(R.id.urlButton);

        urlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlClicked(v);
            }
        });

        // setup Toolbar
        setupBackArrow();

        // check intent
        boolean isPushNotification = MNotificationManager.isPushNotification(getIntent());

        // invalid intent
        if (!isPushNotification) finish();
        else {
            // The parcel was already checked by isPushNotification, so message is non-null here;
            // setupBackArrow ran first, so the action bar exists for the title.
            message = getIntent().getParcelableExtra(GCMMessage.TAG);
            setToolbarTitle(message.getTitle());

            setupViews(message);
        }

    }

    /**
     * The title is styled with the app's bold font string through MHelper.actionBarText.
     */
    protected void setToolbarTitle(String title) {
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(MHelper.actionBarText(this, title, getString(R.string.font_app_bold)));
    }

    private void setupViews(GCMMessage gcmMessage) {
        String url = gcmMessage.getUrl();
        // Hidden when getUrl returned null, that is when MHelper rejected the URL; title and text
        // are set even when null.
        if (url == null) urlButton.setVisibility(View.GONE);

        titleMessage.setText(gcmMessage.getTitle());
        descriptionMessage.setText(gcmMessage.getMessage());

        ImageLoader.getInstance().displayImage(gcmMessage.getImageUrl(), imageMessage);
    }

    /**
     * Installs the toolbar as the action bar with a white thin X icon that acts as back.
     */
    protected void setupBackArrow() {
        setSupportActionBar(toolbar);
        MaterialMenuDrawable materialMenu = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        materialMenu.setIconState(MaterialMenuDrawable.IconState.X);
        toolbar.setNavigationIcon(materialMenu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Validation runs again at click time, so a message whose related record is no longer found
     * closes the screen instead of opening the link.
     */
    public void urlClicked(View view) {

        if (message == null || !message.isValid()) {
            finish();
            return;
        }

        MHelper.openURL(this, message.getUrl());
    }


}
