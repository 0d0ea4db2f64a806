// Stand-in for the J2ME runtime's virtual device: an Android view that shows the MIDP screen scaled from
// 800x480 and hands its taps to the current Canvas in 800x480 coordinates.
package org.briviro.core123;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Display;

public class VirtualDevice extends View {

	private Display display;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public VirtualDevice(Context context) {
		super(context);
		setFocusable(true);
	}

	public void setDisplay(Display display) {
		this.display = display;
		display.setScreenListener(this::postInvalidate);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (display == null) {
			return;
		}
		BufferedImage screen = display.getScreen();
		int w = screen.getWidth();
		int h = screen.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(screen.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
		canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (display == null || getWidth() == 0 || getHeight() == 0) {
			return false;
		}
		int x = (int) (event.getX() * Display.WIDTH / getWidth());
		int y = (int) (event.getY() * Display.HEIGHT / getHeight());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			display.pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			display.pointerDragged(x, y);
			break;
		case MotionEvent.ACTION_UP:
			display.pointerReleased(x, y);
			break;
		}
		return true;
	}

	/** Stops drawing frames into this view. */
	public void onDestroy() {
		if (display != null) {
			display.setScreenListener(null);
			display = null;
		}
	}
}
