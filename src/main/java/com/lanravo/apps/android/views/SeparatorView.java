/*
 * Builds a 6 dp light gray strip whose top 3 dp are covered by a repeating decoration image scaled
 * to a fixed height.
 */
package com.lanravo.apps.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanravo.apps.android.R;

public class SeparatorView extends LinearLayout {
  private Context mContext;

  public SeparatorView(Context context) {
    super(context);
    // This must be set before dp2px is first called on the next line.
    mContext = context;
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(6)));
    setBackgroundColor(0xfff3f3f3);
    setOrientation(LinearLayout.VERTICAL);
    LinearLayout tuLayout = new LinearLayout(context);
    tuLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(3)));

    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.flower_deco);
    // The scale makes the image height half of 10 dp. At density 2, dp2px(10) is 20, half is 10,
    // and a 40 px tall image gets a scale of 0.25. Integer division happens first, so at density
    // 1.5 the value is 15 / 2 = 7.
    float scale = (dp2px(10) / 2 * 1.0f) / bitmap.getHeight();
    Matrix matrix = new Matrix();
    matrix.postScale(scale, scale);
    Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), scaledBitmap);
    // Repeat tiling fills the whole 3 dp strip with copies of the scaled image.
    bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    bitmapDrawable.setDither(true);

    tuLayout.setBackgroundDrawable(bitmapDrawable);

    addView(tuLayout);
  }

  private int dp2px(int n) {
    final float scale = mContext.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, dp2px(3) is 4.5 +
    // 0.5, which gives 5.
    return (int) (n * scale + 0.5f);
  }
}
