package net.lorravik.tools.device.util;

import net.lorravik.tools.storage.StringUtil;

import java.io.UnsupportedEncodingException;

/*
charset converter
*/
public class StringReencoder {


    /**
     * Re-encodes a <tt>String</tt> into UTF-8, using the platform default
     * encoding to get its bytes.
     *
     * <p>This method is <i>thread-safe</i>.</p>
     *
     * @param to_encode   <tt>String</tt> to be encoded.
     * @throws UnsupportedEncodingException It should never happen, since
     *         UTF-8 encoding is required by java specifications.
     * @return <tt>String</tt> encoded in UTF-8.
     */
    public static String reencode(final String to_encode)
            throws UnsupportedEncodingException {
        // The bytes come from the platform default charset and are read back as UTF-8.
        return reencode(to_encode,"UTF-8");
    }

    /**
     * Performs <tt>String</tt> re-encoding from the platform default encoding
     * to the specified encoding.
     *
     * <p>This method is <i>thread-safe</i>.</p>
     *
     * @param to_encode <tt>String</tt> to be encoded.
     * @param encoding the new encoding for specified <tt>String</tt>. This
     *        encoding required for <tt>String</tt> retrieving.
     * @return Re-encoded <tt>String</tt> using specified encoding.
     * @throws UnsupportedEncodingException if specified encoding is not
     *         supported.*/

    public static String reencode(final String to_encode,
                                  final String encoding)
            throws UnsupportedEncodingException {
        // A null source encoding makes the three-argument form use the platform default charset.
        return reencode(to_encode, null, encoding);
    }

    /**
     * Re-encodes a string (changes the internal encoding).
     *
     * <p>This method is <i>thread-safe</i>.</p>
     *
     * @param to_encode String to be re-encoded.
     * @param from_encoding Encoding used for converting specified <tt>String</tt> to bytes.
     *        This parameter can be null then default platform encoding will used.
     * @param to_encoding New encoding to use when retrieving the string.
     * @return Re-encoded <tt>String</tt> using the requested encoding.
     * @throws UnsupportedEncodingException if specified encoding is not
     *         supported.
     */
    public static String reencode(final String to_encode,
                                  final String from_encoding,
                                  final String to_encoding)
            throws UnsupportedEncodingException {

        // Check arguments.
        if (StringUtil.isEmpty(to_encode) || StringUtil.isEmpty(to_encoding)) {
            // Null or empty input, or no target encoding, yields null rather than an exception, so
            // callers must handle null.
            return null;
        }

        final byte[] bytes;
        // A null or empty source encoding falls back to the platform default charset, so the
        // result can differ between devices.
        if (!StringUtil.isEmpty(from_encoding)) {
            bytes = to_encode.getBytes(from_encoding);
        } else {
            bytes = to_encode.getBytes();
        }
        // Encoding with one charset and decoding with another changes the text unless both map the
        // characters the same way: "é" in ISO-8859-1 is the single byte 0xE9, which is not valid
        // UTF-8 and decodes to the replacement character.
        return decodeBytes(bytes, to_encoding);
    }




    /**
     * Performs <tt>String</tt> re-encoding using specified bytes and new encoding.
     *
     * <p>This method is <i>thread-safe</i>.</p>
     *
     * @param to_encode   Byte array to be re-encoded.
     * @param to_encoding New encoding to use for <tt>String</tt> retrieving.
     * @throws UnsupportedEncodingException Thrown in case of specified encoding is not
     *         supported.
     * @return <tt>String</tt> using the requested encoding.
     */
    public static String decodeBytes(final byte[] to_encode,
                                     final String to_encoding)
            throws UnsupportedEncodingException {

        // Check arguments.
        if (to_encode == null || StringUtil.isEmpty(to_encoding)) {
            // An empty array passes this check and yields an empty string.
            return null;
        }
        return new String(to_encode, to_encoding);
    }

}
