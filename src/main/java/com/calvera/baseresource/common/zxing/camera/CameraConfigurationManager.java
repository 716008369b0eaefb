/*
 * Keeps camera and screen settings in public fields that other classes fill in and read. It also
 * offers two static parsers for the comma-separated value lists found in camera parameter strings.
 */
package com.calvera.baseresource.common.zxing.camera;

import android.content.Context;
import android.graphics.Point;

import java.util.regex.Pattern;

/**
 * 相机参数：屏幕与预览分辨率、预览格式，以及从相机参数串中挑选预览尺寸和变焦值。
 */
public final class CameraConfigurationManager {

    private static final Pattern COMMA_PATTERN = Pattern.compile(",");

    public final Context context;
    public Point screenResolution;
    public Point cameraResolution;
    public int previewFormat;
    public String previewFormatString;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /**
     * 从 "preview-size-values"(如 "1920x1080,1280x720,640x480")中挑出与屏幕最接近的尺寸；
     * 与屏幕完全相同的尺寸直接选中，没有可解析的尺寸时返回null。
     */
    public static Point findBestPreviewSizeValue(CharSequence previewSizeValueString, Point screenResolution) {
        int bestX = 0;
        int bestY = 0;
        int diff = Integer.MAX_VALUE;
        // Entries without a lowercase x, or with sides that won't parse, are skipped; for example,
        // "1920 x 1080" fails because "1920 " is not an integer.
        for (String previewSize : COMMA_PATTERN.split(previewSizeValueString)) {
            previewSize = previewSize.trim();
            int dimPosition = previewSize.indexOf('x');
            if (dimPosition < 0) {
                continue;
            }
            int newX;
            int newY;
            try {
                newX = Integer.parseInt(previewSize.substring(0, dimPosition));
                newY = Integer.parseInt(previewSize.substring(dimPosition + 1));
            } catch (NumberFormatException nfe) {
                continue;
            }
            // Closeness is the sum of the width and height differences. For a 720x1280 screen,
            // 1920x1080 scores 1200+200 = 1400 and 1280x720 scores 560+560 = 1120, so 1280x720
            // wins; ties keep the earlier entry.
            int newDiff = Math.abs(newX - screenResolution.x) + Math.abs(newY - screenResolution.y);
            if (newDiff == 0) {
                bestX = newX;
                bestY = newY;
                break;
            } else if (newDiff < diff) {
                bestX = newX;
                bestY = newY;
                diff = newDiff;
            }
        }
        if (bestX > 0 && bestY > 0) {
            return new Point(bestX, bestY);
        }
        return null;
    }

    /**
     * 从 "mot-zoom-values"(如 "1.0,1.5,2.0")中挑出与期望变焦(以十分之一计)最接近的值，同样以十分之一返回。
     */
    public static int findBestMotZoomValue(CharSequence stringValues, int tenDesiredZoom) {
        int tenBestValue = 0;
        for (String stringValue : COMMA_PATTERN.split(stringValues)) {
            stringValue = stringValue.trim();
            double value;
            try {
                value = Double.parseDouble(stringValue);
            } catch (NumberFormatException nfe) {
                // One unparsable entry ends the search and returns the desired value unchanged,
                // even if earlier entries matched.
                return tenDesiredZoom;
            }
            int tenValue = (int) (10.0 * value);
            // Starting from 0, a desired value of 17 with "1.0,1.5,2.0" gives 10, 15 and 20 at
            // distances 7, 2 and 3, so 15 is returned; ties keep the earlier value.
            if (Math.abs(tenDesiredZoom - tenValue) < Math.abs(tenDesiredZoom - tenBestValue)) {
                tenBestValue = tenValue;
            }
        }
        return tenBestValue;
    }
}
