/*
 * Describes one home page tab: its title, a type that decides which page class is built, optional
 * Serializable data, and a softly held Bundle of page state that lives only in memory. Instances
 * come from createHeaderBean, fromTab or a Parcel.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanravo.apps.android.base.dataset.brand.TabBean;

import java.io.Serializable;
import java.lang.ref.SoftReference;

public class PagerBean implements Parcelable {

    public static final Parcelable.Creator<PagerBean> CREATOR = new Parcelable.Creator<PagerBean>() {
        @Override
        public PagerBean createFromParcel(Parcel source) {
            return new PagerBean(source);
        }

        @Override
        public PagerBean[] newArray(int size) {
            return new PagerBean[size];
        }
    };

    private String title;
    private int type;
    private Serializable data;
    /**
     * Soft, so the garbage collector may drop the saved state; getBundle then returns null.
     */
    private SoftReference<Bundle> bundleRef;

    private PagerBean() {
    }

    private PagerBean(Parcel in) {
        title = in.readString();
        type = in.readInt();
        data = in.readSerializable();
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public Serializable getData() {
        return data;
    }
    public void setBundle(Bundle bundle) {
        bundleRef = new SoftReference<Bundle>(bundle);
    }

    public Bundle getBundle() {
        return bundleRef != null ? bundleRef.get() : null;
    }

    public void clearBundle() {
        if (bundleRef != null) {
            bundleRef.clear();
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order the Parcel constructor reads them back: title, type,
        // data.
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeSerializable(data);
    }

    public static PagerBean createHeaderBean() {
        PagerBean bean = new PagerBean();
        // Type 0 with no data; the adapter builds a BrandPager for it.
        bean.type = 0;
        bean.title = "今日精选";
        return bean;
    }

    public static PagerBean fromTab(TabBean tab) {
        PagerBean bean = new PagerBean();
        // Type 1, built as a CategoryPager, keeps the tab itself as data, so TabBean must be
        // Serializable.
        bean.type = 1;
        bean.title = tab.getTitle();
        bean.data = tab;
        return bean;
    }
}
