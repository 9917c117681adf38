/*
 * Rebuilds a byte key from three stored fragments. recoverKey first XORs each fragment with its
 * own pair of the masks from getMaskA, getMaskB and getMaskC. It then weaves the restored bytes
 * together one at a time, and recoverToString decodes that result as UTF-8. The masks are
 * recomputed on every call, and no state is kept between calls.
 */
package com.kwad.sdk.utils.basesec;

/**
 * 密钥恢复工具类
 * 将分散存储的密钥片段恢复为完整的密钥
 */
public final class KeyRecoveryUtils {
    private static final String TAG = "KeyRecoveryUtils";

    private KeyRecoveryUtils() {}

    /**
     * 获取用于还原的XOR掩码A
     */
    public static int getMaskA() {
        // 由类名字符串中的两个字符异或得出
        String sdkClassName = "com.kwad.sdk.utils.EncryptUtils";
        // The mask depends on the characters at indexes 0 and 10 of this literal, so editing the
        // literal changes every byte that recoverKey yields from fragments 1 and 3.
        int param1 = sdkClassName.charAt(0) ^ sdkClassName.charAt(10);
        return param1 & 0xFF;
    }
    
    /**
     * 获取用于还原的XOR掩码B
     */
    public static int getMaskB() {
        return 31;
    }
    
    /**
     * 获取用于还原的XOR掩码C
     */
    public static int getMaskC() {
        return 30;
    }
    
    /**
     * 将三个密钥片段恢复为完整的密钥
     * @param fragment1 第一个片段
     * @param fragment2 第二个片段
     * @param fragment3 第三个片段
     * @return 恢复的完整密钥
     */
    public static byte[] recoverKey(byte[] fragment1, byte[] fragment2, byte[] fragment3) {
        int maskA = getMaskA();
        int maskB = getMaskB();
        int maskC = getMaskC();
        
        // 还原数据（XOR操作是自反的）
        byte[] restored1 = new byte[fragment1.length];
        byte[] restored2 = new byte[fragment2.length];
        byte[] restored3 = new byte[fragment3.length];
        
        for (int i = 0; i < fragment1.length; i++) {
            // The & 0xFF widens the signed byte to 0..255 before the XOR, and the cast back to
            // byte keeps the low eight bits, so negative input bytes pass through with only the
            // mask applied.
            restored1[i] = (byte)(((int)fragment1[i] & 0xFF) ^ maskA ^ maskB);
        }
        for (int i = 0; i < fragment2.length; i++) {
            // Each fragment uses a different pair of masks, and because XOR undoes itself, the
            // stored bytes must have been made with the same pair; here the pair collapses to 31 ^
            // 30 = 1, so only the lowest bit of each byte flips.
            restored2[i] = (byte)(((int)fragment2[i] & 0xFF) ^ maskB ^ maskC);
        }
        for (int i = 0; i < fragment3.length; i++) {
            restored3[i] = (byte)(((int)fragment3[i] & 0xFF) ^ maskA ^ maskC);
        }
        
        // 三个片段按字节交错合并
        byte[] userKey = new byte[restored1.length + restored2.length + restored3.length];
        
        // 第一个片段放在索引 0, 3, 6, 9, ...
        for (int i = 0; i < restored1.length; i++) {
            // With equal fragment lengths n, every slot from 0 to 3n-1 is written exactly once;
            // for n = 2, fragment 1 fills 0 and 3, fragment 2 fills 1 and 4, and fragment 3 fills
            // 2 and 5.
            userKey[i * 3] = restored1[i];
        }
        // 第二个片段放在索引 1, 4, 7, 10, ...
        for (int i = 0; i < restored2.length; i++) {
            // The bound check skips bytes of fragment 2 (and, below, fragment 3) that would land
            // past the end of the key; any slot no fragment reaches stays zero.
            if (i * 3 + 1 < userKey.length) {
                userKey[i * 3 + 1] = restored2[i];
            }
        }
        // 第三个片段放在索引 2, 5, 8, 11, ...
        for (int i = 0; i < restored3.length; i++) {
            if (i * 3 + 2 < userKey.length) {
                userKey[i * 3 + 2] = restored3[i];
            }
        }
        
        return userKey;
    }
    
    /**
     * 将三个密钥片段恢复为字符串
     * @param fragment1 第一个片段
     * @param fragment2 第二个片段
     * @param fragment3 第三个片段
     * @return 恢复的完整密钥字符串，失败时返回空字符串
     */
    public static String recoverToString(byte[] fragment1, byte[] fragment2, byte[] fragment3) {
        try {
            // Any Throwable from recovery or decoding, including one from a null fragment, makes
            // the method return an empty string instead of propagating; malformed UTF-8 is not an
            // error here, since this String constructor replaces bad sequences.
            byte[] userKey = recoverKey(fragment1, fragment2, fragment3);
            return new String(userKey, "UTF-8");
        } catch (Throwable t) {
            new StringBuilder().append("KeyRecoveryUtils recoverToString failed: ").append(t.getMessage());
            return "";
        }
    }
}
