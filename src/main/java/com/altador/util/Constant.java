package com.altador.util;

public class Constant {

    /**
     * Keys of every backend reply: {"code": "1" or "0", "message": ..., "response": ...}.
     */
    public static final class JSON_KEY {
        public static final String MSG = "message";
        public static final String CODE = "code";
        public static final String RESPONSE = "response";
    }
}
