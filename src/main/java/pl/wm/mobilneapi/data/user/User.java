package pl.wm.mobilneapi.data.user;

/**
 * The signed-in user as the server returns it.
 */
public class User {
    /**
     * Saved whole by UserPreferences.login. A null token leaves the user counted as a guest.
     */
    public long id;
    public String name;
    public String email;
    public String token;
}
