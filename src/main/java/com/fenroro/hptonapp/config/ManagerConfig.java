package com.fenroro.hptonapp.config;

/**
 * Config Manager utils for Url configuration.
 */

public class ManagerConfig {

    /**
     * Return server URI
     */
    public static final String getServerUrl() {

        // Host name only, with no scheme or path, unlike Config.WEB.
        return "club-server.example";

    }

    /**
     * Return root server path for images
     */
    public static final String getServerImagesUrl() {

        return "club-server.example";

    }

}
