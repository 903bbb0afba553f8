/*
 * Static helpers that compare two mode values and decrement a number; both throw a
 * NullPointerException when the first argument is zero.
 */
package app.dialog;

public abstract class SelectionUtils
{
    public static boolean matchesMode(int expected, int actual)
    {
        if (expected == 0)
            throw null;
        return expected == actual;
    }

    public static int decrement(int x)
    {
        if (x == 0)
            throw null;
        return x - 1;
    }
}
