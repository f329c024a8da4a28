/*
 * Gives a new StringBuilder that starts with the given string.
 */
package util;

/**
 * Starts string builders.
 */
public class StringBuilderHelper {
    public static StringBuilder startWith(String string) {
        return new StringBuilder(string);
    }
}
