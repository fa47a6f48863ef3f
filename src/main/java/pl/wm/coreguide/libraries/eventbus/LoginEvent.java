/*
 * Holds one flag, set at construction, telling whether the user is logged in.
 */
package pl.wm.coreguide.libraries.eventbus;

public class LoginEvent {
    private boolean loggedIn;

    public LoginEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
