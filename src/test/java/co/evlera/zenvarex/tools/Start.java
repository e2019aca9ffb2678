package co.evlera.zenvarex.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import stubs.backend.BackendServer;

/**
 * README's start command: starts the backend stand-in on 127.0.0.1, points the app's server setting
 * at it, then launches the app under Robolectric ({@link StartApp}), which reads commands on stdin.
 */
public final class Start {
    public static void main(String[] args) throws Exception {
        BackendServer server = BackendServer.start(Integer.getInteger("start.port", 0));
        System.setProperty("zenvarex.server", server.baseUrl());
        stubs.backend.AccountRoutes.clientSettings(server).forEach(System::setProperty);
        System.setProperty("zenvarex.log.project", "zenvarex");  // the project the app logs under at the log collector
        System.out.println("== backend stand-in on " + server.baseUrl());
        // the e-mail code the account stand-in last sent to an address (it prints each one), for `signin`
        System.getProperties().put("start.sentCode", (java.util.function.Function<String, String>) email -> {
            String code = null;
            for (com.google.gson.JsonElement e : server.data.getAsJsonObject("account").getAsJsonArray("sentCodes")) {
                com.google.gson.JsonObject sent = e.getAsJsonObject();
                if (sent.has("email") && email.equalsIgnoreCase(sent.get("email").getAsString())) code = sent.get("code").getAsString();
            }
            return code;
        });
        // stdin is read out here and handed into the Robolectric sandbox through a JDK queue
        java.util.concurrent.BlockingQueue<String> input = new java.util.concurrent.LinkedBlockingQueue<>();
        System.getProperties().put("start.input", input);
        Thread reader = new Thread(() -> {
            try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line);
            } catch (java.io.IOException ignored) {
            }
            input.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        Result r = JUnitCore.runClasses(StartApp.class);
        for (Failure f : r.getFailures()) { System.err.println(f.getTestHeader()); f.getException().printStackTrace(); }
        server.close();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
