package com.braderen.toolkit300.utility;

/**
 * Debug output of the toolkit: printed only when the program runs with -Ddebug=true.
 */
public final class Debug {

    /** Whether debug output is printed. */
    public static boolean IS_DEBUG = Boolean.getBoolean("debug");

    private Debug() {
    }

    /**
     * Prints a line of debug output.
     * @param theMessage the line.
     */
    public static void println(String theMessage) {
        // IS_DEBUG is public and not final, so code may switch the output at run time. Only the
        // value "true", in any case, turns it on at start.
        if (IS_DEBUG) {
            System.out.println(theMessage);
        }
    }
}
