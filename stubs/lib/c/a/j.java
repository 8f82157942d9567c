// Stand-in for the PRDownloader library's progress value.
package c.a;

public class j {
    public long b; // bytes done
    public long c; // bytes in all (-1 when the server does not say)

    public j(long b, long c) {
        this.b = b;
        this.c = c;
    }
}
