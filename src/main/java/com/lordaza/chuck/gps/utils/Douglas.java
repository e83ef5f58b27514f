/*
 * Simplifies a GPS track with the Douglas–Peucker method, in two parallel copies: one for LatLng
 * points and one for VGPSInfo records. The public entry wraps each input point with its list index
 * as a tag. The recursive compressor collects the kept interior points into a shared output list
 * in split order. The two end points are then appended, and a sort by tag restores track order
 * before the wrappers are stripped. Distances come from a haversine great-circle formula in
 * meters. A point's offset from a chord is the height of the triangle it forms with the chord's
 * ends, found with Heron's formula.
 */
package com.lordaza.chuck.gps.utils;

import com.baidu.mapapi.model.LatLng;
import com.lordaza.chuck.gps.modules.em.entity.VGPSInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 道格拉斯-普克 算法 压缩轨迹数据
 */

public class Douglas {

    /**
     * 将两个GPS点转换为距离
     */
    private static double calculationDistance(
            TemLatLng temPoint1, TemLatLng temPoint2) {
        // 地球半径（单位：m）
        final double EARTH_RADIUS = 6370996.81;
        double lat1 = temPoint1.latLng.latitude;
        double lat2 = temPoint2.latLng.latitude;
        double lng1 = temPoint1.latLng.longitude;
        double lng2 = temPoint2.latLng.longitude;

        double radLat1 = lat1 * Math.PI / 180;
        double radLat2 = lat2 * Math.PI / 180;

        double a = radLat1 - radLat2;

        double b = lng1 * Math.PI / 180 - lng2 * Math.PI / 180;

        // Haversine: s is the central angle in radians. For example, two equator points 1° of
        // longitude apart give b = π/180 and s ≈ 0.01745, which times the radius is about 111,195
        // m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));

        s = s * EARTH_RADIUS;

        return s;
    }

    /**
     * 求点到某条曲线的距离
     */
    private static double distToSegment(TemLatLng P, TemLatLng S, TemLatLng E) {

        // Side a, from P to S, is the base, and E is the apex.
        double a = Math.abs(calculationDistance(P, S));

        double b = Math.abs(calculationDistance(P, E));

        // The height is measured to the line through P and S, so when E lies beyond an end the
        // result can be smaller than its distance to that end. The Math.abs inside the square root
        // keeps rounding on nearly collinear points from giving a negative product and NaN.
        double c = Math.abs(calculationDistance(S, E));

        // 半周长
        double s = (a + b + c) / 2;

        // 海伦公式求面积
        double area = Math.sqrt(Math.abs(s * (s - a) * (s - b) * (s - c)));

        // 返回点E到线段PS的距离（利用三角形面积公式求高）；两端重合时即点E到该端点的距离
        return a == 0 ? b : 2 * area / a;

    }


    /**
     * Works on the inclusive index range firstPoint..lastPoint. It finds the interior point
     * farthest from the chord between the two ends; if that point is at least minError meters
     * away, it is recorded and both halves, which share it, are processed the same way. When
     * minError is zero or more, only interior points are added, leaving the ends to the caller.
     * Kept points land in outputList in split order, not track order. Example: for five points
     * with index 2 at 30 m and minError 10, it adds 2, then checks 0..2 and 2..4.
     */
    private static List<TemLatLng> compressLine(
            List<TemLatLng> points, List<TemLatLng> outputList, int firstPoint, int lastPoint, int minError) {

        if (firstPoint < lastPoint) {

            // Below any distance, so a split point is always one of the interior points.
            double farthestDistance = -1;
            int farthestPointIndex = 0;

            TemLatLng firstPsave = points.get(firstPoint);
            TemLatLng lastPsave = points.get(lastPoint);

            for (int i = firstPoint + 1; i < lastPoint; i++) {
                TemLatLng currentPoint = points.get(i);
                double d = distToSegment(firstPsave, lastPsave, currentPoint);

                if (d > farthestDistance) {
                    farthestDistance = d;
                    farthestPointIndex = i;
                }
            }

            // The test is inclusive: minError 0 keeps every point, and a point exactly minError
            // meters off is kept.
            if (farthestDistance >= minError) {

                outputList.add(points.get(farthestPointIndex));
                compressLine(points, outputList, firstPoint, farthestPointIndex, minError);
                compressLine(points, outputList, farthestPointIndex, lastPoint, minError);
            }

        }

        return outputList;
    }

    /**
     * 防止多点重叠，加入tag字段
     * douglasPeucker 道格拉斯-普克 算法 加入tag
     */
    public static List<LatLng> douglasPeucker(List<LatLng> lines, int minError) {

        // Null or two or fewer points give null here, while the VGPSInfo variant returns its input
        // instead.
        if (lines == null || lines.size() <= 2) {
            return null;
        }

        List<TemLatLng> result = new ArrayList<>();
        List<TemLatLng> temLines = new ArrayList<>();

        for (int i = 0; i < lines.size(); i++) {
            // The tag is the original index. It later restores order and keeps points with
            // identical coordinates apart.
            TemLatLng temLatLng = new TemLatLng(lines.get(i), i);
            temLines.add(temLatLng);
        }

        result = compressLine(temLines, result, 0, temLines.size() - 1, minError);
        // compressLine does not add the ends, so adding both here does not duplicate them. result
        // is the same list object that was passed in.
        result.add(temLines.get(0));
        result.add(temLines.get(lines.size() - 1));

        // Tags are unique indexes, so this sort is total and puts the kept points back in track
        // order.
        Collections.sort(result, new Comparator<TemLatLng>() {
            @Override
            public int compare(TemLatLng temLatLng, TemLatLng t1) {
                if (temLatLng.tag > t1.tag) {
                    return 1;
                } else if (temLatLng.tag < t1.tag) {
                    return -1;
                }
                return 0;
            }
        });
        List<LatLng> results = new ArrayList<>();
        for (TemLatLng tem : result) {
            results.add(tem.latLng);
        }
        return results;
    }


    /**
     * 将两个GPS点转换为距离
     */
    private static double calculationDistance(
            TemVGPSInfo temPoint1,TemVGPSInfo temPoint2) {
        // 地球半径（单位：m）
        final double EARTH_RADIUS = 6370996.81;
        // Same haversine as the LatLng overload. The coordinates are read through the VGPSInfo
        // getters and passed through Double.valueOf.
        double lat1 = Double.valueOf(temPoint1.latLng.getLatitude());
        double lat2 = Double.valueOf(temPoint2.latLng.getLatitude());
        double lng1 = Double.valueOf(temPoint1.latLng.getLontitude());
        double lng2 = Double.valueOf(temPoint2.latLng.getLontitude());

        double radLat1 = lat1 * Math.PI / 180;
        double radLat2 = lat2 * Math.PI / 180;

        double a = radLat1 - radLat2;

        double b = lng1 * Math.PI / 180 - lng2 * Math.PI / 180;

        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));

        s = s * EARTH_RADIUS;

        return s;
    }

    /**
     * 求点到某条曲线的距离
     */
    private static double distToSegment(TemVGPSInfo P,TemVGPSInfo S,TemVGPSInfo E) {

        double a = Math.abs(calculationDistance(P, S));

        double b = Math.abs(calculationDistance(P, E));

        double c = Math.abs(calculationDistance(S, E));

        // 半周长
        double s = (a + b + c) / 2;

        // 海伦公式求面积
        double area = Math.sqrt(Math.abs(s * (s - a) * (s - b) * (s - c)));

        // 返回点E到线段PS的距离（利用三角形面积公式求高）；两端重合时即点E到该端点的距离
        return a == 0 ? b : 2 * area / a;

    }

    /**
     * Same recursion as compressLine, on VGPSInfo wrappers, with the same range and minError
     * rules.
     */
    private static List<TemVGPSInfo> compressLineTemVGPSInfo(
            List<TemVGPSInfo> points, List<TemVGPSInfo> outputList, int firstPoint, int lastPoint, int minError) {

        if (firstPoint < lastPoint) {

            // Below any distance, so a split point is always one of the interior points.
            double farthestDistance = -1;
            int farthestPointIndex = 0;

            TemVGPSInfo firstPsave = points.get(firstPoint);
            TemVGPSInfo lastPsave = points.get(lastPoint);

            for (int i = firstPoint + 1; i < lastPoint; i++) {
                TemVGPSInfo currentPoint = points.get(i);
                double d = distToSegment(firstPsave, lastPsave, currentPoint);

                if (d > farthestDistance) {
                    farthestDistance = d;
                    farthestPointIndex = i;
                }
            }

            if (farthestDistance >= minError) {

                outputList.add(points.get(farthestPointIndex));
                compressLineTemVGPSInfo(points, outputList, firstPoint, farthestPointIndex, minError);
                compressLineTemVGPSInfo(points, outputList, farthestPointIndex, lastPoint, minError);
            }

        }

        return outputList;
    }

    /**
     * 防止多点重叠，加入tag字段
     * douglasPeucker 道格拉斯-普克 算法 加入tag
     */
    public static List<VGPSInfo> douglasPeuckerVGPSInfo(List<VGPSInfo> lines, int minError) {

        // Returns the caller's own list, not a copy.
        if (lines == null || lines.size() <= 2) {
            return lines;
        }

        List<TemVGPSInfo> result = new ArrayList<>();
        List<TemVGPSInfo> temLines = new ArrayList<>();

        for (int i = 0; i < lines.size(); i++) {
            TemVGPSInfo temVGPSInfo = new TemVGPSInfo(lines.get(i), i);
            temLines.add(temVGPSInfo);
        }

        // As in douglasPeucker, the ends are appended after the recursion and the whole list is
        // then sorted by tag.
        result = compressLineTemVGPSInfo(temLines, result, 0, temLines.size() - 1, minError);
        result.add(temLines.get(0));
        result.add(temLines.get(lines.size() - 1));

        Collections.sort(result, new Comparator<TemVGPSInfo>() {
            @Override
            public int compare(TemVGPSInfo temVGPSInfo, TemVGPSInfo t1) {
                if (temVGPSInfo.tag > t1.tag) {
                    return 1;
                } else if (temVGPSInfo.tag < t1.tag) {
                    return -1;
                }
                return 0;
            }
        });
        List<VGPSInfo> results = new ArrayList<>();
        for (TemVGPSInfo tem : result) {
            results.add(tem.latLng);
        }
        return results;
    }

    /**
     *  PRIVATE :加入tag到latlng
     */
    static class TemLatLng {
        /**
         * The wrapped point; tag is its index in the input list.
         */
        public LatLng latLng;
        public int tag = 0;
        public TemLatLng(LatLng latLng, int tag) {
            this.latLng = latLng;
            this.tag = tag;
        }
    }

    /**
     *  PRIVATE :加入tag到VGPS
     */
    static class TemVGPSInfo{
        /**
         * The wrapped record; tag is its index in the input list.
         */
        public VGPSInfo latLng;
        public int tag = 0;
        public TemVGPSInfo(VGPSInfo latLng, int tag) {
            this.latLng = latLng;
            this.tag = tag;
        }
    }
}
