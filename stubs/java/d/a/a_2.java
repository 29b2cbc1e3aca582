// Stand-in for the SDK that App initialises with d.a.a_2.a(callback); it does nothing.
package d.a;

public class a_2 {
    public static void a(a_3 callback) {
    }

    public static class a_3 {
    }
}
