/*
 * Groups the banner and sub-category for one category page. BrandBean stores these by page key and
 * calls toJSONObject on both parts when serialising, so each must be set first.
 */
package com.lanravo.apps.android.base.dataset.brand;

import java.io.Serializable;

public class CategoryPageBundle implements Serializable
{
    private CategoryBannerBean banner;
    private SubCategoryBean subCategory;

    public CategoryBannerBean getBanner()
    {
        return banner;
    }

    public void setBanner(CategoryBannerBean banner)
    {
        this.banner = banner;
    }

    public SubCategoryBean getSubCategory()
    {
        return subCategory;
    }

    public void setSubCategory(SubCategoryBean subCategory)
    {
        this.subCategory = subCategory;
    }
}
