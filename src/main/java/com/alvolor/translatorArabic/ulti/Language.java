/*
 * Pairs each offered language's display label with the code the services take, and getShortName
 * turns a label picked in a spinner back into its code by scanning the enum.
 */
package com.alvolor.translatorArabic.ulti;

/**
 * The languages the spinners offer: the label they show (long name) and the code that the
 * translation and speech services take (short name).
 */
public class Language {

    public enum Languages {
        ENGLISH("en", "English"), Arabic("ar", "Arabic"), FRENCH("fr", "French"),
        BULGARIAN("bg", "Bulgarian"), CATALAN("ca", "Catalan"), CHINESE("zh-CN", "Chinese"),
        CROATIAN("hr", "Croatian"), CZECH("cs", "Czech"), DANISH("da", "Danish"),
        DUTCH("nl", "Dutch"), FINNISH("fi", "Finnish"), FILIPINO("tl", "Filipino"),
        GERMAN("de", "German"), GREEK("el", "Greek"), INDONESIAN("id", "Indonesian"),
        ITALIAN("it", "Italian"), JAPANESE("ja", "Japanese"), KOREAN("ko", "Korean"),
        LITHUANIAN("lt", "Lithuanian"), NORWEGIAN("no", "Norwegian"), POLISH("pl", "Polish"),
        PORTUGUESE("pt", "Portuguese"), SERBIAN("sr", "Serbian"), SWEDISH("sv", "Swedish"),
        RUSSIAN("ru", "Russian"), UKRAINIAN("uk", "Ukrainian"), SPANISH("es", "Spanish"),
        SLOVENIAN("sl", "Slovenian"), VIETNAMESE("vi", "Vietnamese");

        /**
         * Neither field is changed after construction, and shortName has no getter, so callers
         * reach the code only through getShortName.
         */
        private String shortName;
        private String longName;

        Languages(String shortName, String longName) {
            this.shortName = shortName;
            this.longName = longName;
        }

        public String getLongName() {
            return longName;
        }
    }

    /**
     * Maps a spinner label back to its language code; null for a label that is not listed.
     */
    public static String getShortName(String longName) {
        // A linear scan over values() in declaration order with a case-sensitive exact match:
        // "Chinese" gives "zh-CN", while "chinese" matches nothing and gives null, as does a null
        // label, since equals(null) is false.
        for (Languages language : Languages.values()) {
            if (language.longName.equals(longName)) {
                return language.shortName;
            }
        }
        return null;
    }
}
