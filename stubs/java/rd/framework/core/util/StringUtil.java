// A replacement for the rd.framework string helper: text to int with a fallback.
package rd.framework.core.util;

public class StringUtil {

    public static int toInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
