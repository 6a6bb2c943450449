/*
 * Finds a four-cornered outline in a grayscale image with OpenCV and returns the cropped or
 * straightened region as an Android Bitmap inside a Message. decodeSourceImg reads an image file,
 * enlarges it, binarizes it, keeps the largest box-like contour and returns that crop enlarged
 * again. decode takes a raw frame buffer and crops a wide central band. It masks all but eight
 * windows inside the located rectangle and collects blob centroids. doResult then warps the
 * grayscale crop in three column strips onto a reference layout from PointArgs. Both entry points
 * set the static zoomNum before any helper reads it, and decode writes debug JPEGs to the cache
 * directory.
 */
package com.dalnoto.decodesc2;

import android.graphics.Bitmap;
import android.util.Log;

import com.dalnoto.AppPaths;
import com.dalnoto.utils.TLog;
import com.syvomex.chip.Pattern;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.RotatedRect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.opencv.imgproc.Moments;

public class Decode31 {

    private static final String TAG = "SC2_31";
    /**
     * Set at the start of each public entry point and read by getBlackContours and doResult, where
     * it scales pixel margins and selects the PointArgs layout; it is static, so all calls share
     * one value.
     */
    private static Integer zoomNum;

    /**
     * 解码图片
     *
     * @param img 图片路径
     */
    public static Message decodeSourceImg(String img, Integer zoomNum) {
        // Loaded as one 8-bit channel; every later step assumes a single-channel image.
        Mat ori_img = Imgcodecs.imread(img, Imgcodecs.IMREAD_GRAYSCALE);
        Decode31.zoomNum = zoomNum;
        Message message = new Message();//消息
        message.setVersion("31");
        // The target is zoomNum times larger on each axis and resize fills mat.size(), so with a
        // zoom of 2 a 640×480 file becomes 1280×960.
        Mat mat = new Mat(ori_img.rows() * Decode31.zoomNum, ori_img.cols() * Decode31.zoomNum, CvType.CV_8UC1, new Scalar(0.0D));
        //放大图像
        Imgproc.resize(ori_img, mat, mat.size());
        ori_img.release();
        // A fixed threshold at 120 runs first, then an adaptive Gaussian threshold (9-pixel block,
        // zero offset) on the already binary result.
        Mat src2 = new Mat(mat.rows(), mat.cols(), CvType.CV_8UC1);
        //二值化图像
        Imgproc.threshold(mat, src2, 120, 255, Imgproc.THRESH_BINARY);
        //局部二值化图像
        Imgproc.adaptiveThreshold(src2, src2, 255, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, Imgproc.THRESH_BINARY, 9, 0);
        //寻找轮廓
        List<MatOfPoint> contours1 = new ArrayList<MatOfPoint>();
        Mat hierarchy = new Mat();
        //list集合接收
        Imgproc.findContours(src2, contours1, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
        // Only the contour list is used, so the hierarchy is released right away.
        hierarchy.release();
        src2.release();
        //寻找最大外界矩形
        //最大面积
        //   计算的面积除以图像的面积大于该值才认为是轮廓
        double s = 0;
        // This floor starts at 1/32 of the enlarged area and rises to each accepted area, so the
        // loop ends on the largest candidate. The product is taken in int before widening, e.g.
        // 1280×960/32 = 38400.
        double maxRectArea = mat.cols() * mat.rows() / 32;
        // Candidates must stay below half the image area.
        double contoursWidth = mat.cols() * mat.rows() / 2;
        //最大下标
        int maxIndex = -1;
        for (int i = 0; i < contours1.size(); i++) {
            Rect aRect = Imgproc
                    .boundingRect(contours1.get(i));
            // Drops contours whose bounding box is within 50 pixels of the full width or height,
            // such as one hugging the image border.
            if (Math.abs(aRect.width - mat.cols()) < 50
                    || Math.abs(aRect.height - mat.rows()) < 50) {
                continue;
            }

            s = Imgproc.contourArea(contours1.get(i));
            // Keeps only shapes that fill at least 1/1.6 (62.5%) of their bounding box; a 100×50
            // box needs a contour area of at least 3125.
            if (aRect.width * aRect.height > s * 1.6) {
                continue;
            }

            if (s > maxRectArea && s < contoursWidth) {
                maxRectArea = s;
                maxIndex = i;
            }
        }
        // On failure, s still holds the last area measured, or 0 if no contour got past the border
        // test; it is reported for diagnosis.
        if (maxIndex == -1) {
            //没有找到最大的矩形
            mat.release();
            contours1.clear();
            hierarchy.release();
            System.out.println("没找到最大面积:" + s + ":" + contoursWidth);
            message.setIsTrue(false);
            message.setMsData("没找到最大面积:" + s + ":" + contoursWidth);
            return message;
        }

        Rect aRect = Imgproc.boundingRect(contours1.get(maxIndex));
        // A view into mat that is enlarged again by zoomNum, so the returned crop is zoomNum
        // squared times the file's scale.
        Mat imgROI = new Mat(mat, aRect);


        Mat imgROI2 = new Mat(imgROI.rows() * Decode31.zoomNum, imgROI.cols() * Decode31.zoomNum, CvType.CV_8UC1, new Scalar(0.0D));
        //放大图像
        Imgproc.resize(imgROI, imgROI2, imgROI2.size());

        // The RGB_565 bitmap matches the enlarged crop; matToBitmap fills it from the
        // single-channel Mat.
        Bitmap bitmap = Bitmap.createBitmap(imgROI2.width(), imgROI2.height(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(imgROI2, bitmap);
        message.setIsTrue(true);
        message.setPicData(bitmap);
        mat.release();
        contours1.clear();
        hierarchy.release();
        imgROI.release();
        imgROI2.release();
        return message;
    }

    /**
     * 解码方法
     *
     * @return 返回项目结果
     */
    public static Message decode(AppPaths appPaths, byte[] data, int width, int height, Integer zoomNum) {
        // decode must set this before getBlackContours and doResult run, because both read the
        // static field.
        Decode31.zoomNum = zoomNum;
        //解析对象
        Message message = new Message();
        message.setVersion("31");

        //图片名称前缀
        String s1 = System.currentTimeMillis() % 100000000 + "";
        // Wraps data as a height×width single-channel 8-bit image; put copies bytes row by row
        // from the start of the array.
        final Mat ori_img = new Mat(height, width, CvType.CV_8UC1);
        ori_img.put(0, 0, data);//将读取来的数据放入Mat中
        Log.d(TAG, "height: " + height + ",width:" + width);

        //截取图像
        int imgRectWidth = (int) Math.floor(height / 3);
        // imgRectWidth is a third of the frame height and imgRectHeight is 4.08 times that; they
        // become the band's height and width respectively. For a 1280×720 frame they are 240 and
        // 979.
        int imgRectHeight = (int) Math.floor(imgRectWidth * 4.08);
        // The offsets center the band and add 25 pixels left and right and 50 above and below; for
        // 1280×720 the rect is x 125, y 190, 1029×340. It must lie inside the frame for the
        // submatrix to be built.
        int rectY = (height - imgRectWidth) / 2 - 50;
        int rectX = (width - imgRectHeight) / 2 - 25;
        Rect rect = new Rect(rectX, rectY, imgRectHeight + 50, imgRectWidth + 100);
        TLog.e("-----rect w=" + rect.width + " rect h=" + rect.height + " rect x=" + rectX + " rect y=" + rectY);
        Mat imgROI = new Mat(ori_img, rect);
        double s = 0;

        //放大图像
        Mat mat = new Mat(imgROI.rows() * Decode31.zoomNum, imgROI.cols() * Decode31.zoomNum, CvType.CV_8UC1, new Scalar(0.0D));
        //放大图像
        Imgproc.resize(imgROI, mat, mat.size());
        // The band has already been copied into mat by resize, so the frame and its view can go.
        ori_img.release();
        imgROI.release();
        // A 3×3 blur, an adaptive threshold with a 33-pixel block, and an opening with an empty
        // kernel (OpenCV then uses a 3×3 rectangle) clear specks before the contour search.
        Mat src2 = new Mat(mat.rows(), mat.cols(), CvType.CV_8UC1);
        //高斯
        Imgproc.GaussianBlur(mat, src2, new Size(3D, 3D), 0D);
        //局部二值化图像
        Imgproc.adaptiveThreshold(src2, src2, 255, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, Imgproc.THRESH_BINARY, 33, 0);
        //开运算
        Imgproc.morphologyEx(src2,src2, Imgproc.MORPH_OPEN, new Mat());

        //寻找轮廓
        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        //list集合接收
        Imgproc.findContours(src2, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
        // Released now; the same object is passed again as the output of the second findContours
        // call.
        hierarchy.release();
        //寻找最大外界矩形

        //最大面积
        //   计算的面积除以图像的面积大于该值才认为是轮廓
        double maxRectArea = mat.cols() * mat.rows() / 8;
        // A candidate's area must lie between 1/8 of the enlarged band and 1/2 of it; as in
        // decodeSourceImg, the floor rises to each accepted area.
        double contoursWidth = mat.cols() * mat.rows() / 2;
        //最大下标
        int maxIndex = -1;


        for (int i = 0; i < contours.size(); i++) {
            Rect aRect = Imgproc
                    .boundingRect(contours.get(i));
            // The border margin here is 100 pixels rather than 50.
            if (Math.abs(aRect.width - mat.cols()) < 100
                    || Math.abs(aRect.height - mat.rows()) < 100) {
                continue;
            }

            s = Imgproc.contourArea(contours.get(i));
            if (aRect.width * aRect.height > s * 1.6) {
                continue;
            }

            if (s > maxRectArea && s < contoursWidth) {
                maxRectArea = s;
                maxIndex = i;
            }
        }
        MatOfPoint2f matOfPoint2f;
        MatOfPoint2f approxCurve;
        if (maxIndex != -1) {
            matOfPoint2f = new MatOfPoint2f(contours.get(maxIndex).toArray());
            approxCurve = new MatOfPoint2f();
            // The tolerance is 2% of the closed perimeter, so small jags vanish; the candidate
            // must simplify to exactly four vertices.
            double epsilon = 0.02 * Imgproc.arcLength(matOfPoint2f, true);
            Imgproc.approxPolyDP(matOfPoint2f, approxCurve, epsilon, true);
            if ((approxCurve.toList().size() != 4)) {
                Log.d(TAG, "找到的最大面积不是一个矩形:" + s + ":" + contoursWidth);
                mat.release();
                src2.release();
                matOfPoint2f.release();
                approxCurve.release();
                contours.clear();
                message.setMsData("找到的最大面积不是一个矩形:" + s + ":" + contoursWidth);
                message.setIsTrue(false);
                return message;
            }
        } else {
            //没有找到最大的矩形
            Log.d(TAG, "没找到最大面积:" + s + ":" + contoursWidth);
            mat.release();
            src2.release();
            contours.clear();
            hierarchy.release();
            message.setMsData("没找到最大面积:" + s + ":" + contoursWidth);
            // Null rather than false marks the no-candidate case, so callers can tell it apart
            // from the non-quadrilateral case above.
            message.setIsTrue(null);
            return message;
        }
        //寻找有向矩形
        RotatedRect scanRect = Imgproc.minAreaRect(matOfPoint2f);
        Point point[] = new Point[4];
        scanRect.points(point);//返回矩形四个位置
        Log.d(TAG, "找到的点:" + Arrays.toString(point));
        //对找到的四个点进行排序
        point = sortFourPoint(src2.height(), src2.width(), point);
        Log.d(TAG, "排序点:" + Arrays.toString(point));
        //获取填充黑色的外轮廓点集
        List<MatOfPoint> contoursPacket = getBlackContours(point, src2.width(), src2.height());
        // Blacks out four convex bands built from the sorted corners, leaving only eight small
        // windows of the binary image.
        for (int i = 0; i < contoursPacket.size(); i++) {
            Imgproc.fillConvexPoly(src2, contoursPacket.get(i), new Scalar(0.0D));
        }
        // Crops the masked image to the rotated rectangle's upright bounding box. A single
        // dilation with a 4×4 rectangle grows the remaining white blobs.
        imgROI = new Mat(src2, scanRect.boundingRect());
        //构造形态学算子
        Mat element = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new org.opencv.core.Size(4, 4));
        Mat imgROI5 = imgROI.clone();//深拷贝
        //膨胀
        Imgproc.dilate(imgROI, imgROI5, element, new Point(-1D, -1D), 1);

        // The same region from the enlarged grayscale image; this, not the binary mask, is what
        // doResult warps. It shares pixels with mat, so the release below leaves the data held by
        // imgROI6.
        Mat imgROI6 = new Mat(mat, scanRect.boundingRect());

        mat.release();
        src2.release();
        matOfPoint2f.release();
        approxCurve.release();
        contours.clear();

        // A color copy used only for the debug image: blobs counted as large are filled red, small
        // ones green.
        Mat mat2 = new Mat(imgROI5.rows(), imgROI5.cols(), CvType.CV_8UC3, new Scalar(0.0));
        //单通道图像转成BGR空间,用于轮廓的填充
        Imgproc.cvtColor(imgROI5, mat2, Imgproc.COLOR_GRAY2BGR);

        // The list was cleared above and is reused. RETR_CCOMP returns outer boundaries and holes
        // in two levels, and both kinds are filtered below.
        Imgproc.findContours(imgROI5, contours, hierarchy, Imgproc.RETR_CCOMP, Imgproc.CHAIN_APPROX_SIMPLE);

        // Thresholds scale with the crop area as 6, 16 and 121 parts in 51744, using int math. For
        // 300000 pixels they are 34, 92 and 701.
        int allPixel = imgROI5.width() * imgROI5.height();
        double minPoint = allPixel * 6 / 51744;
        double min = allPixel * 16 / 51744;
        double max = allPixel * 121 / 51744;

        List<org.opencv.core.Point> pointListBig = new ArrayList<org.opencv.core.Point>();
        List<org.opencv.core.Point> pointListSmail = new ArrayList<org.opencv.core.Point>();
        //读取轮廓的面积
        for (int i = 0; i < contours.size(); i++) {
            Rect aRect = Imgproc.boundingRect(contours.get(i));
            // Integer division keeps a box only if its long side is less than twice its short
            // side: 10×15 passes (15/10 = 1), 10×20 fails. The same 62.5% fill test as before also
            // applies.
            if (((aRect.width / aRect.height) != 1 && (aRect.height / aRect.width) != 1)
                    || aRect.width * aRect.height > Imgproc.contourArea(contours.get(i)) * 1.6) {
                continue;
            }

            double current = Imgproc.contourArea(contours.get(i));
            // Areas from minPoint to min count as small points, and above min up to max as large
            // points.
            if (current > max || current < minPoint) {
                continue;
            }
            if (current > min) {
                // The centroid is first moments over area (m10/m00, m01/m00).
                Moments moment = Imgproc.moments(contours.get(i));
                pointListBig.add(new org.opencv.core.Point((moment.m10 / moment.m00), (moment.m01 / moment.m00)));
                Imgproc.drawContours(mat2, contours, i, new Scalar(0, 0, 255, 0), Imgproc.FILLED, Imgproc.LINE_8, hierarchy, 0);
            } else {
                Moments moment = Imgproc.moments(contours.get(i));
                pointListSmail.add(new org.opencv.core.Point((moment.m10 / moment.m00), (moment.m01 / moment.m00)));
                Imgproc.drawContours(mat2, contours, i, new Scalar(0, 255, 0, 0), Imgproc.FILLED, Imgproc.LINE_8, hierarchy, 0);
            }

        }
        hierarchy.release();

        // Fails only when neither list has exactly eight points, after saving the colored image
        // for inspection.
        if (pointListBig.size() != 8 && pointListSmail.size() != 8) {
            //没找到足够的点
            Log.d(TAG, "没找到足够多的点,有:_大点_" + pointListBig.size() + "_小点_" + pointListSmail.size() + "个,保存文件名" +s1 + "_a.jpg");
            // The file name starts with s1, the current milliseconds mod 10^8, followed by both
            // counts.
            Imgcodecs.imwrite(new File(appPaths.getCacheDirFile(), s1 + "_大点_" + pointListBig.size() + "_小点_" + pointListSmail.size() + ".jpg").getAbsolutePath(), mat2);
            contours.clear();
            mat2.release();
            imgROI5.release();
            message.setMsData("没找到足够多的点,有:_大点_" + pointListBig.size() + "_小点_" + pointListSmail.size() + "个,保存文件名" +s1 + "_a.jpg");
            message.setIsTrue(false);
            return message;
        }

        // The large points win when there are eight; otherwise the check above guarantees the
        // small list has eight.
        if (pointListBig.size() == 8) {
            pointListSmail = pointListBig;
        } else {
            if (pointListSmail.size() != 8) {
                pointListSmail = null;
            }
        }
        // The corners of the cropped region act as fallback corners. imgROI6 has the same size as
        // imgROI5 because both come from the same bounding rectangle.
        Mat imgROI8 = doResult(pointListSmail, new Point[]{new Point(0, 0), new Point(imgROI5.width(), 0), new Point(imgROI5.width(), imgROI5.height()), new Point(0, imgROI5.height())}, imgROI6);
        if (imgROI8 == null) {
            contours.clear();
            mat2.release();
            imgROI5.release();
            imgROI6.release();
            message.setMsData("定位点不足,无法解码");
            message.setIsTrue(false);
            return message;
        }
        // Clears the chosen list; when the large list was chosen, this alias clears pointListBig
        // too.
        pointListSmail.clear();

        Imgcodecs.imwrite(new File(appPaths.getCacheDirFile(), s1 + "_解码前.jpg").getAbsolutePath(), mat2);
        Log.d(TAG, "解码前结果,轮廓透射结果,保存文件名" + s1 + "_解码前.jpg");
        matOfPoint2f.release();
        approxCurve.release();
        pointListSmail.clear();
        contours.clear();
        mat2.release();
        imgROI5.release();
        imgROI6.release();
        //最终结果
        Bitmap bitmap = Bitmap.createBitmap(imgROI8.width(), imgROI8.height(), Bitmap.Config.RGB_565);
        // Saves the straightened image before it is converted to the bitmap.
        Imgcodecs.imwrite(new File(appPaths.getCacheDirFile(), s1 + "_final.jpg").getAbsolutePath(), imgROI8);
        Utils.matToBitmap(imgROI8, bitmap);
        imgROI8.release();

        // The layout for this zoom is copied. Pattern takes entries 0, 3 and 4, the outer
        // top-left, outer top-right and outer bottom-left in doResult's order, read from the
        // unsubstituted table.
        Point[] finalPoint = PointArgs.final_eight_points.get(Decode31.zoomNum);//定位点、数据点坐标
        finalPoint = pointClone(finalPoint);
        Pattern[] b = {
                new Pattern(finalPoint[0].x, finalPoint[0].y),//第一个顶点
                new Pattern(finalPoint[3].x, finalPoint[3].y),//第四个点
                new Pattern(finalPoint[4].x, finalPoint[4].y)//第五个点
        };
        message.setMsData("OK");
        message.setIsTrue(true);
        message.setWidth(bitmap.getWidth());
        message.setHeight(bitmap.getHeight());
        message.setPicData(bitmap);
        message.setPattern(b);
        return message;
    }

    /**
     * 四个点排序
     *
     * @param height     高度
     * @param width      宽度
     * @param fourPoints 源点
     */
    private static Point[] sortFourPoint(Integer height, Integer width, Point[] fourPoints) {
        // Buckets by quadrant about the image center: 0 top-left, 1 top-right, 2 bottom-left, 3
        // everything else, including points exactly on a center line. If two corners land in one
        // quadrant, the later one replaces the earlier and another slot stays null.
        Point[] top_left = new Point[4];//四个坐标
        int h = height / 2;
        int w = width / 2;
        for (int i = 0; i < fourPoints.length; i++) {
            if (fourPoints[i].x < w && fourPoints[i].y < h) {
                top_left[0] = fourPoints[i];
            } else if (fourPoints[i].x > w && fourPoints[i].y < h) {
                top_left[1] = fourPoints[i];
            } else if (fourPoints[i].x < w && fourPoints[i].y > h) {
                top_left[2] = fourPoints[i];
            } else {
                top_left[3] = fourPoints[i];
            }
        }
        return top_left;
    }

    /**
     * 获取黑色的轮廓
     *
     * @param array 源点
     * @param width 图片宽
     * @param high  图片高
     */
    private static List<MatOfPoint> getBlackContours(Point[] array, int width, int high) {
        //获取边缘黑色多边形
        MatOfPoint aa1 = new MatOfPoint(new Point[]{
                new Point(0, array[0].y + 44 * zoomNum),
                new Point(width, array[1].y + 44 * zoomNum),
                new Point(width, array[3].y - 44 * zoomNum),
                new Point(0, array[2].y - 44 * zoomNum)});
        // aa1 above spans the full width from 44·zoomNum below the top edge to 44·zoomNum above
        // the bottom edge. aa2 to aa4 cut vertical bands between four columns: left edge+44, a
        // third−11 to a third+44, two-thirds−22 to two-thirds+22, and right edge−44 (all times
        // zoomNum). What stays white is eight windows: four columns in two edge strips.
        MatOfPoint aa2 = new MatOfPoint(new Point[]{
                new Point(array[0].x + 44 * zoomNum, 0), new Point(array[0].x * 2.0 / 3.0 + array[1].x * 1.0 / 3.0 - 11 * zoomNum, 0),
                new Point(array[2].x * 2.0 / 3.0 + array[3].x * 1.0 / 3.0 - 11 * zoomNum, high),
                new Point(array[2].x + 44 * zoomNum, high)});

        MatOfPoint aa3 = new MatOfPoint(new Point[]{
                new Point(array[0].x * 2.0 / 3.0 + array[1].x * 1.0 / 3.0 + 44 * zoomNum, 0), new Point(array[0].x * 1.0 / 3.0 + array[1].x * 2.0 / 3.0 - 22 * zoomNum, 0),
                new Point(array[2].x * 1.0 / 3.0 + array[3].x * 2.0 / 3.0 - 22 * zoomNum, high), new Point(array[2].x * 2.0 / 3.0 + array[3].x * 1.0 / 3.0 + 44 * zoomNum, high)
        });
        MatOfPoint aa4 = new MatOfPoint(new Point[]{
                new Point(array[0].x * 1.0 / 3.0 + array[1].x * 2.0 / 3.0 + 22 * zoomNum, 0), new Point(array[1].x - 44 * zoomNum, 0),
                new Point(array[3].x - 44 * zoomNum, high), new Point(array[2].x * 1.0 / 3.0 + array[3].x * 2.0 / 3.0 + 22 * zoomNum, high)
        });
        // fillConvexPoly draws each band separately, so their order has no effect.
        List<MatOfPoint> contours2 = new ArrayList<MatOfPoint>();
        contours2.add(aa1);
        contours2.add(aa2);
        contours2.add(aa3);
        contours2.add(aa4);
        return contours2;
    }

    /**
     * 结果解析
     *
     * @param points      标志点
     * @param sourcePoint 源点
     * @param mat         原图片
     */
    private static Mat doResult(List<Point> points, Point[] sourcePoint, Mat mat) {
        // Sorts the four corners into quadrants of mat, using the same scheme as sortFourPoint.
        int h = mat.height() / 2;
        int w = mat.width() / 2;
        Point[] sourcePoint2 = new Point[4];//四个坐标
        for (int i = 0; i < sourcePoint.length; i++) {
            if (sourcePoint[i].x < w && sourcePoint[i].y < h) {
                sourcePoint2[0] = sourcePoint[i];
            } else if (sourcePoint[i].x > w && sourcePoint[i].y < h) {
                sourcePoint2[1] = sourcePoint[i];
            } else if (sourcePoint[i].x < w && sourcePoint[i].y > h) {
                sourcePoint2[2] = sourcePoint[i];
            } else {
                sourcePoint2[3] = sourcePoint[i];
            }
        }
        // For a 1200×300 crop, the center is (600,150) and the side centers come to (200,150) and
        // (1000,150). Points therefore split into columns at x 200, 600 and 1000, in rows above
        // and below y 150.
        double centerX = (sourcePoint2[0].x + sourcePoint2[1].x + sourcePoint2[2].x + sourcePoint2[3].x) / 4;
        double centerY = (sourcePoint2[0].y + sourcePoint2[1].y + sourcePoint2[2].y + sourcePoint2[3].y) / 4;
        double FourCenterX1 = (sourcePoint2[0].x + sourcePoint2[2].x + centerX) / 3;
        double FourCenterY1 = (sourcePoint2[0].y + sourcePoint2[2].y + centerY) / 3;
        double FourCenterX2 = (sourcePoint2[1].x + sourcePoint2[3].x + centerX) / 3;
        double FourCenterY2 = (sourcePoint2[1].y + sourcePoint2[3].y + centerY) / 3;
        //最终八个点
        Point[] eight_points = new Point[8];
        //原定位点
        Point[] eight_four_points2 = PointArgs.final_eight_points.get(zoomNum);
        // Writing into a copy keeps later substitutions out of the shared PointArgs table.
        eight_four_points2 = pointClone(eight_four_points2);
        //总宽度、总高度
        Integer width = new Double(eight_four_points2[0].x + eight_four_points2[3].x).intValue();
        Integer high = new Double(eight_four_points2[0].y + eight_four_points2[4].y).intValue();
        Log.d(TAG, "找到 " + points.size() + " 个点");
        int k = -1;
        // Each search takes the first point, in list order, inside its cell. Slots 0 to 3 run left
        // to right in the top row and 4 to 7 in the bottom row.
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).x < FourCenterX1 && points.get(i).y < FourCenterY1) {
                eight_points[0] = points.get(i);
                k = 1;
                break;
            }
        }
        // An outer point may be missing. The crop's corner then stands in, and the target switches
        // to the matching entry of eight_four_points.
        if (k < 0) {
            Log.d(TAG, "找第一个点被替换");
            eight_points[0] = sourcePoint2[0];
            eight_four_points2[0] = PointArgs.eight_four_points.get(zoomNum)[0].clone();
        }
        k = -1;
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).x > FourCenterX1
                    && points.get(i).y < FourCenterY1
                    && points.get(i).x < centerX
                    && points.get(i).y < centerY) {
                eight_points[1] = points.get(i);
                k = 1;
                break;
            }
        }
        // Inner points 1, 2, 5 and 6 have no fallback, so a missing one ends the decode with null.
        if (k < 0) {
            Log.d(TAG, "找第二个点被没找到退出");
            return null;
        }

        k = -1;
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).x > centerX
                    && points.get(i).y < centerY
                    && points.get(i).x < FourCenterX2
                    && points.get(i).y < FourCenterY2) {
                //第三个点
                eight_points[2] = points.get(i);
                k = 1;
                break;
            }
        }
        if (k < 0) {
            Log.d(TAG, " ");
            return null;
        }
        k = -1;
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).x > FourCenterX2 && points.get(i).y < FourCenterY2) {
                eight_points[3] = points.get(i);
                k = 1;
                break;
            }
        }
        if (k < 0) {
            Log.d(TAG, "找第四个点被替换");
            eight_points[3] = sourcePoint2[1];
            eight_four_points2[3] = PointArgs.eight_four_points.get(zoomNum)[1].clone();
        }
        k = -1;
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).x < FourCenterX1 && points.get(i).y > FourCenterY1) {
                eight_points[4] = points.get(i);
                k = 1;
                break;
            }
        }
        if (k < 0) {
            Log.d(TAG, "找第五个点被替换");
            eight_points[4] = sourcePoint2[2];
            eight_four_points2[4] = PointArgs.eight_four_points.get(zoomNum)[2].clone();
        }
        k = -1;
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).x > FourCenterX1
                    && points.get(i).y > FourCenterY1
                    && points.get(i).x < centerX
                    && points.get(i).y > centerY) {
                eight_points[5] = points.get(i);
                k = 1;
                break;
            }
        }
        if (k < 0) {
            Log.d(TAG, "找第六个点被没找到退出");
            return null;
        }

        k = -1;
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).x > centerX
                    && points.get(i).y > centerY
                    && points.get(i).x < FourCenterX2
                    && points.get(i).y > FourCenterY2) {
                eight_points[6] = points.get(i);
                k = 1;
                break;
            }
        }
        if (k < 0) {
            Log.d(TAG, "找第七个点被没找到退出");
            return null;
        }
        k = -1;
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).x > FourCenterX2 && points.get(i).y > FourCenterY2) {
                eight_points[7] = points.get(i);
                k = 1;
                break;
            }
        }
        if (k < 0) {
            Log.d(TAG, "找第八个点被替换");
            eight_points[7] = sourcePoint2[3];
            eight_four_points2[7] = PointArgs.eight_four_points.get(zoomNum)[3].clone();
        }
        String sourceString = "";
        String destString = "";
        for (int i = 0; i < 8; i++) {
            sourceString += eight_points[i] + ",";
            destString += eight_four_points2[i] + ",";
        }

        Log.d(TAG, "源坐标:" + sourceString);
        Log.d(TAG, "目的坐标:" + destString);
        List<Mat> mats = new ArrayList<Mat>(3);
        // Source and target lists must list corners in the same order (top-left, top-right,
        // bottom-right, bottom-left) for getPerspectiveTransform to pair them.
        List<Point> s = new ArrayList<Point>(4);
        s.add(eight_points[0]);
        s.add(eight_points[1]);
        s.add(eight_points[5]);
        s.add(eight_points[4]);
        List<Point> e = new ArrayList<Point>();
        e.add(eight_four_points2[0]);
        e.add(eight_four_points2[1]);
        e.add(eight_four_points2[5]);
        e.add(eight_four_points2[4]);
        //源定位点
        Mat mat1 = vector_Point_to_Mat(s);
        //目的定位点
        Mat mat2 = vector_Point_to_Mat(e);
        //构造函数变换矩阵
        Mat warpMat = Imgproc.getPerspectiveTransform(mat1, mat2);
        //变换后结果
        Mat warpMat2 = new Mat(high, width, CvType.CV_8UC3);
        // Each strip's own transform warps the whole image at full output size, and only that
        // strip's columns are kept. BORDER_REPLICATE fills pixels that map outside the source.
        Imgproc.warpPerspective(mat, warpMat2, warpMat, warpMat2.size(), Imgproc.INTER_LINEAR | Imgproc.WARP_FILL_OUTLIERS, Core.BORDER_REPLICATE, new Scalar(0.0D));
        // The left strip covers columns 0 to target point 1's x.
        Mat matresult1 = warpMat2.submat(new Rect(0, 0, new Double(eight_four_points2[1].x).intValue(), high));

        mat1.release();
        mat2.release();
        warpMat.release();
        // The submatrix holds its own reference to the pixels, so releasing warpMat2 does not free
        // the strip.
        warpMat2.release();

        mats.add(matresult1);

        s.clear();
        s.add(eight_points[1]);
        s.add(eight_points[2]);
        s.add(eight_points[6]);
        s.add(eight_points[5]);

        e.clear();
        e.add(eight_four_points2[1]);
        e.add(eight_four_points2[2]);
        e.add(eight_four_points2[6]);
        e.add(eight_four_points2[5]);

        mat1 = vector_Point_to_Mat(s);
        mat2 = vector_Point_to_Mat(e);
        warpMat = Imgproc.getPerspectiveTransform(mat1, mat2);
        warpMat2 = new Mat(high, width, CvType.CV_8UC3);
        Imgproc.warpPerspective(mat, warpMat2, warpMat, warpMat2.size(), Imgproc.INTER_LINEAR | Imgproc.WARP_FILL_OUTLIERS, Core.BORDER_REPLICATE, new Scalar(0.0D));

        // The middle strip covers columns from target point 1's x to target point 2's x.
        Mat matResult2 = warpMat2.submat(new Rect(new Double(eight_four_points2[1].x).intValue(), 0, new Double(eight_four_points2[2].x).intValue() - new Double(eight_four_points2[1].x).intValue(), high));

        mat1.release();
        mat2.release();
        warpMat.release();
        warpMat2.release();

        mats.add(matResult2);

        s.clear();
        s.add(eight_points[2]);
        s.add(eight_points[3]);
        s.add(eight_points[7]);
        s.add(eight_points[6]);

        e.clear();
        e.add(eight_four_points2[2]);
        e.add(eight_four_points2[3]);
        e.add(eight_four_points2[7]);
        e.add(eight_four_points2[6]);
        mat1 = vector_Point_to_Mat(s);
        mat2 = vector_Point_to_Mat(e);
        warpMat = Imgproc.getPerspectiveTransform(mat1, mat2);
        warpMat2 = new Mat(high, width, CvType.CV_8UC3);
        Imgproc.warpPerspective(mat, warpMat2, warpMat, warpMat2.size(), Imgproc.INTER_LINEAR | Imgproc.WARP_FILL_OUTLIERS, Core.BORDER_REPLICATE, new Scalar(0.0D));

        // The right strip runs to the full width, so the three strip widths add up to width before
        // hconcat joins them.
        Mat matResult3 = warpMat2.submat(new Rect(new Double(eight_four_points2[2].x).intValue(), 0, width - new Double(eight_four_points2[2].x).intValue(), high));
        mat1.release();
        mat2.release();
        warpMat.release();
        warpMat2.release();

        mats.add(matResult3);

        //将矩阵合并
        Mat matResult = new Mat(high, width, CvType.CV_8UC3);
        //matrlist mat集合 dst目标矩阵
        Core.hconcat(mats, matResult);

        // Releases the caller's imgROI6 header; decode releases it again afterwards.
        mat.release();
        matresult1.release();
        matResult2.release();
        matResult3.release();
        mats.clear();
        return matResult;

    }


    /**
     * 将目标点的向量转换成 Mat 对象
     *
     * @param vptm 向量
     * @return Mat 对象
     */
    private static Mat vector_Point_to_Mat(List<Point> vptm) {
        // A null list yields an empty 0×1 matrix.
        int row = 0;
        if (vptm != null) {
            row = vptm.size();
        }
        // One row per point, as interleaved float x,y pairs in two channels, the point format
        // getPerspectiveTransform expects.
        Mat retmat = new Mat(row, 1, CvType.CV_32FC2);
        float[] temp = new float[row * 2];
        Point ptmp;
        for (int i = 0; i < row; i++) {
            ptmp = vptm.get(i);
            temp[i * 2] = (float) ptmp.x;
            temp[(i * 2) + 1] = (float) ptmp.y;
        }
        retmat.put(0, 0, temp);
        return retmat;
    }

    /**
     * Copies each point, so writes to the returned array or its points leave the source array
     * untouched.
     */
    private static Point[] pointClone(Point points2[]) {
        Point[] points = new Point[points2.length];
        for (int i = 0; i < points2.length; i++) {
            points[i] = points2[i].clone();
        }
        return points;
    }


}
