package pl.wm.coreguide.interfaces;

import pl.wm.mobilneapi.dao.MenuAction;

/**
 * Interfejs dla klas wywołujących akcje z menu.
 */
public interface MenuActionsLauncher {

    /**
     * Wywołuje akcję pobrania listy menu.
     * @param action Obiekt akcji menu.
     */
    void showSubmenusList(MenuAction action);

    /**
     * Wywołuje akcję pobrania listy menu.
     * @param action Obiekt akcji menu.
     * @param param_edycja Liczba określająca, jakie menu istnieje wewnątrz aplikacji i zostanie pobrane.
     */
    void showSubmenusList(MenuAction action, String param_edycja);

    /**
     * Wywołuje akcję pobrania obiektów ze wskazanych kategorii.
     * @param action Obiekt akcji menu.
     * @param params Parametry określające, jakie obiekty pobrać.
     */
    void showObjects(MenuAction action, String... params);

    /**
     * Wywołuje akcję do wyświetlania mapy.
     * @param action Obiekt akcji menu.
     */
    void showHome(MenuAction action);

    /**
     * Wywołuje akcję do wyświetlania mapy.
     * @param action Obiekt akcji menu.
     * @param params Parametry określające, co ma być pokazane na mapie.
     */
    void showMap(MenuAction action, String... params);

    /**
     * Pobiera listę z priorytetowymi miejscami.
     * @param action Obiekt akcji menu.
     */
    void showMapPriority(MenuAction action);

    /**
     * Wywołuje akcję do wyświetlania listy z dowolnymi obiektami.
     * @param action Obiekt akcji menu.
     */
    void showList(MenuAction action, String param_edycja);

    /**
     * Wywołuje akcję do wyświetlania listy z trasami rowerowymi.
     * @param action Obiekt akcji menu.
     */
    void showListTrails(MenuAction action);

    /**
     * Wywołuje akcję do wyświetlania listy z wybranymi trasami rowerowymi.
     * @param action Obiekt akcji menu.
     * @param ids Identyfikatory tras rowerowych.
     */
    void showListTrails(MenuAction action, String... ids);

    /**
     * Wywołuje akcję do wyświetlania treści pod wskazanym adresem.
     * @param action Obiekt akcji menu.
     * @param url Adres strony internetowej, która ma zostać załadowana.
     */
    void showURL(MenuAction action, String url);

    /**
     * Wywołuje akcję do wyświetlania widoku z trasą rowerową.
     * @param action Obiekt akcji menu.
     * @param trailId Identyfikator trasy, która ma zostać zaznaczona na mapie i wyświetlona w formie listy.
     */
    void showMapTrail(MenuAction action, String trailId);

    /**
     * Wywołuje akcję do wyświetlania trasy między dwoma punktami.
     * @param action Obiekt akcji menu.
     * @param startMarkerId Identyfikator punktu startowego.
     * @param stopMarkerId Identyfikator końcowego punktu.
     */
    void showNavigation(MenuAction action, String startMarkerId, String stopMarkerId);

    /**
     * Wywołuje akcję do wyświetlania tekstu.
     * @param action Obiekt akcji menu.
     * @param text Treść w formacie Html, która zostanie wyświetlona.
     */
    void showText(MenuAction action, String text);

    /**
     * Wywołuje akcję wyświetlenia panelu logowania.
     * @param action Obiekt akcji menu.
     */
    void showLogin(MenuAction action);

    /**
     * Wywołuje akcję wyświetlenia panelu konta.
     * @param action Obiekt akcji menu.
     */
    void showAccount(MenuAction action);

    /**
     * Wywołuje akcję wylogowania się użytkownika.
     * @param action Obiekt akcji menu.
     */
    void showLogout(MenuAction action);

    /**
     * Wywołuje akcję wyświetlenia panelu kontaktowego.
     * @param action Obiekt akcji menu.
     */
    void showContacts(MenuAction action);

    /**
     * Wywołuje akcję pobrania listy obiektów, zawartych w menu.
     * @param action Obiekt akcji menu.
     * @param param Identyfikator menu, dla którego ma zostać pobrana lista obiektów.
     */
    void showListElement(MenuAction action, String param);

    /**
     * Wywołuje akcję wyświetlenia panelu opisującego obiekt.
     * @param action Obiekt akcji menu.
     * @param param Identyfikator wyświetlanego obiektu.
     */
    void showObjectOnMap(MenuAction action, String param);

    /**
     * Takes the MenuAction that triggered it plus one String parameter, like showEvent and
     * showObjectOnMap; the meaning of param is left to the implementing class.
     */
    void showHydePark(MenuAction action, String param);

    /**
     * Wywołuje akcję wyświetlenia szczegółów rozpoczętego wydarzenia na ten moment.
     * @param action Obiekt akcji menu.
     * @param param Identyfikator, po którym można rozpoznać wydarzenie.
     *              Używane do rozróżniania wydarzeń dostępnych online.
     */
    void showEvent(MenuAction action, String param);

    /**
     * Wywołuje akcję wyświetlenia szczegółów ostatnio zarejestrowanego wydarzenia na ten moment.
     * @param action Obiekt akcji menu.
     */
    void showEvents(MenuAction action);

    /**
     * Wywołuje akcję wyświetlenia wyróżnionych wydarzeń.
     * @param action Obiekt akcji menu.
     */
    void showEventsTop(MenuAction action);

    /**
     * Wywołuje akcję wyświetlenia ulubionych wydarzeń.
     * @param action Obiekt akcji menu.
     */
    void showEventsFavourite(MenuAction action);

    /**
     * Wywołuje akcję wyświetlenia szczegółów ostatnio zarejestrowanego wydarzenia na ten moment.
     * @param action Obiekt akcji menu.
     * @param categories Kategorie, co dokładnie program ma zaciągnąć do załadowania.
     */
    void showEvents(MenuAction action, String... categories);

    /**
     * Wywołuje akcję wyświetlenia formularza konfiguracji powiadomień.
     * @param action Obiekt akcji menu.
     */
    void showPushSettings(MenuAction action);

    /**
     * Wywołuje akcję wyświetlenia ostatnich otrzymanych powiadomień.
     * @param action Obiekt akcji menu.
     */
    void showPushMessages(MenuAction action);

    /**
     * Wywołuje akcję wyświetlenia listy ankiet.
     * @param action Obiekt akcji menu.
     */
    void showPolls(MenuAction action);

    /**
     * Wywołuje akcję wyświetlenia ekranu z informacjami pogodowymi.
     * @param action Obiekt akcji menu.
     */
    void showWeather(MenuAction action);

    /**
     * Wywołuje akcję wyświetlenia ekranu z informacjami pogodowymi dla wybranego miasta.
     * @param action Obiekt akcji menu.
     * @param city Miasto, dla którego ma zostać pobrane prognoza pogody.
     * @param state Kod kraju (pl, de, en, itp.) w formacie ISO3166.
     */
    void showWeather(MenuAction action, String city, String state);

    /**
     * Wywołuje akcję wyświetlenia listy wyników wyszukiwania użytkowników.
     * @param action Obiekt akcji menu.
     */
    void showUserResult(MenuAction action);

    /**
     * Wywołuje akcję wyświetlenia ekranu z wyborem ulubionych tytułów.
     * @param action Obiekt akcji menu.
     */
    void showWatchSettings(MenuAction action);

    /**
     * Wywołuje akcję wyświetlenia ekranu z wybraną produkcją.
     * @param action Obiekt akcji menu.
     * @param param  Identyfikator produkcji, która ma zostać wyświetlona.
     */
    void showVideoStream(MenuAction action, String param);

    /**
     * Quest screens. Each takes the triggering MenuAction, as every other method here does; the
     * Test variants keep the same parameter shapes as their counterparts.
     */
    void showQuests(MenuAction action);
    void showQuestsTest(MenuAction action);
    /**
     * The quest identifier arrives as a String, the same as the other identifiers passed through
     * this interface.
     */
    void showQuestMap(MenuAction action, String param);
    void showQuestMapTest(MenuAction action, String questId);

    /**
     * Screens that need only the MenuAction, with no further parameters.
     */
    void showBus(MenuAction action);
    void showWeatherCommunitiesMap(MenuAction action);
}
