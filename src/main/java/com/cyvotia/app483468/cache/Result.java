/*
 * Encodes load outcomes as int bit sets: one high bit marks success, another marks failure, and
 * the low bits give the detail. Two tables built at class load map codes to string resource ids
 * and to debug names. decode and getResultDescription read these tables, and AsyncTTLCache tests
 * codes against MASK.
 */
package com.cyvotia.app483468.cache;

import android.content.Context;

import com.cyvotia.app483468.R;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class Result {

    /**
     * A code counts as success when code & MASK equals SUCCESS. For example, RESULT_SUCCESS_FILE
     * is 0x01000011, which masks to 0x01000000 = SUCCESS.
     */
    public static final int SUCCESS                         = 0x01000000;
    public static final int RESULT_FAIL                     = 0x10000000;
    
    /**
     * Covers both category bits. A failure such as RESULT_FAIL_NOT_FOUND (0x10000001) masks to
     * 0x10000000 and fails the success test, while a value with neither bit masks to 0.
     */
    public static final int MASK                            = 0x11000000;
    
    /**
     * Carries neither category bit, so on its own it masks to 0 and is not counted as success.
     */
    public static final int RESULT_SUCCESS_EXPIRED          = 0x00000100;
    
    public static final int RESULT_SUCCESS                  = SUCCESS | 0x00000001;
    public static final int RESULT_SUCCESS_FILE             = SUCCESS | 0x00000011;
    public static final int RESULT_SUCCESS_CACHE            = SUCCESS | 0x00000010;
    
    /**
     * Sets every low detail bit along with the success bit, so it masks to SUCCESS and passes the
     * success test in AsyncTTLCache.
     */
    public static final int RESULT_NEW                      = SUCCESS | 0x00111111;
    
    public static final int RESULT_FAIL_NOT_FOUND           = RESULT_FAIL | 0x00000001;
    public static final int RESULT_FAIL_NO_PROVIDER         = RESULT_FAIL | 0x00000101;
    public static final int RESULT_FAIL_BAD_FEED            = RESULT_FAIL | 0x00000111;
    
    /**
     * Failure details reuse the low bits of success details. Only the category bit tells
     * 0x10000011 (RESULT_FAIL_IO_ERROR) from 0x01000011 (RESULT_SUCCESS_FILE).
     */
    public static final int RESULT_FAIL_OUT_OF_MEMORY       = RESULT_FAIL | 0x00000010;
    public static final int RESULT_FAIL_IO_ERROR            = RESULT_FAIL | 0x00000011;
    public static final int RESULT_FAIL_UNKNOWN             = RESULT_FAIL | 0x00000100;
    public static final int RESULT_FAIL_INTERNAL_ERROR      = RESULT_FAIL | 0x00001011;
    
    public static final int RESULT_FAIL_NO_CONNECTION       = RESULT_FAIL | 0x00001110;
    public static final int RESULT_FAIL_TIMEOUT             = RESULT_FAIL | 0x00001000;
    public static final int RESULT_FAIL_INVALID_URL         = RESULT_FAIL | 0x00001001;
    public static final int RESULT_FAIL_DATA_TOO_LARGE      = RESULT_FAIL | 0x00001010;
    
    /**
     * Only failure codes have user-facing string resources; success codes and the bare category
     * bits fall back to their debug names.
     */
    private final static Map<Integer, Integer>  resultDescriptions 
                                                            = new TreeMap<Integer, Integer>();
    /**
     * Holds the debug names, which the TreeMap keeps in ascending numeric order.
     * RESULT_SUCCESS_EXPIRED has no entry, so decode returns null for it.
     */
    private static Map<Integer, String>  decoded            = new TreeMap<Integer, String>();
    static {
        //INIT DESCRIPTIONS
        resultDescriptions.put(RESULT_FAIL_NOT_FOUND,                       R.string.RESULT_FAIL_NOT_FOUND);
        resultDescriptions.put(RESULT_FAIL_OUT_OF_MEMORY,                   R.string.RESULT_FAIL_OUT_OF_MEMORY);
        resultDescriptions.put(RESULT_FAIL_IO_ERROR,                        R.string.RESULT_FAIL_IO_ERROR);
        resultDescriptions.put(RESULT_FAIL_UNKNOWN,                         R.string.RESULT_FAIL_UNKNOWN);
        resultDescriptions.put(RESULT_FAIL_TIMEOUT,                         R.string.RESULT_FAIL_TIMEOUT);
        resultDescriptions.put(RESULT_FAIL_INVALID_URL,                     R.string.RESULT_FAIL_INVALID_URL);
        resultDescriptions.put(RESULT_FAIL_NO_PROVIDER,                     R.string.RESULT_FAIL_NO_PROVIDER);
        resultDescriptions.put(RESULT_FAIL_DATA_TOO_LARGE,                  R.string.RESULT_FAIL_DATA_TOO_LARGE);
        resultDescriptions.put(RESULT_FAIL_INTERNAL_ERROR,                  R.string.RESULT_FAIL_INTERNAL_ERROR);
        resultDescriptions.put(RESULT_FAIL_BAD_FEED,                        R.string.RESULT_FAIL_BAD_FEED);
        resultDescriptions.put(RESULT_FAIL_NO_CONNECTION,                   R.string.RESULT_FAIL_NO_CONNECTION);
        
        //INIT DEBUG STRINGS
        decoded.put(RESULT_FAIL,                                            "FAIL");
        decoded.put(SUCCESS,                                                "SUCCESS");
        decoded.put(RESULT_NEW,                                             "RESULT_NEW");
        decoded.put(RESULT_SUCCESS,                                         "RESULT_SUCCESS");
        decoded.put(RESULT_SUCCESS_CACHE,                                   "RESULT_SUCCESS_CACHE");
        decoded.put(RESULT_SUCCESS_FILE,                                    "RESULT_SUCCESS_FILE");
        
        decoded.put(RESULT_FAIL_NOT_FOUND,                                  "RESULT_FAIL_NOT_FOUND");
        decoded.put(RESULT_FAIL_OUT_OF_MEMORY,                              "RESULT_FAIL_OUT_OF_MEMORY");
        decoded.put(RESULT_FAIL_IO_ERROR,                                   "RESULT_FAIL_IO_ERROR");
        decoded.put(RESULT_FAIL_UNKNOWN,                                    "RESULT_FAIL_UNKNOWN");
        decoded.put(RESULT_FAIL_NO_PROVIDER,                                "RESULT_FAIL_NO_PROVIDER");
        decoded.put(RESULT_FAIL_DATA_TOO_LARGE,                             "RESULT_FAIL_DATA_TOO_LARGE");
        decoded.put(RESULT_FAIL_TIMEOUT,                                    "RESULT_FAIL_TIMEOUT");
        decoded.put(RESULT_FAIL_INVALID_URL,                                "RESULT_FAIL_INVALID_URL");
        decoded.put(RESULT_FAIL_INTERNAL_ERROR,                             "RESULT_FAIL_INTERNAL_ERROR");
        decoded.put(RESULT_FAIL_BAD_FEED,                                   "RESULT_FAIL_BAD_FEED");
        decoded.put(RESULT_FAIL_NO_CONNECTION,                              "RESULT_FAIL_NO_CONNECTION");
    }
    
    
    
    public static final String decode(int returnValue) {
        // This is an exact-match lookup: a code with extra bits ORed in, or any unlisted value,
        // returns null.
        return decoded.get(returnValue);
    }
    
    public static final void debugPrint() {
        Set<Integer> keys = decoded.keySet();
        for(Integer key : keys) {
            // Prints one name and value per line. TreeMap order puts the 0x01... success codes
            // before the 0x10... failures.
            System.out.println(decoded.get(key) + "\t\t" + key);
        }
    }
    
    public static final String getResultDescription(Context context, int errorCode) {
        // Prefers the localized resource string and otherwise falls back to the debug name. For
        // example, RESULT_SUCCESS_CACHE yields "RESULT_SUCCESS_CACHE", and an unknown code yields
        // null.
        Integer resId = resultDescriptions.get(errorCode); 
        return resId != null 
                ? context.getString(resultDescriptions.get(errorCode))
                : decode(errorCode);
    }
    
    
}
