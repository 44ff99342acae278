/*
 * Holds a category banner and its sub-category as two separately settable references, with no
 * conversion to or from JSON of its own.
 */
package com.lanravo.apps.android.base.dataset.brand;

import java.io.Serializable;

public class CategoryComposeBean implements Serializable
{
    private CategoryBannerBean banner;
    private SubCategoryBean subCategory;

    public void setBanner(CategoryBannerBean banner)
    {
        this.banner = banner;
    }

    public void setSubCategory(SubCategoryBean subCategory)
    {
        this.subCategory = subCategory;
    }

    public CategoryBannerBean getBanner()
    {
        return banner;
    }

    public SubCategoryBean getSubCategory()
    {
        return subCategory;
    }
}
