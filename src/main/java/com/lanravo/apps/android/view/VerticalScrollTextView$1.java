package com.lanravo.apps.android.view;

// 实现一个Runnable接口，其中run中调用重绘方法。
 class VerticalScrollTextView$1 implements Runnable{
        VerticalScrollTextView view;
        @Override
        public void run(){
            view.invalidate();
        }
}
