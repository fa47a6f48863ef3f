package pl.wm.coreguide.modules.login;

/**
 * Notified by LoginFragment once a sign-in or registration succeeds, after the screen has been
 * closed and the login event posted.
 */
public interface LoginCompletedCallback {
    void onLoginCompleted();
}
