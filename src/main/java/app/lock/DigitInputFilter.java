/*
 * Limits an edit to inserting at most one character, and that character must be a digit. Returning
 * "" rejects the change, and returning null keeps it as typed.
 */
package app.lock;

import android.text.InputFilter;
import android.text.Spanned;

public final class DigitInputFilter implements InputFilter {

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Any insertion longer than one character, such as a paste of "12", is rejected whole.
        if (source.length() > 1) {
            return "";
        }
        if(source.length() == 0){
            // An empty source is a deletion, which is allowed so a digit can be erased.
            return null;
        }

        try {
            int num = Integer.parseInt(source.toString());
            if(num < 0 || num > 9){
                return "";
            }else{
                return String.valueOf(num);
            }
        } catch (NumberFormatException nfe) {
            return "";
        }
    }
}
