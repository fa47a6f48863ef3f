package pl.wm.coreguide.interfaces;

/**
 * Generyczny interfejs obsługujący klikanie w element listy.
 */
public interface ItemClickListener<T> {

    /**
     * Wywoływane, kiedy użytkownik kliknie w element.
     * @param item Model elementu, którego dotyczy kliknięcie.
     */
    void onItemClicked(T item);

}
