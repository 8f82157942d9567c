// Stand-in for the PRDownloader library's download listener (complete or error).
package c.a;

public interface c_2 {
    void a();

    void a(a_2 error);
}
