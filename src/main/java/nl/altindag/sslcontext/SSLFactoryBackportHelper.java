/*
 * Declares a final class with no members, so it can't be subclassed and holds no state.
 */
package nl.altindag.sslcontext;

public final class SSLFactoryBackportHelper {

}
