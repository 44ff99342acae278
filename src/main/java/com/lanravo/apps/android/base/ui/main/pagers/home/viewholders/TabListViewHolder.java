/*
 * Shows a list of tabs over a background image as one home list item, with up to ten tabs split
 * over two rows. setTabList rebuilds both rows whenever it receives a different bean instance.
 * createTabView builds each tab view and stores its TabBean as the view tag. Every tab shares one
 * click listener, which reads that tag and passes it to the callback with this holder's item view
 * type.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.brand.TabBean;
import com.lanravo.apps.android.base.dataset.brand.TabListBean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.utils.ViewUtils;

import java.util.List;

public class TabListViewHolder extends BaseGoodsViewHolder {

    @Bind(R.id.view_home_tab_list_bg)
    ImageView tabListBg;

    @Bind(R.id.view_home_tab_list_firstLine)
    LinearLayout firstLine;

    @Bind(R.id.view_home_tab_list_secondLine)
    LinearLayout secondLine;

    /**
     * This is the bean last rendered; setTabList compares against it by reference to decide
     * whether to rebuild.
     */
    private TabListBean tabList;

    public TabListViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_home_tab_list), callback);
    }

    /**
     * 每一个Tab的点击都通用
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the TabBean stored in createTabView, so the callback gets the clicked
            // tab's data.
            callback.onClick(getItemViewType(), v.getTag());
        }
    };

    public void setTabList(TabListBean tabList) {
        // Passing the same instance again is a no-op, so changes made inside that bean are not
        // redrawn.
        if (this.tabList != tabList) {
            this.tabList = tabList;
            if (!TextUtils.isEmpty(tabList.getBgImgPath())) callback.loadImage(tabList.getBgImgPath(), null, tabListBg);
            else callback.clearImage(tabListBg);
            // Both rows are emptied first so tabs from the previous bean do not remain.
            firstLine.removeAllViews();
            secondLine.removeAllViews();
            List<TabBean> tabs = tabList.getTabs();
            if (null != tabs) {
                // at most 10 tabs: the first five on the first line, the rest on the second
                int num = 1;
                // With 12 tabs, num runs from 1 to 10: tabs 0 to 4 go to the first row, tabs 5 to
                // 9 to the second, and tabs 10 and 11 are dropped.
                for (int i = 0; i < tabs.size() && num <= 10; i++, num++)
                    (num > 5 ? secondLine : firstLine).addView(createTabView(tabs.get(i)));
            }
        }
    }

    private View createTabView(TabBean tab) {
        View tabV = ViewUtils.inflate(firstLine, R.layout.view_home_tab);
        ImageView tabIcon = (ImageView) tabV.findViewById(R.id.view_home_tab_icon);
        TextView tabTxt = (TextView) tabV.findViewById(R.id.view_home_tab_txt);

        tabTxt.setText(tab.getTitle());
        String fontColor = tab.getFontColor();
        // Black is the fallback when the color string is empty or cannot be parsed.
        int fc = Color.BLACK;
        if (!TextUtils.isEmpty(fontColor)) {
            try {
                // Color.parseColor throws on a string it cannot read; the catch then leaves the
                // black fallback in place.
                fc = Color.parseColor(fontColor);
            } catch (Exception e) {
            }
        }
        tabTxt.setTextColor(fc);
        callback.loadImage(tab.getPath(), R.drawable.img_placeholder_square, tabIcon);

        // This tag is what tabClickListener sends to the callback.
        tabV.setTag(tab);
        tabV.setOnClickListener(tabClickListener);
        return tabV;
    }
}
