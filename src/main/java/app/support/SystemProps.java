/*
 * Holds one JVM system property value, read once at class load, so later changes to the property
 * are not seen.
 */
package app.support;

import app.cipher.CipherHub;

/**
 * 系统属性工具类
 */
public class SystemProps {
    public static String UNSET_VALUE;

    /**
     * 类加载时读取的系统属性值
     */
    public static String SYSTEM_VALUE = System.getProperty(CipherHub.cipher
            .decodeToString(new byte[]{}, new byte[]{}));
}
