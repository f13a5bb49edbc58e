/*
 * Escapes and unescapes the five XML special characters, parses numbers with 0 as the fallback,
 * and rewrites a drive prefix in paths.
 */
package com.galleto.timesuite.utils;

public class XMLUtils {
    
    public static String lineEnd = System.getProperty("line.separator");
    
    
    public static String replaceXMLSpecialChars(String element) {

        // The ampersand goes first so the entities added next are not escaped again: "<" ends as
        // "&lt;", not "&amp;lt;". The result is also trimmed.
        element = element.replaceAll("&", "&amp;");
        element = element.replaceAll("<", "&lt;");
        element = element.replaceAll(">", "&gt;");
        element = element.replaceAll("\"", "&quot;");
        element = element.replaceAll("'", "&#39;");
        return element.trim();

    }



    public static String cleanXMLSpecialChars(String element) {

        element = element.replaceAll("&amp;", "&");
        element = element.replaceAll("&lt;", "<");
        element = element.replaceAll("&gt;", ">");
        element = element.replaceAll("&quot;", "\"");
        element = element.replaceAll("&#39;", "'");
        return element.trim();
    }



    /**
     * Any unparsable text, including null, blank or space-padded digits, returns 0, the same as
     * the text "0".
     */
    public static long getLongValue(String longVal) {
        long num = 0L;
        try {
            num = new Long(longVal);
        } catch (NumberFormatException nfE) { //dont do anything

        }
        return num;
    }

    public static int getIntValue(String intVal) {
        int num = 0;
        try {
            num = new Integer(intVal);
        } catch (NumberFormatException nfE) { //dont do anything

        }
        return num;
    }

    public static String cleanPath(String path) {
        // The pattern is case-sensitive and replaces every occurrence: "C:/data" becomes
        // "file:/data".
        path = path.replaceAll("C:", "file:");
        return path;
    }
}
