/*
 * Stand-in for the sign-in services (Facebook, Google, Firebase): the contract of the host's
 * sign-in screens, which are not part of this project. A sign-in screen is started for a result
 * with one of the actions below; it answers with RESULT_OK and a result Intent carrying the
 * extras below, or with RESULT_CANCELED. A test delivers that result Intent.
 */
package standin;

public final class SignInScreen {
    /** Action of the Facebook sign-in screen, started for result with FACEBOOK_REQUEST_CODE. */
    public static final String ACTION_FACEBOOK = "standin.signin.FACEBOOK";
    public static final int FACEBOOK_REQUEST_CODE = 64206;
    /** Action of the Google sign-in screen; the caller picks the request code. */
    public static final String ACTION_GOOGLE = "standin.signin.GOOGLE";

    /** Sent to the screen: the requested permissions (Facebook), the server client id (Google). */
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_CLIENT_ID = "clientId";

    /** Read from the result: the account's id, its token (Facebook access token, Google id token),
     * its given name (Google) and an error message (Facebook: set instead of the id on failure). */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ERROR = "error";

    private SignInScreen() {
    }
}
