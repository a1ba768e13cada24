/*
 * Holds a single public static final URL string constant, nothing else.
 */
package com.dorlevel.http.config;

public class CzPath {
    /**
     * 快接取现
     */
    public final static String kuai_jie_qu_xian = "http://admin.example/admin/packconfig/extension/info";

}
