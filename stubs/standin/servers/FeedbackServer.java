/*
 * Stand-in for the feedback server (not the real one): accepts the comment POSTs that ConnectFrag
 * sends to /comments/ and keeps them. Point the app at it with the system property
 * azangoo.feedback.url = url().
 */
package standin.servers;

import java.io.IOException;

public class FeedbackServer extends RecordingServer {
    public static final String PATH = "/comments/";

    public FeedbackServer() throws IOException {
        super(PATH, "{}");
    }

    /** The full URL ConnectFrag posts to. */
    public String url() {
        return origin() + PATH;
    }
}
