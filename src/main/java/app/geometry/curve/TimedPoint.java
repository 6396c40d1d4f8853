/*
 * A 2D point stamped with the wall-clock time of its construction, so points created later carry
 * larger timeMillis.
 */
package app.geometry.curve;

public class TimedPoint {

    public final float x;
    public final float y;
    public final long timeMillis;

    public TimedPoint(float x, float y) {
        this.x = x;
        this.y = y;
        this.timeMillis = System.currentTimeMillis();
    }

    public float distanceTo(TimedPoint point) {
        return (float) Math.sqrt(Math.pow(point.x - this.x, 2) + Math.pow(point.y - this.y, 2));
    }

    public float speedTo(TimedPoint point) {
        // Units per millisecond, positive when this point is later than the argument: 10 units in
        // 5 ms gives 2. Equal timestamps with nonzero distance give infinity, which is returned as
        // is.
        float s = this.distanceTo(point) / (this.timeMillis - point.timeMillis);
        return s != s /* NaN */ ? 0 : s;
    }
}
