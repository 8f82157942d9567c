// Stand-in for the PRDownloader library's pause listener.
package c.a;

public interface d_2 {
    void a();
}
