/*
 * Stand-in for the push-registration server (not the real one): accepts the token POSTs that
 * TokenApi.tokenSender sends to <base>push/ws/index.php and keeps them. Point the app at it with
 * the system property azangoo.push.url = baseUrl().
 */
package standin.servers;

import java.io.IOException;

public class PushRegistrationServer extends RecordingServer {
    public static final String PATH = "/push/ws/index.php";

    public PushRegistrationServer() throws IOException {
        super(PATH, "{}");
    }

    /** The base URL InitNotif takes (ends with "/"). */
    public String baseUrl() {
        return origin() + "/";
    }
}
