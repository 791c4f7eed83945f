package com.gy.code;

import android.app.Application;

import com.gy.code.http.HttpManagerImpl;

/**
 * 库入口：初始化与 HTTP
 */
public final class x {

    private x() {
    }

    public static Application app() {
        return Ext.app;
    }

    public static HttpManagerImpl http() {
        return HttpManagerImpl.getInstance();
    }

    public static class Ext {
        private static Application app;

        private Ext() {
        }

        public static void init(Application app) {
            Ext.app = app;
        }
    }
}
