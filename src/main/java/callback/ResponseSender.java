/*
 * The parameter is typed Object, so implementations must check or cast it.
 */
package callback;

/** Sends a reply (a byte[] packet) back to the pen. */
public interface ResponseSender {
    void send(Object data);
}
