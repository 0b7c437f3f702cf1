package util.text.concat.helper;

/**
 * Static helpers built on Java string concatenation; a null argument appears as the text "null".
 */
public class StringConcat {
    public static String concat(String str, Object obj) {
        return str + obj;
    }
    public static String wrap(String str, Object obj, String str2) {
        return str + obj + str2;
    }

    public static String join(String str, String str2) {
        return str + str2;
    }

    public static StringBuilder builder(String str) {
        return new StringBuilder().append(str);
    }

    // Builds the text and drops it
    public static void evaluate(String str, Object obj) {
        String str2 = str + obj;
    }
}
