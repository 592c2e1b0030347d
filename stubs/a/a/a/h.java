/* Stand-in for the sign-in client's service error: an error reply's message. */
package a.a.a;

public class h extends Exception {
    public h(String message) {
        super(message);
    }
}
