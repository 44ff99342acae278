/*
 * Adapts an accumulated list of items to a RecyclerView, with one extra footer row at the end that
 * shows footerState. updateItems appends rows and sets the footer. clear empties the list without
 * notifying, relying on the next updateItems to refresh. While rows are bound, load-more is
 * requested at most once until a successful page that is not the last unlocks it again. Footer
 * retry and item clicks are passed out through Callback.
 */
package com.lanravo.apps.android.base.ui.main.pagers.xiaowei;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.base.core.BaseViewHolder;
import com.lanravo.apps.android.base.dataset.other.XiaoWeiBean;
import com.lanravo.apps.android.base.extended.viewholders.BottomRefreshStateViewHolder;

import java.util.ArrayList;
import java.util.List;

public class XiaoWeiPageAdapter extends RecyclerView.Adapter implements BaseViewHolder.Callback {
    private final List<XiaoWeiBean> items;
    private final Callback callback;

    private int footerState = 0; // 0 空闲，1 加载失败，2 没有更多
    /**
     * Starting locked means no load-more request is made before the first successful page.
     */
    private boolean loadMoreLocked = true; // 为 true 时不触发加载更多

    public XiaoWeiPageAdapter(Callback callback) {
        this.callback = callback;
        items = new ArrayList<>();
    }

    /**
     * A success marked noMore sets the footer to 2 and leaves the lock unchanged. Any other
     * success unlocks load-more and sets the footer to idle. A failure sets the footer to 1 and
     * redraws only that row, while the lock stays as it was.
     */
    public void updateItems(boolean success, boolean noMore, List<XiaoWeiBean> dataList) {
        if (success) {
            if (noMore) {
                footerState = 2;
            } else {
                loadMoreLocked = false;
                footerState = 0;
            }
            if (dataList != null) {
                items.addAll(dataList);
            }
            notifyDataSetChanged();
        } else {
            footerState = 1;
            notifyItemChanged(getItemCount() - 1);
        }

    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last position, so with an empty list position 0 is the footer, of type
        // -1.
        return (position == getItemCount() -1) ? -1 : 1; // 最后一个Item是底部加载视图
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        if (viewType == -1) {
            holder = new BottomRefreshStateViewHolder(parent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A retry tap sets the footer back to idle and redraws it before asking the
                    // callback to load again.
                    footerState = 0;
                    notifyItemChanged(getItemCount() - 1);
                    callback.onRetryLoad();
                }
            });
        } else if (viewType == 1) {
            holder = new XiaoWeiViewHolder(parent);
            ((XiaoWeiViewHolder) holder).setCallback(this);
        }
        return holder;
    }

    public void bindHolder(@NonNull BaseViewHolder holder, int position) {
        if (holder instanceof BottomRefreshStateViewHolder) {
            ((BottomRefreshStateViewHolder) holder).bind(Integer.valueOf(footerState));
        } else if (holder instanceof XiaoWeiViewHolder) {
            ((XiaoWeiViewHolder) holder).bind(items.get(position));
        }

        // The check runs after every bind. With 20 items the count is 21, so binding position 17
        // gives 21-17 = 4, which is below 5, and triggers a request. The lock is set before the
        // callback runs, so later binds do not send another request.
        if (!loadMoreLocked && (getItemCount() - position < 5)) {
            loadMoreLocked = true;
            callback.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + 1; // 列表尾需要加一个加载更多
    }

    @Override
    public void onClick(int holderId, Object... data) {
        // The item holder passes its bound XiaoWeiBean as the only data element, so data[0] is
        // cast back to that type.
        callback.onClick((XiaoWeiBean)data[0]);
    }

    public interface Callback {
        void onRetryLoad();
        void onLoadMore();
        void onClick(XiaoWeiBean data);
    }
}
