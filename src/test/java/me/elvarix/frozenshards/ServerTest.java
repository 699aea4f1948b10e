package me.elvarix.frozenshards;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server with FrozenShards on a temporary folder and types its console lines. */
public abstract class ServerTest {

    @TempDir
    protected File folder;
    /**
     * Holds what the server prints; run and restart clear it first, so each returns only its own
     * lines.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void stop() {
        server.run("stop");
    }

    /** Stops and starts the server again; what it printed meanwhile. */
    protected String restart() throws Exception {
        out.reset();
        stop();
        // A new server on the same folder loads what the stopped one left there.
        start();
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Runs the console lines; what the server printed meanwhile. */
    protected String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    protected static void assertPrinted(String output, String... lines) {
        for (String line : lines) {
            // A substring check, so lines may come in any order and between others.
            assertTrue(output.contains(line), () -> "no \"" + line + "\" in:\n" + output);
        }
    }
}
