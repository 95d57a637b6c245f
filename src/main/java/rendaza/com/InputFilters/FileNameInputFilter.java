package rendaza.com.InputFilters;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps characters that a file name can't hold out of the field it is added to.
 */
public class FileNameInputFilter implements InputFilter {

    /**
     * Characters reserved in Windows file names; "/" is also the path separator elsewhere.
     */
    private static final String RESERVED = "/\\:*?\"<>|";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Control characters are dropped too, so pasted line breaks and tabs vanish.
            if (RESERVED.indexOf(c) < 0 && !Character.isISOControl(c))
                kept.append(c);
        }
        // null accepts the input unchanged.
        return kept.length() == end - start ? null : kept.toString();
    }
}
