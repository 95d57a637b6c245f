package rendaza.com.InputFilters;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps white space out of the field it is added to.
 */
public class NoWhitespaceInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Pasted text is filtered, not refused: "a b" becomes "ab".
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (!Character.isWhitespace(source.charAt(i)))
                kept.append(source.charAt(i));
        }
        // null accepts the input unchanged.
        return kept.length() == end - start ? null : kept.toString();
    }
}
