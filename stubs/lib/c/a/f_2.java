// Stand-in for the PRDownloader library's start/resume listener.
package c.a;

public interface f_2 {
    void a();
}
