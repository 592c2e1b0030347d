/* Stand-in for the sign-in client's dialog error. */
package a.a.a;

public class d extends Exception {
}
