package app.security;

public class KeyConfig {
    /**
     * Entries are strings and are public and mutable; anything using them must parse them and can
     * reassign them.
     */
    public static String[] keyCodes = new String[]{"120","0","196","1","213","2","2"};

    // Names under which the AES key and IV are stored
    public static final class AesKeys {
        /**
         * These hold storage names, not key material. Reassigning either one changes the lookup
         * name for every caller.
         */
        public static String aesKey = "aes_key";
        public static String aesIv = "aes_iv";
    }
}
