package org.a.a;

/**
 * Stand-in for the Base64 codec of the renamed SOAP 1.1 client (kobjects' Base64), handing on to
 * java.util.Base64: standard alphabet with padding; decoding skips line breaks.
 */
public class a {
    public static String a(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] a(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
