/*
 * Holds the server base URL as a mutable static; useBackupServer replaces it for the whole
 * process.
 */
package com.calvivio.huiwan.sdk.config;

/**
 * 服务器配置
 *
 *server config
 */
public final class ServerConfig {

    public static String serverUrl = "http://open.server.example";

    public static void useBackupServer() {
        serverUrl = "http://debug.server.example";
    }
}
