/*
 * Chooses how each home list item is shown. getViewType maps an item's class, and for a TopicBean
 * its show type, to a number. createViewHolder builds the holder for that number, and
 * bindViewHolder casts the holder and the item back to their classes to fill it. The three methods
 * must agree on every number, since binding relies on the holder and data classes that the number
 * implies. Item classes and topic show types that are not matched here take their view type from
 * the GoodsViewHolderPicker superclass.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lanravo.apps.android.base.dataset.brand.BannerBean;
import com.lanravo.apps.android.base.dataset.brand.CategoryComposeBean;
import com.lanravo.apps.android.base.dataset.brand.HomeCategoryBean;
import com.lanravo.apps.android.base.dataset.brand.HorScrollBean;
import com.lanravo.apps.android.base.dataset.brand.LimitKillBean;
import com.lanravo.apps.android.base.dataset.brand.SpliceFrameBean;
import com.lanravo.apps.android.base.dataset.brand.TabListBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.LatestMsgBean;
import com.lanravo.apps.android.base.ui.goods.GoodsViewHolderPicker;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewbean.FourTopicFrameBeanBag;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewbean.NewUserFrameBeanBag;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewbean.SplitBean;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.BannerViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.CategoryBannerViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.FloatUserInfoViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.FourTopicFrameViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.GoodListViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.HomeCategoryViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.HorScrollViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.HotViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.LatestMsgViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.LimitKillViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.ListHeaderViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.NewUserFrameViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.SpliceViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.SplitViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.TabListViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewholders.WideImageViewHolder;

public class HomeViewHolderPicker extends GoodsViewHolderPicker {

    @Override
    protected int getViewType(Object item) {
        // Checks run in order and the first matching class decides the type.
        int itemViewType;
        if (item instanceof BannerBean) {
            // A BannerBean gets type 1, built as a BannerViewHolder and filled with bindBanner.
            itemViewType = 1;
        } else if (item instanceof TabListBean) {
            // A TabListBean gets type 2, which becomes a TabListViewHolder filled by setTabList.
            itemViewType = 2;
        } else if (item instanceof SpliceFrameBean) {
            itemViewType = 26;
        } else if (item instanceof TopicBean) {
            // topic view type depends on its show type
            switch (((TopicBean) item).getAppShowType()) {
                case 1:
                    itemViewType = 3;
                    break;
                case 2:
                    itemViewType = 4;
                    break;
                case 4:
                    itemViewType = 5;
                    break;
                // A TopicBean with show type 13 gets type 7, which createViewHolder turns into a
                // HotViewHolder and bindViewHolder fills with bindData.
                case 13:
                    itemViewType = 7;
                    break;
                case 16:
                    itemViewType = 9;
                    break;
                case 20:
                    itemViewType = 14;
                    break;
                case 28:
                    itemViewType = 25;
                    break;
                // Any other show type, for example 3, falls back to the superclass, just as an
                // unmatched item class does.
                default:
                    itemViewType = super.getViewType(item);
                    break;
            }
        } else if (item instanceof FourTopicFrameBeanBag) {
            // The bag types, FourTopicFrameBeanBag and NewUserFrameBeanBag, get 11 and 16, and
            // each bag is passed to its holder as one item.
            itemViewType = 11;
        } else if (item instanceof CategoryComposeBean) {
            itemViewType = 8;
        } else if (item instanceof FloatUserInfoBean) {
            // FloatUserInfoBean gets type 10 and binds through bindUserInfo.
            itemViewType = 10;
        } else if (item instanceof SplitBean) {
            itemViewType = 15;
        }else if (item instanceof NewUserFrameBeanBag) {
            itemViewType = 16;

        } else if (item instanceof LatestMsgBean){
            // LatestMsgBean gets type 24, built as a LatestMsgViewHolder and bound with bindMsg.
            itemViewType = 24;
        } else {
            // Any class not matched above takes whatever view type the superclass gives it.
            itemViewType = super.getViewType(item);
        }
        return itemViewType;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int itemType) {
        // Every holder is built with the parent and the picker's callback; a type with no case
        // here returns null.
        BaseGoodsViewHolder vh = null;
        switch (itemType) {
            case 1:
                vh = new BannerViewHolder(parent, getCallback());
                break;
            case 2:
                vh = new TabListViewHolder(parent, getCallback());
                break;
            case 3:
                vh = new WideImageViewHolder(parent, getCallback());
                break;
            case 4:
                vh = new HorScrollViewHolder(parent, getCallback());
                break;
            case 5:
                vh = new GoodListViewHolder(parent, getCallback());
                break;
            case 7:
                vh = new HotViewHolder(parent, getCallback());
                break;
            case 8:
                vh = new CategoryBannerViewHolder(parent, getCallback());
                break;
            case 9:
                vh = new HomeCategoryViewHolder(parent, getCallback());
                break;
            case 10:
                vh = new FloatUserInfoViewHolder(parent, getCallback());
                break;
            case 11:
                vh = new FourTopicFrameViewHolder(parent, getCallback());
                break;
            case 15:
                vh = new SplitViewHolder(parent, getCallback());
                break;
            // Types 26 and 25 come from SpliceFrameBean and from TopicBean show type 28; the order
            // of cases in the switch does not matter.
            case 26:
                vh = new SpliceViewHolder(parent, getCallback());
                break;
            case 25:
                vh = new LimitKillViewHolder(parent, getCallback());
                break;
            case 16:
                vh = new NewUserFrameViewHolder(parent, getCallback());
                break;
            case 24:
                vh = new LatestMsgViewHolder(parent, getCallback());
                break;
            // ListHeaderViewHolder serves type 14, a TopicBean of show type 20, and is filled
            // through bindTopic.
            case 14:
                vh = new ListHeaderViewHolder(parent,getCallback());
                break;
        }
        return vh;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, int itemType, Object data) {
        // Each case casts both the holder and the data to the classes for that type, so a holder
        // or item of another class fails with a ClassCastException; a type with no case is left
        // unbound.
        switch (itemType) {
            case 1:
                ((BannerViewHolder)viewHolder).bindBanner((BannerBean)data);
                break;
            case 2:
                ((TabListViewHolder)viewHolder).setTabList((TabListBean)data);
                break;
            // TopicBean show types 1, 4, 13 and 20 reach types 3, 5, 7 and 14, and each of their
            // holders takes the TopicBean itself.
            case 3:
                ((WideImageViewHolder)viewHolder).setTopic((TopicBean)data);
                break;
            case 4:
                ((HorScrollViewHolder)viewHolder).bindData((HorScrollBean)data);
                break;
            case 5:
                ((GoodListViewHolder)viewHolder).bindTopic((TopicBean)data);
                break;
            case 7:
                ((HotViewHolder)viewHolder).bindData((TopicBean)data);
                break;
            case 8:
                ((CategoryBannerViewHolder)viewHolder).bindCategory((CategoryComposeBean)data);
                break;
            case 9:
                ((HomeCategoryViewHolder)viewHolder).bindCategory((HomeCategoryBean)data);
                break;
            case 10:
                ((FloatUserInfoViewHolder)viewHolder).bindUserInfo((FloatUserInfoBean)data);
                break;
            case 11:
                ((FourTopicFrameViewHolder)viewHolder).bindBeanBag((FourTopicFrameBeanBag)data);
                break;
            case 26:
                ((SpliceViewHolder)viewHolder).bindFrame((SpliceFrameBean)data);
                break;
            case 25:
                ((LimitKillViewHolder)viewHolder).bindData((LimitKillBean)data);
                break;
            case 16:
                ((NewUserFrameViewHolder)viewHolder).bindData((NewUserFrameBeanBag)data);
                break;
            case 24:
                ((LatestMsgViewHolder)viewHolder).bindMsg((LatestMsgBean)data);
                break;
            case 14:
                ((ListHeaderViewHolder)viewHolder).bindTopic((TopicBean)data);
                break;
        }
    }
}
