/*
 * Prints a numbered error message as one line to standard output.
 */
package dormerix.core;

public final class ErrorHandler {

    public static void report(int code, String text) {
        System.out.println(new StringBuffer().append("ERROR ").append(code).append(": ").append(text).toString());
    }
}
