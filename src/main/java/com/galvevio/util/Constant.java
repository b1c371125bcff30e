/*
 * Holds shared string constants that label the kinds of messages.
 */
package com.galvevio.util;

public class Constant {

    public final static String MSG_TYPE_TEXT = "text";
    public final static String MSG_TYPE_IMAGE = "picture";
    public final static String MSG_TYPE_SOUND = "sound";


}
