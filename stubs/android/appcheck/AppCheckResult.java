// Stand-in for Firebase App Check's AppCheckToken (named AppCheckResult by the app): the token sent with 2.
package appcheck;

public class AppCheckResult {
    private final String token;

    AppCheckResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
