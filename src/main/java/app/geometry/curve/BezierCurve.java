/*
 * Describes a cubic Bezier curve from start to end shaped by two control points. length
 * approximates the arc length by sampling the curve, and bezierCoordinate evaluates one axis at
 * parameter t.
 */
package app.geometry.curve;

public class BezierCurve {

    public TimedPoint c1;
    public TimedPoint c2;
    public TimedPoint start;
    public TimedPoint end;

    public BezierCurve(final TimedPoint start, final TimedPoint c1,
            final TimedPoint c2, final TimedPoint end) {
        this.start = start;
        this.c1 = c1;
        this.c2 = c2;
        this.end = end;
    }

    public float length() {
        float t;
        double px = 0;
        double py = 0;
        double dx;
        double dy;
        double x;
        double y;
        double d;

        // Ten chords between eleven samples at t = 0, 0.1, ..., 1. A straight curve from (0,0) to
        // (3,4) with controls at one and two thirds gives 5; curvier paths come out slightly
        // short.
        int r = 10;
        float l = 0;

        for(int i = 0; i<=r; i++) {
            t = (float) i / r;

            x = bezierCoordinate(t, start.x, c1.x, c2.x, end.x);
            y = bezierCoordinate(t, start.y, c1.y, c2.y, end.y);

            // The first sample has no previous point, so it only seeds px and py.
            if( i > 0 ) {
                dx = x-px;
                dy = y-py;
                d  = Math.sqrt(( dx * dx ) + ( dy * dy ));
                l  += d;
            }

            px = x;
            py = y;
        }

        return l;
    }

    public double bezierCoordinate(float t, float p1, float c1, float c2, float p2 ) {

        // Cubic Bernstein weights: t = 0 returns p1, t = 1 returns p2, and at t = 0.5 the result
        // is (p1 + 3c1 + 3c2 + p2) / 8.
        double u = 1.0 - t;
        double part0 = p1 * u * u * u;
        double part1 = c1 * 3.0 * u * u * t;
        double part2 = c2 * 3.0 * u * t * t;
        double part3 = p2 * t * t * t;

        return part0 + part1 + part2 + part3;
    }

}
