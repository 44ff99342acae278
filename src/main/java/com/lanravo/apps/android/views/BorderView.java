/*
 * Draws a vertical strip whose left half is filled with a color given as hex digits without the
 * leading #, or gray when none is set. A column of light circles runs down the center line, with
 * larger half circles at the top and bottom.
 */
package com.lanravo.apps.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class BorderView extends View {
  private Paint paint = new Paint();
  private String leftColor;
  public BorderView(Context context) {
    super(context);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int r = getWidth() / 2;
    int cr = 5;

    paint.setAntiAlias(true);
    canvas.drawColor(Color.WHITE);
    if (leftColor == null) {
      paint.setColor(Color.GRAY);
    } else {
      paint.setColor(Color.parseColor("#" + leftColor));
    }
    paint.setStyle(Paint.Style.FILL);
    canvas.drawRect(0, 0, (float) (getWidth() / 2.0), getHeight(), paint);

    paint.setColor(Color.parseColor("#efefef"));
    canvas.drawCircle(r, 0, r, paint);


    // For example, height 100 and width 20 give r = 10 and n = ceil(80 / 14) = 6 small circles
    // spaced 14 px apart.
    int n = (int) Math.ceil((((float)(getHeight() - r * 2)) / 14));

    for (int i = 0; i < n; i++) {
      canvas.drawCircle(r, i * 14 + r + cr + 2, cr, paint);
    }

    canvas.drawCircle(r, getHeight(), r, paint);
  }

  public void setLeftColor(String color) {
    this.leftColor = color;
  }
}
