/*
 * Stand-in for the Umeng social SDK (not served by any package registry): no platform account
 * can be had here, so every share or sign-in answers "not authorized" (-101).
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

    private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

    /** One service for each descriptor. */
    public static UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new UMSocialService();
            services.put(descriptor, service);
        }
        return service;
    }
}
