// Stand-in for the Google Sign-In plugin's pigeon API interface: one method per channel, taking the message's
// argument list and returning the reply value; the plugin that implements it is not part of this project.
package googlesignin;

import java.util.List;

public interface GoogleSignInApi {
    Object init(List<Object> args);

    Object signInSilently(List<Object> args);

    Object signIn(List<Object> args);

    Object getAccessToken(List<Object> args);

    Object signOut(List<Object> args);

    Object disconnect(List<Object> args);

    Object isSignedIn(List<Object> args);

    Object clearAuthCache(List<Object> args);

    Object requestScopes(List<Object> args);
}
