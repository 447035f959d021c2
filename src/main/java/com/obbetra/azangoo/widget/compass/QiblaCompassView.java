package com.obbetra.azangoo.widget.compass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Qibla compass. The dial (north marked in red) is turned by the device heading given to
 * setBearing, and the green needle points at the qibla: the great-circle initial bearing from the
 * place set with setLatitude/setLongitude to the Kaaba.
 */
public class QiblaCompassView extends View {
    /** The Kaaba, Mecca. */
    public static final double KAABA_LATITUDE = 21.4225;
    public static final double KAABA_LONGITUDE = 39.8262;

    private int width, height;
    private int centerX, centerY, radius;
    private double latitude, longitude;
    /** Device heading in degrees clockwise from north. */
    private float bearing;
    private Paint dialPaint, tickPaint, textPaint, northPaint, needlePaint;
    private final ScreenPosition needleTip = new ScreenPosition();

    public QiblaCompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The drawing area; the dial is centred in it. */
    public void setScreenResolution(int width, int height) {
        this.width = width;
        this.height = height;
        centerX = width / 2;
        centerY = height / 2;
        radius = Math.min(width, height) * 2 / 5;
        requestLayout();
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Builds the paints. */
    public void initCompassView() {
        dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dialPaint.setColor(Color.rgb(0x26, 0x32, 0x38));
        dialPaint.setStyle(Paint.Style.STROKE);
        dialPaint.setStrokeWidth(Math.max(2, radius / 40f));
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(Color.rgb(0x26, 0x32, 0x38));
        tickPaint.setStrokeWidth(Math.max(1, radius / 120f));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(0x26, 0x32, 0x38));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Math.max(12, radius / 7f));
        northPaint = new Paint(textPaint);
        northPaint.setColor(Color.rgb(0xC6, 0x28, 0x28));
        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
        needlePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Initial great-circle bearing from (latitude, longitude) to the Kaaba, in degrees clockwise
     * from true north, 0 up to 360.
     */
    static double qiblaBearing(double latitude, double longitude) {
        double phi = Math.toRadians(latitude);
        double phiK = Math.toRadians(KAABA_LATITUDE);
        double deltaLambda = Math.toRadians(KAABA_LONGITUDE - longitude);
        double y = Math.sin(deltaLambda);
        double x = Math.cos(phi) * Math.tan(phiK) - Math.sin(phi) * Math.cos(deltaLambda);
        double degrees = Math.toDegrees(Math.atan2(y, x));
        return (degrees + 360) % 360;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    /** Where the needle points on screen: the qibla less the heading, clockwise from the top. */
    public float getNeedleDirection() {
        return (((float) qiblaBearing(latitude, longitude) - bearing) % 360 + 360) % 360;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (width > 0 && height > 0) {
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** The view may get another size from its layout than the area it was given: centre it there. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        radius = Math.min(w, h) * 2 / 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dialPaint == null) return;
        // Dial, turned so that its north mark shows where north is for the device.
        canvas.save();
        canvas.rotate(-bearing, centerX, centerY);
        canvas.drawCircle(centerX, centerY, radius, dialPaint);
        for (int degree = 0; degree < 360; degree += 10) {
            float inner = degree % 90 == 0 ? radius * 0.85f : radius * 0.92f;
            canvas.save();
            canvas.rotate(degree, centerX, centerY);
            canvas.drawLine(centerX, centerY - radius, centerX, centerY - inner, tickPaint);
            canvas.restore();
        }
        String[] points = {"N", "E", "S", "W"};
        float textY = centerY - radius * 0.65f + textPaint.getTextSize() / 2;
        for (int i = 0; i < 4; i++) {
            canvas.save();
            canvas.rotate(i * 90, centerX, centerY);
            canvas.drawText(points[i], centerX, textY, i == 0 ? northPaint : textPaint);
            canvas.restore();
        }
        canvas.restore();

        // Needle at the qibla, with a square for the Kaaba at its tip.
        double direction = Math.toRadians(getNeedleDirection());
        needleTip.x = centerX + (int) Math.round(radius * 0.8 * Math.sin(direction));
        needleTip.y = centerY - (int) Math.round(radius * 0.8 * Math.cos(direction));
        float half = radius / 16f;
        Path needle = new Path();
        needle.moveTo(needleTip.x, needleTip.y);
        needle.lineTo(centerX + (float) (half * Math.cos(direction)), centerY + (float) (half * Math.sin(direction)));
        needle.lineTo(centerX - (float) (half * Math.cos(direction)), centerY - (float) (half * Math.sin(direction)));
        needle.close();
        canvas.drawPath(needle, needlePaint);
        canvas.drawCircle(centerX, centerY, half, needlePaint);
        canvas.drawRect(needleTip.x - half, needleTip.y - half, needleTip.x + half, needleTip.y + half, needlePaint);
    }
}
