/*
 * Stand-in servers, wired together: starts the one HTTPS server with every service the app calls.
 * Used by the tests and by the start launcher.
 */
package stubserver;

import java.io.File;

public class Stubs {

    public final StubServer server;

    private Stubs(StubServer server) {
        this.server = server;
    }

    /** dataDir: where the services keep what they store and find the media folders they list. */
    public static Stubs start(File dataDir) throws Exception {
        StubServer server = new StubServer(dataDir);
        return new Stubs(server.start());
    }

    public void stop() {
        server.stop();
    }
}
