/*
 * Manages a coupon tab page in a pager hierarchy. createView must run first: it inflates the
 * layout, binds the fields and sets up the search click. attachView and detachView add and remove
 * that root and start or stop the flowing hint text and the image. restoreState inflates the image
 * from its stub once and fills the search tips, hot words and rotating hints from SysInitModule's
 * current data. The root view and the image are kept between these calls.
 */
package com.lanravo.apps.android.base.ui.main.pagers.coupon;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.brand.BrandBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.environment.entity.SysInitEntity;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.ui.main.MainPresenterPager;
import com.lanravo.apps.android.base.utils.CompatUtils;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.AutoFlowText;
import com.lanravo.apps.android.base.widgets.AutoWrapLayout;
import com.lanravo.apps.android.base.widgets.HugeImageView;

import java.util.List;

/**
 * Coupon tab pager. Its view fields are usable only after createView has inflated and bound the
 * layout.
 */
public class CouponPager extends MainPresenterPager<Object> {

  @Bind(R.id.pager_coupon_searchTips) TextView searchTips;
  @Bind(R.id.pager_coupon_searchContainer) View searchContainer;
  @Bind(R.id.pager_coupon_searchContent) TextView searchContent;
  @Bind(R.id.pager_coupon_autoFlowText) AutoFlowText autoFlowText;
  @Bind(R.id.pager_coupon_hotWordLayout) AutoWrapLayout hotWordLayout;
  @Bind(R.id.pager_coupon_couponImgStub) ViewStub couponImgStub;

  /**
   * Assigned only in createView; isPagerView, attachView and detachView all depend on it.
   */
  private View rootView;

  /**
   * Stays null until restoreState inflates the stub, which is why the other lifecycle methods
   * check it.
   */
  HugeImageView couponImage;

  public CouponPager() {
    super(null);
  }

  /**
   * Identity check. Only the root inflated by createView counts as this pager's view.
   */
  @Override public boolean isPagerView(View view) {
    return view == rootView;
  }

  @Override public void createView(Context context, ViewGroup parent) {
    rootView = ViewUtils.inflate(parent, R.layout.pager_main_coupon);
    // Binding must precede the listener below, because the fields stay null until then.
    ButterKnife.bind(this, rootView);
    searchContainer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Bundle args = new Bundle();
        // Search clicks are counted with entry 30, click position 40 and tact "l", passed under
        // the key "mobileCountBody".
        CommonMobileCountBody body = new CommonMobileCountBody().setEntry(30).setClickAt(40).setTact("l");
        args.putSerializable("mobileCountBody", body);
        presenter.openSearch(args);
      }
    });
  }

  /**
   * The image is started here only if restoreState has already inflated it and this page is
   * selected.
   */
  @Override public void attachView(ViewGroup parent) {
    // Needs createView to have run first, or rootView is null.
    parent.addView(rootView);
    autoFlowText.startFlow();
    if (isSelected() && couponImage != null) {
      couponImage.start();
    }
  }

  @Override public void detachView(ViewGroup parent) {
    super.detachView(parent);
    // The flow and image are stopped while the root is still attached, then the root is removed.
    autoFlowText.stopFlow();
    if (couponImage != null) {
      couponImage.stop();
    }
    parent.removeView(rootView);
  }

  /**
   * Nothing is saved; restoreState rebuilds from SysInitModule rather than from the bundle.
   */
  @Override public void saveState(Bundle arg) {

  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void restoreState(Bundle arg) {
    super.restoreState(arg);
    // The guard keeps the stub from being inflated twice, since a ViewStub has no parent after its
    // first inflate.
    if (couponImage == null) {
      couponImage = (HugeImageView) couponImgStub.inflate();
    }
    // Unlike attachView, this starts the image whether or not the page is selected.
    couponImage.start();
    SysInitModule module = SysInitModule.getInstance();
    updateSearchHints(module.getStage(), module.getLoadedFlags());
  }

  @Override public void onDestroy() {
    super.onDestroy();
    autoFlowText.stopFlow();
    if (couponImage != null) {
      couponImage.stop();
    }
    // The root view is not removed here; detachView does that.
    LogUtils.log("Coupon Destroy");
  }

  public void updateSearchHints(int stage, int loadedFlags) {
    // Until both SysInit and the brand data are loaded (flags 3) the views stay unchanged.
    if (loadedFlags == 3) {
      SysInitModule module = SysInitModule.getInstance();
      // 设置顶部搜索提示
      SysInitEntity sysInit = module.getCurrentSysInit();
      // 获得爆款榜
      BrandBean bean = module.getBrandBean();
      // For example, with JD listed and Pdd not, the label is "淘宝/天猫/京东" and the tip reads
      // "一网打尽淘宝/天猫/京东优惠商品".
      String label = buildPlatformLabel(sysInit);
      searchTips.setText("一网打尽" + label + "优惠商品");
      searchContent.setText("输入" + label + "商品名称或关键字");
      // Clearing first means repeated calls replace the items instead of piling up duplicates.
      hotWordLayout.removeAllViews();
      List<String> hotWords = sysInit.getHotwords();
      // With no hot word list, even the header item is skipped and the layout stays empty.
      if (hotWords != null) {
        // 增加爆款榜置顶
        final TopicBean headerTopic = bean.getHeaderTopic();
        if (headerTopic != null) {
          TextView hot = (TextView) ViewUtils.inflate(hotWordLayout, R.layout.view_coupon_hotword_item);
          hot.setText("今日热卖");
          hot.setTextColor(CompatUtils.getColor(R.color.theme_red));
          hot.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              // Counted with entry 10, click position 10 and target 30, distinct from plain
              // keyword clicks.
              presenter.openTopic(headerTopic, new CommonMobileCountBody().setEntry(10).setClickAt(10).setTarget(30).setTact("l"));
            }
          });
          hotWordLayout.addView(hot);
        }

        int count = hotWords.size();
        for (int i = 0; i < count; i++) {
          // The word is final so each listener searches for its own item.
          final String word = hotWords.get(i);
          TextView sub = (TextView) ViewUtils.inflate(hotWordLayout, R.layout.view_coupon_hotword_item);
          sub.setText(word);
          sub.setTextColor(Color.DKGRAY);
          sub.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              presenter.searchKeyword(word, new CommonMobileCountBody().setEntry(30).setClickAt(40));
            }
          });
          hotWordLayout.addView(sub);
        }
      }
      List<String> hints = sysInit.getSearchHints();
      if (hints != null) {
        int size = hints.size();
        // An empty list leaves the previously set rotating hints in place.
        if (size == 0) return;
        String[] res = new String[size];
        for (int i = 0; i < res.length; i++) {
          res[i] = hints.get(i);
        }
        autoFlowText.setResArray(res);
      }
    }
  }

// 根据打通的平台列表生成提示字符串
  private String buildPlatformLabel(SysInitEntity sysInitEntity) {
    // Platforms are appended in fixed order, so with both flags true the result is "淘宝/天猫/京东/拼多多".
    StringBuilder builder = new StringBuilder("淘宝/天猫");
    boolean isJD = sysInitEntity.getListJD();
    if (isJD) {
      builder.append("/京东");
    }
    boolean isPDD = sysInitEntity.getListPdd();
    if (isPDD) {
      builder.append("/拼多多");
    }
    return builder.toString();
  }

}
