/*
 * Gunzips byte arrays and passes data that is not gzip through unchanged, and can return the
 * result as a String. decompress tries gunzip and hands any failure to handleDecompressException,
 * which decides whether the input was plain data. The string helpers print the error and return
 * null on any failure.
 */
package com.obrinex.fraud.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class GzipUtils {
    /**
     * ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so a string carrying raw bytes
     * converts back to those same bytes.
     */
    static String CHARSET = "ISO-8859-1";

    private static void closeQuietly(Closeable closeable) {
        try {
        if (closeable != null) {
                closeable.close();
        }
        } catch (Throwable ignored) {
        }
    }

    public static byte[] decompress(byte[] zippedBytes) throws Exception {
        try {
            return gunzip(zippedBytes);
        } catch (Exception e) {
            return handleDecompressException(e, zippedBytes);
        }
    }

    // Data that is not gzip-compressed is returned unchanged.
    private static byte[] handleDecompressException(Exception e, byte[] data) throws Exception{
        try {
            // Only an IOException whose message contains "unknown format" or "Not in GZIP format",
            // on non-empty data, falls through. Every other failure, including null or empty input,
            // is rethrown as the original exception.
            if (!(e instanceof IOException) || e.getMessage() == null || !(e.getMessage().contains("unknown format") || e.getMessage().contains("Not in GZIP format")) || data == null || data.length <= 0) {
                throw e;
            }
        } catch (Exception ignored) {
            throw e;
        }
        return data;
    }

    private static byte[] gunzip(byte[] zippedBytes) throws Exception {
        Throwable error;
        // Reads in 1024-byte chunks until read signals the end of the stream.
        byte[] buffer = new byte[1024];
        GZIPInputStream gzipIn = null;
        ByteArrayOutputStream out = null;
        InputStream in = null;
        byte[] result;
        try {
            out = new ByteArrayOutputStream();
            in = new ByteArrayInputStream(zippedBytes);
            gzipIn = new GZIPInputStream(in);
            while (true) {
                int size = gzipIn.read(buffer);
                if (size <= 0) {
                    break;
                }
                out.write(buffer, 0, size);
            }
            result = out.toByteArray();
            closeQuietly(gzipIn);
            closeQuietly(in);
            closeQuietly(out);
            return result;
        } catch (Throwable t) {
            error = t;
        }
        // Reached only on failure; the streams are closed before the original throwable is
        // rethrown.
        closeQuietly(gzipIn);
        closeQuietly(in);
        closeQuietly(out);
        throw rethrow(error);
    }

    public static String decompressString(String str) {
        try {
            // A null str throws inside the try, so the result is null.
            return decompressToString(str.getBytes(CHARSET));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decompressToString(byte[] data) {
        try {
            byte[] decompressed = decompress(data);
            if (decompressed != null) {
                // Decodes with the platform default charset, not CHARSET.
                return new String(decompressed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Rethrows any throwable unchanged without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
