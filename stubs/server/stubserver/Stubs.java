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
    public final SocialListStub social;
    public final OrderApi orders;
    public final FacebookStub facebook;
    public final AwsStub aws;
    public final DropboxStub dropbox;
    public final DriveStub drive;

    private Stubs(StubServer server) throws Exception {
        this.server = server;
        api = new AppApi(server);
        uploads = new UploadService(server);
        social = new SocialListStub(server);
        orders = new OrderApi(server, api);
        facebook = new FacebookStub(server);
        aws = new AwsStub(server);
        dropbox = new DropboxStub(server);
        drive = new DriveStub(server, uploads);
        server.start();
    }

    /** dataDir: where the services keep what they store and find the media folders they list. */
    public static Stubs start(File dataDir) throws Exception {
        return new Stubs(new StubServer(dataDir));
    }

    public void stop() {
        server.stop();
    }
}
