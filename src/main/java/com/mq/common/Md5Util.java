/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters. One shared
 * MessageDigest is created in the static initializer, or lazily on first use if that failed. A
 * null input returns null.
 */
package com.mq.common;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类。
 */
public class Md5Util {
    /** 16进制字符表 */
    protected static char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    /** MessageDigest单例实例 */
    protected static MessageDigest digest = null;

    static {
        try {
            if (digest == null) {
                digest = MessageDigest.getInstance("MD5");
            }
        } catch (NoSuchAlgorithmException nsae) {
            System.err.println(Md5Util.class.getName() + "初始化失败，MessageDigest不支持MD5Util。");
            nsae.printStackTrace();
        }
    }

    /**
     * 计算字符串的MD5摘要，输出32位16进制MD5字符串。
     * 
     * @param s
     *            需要计算摘要的字符串
     * @return 16进制MD5字符串
     */
    public static String md5(String s) {
        if (s != null) {
            // 指定使用UTF-8来获取字节
            byte[] bs = s.getBytes(Charset.forName("UTF8"));
            
            if (digest==null) {
                try {
                    if (digest== null) {
                        digest = MessageDigest.getInstance("MD5");
                    }
                    digest.reset(); // 重置
                } catch (NoSuchAlgorithmException nsae) {
                    System.err.println(Md5Util.class.getName() + "初始化失败，MessageDigest不支持MD5Util。");
                    nsae.printStackTrace();
                }
            }
            digest.update(bs); // 更新摘要数据
            // digest() also resets the MessageDigest, so the next call starts from empty state.
            byte tmp[] = digest.digest(); // MD5的计算结果是一个128位的长整数，用字节表示
            int timm = 0;
            int iRet = tmp.length;
            // MD5 yields 16 bytes, and each byte becomes two hex characters, giving 32.
            StringBuffer sb = new StringBuffer(iRet * 2);
            int limit = (timm + iRet);
            for (int i = timm; i < limit; i++) {
                // The high nibble comes first, so byte 0x3c appends "3" then "c".
                char hi = HEX_DIGITS[(tmp[i] & 0xf0) >> 4];
    	        char lo = HEX_DIGITS[(tmp[i] & 0xf) ];
    	        sb.append(hi);
    	        sb.append(lo);
            }
            return sb.toString();
        }
        return null;
    }
}
