package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * A simple class that draws Visualizer data in real time.
 */
public class WaveformView extends View {
    private float[] points;
    private Rect bounds = new Rect();
    private Paint paint = new Paint();
    private byte[] waveform;
    /**
     * The only constructor always replaces this default with its color argument.
     */
    private int color = Color.rgb(0, 128, 255);

    public WaveformView(Context context, int color) {
        super(context);
        this.color = color;
        initPaint();
    }

    private void initPaint() {
        waveform = null;

        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    /**
     * Set the array of byte that the Visualizer returns
     */
    public void setWaveform(byte[] waveform) {
        // The array is kept as passed and drawn on the next onDraw.
        this.waveform = waveform;
        // Update the view
        invalidate();
    }

    /**
     * Called when it's time for the view to draw itself
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Return if the array of bytes is null
        if (waveform == null) {
            return;
        }
        // Create the array of lines that we will draw.
        // There will be 4 points for each sample in waveform[].
        if (points == null || points.length < waveform.length * 4) {
            points = new float[waveform.length * 4];
        }
        bounds.set(0, 0, getWidth(), getHeight());
        // The last sample has no successor, so n samples give n-1 line segments.
        for (int i = 0; i < waveform.length - 1; i++) {
            points[i * 4] = bounds.width() * i / (waveform.length - 1);
            // Adding 128 and casting to byte recenters the unsigned sample around zero. With a
            // height of 100 and a value of 64, y is 50 + 64*50/128 = 75.
            points[i * 4 + 1] = bounds.height() / 2 + (((byte) (waveform[i] + 128)) * (bounds.height() / 2)) / 128;
            points[i * 4 + 2] = bounds.width() * (i + 1) / (waveform.length - 1);
            points[i * 4 + 3] = bounds.height() / 2 + (((byte) (waveform[i + 1] + 128)) * (bounds.height() / 2)) / 128;
        }
        // Draw the array of points whose locations we just calculated
        canvas.drawLines(points, 0, Math.max(0, (waveform.length - 1) * 4), paint);
    }
}
