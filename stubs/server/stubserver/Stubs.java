/*
 * Stand-in servers, wired together: starts the one HTTPS server with every service the app calls.
 * Used by the tests and by the start launcher.
 */
package stubserver;

import java.io.File;

public class Stubs {

    public final StubServer server;
    public final AppApi api;
    public final UploadService uploads;
    public final DropboxStub dropbox;
    public final DriveStub drive;

    private Stubs(StubServer server, AppApi api, UploadService uploads) {
        this.server = server;
        this.api = api;
        this.uploads = uploads;
        this.dropbox = new DropboxStub(server);
        this.drive = new DriveStub(server, uploads);
    }

    /** dataDir: where the services keep what they store and find the media folders they list. */
    public static Stubs start(File dataDir) throws Exception {
        StubServer server = new StubServer(dataDir);
        AppApi api = new AppApi(server);
        UploadService uploads = new UploadService(server);
        return new Stubs(server.start(), api, uploads);
    }

    public void stop() {
        server.stop();
    }
}
