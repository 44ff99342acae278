/*
 * Renders share-repo entries in a RecyclerView as content rows plus one footer row whose text
 * reflects a loading, error or finished state. Binding chooses between a single-image view and a
 * picture grid. When image loading is disabled it shows placeholders but keeps the URLs in view
 * tags, so releaseHolders can load them later through refreshImages. A PreloadPageStrategy is told
 * the data count on inserts and removals and sees every bound position. Both its load-more and the
 * footer's retry call Callback.onBottomRetry.
 */
package com.lanravo.apps.android.base.ui.sharerepo;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.extended.adapter.BaseAdapter;
import com.lanravo.apps.android.base.extended.adapter.BaseExtendedAdapter;
import com.lanravo.apps.android.base.strategy.PreloadPageStrategy;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.widgets.AutoHeightGridView;

public class ShareRepoAdapter extends BaseExtendedAdapter<ShareRepoData, RecyclerView.ViewHolder> {

  private static final int ITEM_TYPE_CONTENT = 0;
  /**
   * View type of the footer row, which sits at position getDataCount().
   */
  private static final int TOP_BOTTOM = -1;

  /**
   * Footer states. onBindViewHolder maps them to the texts Load, Error and Content.
   */
  private static final int BOTTOM_STATE_LOAD = 0;
  private static final int BOTTOM_STATE_ERROR = 1;
  private static final int BOTTOM_STATE_CONTENT = 2;

  private final Callback callback;
  private final PreloadPageStrategy preloadStrategy;

  /**
   * Share button handler. The button's tag holds the row's ShareRepoData, set in onBindViewHolder.
   */
  private View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      callback.onShareClick((ShareRepoData) v.getTag());
    }
  };

  /**
   * Handler for the single-picture view, whose tag is the entry's only picture. Any tag that is
   * not a ProductBean is cast to PictureData.
   */
  private View.OnClickListener tagClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Object data = v.getTag();
      if (data instanceof ProductBean) {
        callback.onProductClick((ProductBean) data);
      } else {
        callback.onPictureClick((PictureData) data);
      }
    }
  };

  /**
   * Expects the clicked view to carry its adapter position under R.id.position and the
   * ShareRepoData as its plain tag. It flips selected, rebinds that row and scrolls to it.
   */
  private View.OnClickListener toggleSelectListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int position = (int) v.getTag(R.id.position);
      ShareRepoData data = (ShareRepoData) v.getTag();
      data.selected = !data.selected;
      notifyItemChanged(position);
      recyclerView.scrollToPosition(position);
    }
  };

  /**
   * Starts as LOAD. The strategy's onFinish sets it to CONTENT, showLoadError sets it to ERROR,
   * and it returns to LOAD on removals and on inserts while paging is unfinished.
   */
  private int bottomState = BOTTOM_STATE_LOAD;
  private final SparseArrayCompat<Integer> viewTypeCache = new SparseArrayCompat<>();

  public ShareRepoAdapter(RecyclerView recyclerView, Callback callback) {
    super(recyclerView);
    this.callback = callback;
    preloadStrategy = new PreloadPageStrategy(50);
    preloadStrategy.setCallback(new PreloadPageStrategy.Callback() {
      @Override
      public void onFinish() {
        // Only the field changes here; the footer shows the finished text the next time it is
        // bound.
        bottomState = BOTTOM_STATE_CONTENT;
      }

      @Override
      public void onLoadMore() {
        // Automatic load-more takes the same path as tapping the footer's retry.
        callback.onBottomRetry();
      }
    });
  }

  /**
   * Tells the strategy the new total; for example, start 20 and size 10 give 30. Unless the
   * strategy is finished, its loading flag is cleared so the next page can be requested, and the
   * footer goes back to the loading state.
   */
  @Override protected void onItemRangeInserted(int start, int size) {
    preloadStrategy.setDataCount(start + size);
    if (!preloadStrategy.isFinished()) {
      preloadStrategy.setLoading(false);
      bottomState = BOTTOM_STATE_LOAD;
    }
  }

  /**
   * Treats a removal as a restart of paging. It clears the cache, resets the strategy and the
   * footer, then records position as the data count.
   */
  @Override protected void onItemRangeRemoved(int position) {
    viewTypeCache.clear();
    preloadStrategy.reset();
    bottomState = BOTTOM_STATE_LOAD;
    preloadStrategy.setDataCount(position);
  }

  /**
   * Walks only the currently attached children and reads each holder from its itemView tag, which
   * is set at the end of onBindViewHolder. Children whose tag is null or not a ViewHolder are
   * skipped. Each content holder then loads any images it deferred.
   */
  @Override protected void releaseHolders() {
    for (int i = 0, size = recyclerView.getChildCount(); i < size; i++) {
      Object holder = recyclerView.getChildAt(i).getTag();
      if (holder == null || !(holder instanceof ViewHolder)) {
        continue;
      }
      ((ViewHolder) holder).refreshImages();
    }
  }

  /**
   * Adds one footer row after the data, but none when there is no data. For example, 10 items give
   * 11 rows, with the footer at position 10.
   */
  @Override public int getItemCount() {
    return getDataCount() == 0 ? 0 : (getDataCount() + 1);
  }

  @Override public int getItemViewType(int position) {
    if (position == getDataCount()) {
      return TOP_BOTTOM;
    }
    return ITEM_TYPE_CONTENT;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Any view type other than ITEM_TYPE_CONTENT gets the base class's bottom holder, whose click
    // retries the load.
    return viewType == ITEM_TYPE_CONTENT ?
        new ViewHolder(
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_share_repo, parent, false),
            callback, itemClickListener, tagClickListener, toggleSelectListener)
        : createBottomViewHolder(parent, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          callback.onBottomRetry();
        }
    });
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof ViewHolder) {
      ViewHolder viewHolder = (ViewHolder) holder;
      ShareRepoData data = getItem(position);
      // loaded records whether images may load now. When it is false, placeholders are shown and
      // refreshImages fetches the real images later.
      viewHolder.loaded = isImageLoadEnabled();
      if (viewHolder.loaded) {
        PicassoUtils.display(
            PicassoUtils.load(data.imageUrl).placeholder(R.drawable.image_holder),
            viewHolder.headPic);
      } else {
        PicassoUtils.display(
            PicassoUtils.load(R.drawable.image_holder).fit(),
            viewHolder.headPic);
      }
      // The URL is stored in the tag even when nothing is loaded, because refreshImages reads it
      // back from here.
      viewHolder.headPic.setTag(data.imageUrl);
      viewHolder.title.setText(data.title);
      viewHolder.time.setText(data.timeText);
      viewHolder.content.setText(data.content);
      if (data.pictures != null && data.pictures.size() != 0) {
        // Only a single PictureData uses the single-image view. A lone ProductBean, or several
        // items, go to the grid.
        if (data.pictures.size() == 1 && data.pictures.get(0) instanceof PictureData) {
          viewHolder.singleContainer.setVisibility(View.VISIBLE);
          viewHolder.grid.setVisibility(View.GONE);
          // Clears grid data that a recycled holder may still hold from an earlier row.
          viewHolder.gridAdapter.setData(null);
          viewHolder.grid.setAdapter(viewHolder.gridAdapter);
          Object object = data.pictures.get(0);
          if (viewHolder.loaded) {
            viewHolder.loadSingleImage(object);
          } else {
            PicassoUtils.display(
                PicassoUtils.load(R.drawable.image_holder).fit(),
                viewHolder.single);
          }
          viewHolder.single.setTag(object);
        } else {
          viewHolder.singleContainer.setVisibility(View.GONE);
          // Drops the bitmap that a recycled holder may still show in the hidden single view.
          viewHolder.single.setImageBitmap(null);
          viewHolder.grid.setVisibility(View.VISIBLE);
          viewHolder.gridAdapter.setData(data.pictures);
          viewHolder.grid.setAdapter(viewHolder.gridAdapter);
        }
      } else {
        viewHolder.grid.setVisibility(View.GONE);
        viewHolder.singleContainer.setVisibility(View.GONE);
        viewHolder.single.setImageBitmap(null);
      }
      // data must be set before the itemView tag, because releaseHolders reaches refreshImages
      // through that tag, and refreshImages reads data.
      viewHolder.data = data;
      viewHolder.shareBtn.setTag(data);
      viewHolder.itemView.setTag(viewHolder);
    } else if (holder instanceof BaseAdapter.BottomRefreshStateViewHolder) {
      BaseAdapter.BottomRefreshStateViewHolder bottomHolder = (BaseAdapter.BottomRefreshStateViewHolder) holder;
      switch (bottomState) {
        case BOTTOM_STATE_LOAD:
          bottomHolder.setState("Load");
          break;
        case BOTTOM_STATE_ERROR:
          bottomHolder.setState("Error");
          break;
        case BOTTOM_STATE_CONTENT:
          bottomHolder.setState("Content");
          break;
      }
    }

    // Reported for every row, the footer included, not only for content rows.
    preloadStrategy.onBind(position);
  }

  /**
   * Marks the footer as failed and rebinds only the footer row at position getDataCount().
   */
  public void showLoadError() {
    bottomState = BOTTOM_STATE_ERROR;
    notifyItemChanged(getDataCount());
  }

  /**
   * Receives user actions from content rows, the single picture, grid items and the footer.
   */
  public interface Callback {
    void onShareClick(ShareRepoData shareRepoData);
    void onProductClick(ProductBean productBean);
    void onPictureClick(PictureData pictureData);

    void onBottomRetry();
  }

  /**
   * Holds one content row's views. loaded tracks whether its images were fetched or only
   * placeholders were shown.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.item_share_repo_headPic) ImageView headPic;
    @Bind(R.id.item_share_repo_title) TextView title;
    @Bind(R.id.item_share_repo_time) TextView time;
    @Bind(R.id.item_share_repo_shareBtn) View shareBtn;
    @Bind(R.id.item_share_repo_content) TextView content;
    @Bind(R.id.item_share_repo_more) TextView more;
    @Bind(R.id.item_share_repo_picGrid) AutoHeightGridView grid;
    @Bind(R.id.item_share_repo_picSingleContainer) View singleContainer;
    @Bind(R.id.item_share_repo_picSingle) ImageView single;

    ShareRepoSubAdapter gridAdapter;
    ShareRepoData data;
    boolean loaded;

    public ViewHolder(View itemView, final Callback callback, View.OnClickListener listener,
        View.OnClickListener tagClickListener, View.OnClickListener onExtListener) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // canLoadImage reads loaded at call time, so grid items follow the holder's current state
      // rather than its state at construction.
      gridAdapter = new ShareRepoSubAdapter(new ShareRepoSubAdapter.Callback() {
        @Override public boolean canLoadImage() {
          return loaded;
        }

        @Override public void onProductClick(ProductBean product) {
          callback.onProductClick(product);
        }

        @Override public void onPictureClick(PictureData picture) {
          callback.onPictureClick(picture);
        }
      });
      grid.setAdapter(gridAdapter);
      single.setOnClickListener(tagClickListener);
      shareBtn.setOnClickListener(listener);
      more.setOnClickListener(onExtListener);
      more.setVisibility(View.GONE);
    }

    /**
     * Loads the header and picture images if they have not been loaded yet.
     */
    public void refreshImages() {
      // Does nothing once loaded, so repeated calls from releaseHolders do not reload images.
      if (!loaded) {
        PicassoUtils.display(
            PicassoUtils.load((String) headPic.getTag()).placeholder(R.drawable.image_holder),
            headPic);
        // Relies on data having been set by onBindViewHolder. With no pictures, only the header
        // image loads.
        if (data.pictures != null) {
          if (data.pictures.size() == 1 && data.pictures.get(0) instanceof PictureData) {
            loadSingleImage(data.pictures.get(0));
          } else {
            // Reads each grid child's image URL from its image view's tag; children without that
            // image view are skipped.
            for (int i = 0, len = grid.getChildCount(); i < len; i++) {
              android.view.View item = grid.getChildAt(i);
              ImageView image = (ImageView)
                  item.findViewById(R.id.item_share_repo_sub_img);
              if (image != null) {
                PicassoUtils.display(
                    PicassoUtils.load((String) image.getTag())
                        .placeholder(R.drawable.image_holder),
                    image);
              }
            }
          }
        }
        loaded = true;
      }
    }

    /**
     * Takes the URL from getPicUrl for a ProductBean or from imageUrl for a PictureData, and shows
     * it in the single view with a placeholder.
     */
    public void loadSingleImage(Object object) {
      String imageUrl = null;
      if (object instanceof ProductBean) {
        ProductBean bean = (ProductBean) object;
        imageUrl = bean.getPicUrl();
      } else {
        PictureData picture = (PictureData) object;
        imageUrl = picture.imageUrl;
      }
      PicassoUtils.display(
          PicassoUtils.load(imageUrl).placeholder(R.drawable.image_holder),
          single);
    }
  }
}
