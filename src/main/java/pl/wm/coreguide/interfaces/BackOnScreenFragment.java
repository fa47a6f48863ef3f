package pl.wm.coreguide.interfaces;

/**
 * Prosty interfejs, którego muszą implementować fragmenty wyświetlane na ekran.
 */
public interface BackOnScreenFragment extends OnBackPressedListener {

    /**
     * Wywoływane, kiedy w stosie fragmentów zmieniła się pierwsza pozycja.
     * @param isOnScreen Prawda, jeżeli pierwszym widocznym fragmentem jest fragment implementujący ten interfejs.
     */
    void onBackStackChanged(boolean isOnScreen);

    /**
     * Wywoływane, kiedy ten fragment jest wyświetlany jako pierwszy.
     */
    void onBackOnScreen();

}
