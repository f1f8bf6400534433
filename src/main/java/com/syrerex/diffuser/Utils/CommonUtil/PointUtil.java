package com.syrerex.diffuser.Utils.CommonUtil;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.android.commonbase.Utils.tools.ParseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for PointF lists and rects. Only shiftToPoint and shiftList reorder the given
 * list in place; every other method builds new PointF or RectF objects and leaves its inputs
 * unchanged.
 */
public class PointUtil {

    /**
     * Gets bounding rect of the points
     */
    public static RectF getBoundingRect(List<PointF> points) {
        // An empty list returns RectF(0, 0, 0, 0). Otherwise the bounds start at the first point
        // rather than at zero, so they are not stretched to include the origin.
        float left = 0;
        float top = 0;
        float right = 0;
        float bottom = 0;

        for (int i = 0; i < points.size(); i++) {

            PointF pt = points.get(i);
            if (i == 0) {
                left = pt.x;
                top = pt.y;
                right = pt.x;
                bottom = pt.y;

            } else {
                if (pt.x <= left) {
                    left = pt.x;
                }

                if (pt.x >= right) {
                    right = pt.x;
                }

                if (pt.y <= top) {
                    top = pt.y;
                }

                if (pt.y >= bottom) {
                    bottom = pt.y;
                }
            }

        }

        return new RectF(left, top, right, bottom);
    }


    /**
     * Parses points from a string array
     * <p>
     * The strings are assumed to be in format [x],[y]
     */
    public static List<PointF> parsePoints(String[] pointStrs) {

        List<PointF> destPts = new ArrayList<>();

        for (int i = 0; i < pointStrs.length; i++) {
            String pointStr = pointStrs[i];
            PointF point = parsePoint(pointStr);
            destPts.add(point);
        }

        return destPts;
    }

    /**
     * Parses a single point
     * <p>
     * The string is assumed to be in format [x],[y]
     */
    public static PointF parsePoint(String pointStr) {
        // Needs at least two comma-separated parts, or indexing fails; any parts after the second
        // are ignored. For example, "1.5,2" gives (1.5, 2).
        String[] xyStr = pointStr.split(",");
        return new PointF(ParseUtil.parseFloat(xyStr[0]), ParseUtil.parseFloat(xyStr[1]));
    }


    /**
     * Rotates a list of points by the specified degrees
     */
    public static List<PointF> rotatePoints(List<PointF> points, PointF centPt, float deg) {

        List<PointF> rotated = new ArrayList<>();

        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            point = rotatePoint(point, centPt, deg);
            rotated.add(point);
        }

        return rotated;
    }

    /**
     * Rotates a single point around the center point
     */
    public static PointF rotatePoint(PointF pt, PointF centPt, float deg) {

        // Java's % keeps the sign, so -450 becomes -90. The result is the same angle, because sin
        // and cos repeat every 360 degrees.
        deg = deg % 360;
        double rad = Math.PI * deg / 180.0;

        float x = pt.x;
        float y = pt.y;

        float cx = centPt.x;
        float cy = centPt.y;

        PointF rotated = new PointF();

        // Both lines use the original x and y, never rotated.x. For example, (2,1) rotated 90 degrees
        // about (1,1) gives (1,2). With y pointing down on screen, a positive angle turns
        // clockwise.
        rotated.x = (float) ((x - cx) * Math.cos(rad) - (y - cy) * Math.sin(rad) + cx);
        rotated.y = (float) ((x - cx) * Math.sin(rad) + (y - cy) * Math.cos(rad) + cy);

        return rotated;
    }

    /**
     * Copies to new point
     */
    public static PointF copyPoint(PointF srcPt) {
        return new PointF(srcPt.x, srcPt.y);
    }


    /**
     * Copies to new points
     */
    public static List<PointF> copyPoints(List<PointF> srcPoints) {
        List<PointF> destPoints = new ArrayList<>();
        // A null source gives an empty list instead of throwing.
        if (srcPoints != null) {
            for (int i = 0; i < srcPoints.size(); i++) {
                PointF srcPt = srcPoints.get(i);
                destPoints.add(copyPoint(srcPt));
            }
        }

        return destPoints;
    }


    /**
     * Converts points to a Path object (closed)
     */
    public static Path toClosedPath(List<PointF> points) {

        Path path = new Path();

        for (int i = 0; i < points.size(); i++) {
            PointF pt = points.get(i);

            if (i == 0) {
                path.moveTo(pt.x, pt.y);

            } else {
                path.lineTo(pt.x, pt.y);
            }
        }

        // Closing adds the segment back to the first point, so callers need not repeat that point
        // at the end of the list.
        path.close();

        return path;
    }


    /**
     * Converts points to a Path object (closed)
     */
    public static Path toClosedPathAlt(List<PointF> points) {

        Path path = new Path();

        for (int i = 0; i < points.size(); i++) {
            PointF pt = points.get(i);

            if (i == 0) {
                path.moveTo(pt.x, pt.y);

            } else {
                path.lineTo(pt.x, pt.y);
            }
        }

        path.close();

        return path;
    }

    /**
     * Shifts point by specified offsets
     */
    public static PointF offsetPoint(PointF srcPt, float offX, float offY) {
        // Subtracts the offsets, unlike transformPoint, which adds them. For example, (5,5) with
        // offsets (2,1) gives (3,4).
        return new PointF(srcPt.x - offX, srcPt.y - offY);
    }

    /**
     * Transform point by specified factor and offset
     */
    public static PointF transformPoint(PointF srcPt, float factor, float offX, float offY) {
        PointF destPt = new PointF();
        // Scales first, then offsets. For example, (2,3) with factor 2 and offsets (1,1) gives
        // (5,7).
        destPt.x = factor * srcPt.x + offX;
        destPt.y = factor * srcPt.y + offY;
        return destPt;
    }

    /**
     * Scales a point
     */
    public static PointF scalePoint(PointF srcPt, float factor) {
        PointF destPt = new PointF();
        destPt.x = factor * srcPt.x;
        destPt.y = factor * srcPt.y;
        return destPt;
    }

    /**
     * Transform list of points by specified factor and offset
     */
    public static List<PointF> transformPoints(List<PointF> srcPoints, float factor, float offX, float offY) {
        List<PointF> destPoints = new ArrayList<>();
        for (int i = 0; i < srcPoints.size(); i++) {
            PointF destPt = transformPoint(srcPoints.get(i), factor, offX, offY);
            destPoints.add(destPt);
        }
        return destPoints;
    }

    /**
     * Scale points
     */
    public static List<PointF> scalePoints(List<PointF> srcPoints, float factor) {
        List<PointF> destPoints = new ArrayList<>();
        for (int i = 0; i < srcPoints.size(); i++) {
            PointF destPt = scalePoint(srcPoints.get(i), factor);
            destPoints.add(destPt);
        }
        return destPoints;
    }


    /**
     * Shifts points by specified offsets
     */
    public static List<PointF> offsetPoints(List<PointF> srcPoints, float offX, float offY) {
        List<PointF> destPoints = new ArrayList<>();
        for (int i = 0; i < srcPoints.size(); i++) {
            PointF srcPt = srcPoints.get(i);
            PointF destPt = offsetPoint(srcPt, offX, offY);
            destPoints.add(destPt);
        }
        return destPoints;
    }

    /**
     * Offsets a rect
     */
    public static RectF offsetRect(RectF srcRect, float offX, float offY) {
        // Subtracts like offsetPoint, so a rect and the points inside it shift together.
        float left = srcRect.left - offX;
        float right = srcRect.right - offX;
        float top = srcRect.top - offY;
        float bottom = srcRect.bottom - offY;

        return new RectF(left, top, right, bottom);
    }


    /**
     * Gets the mid-point of two points
     */
    public static PointF midPoint(PointF pt_1, PointF pt_2) {
        float x = 0.5f * (pt_1.x + pt_2.x);
        float y = 0.5f * (pt_1.y + pt_2.y);
        return new PointF(x, y);
    }

    /**
     * Converts a rect to points, starting at the bottom-left corner
     */
    public static List<PointF> rectToPoints(RectF srcRect) {
        List<PointF> points = new ArrayList<>();
        float left = srcRect.left;
        float top = srcRect.top;
        float right = srcRect.right;
        float bottom = srcRect.bottom;

        // The order is bottom-left, top-left, top-right, bottom-right, which runs clockwise on a
        // y-down screen. For example, (0,0,10,5) gives (0,5), (0,0), (10,0), (10,5).
        points.add(new PointF(left, bottom));
        points.add(new PointF(left, top));
        points.add(new PointF(right, top));
        points.add(new PointF(right, bottom));
        return points;
    }


    /**
     * Finds the specified point on the list and re-arranges the list around its index
     * (see {@link #shiftList(List, int, boolean)})
     */
    public static void shiftToPoint(List<PointF> list, PointF pntToFind, boolean isKeepLoopOrder) {
        // Uses exact float equality and stops at the first match. If no point matches, the list is
        // left unchanged.
        int idxPnt = -1;
        for (int idx = 0; idx < list.size(); idx++) {
            PointF pnt = list.get(idx);
            if (pnt.x == pntToFind.x && pnt.y == pntToFind.y) {
                idxPnt = idx;
                break;
            }
        }
        if (idxPnt >= 0) {
            shiftList(list, idxPnt, isKeepLoopOrder);
        }
    }


    /**
     * Re-arranges the list around the specified index; the first and last index leave it unchanged.
     * <p>
     * If the isKeepLoopOrder flag is true, the items up to and including the index are moved to the end,
     * else the items from the index on are moved to the front.
     */
    public static void shiftList(List<PointF> list, int idxFirst, boolean isKeepLoopOrder) {

        // Index 0, the last index, and any out-of-range index all leave the list unchanged. For
        // [A,B,C,D] with index 1: keep-loop gives [C,D,A,B], otherwise [B,C,D,A].
        if (idxFirst > 0 && idxFirst < list.size() - 1) {

            if (isKeepLoopOrder) {
                for (int idx = 0; idx <= idxFirst; idx++) {
                    PointF pnt = list.remove(0);
                    list.add(pnt);
                }

            } else {
                List<PointF> tail = new ArrayList<>();
                while (idxFirst < list.size()) {
                    PointF pnt = list.remove(idxFirst);
                    tail.add(pnt);
                }
                // Inserting from the back of the tail keeps its original order at the front.
                for (int idx = tail.size() - 1; idx >= 0; idx--) {
                    list.add(0, tail.get(idx));
                }
            }
        }
    }


    /**
     * Sorts points by their x coordinates and returns copies of them
     */
    public static List<PointF> sortByX(List<PointF> srcPoints) {

        // toArray gives a new array, so the source list is not reordered. The strict > keeps
        // points with equal x in their input order.
        PointF[] orderPnts = srcPoints.toArray(new PointF[]{});
        for (int j = 0; j < orderPnts.length - 1; j++) {
            for (int i = 0; i < orderPnts.length - j - 1; i++) {
                if (orderPnts[i].x > orderPnts[i + 1].x) {
                    PointF swap = orderPnts[i];
                    orderPnts[i] = orderPnts[i + 1];
                    orderPnts[i + 1] = swap;
                }
            }
        }

        List<PointF> destPoints = new ArrayList<>();
        for (int i = 0; i < orderPnts.length; i++) {
            destPoints.add(copyPoint(orderPnts[i]));
        }

        return destPoints;
    }


}
