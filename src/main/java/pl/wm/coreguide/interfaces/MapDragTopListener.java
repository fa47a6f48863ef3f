package pl.wm.coreguide.interfaces;

import pl.wm.coreguide.view.dragtoplayout.DragTopLayout;

/**
 * Interfejs zajmujący się zdarzeniami dla komponentów do map.
 */
public interface MapDragTopListener {

    /**
     * Zwraca stan suwaka.
     * @return Stan suwaka.
     */
    DragTopLayout.PanelState getPanelState();

    /**
     * Wywoływane, po wybraniu markera na mapie.
     * @param markerId ID zaznaczonego markera.
     */
    void onMarkerClicked(int markerId);

    /**
     * Wywoływane, po kliknięciu w widok.
     */
    void onClickView();

    /**
     * Wywoływane, po zmianie wyświetlanej strony.
     * @param position Indeks wybranej strony.
     * @param scrolled Prawda, jeżeli użytkownik przesunął stronę, a fałsz, jeżeli wybrał w innym komponencie, np. TabStrip.
     */
    void onPageSelected(int position, boolean scrolled);

    /**
     * Wywoływane, kiedy zmieni się przeciąganie elementów na mapie.
     * @param enabled Prawda, jeżeli użytkownik nie może przeciągać wyświetlanych elementów.
     */
    void onTouchModeChange(boolean enabled);

}
