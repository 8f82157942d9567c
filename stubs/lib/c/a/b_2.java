// Stand-in for the PRDownloader library's cancel listener.
package c.a;

public interface b_2 {
    void a();
}
