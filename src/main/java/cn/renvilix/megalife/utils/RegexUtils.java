package cn.renvilix.megalife.utils;

import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * Whether the whole input matches the pattern.
     */
    public static boolean isMatch(String regex, CharSequence input) {
        return input != null && Pattern.matches(regex, input);
    }
}
