/*
 * Computes MD5 digests and renders them as lowercase hex. md5Hex hashes the string's bytes in the
 * platform default charset and returns an empty string for null input.
 */
package com.syritec.zhongce.model;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util
{

    public static String md5Hex(String message)
    {
        if (message != null)
        {
            byte[] b = md5Digest(message.getBytes());
            String ret = "";
            for (int i = 0; i < b.length; i++)
            {
                int value = b[i] & 0xff;
                // Adding 256 always gives a three-digit hex value, and dropping its first digit
                // leaves a zero-padded pair; e.g. byte 0x0a gives 266, which is hex 10a and
                // becomes 0a.
                String hex = Integer.toString(value + 255 + 1, 16).substring(1);
                ret += hex;
            }
            return ret;
        }
        else
        {
            return "";
        }
    }

    public static byte[] md5Digest(byte[] message)
    {
        MessageDigest md5 = null;
        try
        {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(message);
        }
        catch (NoSuchAlgorithmException ex)
        {
            return md5.digest();
        }

        return md5.digest();
    }

}
