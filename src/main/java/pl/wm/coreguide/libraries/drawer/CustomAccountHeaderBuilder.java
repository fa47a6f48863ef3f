package pl.wm.coreguide.libraries.drawer;

import android.view.View;

import com.mikepenz.materialdrawer.AccountHeaderBuilder;

public class CustomAccountHeaderBuilder extends AccountHeaderBuilder {

    /**
     * Has no value until withAvatarOnClick is called; the avatar click handler uses it without a
     * null check.
     */
    protected DrawerHeaderAvatar drawerHeaderAvatarListener;

    /**
     * Obsługa kliknięcia w zdjęcie profilowe w widoku wysuwanym.
     * @param drawerHeaderAvatarListener Interfejs obsługujący zdarzenie kliknięcia.
     * @return Konstruktor, ze zmienioną wartością obsługi zdarzeń.
     */
    public CustomAccountHeaderBuilder withAvatarOnClick(DrawerHeaderAvatar drawerHeaderAvatarListener) {
        this.drawerHeaderAvatarListener = drawerHeaderAvatarListener;
        return this;
    }

    /**
     * The listener is set after super.buildProfiles(), because mCurrentProfileView is only ready
     * at that point.
     */
    @Override
    protected void buildProfiles() {
        super.buildProfiles();
        mCurrentProfileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerHeaderAvatarListener.onAvatarClicked();
            }
        });
    }

}
