/*
 * PagerAdapter with one page per InviteShareData. Each page shows a loading bar, the image or a
 * reload button, depending on the item's loaded and loadFailed flags. instantiateItem reuses
 * holders from a soft-reference pool that destroyItem fills. activeHolders tracks the pages on
 * screen, so onImageLoaded, showLoading and showReloadButton can update both the list item and any
 * visible page with the same shareId. The adapter itself listens for reload clicks; it reads the
 * data from the button's tag and passes it to callback.onShareClicked.
 */
package com.lanravo.apps.android.base.ui.inviteshare;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.view.MeasurableFrameLayout;

import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.List;

public class InviteShareAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Kept by reference, not copied; getCount reads its current size on every call.
     */
    private final List<InviteShareData> dataList;
    private final IAdapterCallback callback;

    public interface IAdapterCallback {

        public void onShareClicked(InviteShareData data);
    }

    public InviteShareAdapter(List<InviteShareData> dataList, IAdapterCallback callback) {

        this.dataList = dataList;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page's item view as the key object, so an identity check is
        // enough.
        return view == o;
    }

    public InviteShareData getItem(int position) {

        // Returns null past the end instead of throwing; a negative position still throws from
        // List.get.
        return position < dataList.size() ? dataList.get(position) : null;
    }

    //当前显示在 ViewPager 中的 ViewHolder
    List<ViewHolder> activeHolders = new LinkedList<>();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View)object;
        // The object is the item view returned by instantiateItem, whose tag was set to its holder
        // there.
        ViewHolder holder = (ViewHolder)view.getTag();
        container.removeView(holder.itemView);
        // The holder keeps its old data reference while pooled; instantiateItem overwrites it when
        // the holder is reused.
        recycledHolders.add(new SoftReference(holder));
        // Once removed, later status updates for this shareId no longer touch the detached view.
        activeHolders.remove(holder);
    }

    //已移除页面的 ViewHolder，以软引用保存以便复用
    LinkedList<SoftReference<ViewHolder>> recycledHolders = new LinkedList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewHolder holder = null;
        //从回收池中取出尚未被回收的 ViewHolder
        if (recycledHolders.size() != 0){
            do{
                SoftReference<ViewHolder> softHolder = recycledHolders.poll();
                if(softHolder == null){
                    break;
                }else{
                    holder = softHolder.get();
                }
            }while(holder == null);
        }

        if (holder == null) {
            // Inflated without attaching, because the view is added to the container explicitly
            // below.
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_share_invite, container, false);
            holder = new ViewHolder(itemView, this);
        }


        InviteShareData data = dataList.get(position);

        // bindHolder is applied to new and recycled holders alike, so a reused page never shows
        // the previous item's state.
        bindHolder(holder, data);

        holder.itemView.setTag(holder);
        // The button's tag is what onClick passes to the callback. It is reset on every bind
        // because holders are reused for other items.
        holder.reloadBtn.setTag(data);
        holder.data = data;
        container.addView(holder.itemView);
        activeHolders.add(holder);

        return holder.itemView;
    }

    @Override
    public void onClick(View v) {
        // Only the reload button registers this listener in the shown code, so the tag is always
        // the InviteShareData set in instantiateItem.
        callback.onShareClicked((InviteShareData) v.getTag());
    }

    public void onImageLoaded(String shareId) {

        // Marking the list item lets a page created later bind as loaded; the visible holder, if
        // any, is then updated directly.
        InviteShareData loadedData = findData(shareId);
        if (loadedData != null) {
            loadedData.loaded = true;
        }
        ViewHolder holder = findHolder(shareId);
        if (holder != null) {
            holder.data.loaded = true;
            // Reads the item's bitmapCache, so that cache must be set before this is called for a
            // shareId.
            holder.showImage(holder.data.bitmapCache.getData());
        }
    }

    public void showLoading(String shareId) {
        InviteShareData loadingData = findData(shareId);
        if (loadingData != null) {
            // Clearing loadFailed makes later binds show the loading bar rather than the reload
            // button, unless the item is already marked loaded.
            loadingData.loadFailed = false;
        }
        ViewHolder holder = findHolder(shareId);
        if (holder != null) {
            holder.data.loadFailed = false;
            holder.showLoading();
        }
    }

    public void showReloadButton(String shareId) {
        InviteShareData failedData = findData(shareId);
        if (failedData != null) {
            failedData.loadFailed = true;
        }
        ViewHolder holder = findHolder(shareId);
        if (holder != null) {
            holder.data.loadFailed = true;
            holder.showReload();
        }
    }

    private ViewHolder findHolder(String shareId) {
        for (ViewHolder holder : activeHolders) {
            InviteShareData data = holder.data;
            // The first visible holder whose bound item has an equal shareId wins; a bound item
            // with a null shareId would throw here.
            if (data != null && data.shareId.equals(shareId)){
                return holder;
            }
        }
        return null;
    }

    private InviteShareData findData(String shareId) {
        for (InviteShareData data : dataList) {
            if (data != null && data.shareId.equals(shareId)) {
                return data;
            }
        }
        return null;
    }

    private void bindHolder(ViewHolder holder, InviteShareData data) {
        // loaded takes priority over loadFailed; with neither flag set, the page shows the loading
        // bar.
        if (data.isLoaded()) {
            holder.showImage(data.bitmapCache.getData());
        } else if (data.isLoadFailed()) {
            holder.showReload();
        } else {
            holder.showLoading();
        }
    }

    static class ViewHolder {

        @Bind(R.id.item_share_invite_loadBar)
        ProgressBar loadBar;
        @Bind(R.id.item_share_invite_imgView)
        ImageView imgView;
        @Bind(R.id.item_share_invite_reloadBtn)
        Button reloadBtn;
        @Bind(R.id.item_share_invite_reload)
        FrameLayout reload;
        @Bind(R.id.item_share_invite_reload_container)
        MeasurableFrameLayout reloadContainer;

        /**
         * The item this holder currently shows; findHolder matches on it.
         */
        InviteShareData data;
        private final View itemView;

        ViewHolder(View itemView, View.OnClickListener clickListener) {
            this.itemView = itemView;
            // Fills the @Bind fields through the generated ViewBinder before the button listener
            // is attached.
            ButterKnife.bind(this, itemView);
            reloadBtn.setOnClickListener(clickListener);
        }

        /**
         * Each of the three show methods sets all three views, so exactly one of image, loading
         * bar and reload area is visible.
         */
        void showImage(Bitmap bitmap) {

            imgView.setImageBitmap(bitmap);
            loadBar.setVisibility(View.GONE);
            reload.setVisibility(View.GONE);
            imgView.setVisibility(View.VISIBLE);
        }

        void showLoading() {
            // The bitmap is cleared so a recycled holder does not keep the previous item's image.
            imgView.setImageBitmap(null);
            loadBar.setVisibility(View.VISIBLE);
            reload.setVisibility(View.GONE);
            imgView.setVisibility(View.GONE);
        }

        void showReload() {
            imgView.setImageBitmap(null);
            reload.setVisibility(View.VISIBLE);
            loadBar.setVisibility(View.GONE);
            imgView.setVisibility(View.GONE);
        }
    }
}
