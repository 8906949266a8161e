/*
 * Input filter that removes '\n' and '\r' from the inserted range, e.g. "a\r\nb" becomes "ab";
 * other characters keep their order.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps line breaks out of the text.
 */
final class NewlineFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c != '\n' && c != '\r') {
                kept.append(c);
            }
        }
        // null accepts the source as it is, spans included.
        return kept.length() == end - start ? null : kept;
    }
}
