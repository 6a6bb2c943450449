package com.dalnoto.decodesc2;

import java.util.HashMap;

import org.opencv.core.Point;

/**
 * Fixed reference coordinates keyed by scale 1 to 6. Each entry is the scale 1 entry times the
 * key. For example, 46.5 at scale 1 becomes 93.0 at scale 2.
 */
public class PointArgs {
    /**
     * Eight points in two rows of four. They are 447 apart across and 291 apart down at scale 1.
     */
    protected static final HashMap<Integer, Point[]> final_eight_points = new HashMap();
    static {
        final_eight_points.put(1, new Point[]{new Point(46.5d, 46.5d), new Point(493.5d, 46.5d), new Point(940.5d, 46.5d), new Point(1387.5d, 46.5d), new Point(46.5d, 337.5d), new Point(493.5d, 337.5d), new Point(940.5d, 337.5d), new Point(1387.5d, 337.5d)});
        final_eight_points.put(2, new Point[]{new Point(93.0d, 93.0d), new Point(987.0d, 93.0d), new Point(1881.0d, 93.0d), new Point(2775.0d, 93.0d), new Point(93.0d, 675.0d), new Point(987.0d, 675.0d), new Point(1881.0d, 675.0d), new Point(2775.0d, 675.0d)});
        final_eight_points.put(3, new Point[]{new Point(139.5d, 139.5d), new Point(1480.5d, 139.5d), new Point(2821.5d, 139.5d), new Point(4162.5d, 139.5d), new Point(139.5d, 1012.5d), new Point(1480.5d, 1012.5d), new Point(2821.5d, 1012.5d), new Point(4162.5d, 1012.5d)});
        final_eight_points.put(4, new Point[]{new Point(186.0d, 186.0d), new Point(1974.0d, 186.0d), new Point(3762.0d, 186.0d), new Point(5550.0d, 186.0d), new Point(186.0d, 1350.0d), new Point(1974.0d, 1350.0d), new Point(3762.0d, 1350.0d), new Point(5550.0d, 1350.0d)});
        final_eight_points.put(5, new Point[]{new Point(232.5d, 232.5d), new Point(2467.5d, 232.5d), new Point(4702.5d, 232.5d), new Point(6937.5d, 232.5d), new Point(232.5d, 1687.5d), new Point(2467.5d, 1687.5d), new Point(4702.5d, 1687.5d), new Point(6937.5d, 1687.5d)});
        final_eight_points.put(6, new Point[]{new Point(279.0d, 279.0d), new Point(2961.0d, 279.0d), new Point(5643.0d, 279.0d), new Point(8325.0d, 279.0d), new Point(279.0d, 2025.0d), new Point(2961.0d, 2025.0d), new Point(5643.0d, 2025.0d), new Point(8325.0d, 2025.0d)});
    }

    /**
     * Four corner points that go with the eight-point layout. They run from 24 to 1410 across and
     * 24 to 360 down at scale 1.
     */
    protected static final HashMap<Integer, Point[]> eight_four_points = new HashMap();
    static {
        eight_four_points.put(1, new Point[]{new Point(24.0d, 24.0d), new Point(1410.0d, 24.0d), new Point(24.0d, 360.0d), new Point(1410.0d, 360.0d)});
        eight_four_points.put(2, new Point[]{new Point(48.0d, 48.0d), new Point(2820.0d, 48.0d), new Point(48.0d, 720.0d), new Point(2820.0d, 720.0d)});
        eight_four_points.put(3, new Point[]{new Point(72.0d, 72.0d), new Point(4230.0d, 72.0d), new Point(72.0d, 1080.0d), new Point(4230.0d, 1080.0d)});
        eight_four_points.put(4, new Point[]{new Point(96.0d, 96.0d), new Point(5640.0d, 96.0d), new Point(96.0d, 1440.0d), new Point(5640.0d, 1440.0d)});
        eight_four_points.put(5, new Point[]{new Point(120.0d, 120.0d), new Point(7050.0d, 120.0d), new Point(120.0d, 1800.0d), new Point(7050.0d, 1800.0d)});
        eight_four_points.put(6, new Point[]{new Point(144.0d, 144.0d), new Point(8460.0d, 144.0d), new Point(144.0d, 2160.0d), new Point(8460.0d, 2160.0d)});
    }

    /**
     * The first three columns of the eight-point layout, in two rows of three, using the same
     * values at every scale.
     */
    protected static final HashMap<Integer, Point[]> final_six_points = new HashMap();
    static{
        final_six_points.put(1, new Point[]{ new Point(46.5, 46.5),  new Point(493.5, 46.5),  new Point(940.5, 46.5),  new Point(46.5, 337.5),  new Point(493.5, 337.5),  new Point(940.5, 337.5)});
        final_six_points.put(2, new Point[]{ new Point(93.0, 93.0),  new Point(987.0, 93.0),  new Point(1881.0, 93.0),  new Point(93.0, 675.0),  new Point(987.0, 675.0),  new Point(1881.0, 675.0)});
        final_six_points.put(3, new Point[]{ new Point(139.5, 139.5),  new Point(1480.5, 139.5),  new Point(2821.5, 139.5),  new Point(139.5, 1012.5),  new Point(1480.5, 1012.5),  new Point(2821.5, 1012.5)});
        final_six_points.put(4, new Point[]{ new Point(186.0, 186.0),  new Point(1974.0, 186.0),  new Point(3762.0, 186.0),  new Point(186.0, 1350.0),  new Point(1974.0, 1350.0),  new Point(3762.0, 1350.0)});
        final_six_points.put(5, new Point[]{ new Point(232.5, 232.5),  new Point(2467.5, 232.5),  new Point(4702.5, 232.5),  new Point(232.5, 1687.5),  new Point(2467.5, 1687.5),  new Point(4702.5, 1687.5)});
        final_six_points.put(6, new Point[]{ new Point(279.0, 279.0),  new Point(2961.0, 279.0),  new Point(5643.0, 279.0),  new Point(279.0, 2025.0),  new Point(2961.0, 2025.0),  new Point(5643.0, 2025.0)});
    }

    /**
     * Four corner points that go with the six-point layout. The right edge is 963 at scale 1
     * instead of 1410.
     */
    protected static final HashMap<Integer, Point[]> six_four_points = new HashMap();
    static {
        six_four_points.put(1, new Point[]{new Point(24.0d, 24.0d), new Point(963.0d, 24.0d), new Point(24.0d, 360.0d), new Point(963.0d, 360.0d)});
        six_four_points.put(2, new Point[]{new Point(48.0d, 48.0d), new Point(1926.0d, 48.0d), new Point(48.0d, 720.0d), new Point(1926.0d, 720.0d)});
        six_four_points.put(3, new Point[]{new Point(72.0d, 72.0d), new Point(2889.0d, 72.0d), new Point(72.0d, 1080.0d), new Point(2889.0d, 1080.0d)});
        six_four_points.put(4, new Point[]{new Point(96.0d, 96.0d), new Point(3852.0d, 96.0d), new Point(96.0d, 1440.0d), new Point(3852.0d, 1440.0d)});
        six_four_points.put(5, new Point[]{new Point(120.0d, 120.0d), new Point(4815.0d, 120.0d), new Point(120.0d, 1800.0d), new Point(4815.0d, 1800.0d)});
        six_four_points.put(6, new Point[]{new Point(144.0d, 144.0d), new Point(5778.0d, 144.0d), new Point(144.0d, 2160.0d), new Point(5778.0d, 2160.0d)});
    }
}
