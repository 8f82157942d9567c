// Stand-in for the PRDownloader library's download config.
package c.a;

public class h_2 {
    final boolean databaseEnabled;

    private h_2(boolean databaseEnabled) {
        this.databaseEnabled = databaseEnabled;
    }

    public static b_2 f() {
        return new b_2();
    }

    /**
     * This builder sets only the database flag; PRDownloader's config builder also takes read and
     * connect timeouts and a user agent.
     */
    public static class b_2 {
        private boolean databaseEnabled;

        public b_2 a(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
        }

        public h_2 a() {
            return new h_2(databaseEnabled);
        }
    }
}
