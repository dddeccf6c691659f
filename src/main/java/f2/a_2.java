package f2;

/** Told the position of a tapped banner. */
public interface a_2 {
    void a(int position);
}
