/*
 * Runs the plug-in through StandInServer on a temporary plugins folder. One test checks the
 * console output of the duty commands and builds a second server on the same folder to see state
 * survive onDisable; the other checks that enabling posts a metrics report to a local HTTP server.
 */
package org.ixtetro.java.bukkit.gduty;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.concurrent.*;
import org.bukkit.plugin.java.StandInServer;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class GDutyTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private String run(StandInServer server, String... lines){
        // Replaces System.out and clears the buffer, so each call returns only its own lines.
        System.setOut(new PrintStream(out));
        out.reset();
        for(String line : lines){
            server.run(line.split(" "));
        }
        return out.toString();
    }

    @Test
    public void dutySavesAndRestoresInventory() throws Exception {
        StandInServer server = new StandInServer(tmp.getRoot());
        run(server, "op alice", "give alice DIRT 3", "alice /offduty", "give alice STONE 1", "alice /onduty");
        assertEquals("alice CREATIVE\n", run(server, "inv alice"));
        // endsWith skips the message /offduty prints first; DIRT comes back in slot 0 and the
        // later STONE in slot 1.
        assertTrue(run(server, "alice /offduty", "inv alice").endsWith("\nalice SURVIVAL 0:DIRT x 3 1:STONE x 1\n"));
        // Only an op who is a player switches; the off-duty list outlives a restart.
        assertTrue(run(server, "/onduty").contains("only be run by a player"));
        // An exact match, so a non-op's /offduty prints nothing and changes neither his mode nor
        // his items.
        assertEquals("bob SURVIVAL 0:DIRT x 1\n", run(server, "give bob DIRT 1", "bob /offduty", "inv bob"));
        server.plugin.onDisable();
        server = new StandInServer(tmp.getRoot());
        assertTrue(run(server, "op alice", "alice /offduty").contains("You are already off duty!"));
    }

    @Test
    public void metricsPostsGuidOnEnable() throws Exception {
        CompletableFuture<String> post = new CompletableFuture<>();
        // Port 0 lets the system pick a free port, read back below for the URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            post.complete(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + new Scanner(ex.getRequestBody()).next());
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        http.start();
        String url = "url=http://127.0.0.1:" + http.getAddress().getPort() + "/plugin/";
        // GDuty must be the plug-in's data folder; MetricsLite adds the other defaults to this
        // url.
        Files.write(tmp.newFolder("GDuty").toPath().resolve("metrics.properties"), url.getBytes());
        new StandInServer(tmp.getRoot());
        assertTrue(post.get(5, TimeUnit.SECONDS).startsWith("POST /plugin/GDuty guid="));
        http.stop(0);
    }
}
