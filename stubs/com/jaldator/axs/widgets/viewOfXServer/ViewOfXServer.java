package com.jaldator.axs.widgets.viewOfXServer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

import com.jaldator.axs.configuration.XServerViewConfiguration;
import com.jaldator.axs.xserver.ScreenInfo;
import com.jaldator.axs.xserver.ViewFacade;

/**
 * Plain stand-in for the renderer of the X screen: no X image is drawn. It draws the screen as a
 * plain rectangle, scaled into the view (stretched to the full width when horizontal stretch is
 * on, else with its aspect kept, centred), and the pointer on it when the configuration shows the
 * cursor. It also maps points of the device screen to X screen pixels for the touch controls.
 */
public class ViewOfXServer extends View {
    private final ViewFacade xServer;
    private final XServerViewConfiguration conf;
    private final Paint paint = new Paint();
    private boolean horizontalStretchEnabled;

    public ViewOfXServer(Context context, ViewFacade xServer, XServerViewConfiguration conf) {
        super(context);
        this.xServer = xServer;
        this.conf = conf;
    }

    public ViewFacade getXServerFacade() {
        return xServer;
    }

    public boolean isHorizontalStretchEnabled() {
        return horizontalStretchEnabled;
    }

    public void setHorizontalStretchEnabled(boolean enabled) {
        horizontalStretchEnabled = enabled;
        invalidate();
    }

    /** Where the X screen is drawn, in this view's coordinates. */
    private RectF screenRect() {
        ScreenInfo s = xServer.getScreenInfo();
        float scale = Math.min((float) getWidth() / s.widthInPixels, (float) getHeight() / s.heightInPixels);
        float w = horizontalStretchEnabled ? getWidth() : s.widthInPixels * scale;
        float h = s.heightInPixels * scale;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }

    /**
     * The X screen pixel nearest a point of the device screen (a MotionEvent's raw coordinates).
     * Points beside the drawn screen give pixels off it; the pointer moves keep them on it.
     */
    public Point toXScreen(float rawX, float rawY) {
        int[] onScreen = new int[2];
        getLocationOnScreen(onScreen);
        RectF r = screenRect();
        ScreenInfo s = xServer.getScreenInfo();
        return new Point(Math.round((rawX - onScreen[0] - r.left) * s.widthInPixels / r.width()),
                Math.round((rawY - onScreen[1] - r.top) * s.heightInPixels / r.height()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        RectF r = screenRect();
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(r, paint);
        if (conf.isShowCursor()) {
            ScreenInfo s = xServer.getScreenInfo();
            paint.setColor(Color.WHITE);
            canvas.drawCircle(r.left + xServer.getPointerX() * r.width() / s.widthInPixels,
                    r.top + xServer.getPointerY() * r.height() / s.heightInPixels, 6, paint);
        }
    }
}
