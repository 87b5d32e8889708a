package util;

import java.time.format.DateTimeFormatter;

public final class StringUtils {
    // Minutes and two-digit seconds, such as 0:59.
    public static DateTimeFormatter timerFormatter() {
        return DateTimeFormatter.ofPattern("m:ss");
    }
}
