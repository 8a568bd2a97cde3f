package com.ralravel.tv.smartv;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import apiserver.ApiServer;

/** Test classes that run the app against the API replacement, started once per class. */
public abstract class WithApiServer {
    public static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        AppStart.pointAppAt(server);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
