package pl.wm.mobilneapi.network;

/**
 * Posted over EventBus when the server says that the user's token is invalid: the user has been logged out.
 */
public class InvalidTokenPost {
}
