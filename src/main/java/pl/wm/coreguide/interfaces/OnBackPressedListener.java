package pl.wm.coreguide.interfaces;

/**
 * Prosty interfejs dla obiektów, które chcą rejestrować zdarzenie cofnięcia.
 */
public interface OnBackPressedListener {

    /**
     * Wywoływane, gdy użytkownik wciśnie przycisk nawigacyjny.
     * @return Prawda, jeżeli nie zezwalamy na domyślne działanie programu.
     */
    boolean onBackPressed();

}
