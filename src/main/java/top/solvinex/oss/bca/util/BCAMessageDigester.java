/*
 * Static helpers that hash a byte array with MD5, SHA-1 or SHA-256 through the JDK MessageDigest
 * and return the digest as lowercase hex, two characters per byte.
 */
package top.solvinex.oss.bca.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BCAMessageDigester
{
    private static String Byte2HexString(byte[] bytes)
    {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes)
        {
            // Masking with 0xFF turns the signed byte into 0..255, so byte -1 gives "ff" and not
            // "ffffffff".
            String hex = Integer.toHexString(b & 0xFF);
            // Values below 16 give a single digit and get a leading zero, so 10 becomes "0a" and
            // every byte stays two characters wide.
            if (hex.length() == 1)
                hexString.append('0');
            hexString.append(hex);
        }
        return hexString.toString();
    }

    public static String getMD5(byte[] bytes)
    {
        try
        {
            // JDK algorithm names match regardless of case, so "md5" selects MD5; its 16-byte
            // digest yields 32 hex characters.
            return Byte2HexString(MessageDigest.getInstance("md5").digest(bytes));
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            System.exit(1);
        }
        return null;
    }

    public static String getSha1(byte[] bytes)
    {
        try
        {
            return Byte2HexString(MessageDigest.getInstance("sha-1").digest(bytes));
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            System.exit(1);
        }
        return null;
    }

    public static String getSha256(byte[] bytes)
    {
        try
        {
            return Byte2HexString(MessageDigest.getInstance("sha-256").digest(bytes));
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            System.exit(1);
        }
        return null;
    }
}
