package pl.wm.mobilneapi.dao;

/**
 * A row that runs an action of the app when chosen: menus and buttons.
 * The action names a method of the launching activity, params are its comma-separated arguments.
 */
public interface MenuAction {

    Long getId();

    String getName();

    String getAction();

    /**
     * Arguments are comma-separated, so a single argument cannot itself contain a comma.
     */
    String getParams();
}
