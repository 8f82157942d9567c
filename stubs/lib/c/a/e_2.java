// Stand-in for the PRDownloader library's progress listener.
package c.a;

public interface e_2 {
    void a(j progress);
}
