// Stand-in for TwinklingRefreshLayout's BallPulseView: a load-more footer of three dots in the animating colour,
// shown while loading.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import com.lcodecore.tkrefreshlayout.IBottomView;

public class BallPulseView extends View implements IBottomView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loading;

    public BallPulseView(Context context) {
        super(context);
        paint.setColor(0xFFEE7762);
    }

    public void setAnimatingColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onLoading() {
        loading = true;
        invalidate();
    }

    @Override
    public void reset() {
        loading = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!loading) {
            return;
        }
        float radius = Math.min(getHeight() / 4f, getWidth() / 12f);
        float gap = radius * 3;
        // The three dots are drawn still here, not pulsing as the library's footer animates them.
        for (int i = -1; i <= 1; i++) {
            canvas.drawCircle(getWidth() / 2f + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
