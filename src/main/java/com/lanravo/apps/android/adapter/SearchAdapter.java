/*
 * Shows a list of strings as rows built in code. Each row is a title label followed by the item
 * text with the title removed, above a thin divider. A transparent clickable layer covers each
 * row, carries the full item string as its tag and passes clicks to the constructor's listener, so
 * that listener reads the tag to learn which item was picked.
 */
package com.lanravo.apps.android.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.apps.android.AppMain;
import com.lanravo.apps.android.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter{
    private List<String> mList;
    private String title;

    private final AppMain appMain;
    private Activity mContext;

    // 边端
    private final int dp10;

    private final int dp3;
    private final View.OnClickListener clickListener;
    public SearchAdapter(Activity c, List<String> list,String title, View.OnClickListener listener) {

        mContext = c;
        appMain = AppMain.getInstance(mContext);
        mList = list;
        this.title = title;
        // A null list becomes an empty one, so getCount returns 0 and getItem is never reached
        // with a null list.
        if (mList == null) {
            mList = new ArrayList<>();
        }

        dp10 = appMain.dp10;
        dp3 = appMain.dp3;
        clickListener = listener;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so a new row tree is built on every call.
        return createView(mList.get(position));
    }

    private View createView(String str) {
        FrameLayout frameLayout_marema = new FrameLayout(mContext);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the list width and is as
        // tall as its text.
        frameLayout_marema.setLayoutParams(new AbsListView.LayoutParams(-1, -2));

        LinearLayout bodyLayout = new LinearLayout(mContext);
        bodyLayout.setGravity( Gravity.CENTER_VERTICAL);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        TextView bodyTextTop = new TextView(mContext);
        LinearLayout.LayoutParams bodyLayoutParamsTop = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both labels get a top and bottom margin of 11 dp, converted to pixels.
        int dp14 =appMain.dp2px(11);
        bodyLayoutParamsTop.setMargins(appMain.dp2px(20), dp14, 0, dp14);
        bodyTextTop.setLayoutParams(bodyLayoutParamsTop);
        bodyTextTop.setGravity(Gravity.CENTER);
        bodyTextTop.setText(title);
        bodyTextTop.setTextColor(Color.parseColor("#000000"));
        bodyTextTop.setTextSize(14);
        LinearLayout.LayoutParams bodyLayoutParamscontent = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bodyLayoutParamscontent.setMargins(0, dp14, 0, dp14);
        // 单独的文字
        TextView bodyTextContent = new TextView(mContext);
        bodyTextContent.setLayoutParams(bodyLayoutParamscontent);
        bodyTextContent.setGravity(Gravity.CENTER);
        // Every occurrence of title is stripped from the item, so with title "Tag" and item "Tag:
        // shoes" the grey text shows ": shoes" next to the black "Tag" label.
        bodyTextContent.setText(str.replace(title,""));
        bodyTextContent.setTextColor(Color.parseColor("#8e8e8e"));
        bodyTextContent.setTextSize(14);

        ll.addView(bodyTextTop);
        ll.addView(bodyTextContent);
        bodyLayout.addView(ll);
        // 下划线
        View lineFrame = ViewUtil.createLine(mContext, appMain.lineWidth);
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                -1, appMain.lineWidth / 2);
        lineLayoutParams.setMargins(dp10, 0, dp10, 0);
        lineFrame.setBackgroundColor(Color.parseColor("#efefef"));
        lineFrame.setLayoutParams(lineLayoutParams);
        bodyLayout.addView(lineFrame);
        frameLayout_marema.addView(bodyLayout);
        LinearLayout view = new LinearLayout(mContext);
        // This layer is added after bodyLayout, so it sits on top and fills the frame. It takes
        // the touch and draws the press background over the whole row.
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setBackgroundDrawable(ViewUtil.getClickBackground());
        view.setTag(str);
        view.setOnClickListener(clickListener);
        frameLayout_marema.addView(view);

        return frameLayout_marema;
    }
}
