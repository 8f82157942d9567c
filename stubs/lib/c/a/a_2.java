// Stand-in for the PRDownloader library's download error.
package c.a;

public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
