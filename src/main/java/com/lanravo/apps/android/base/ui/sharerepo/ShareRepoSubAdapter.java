/*
 * Adapts a mixed list of ProductBean and PictureData items to grid cells. getView picks each
 * item's image address by its type. It loads that image, or only the placeholder when
 * callback.canLoadImage is false, and stores the item on the cell. The one shared click listener
 * reads that item back and forwards it to the callback by type.
 */
package com.lanravo.apps.android.base.ui.sharerepo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.utils.PicassoUtils;

import java.util.List;

/**
 * The picture grid of one repo: each cell shows a ProductBean's or a PictureData's image. Each
 * image keeps its address as its tag, so the row can load it later when images were held back.
 */
public class ShareRepoSubAdapter extends BaseAdapter implements View.OnClickListener {

    private final Callback callback;
    /**
     * May be null, which counts as an empty grid; getItem and getView assume it is not null when
     * asked for a position.
     */
    private List<Object> data;

    public ShareRepoSubAdapter(Callback callback) {
        this.callback = callback;
    }

    /**
     * null empties the grid.
     */
    public void setData(List<Object> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_repo_sub, parent, false);
            // The listener is set once, when a cell is inflated; recycled cells keep it and only
            // their tags change.
            view.setOnClickListener(this);
        }
        ImageView image = (ImageView) view.findViewById(R.id.item_share_repo_sub_img);
        Object item = data.get(position);
        // Anything that is not a ProductBean is cast to PictureData, so any other type in the list
        // throws here.
        String imageUrl = item instanceof ProductBean ? ((ProductBean) item).getPicUrl() : ((PictureData) item).imageUrl;
        image.setTag(imageUrl);
        if (callback.canLoadImage()) {
            PicassoUtils.display(PicassoUtils.load(imageUrl).placeholder(R.drawable.image_holder), image);
        } else {
            // fit() sizes the placeholder to the view; the tag set above still holds the real
            // address.
            PicassoUtils.display(PicassoUtils.load(R.drawable.image_holder).fit(), image);
        }
        view.setTag(R.id.position, item);
        return view;
    }

    @Override
    public void onClick(View v) {
        Object item = v.getTag(R.id.position);
        if (item instanceof ProductBean) {
            callback.onProductClick((ProductBean) item);
        } else if (item instanceof PictureData) {
            callback.onPictureClick((PictureData) item);
        }
    }

    public interface Callback {
        boolean canLoadImage();

        void onProductClick(ProductBean product);

        void onPictureClick(PictureData picture);
    }
}
