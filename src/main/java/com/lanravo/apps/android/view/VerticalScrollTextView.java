/*
 * Shows a list of strings as a vertical column centred on the view. The entry at currentIndex is
 * drawn in the highlight paint at the middle, with its neighbours above and below it, 40 pixels
 * apart, and drawing stops at the top and bottom edges. The updateThread runnable advances the
 * index in a loop, wrapping at the end of the list, and posts updateRunnable through the view's
 * handler so redrawing happens on that handler's thread. InvalidateRunnable simply invalidates the
 * view it holds.
 */
package com.lanravo.apps.android.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.widget.TextView;

import com.lanravo.apps.android.touImage.Constants;

import java.util.List;

/**
 * 垂直滚动的TextView
 */
public class VerticalScrollTextView extends TextView {
    private List<String> list;//显示的数据
    public int currentIndex = 0;//当前高亮的字符下标
    private Paint paint = new Paint();//画笔
    private Paint highlightPaint = new Paint();//高亮画笔
    private float centerX;//控件中间的X轴
    private float centerY;//控件中间的Y轴
    Handler handler;//更新UI的Handler
    Runnable updateRunnable;
    private int viewHeight;

    protected VerticalScrollTextView() {
        super(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The coral background is painted over whatever TextView drew, before the lines.
        canvas.drawColor(Constants.colorCoral);
        Paint paint = this.paint;
        Paint highlightPaint = this.highlightPaint;
        paint.setTextAlign(Paint.Align.CENTER);
        // An index of -1 leaves only the background.
        if (currentIndex == -1)
            return;
        //画出当前高亮字符
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(list.get(currentIndex), centerX, centerY, highlightPaint);
        //画出高亮字符上方的字符
        float positionY = centerY;
        // With height 200 and index 3, entries 2 and 1 land at 60 and 20, and entry 0 at -20 ends
        // the loop.
        for (int i=currentIndex-1;i>=0;i--){
            positionY -= 40;
            if(positionY <0){
                break;
            }
            canvas.drawText(list.get(i), centerX, positionY, paint);
        }
        //画出高亮字符下方的字符
        positionY = centerY;
        // In the same view, entries 4 and 5 land at 140 and 180; the next one at 220 passes the
        // height and ends the loop.
        for (int i=currentIndex+1;i<list.size();i++){
            positionY += 40;
            if(positionY>viewHeight){
                break;
            }
            canvas.drawText(list.get(i), centerX, positionY, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w * 0.5F;
        viewHeight = h;
        centerY = h * 0.5F;
    }

    /**
     * -1 is returned without being stored, which tells updateThread to stop; any other value
     * becomes the current index and is returned.
     */
    public long setCurrentIndex(int c) {
        if (c == -1) {
            return -1;
        } else {
            currentIndex = c;
            return currentIndex;
        }
    }

    /**
     * 数据变化线程
     */
    class updateThread implements Runnable {
        long delay;
        VerticalScrollTextView view;
        int index;

        @Override
        public void run() {
            // Each pass stores the index and posts a redraw before checking for -1, so a redraw is
            // posted even on the pass that stops.
            while (true) {
                long result = view.setCurrentIndex(index);
                delay += result;
                view.handler.post(view.updateRunnable);
                if (result == -1) {
                    break;
                }
                try {
                    Thread.sleep(delay);
                    index++;
                    // Wraps to the first entry after the last one.
                    if (index == view.getList().size()) {
                        index = 0;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag and leaves the loop so the thread can end.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    // 实现一个Runnable接口，其中run中调用重绘方法。
    static class InvalidateRunnable implements Runnable{
            VerticalScrollTextView view;
            @Override
            public void run(){
                view.invalidate();
            }
    }
}
