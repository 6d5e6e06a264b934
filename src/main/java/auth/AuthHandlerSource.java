/*
 * Supplies an AuthHandler, plus a fallback source that can be chained in turn.
 */
package auth;

public interface AuthHandlerSource {
    AuthHandler getHandler();

    AuthHandlerSource getFallback();
}
