/*
 * Before each test the plugins folder is wiped. start() boots a StandInServer that loads HomePlus,
 * type() feeds console lines and returns only the new output, and stop() shuts the server down
 * after each test.
 */
package it.home.plus.cozza;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.standin.v1_16_R1.StandInServer;
import org.junit.After;
import org.junit.Before;

/** Runs HomePlus, from the test classpath, on the stand-in server in a fresh plugins/ folder. */
public abstract class OnStandIn {
    /**
     * One buffer serves every server started in a test, so text printed during stop() comes back
     * from the next type().
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;
    /**
     * Count of bytes in out that type() has already returned.
     */
    private int seen;

    @Before
    public void clean() throws IOException {
        if (new File("plugins").exists()) {
            try (Stream<Path> files = Files.walk(new File("plugins").toPath())) {
                // Reverse order puts each file before its folder, so every folder is empty by the
                // time it is deleted.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    @After
    public void stop() throws InterruptedException {
        if (server != null) {
            server.shutdown();
            // Cleared so a later stop(), such as the one from @After, does nothing.
            server = null;
        }
    }

    protected void start() throws Exception {
        stop();
        server = new StandInServer(new PrintStream(out, true, "UTF-8"));
        server.load(HomePlus.class.getClassLoader(), HomePlus.class.getClassLoader().getResourceAsStream("plugin.yml"));
    }

    /** Types the console lines and gives back what the server printed since the last call. */
    protected String type(String... lines) {
        for (String line : lines) {
            server.console(line);
        }
        byte[] printed = out.toByteArray();
        String text = new String(printed, seen, printed.length - seen, StandardCharsets.UTF_8);
        seen = printed.length;
        return text;
    }

    protected static void write(String path, String text) throws IOException {
        // Creates missing folders, so a test can write config before the first start().
        new File(path).getParentFile().mkdirs();
        Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    protected static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
