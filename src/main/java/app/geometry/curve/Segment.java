/*
 * Pairs a start and an end TimedPoint in public, reassignable fields.
 */
package app.geometry.curve;

public class Segment {

    public TimedPoint start;
    public TimedPoint end;

    public Segment(TimedPoint start, TimedPoint end) {
        this.start = start;
        this.end = end;
    }
}
