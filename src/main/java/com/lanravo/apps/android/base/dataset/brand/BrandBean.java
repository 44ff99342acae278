/*
 * Aggregates one screen's data: a banner, a tab list, lists of topic beans, a map from int keys to
 * category page bundles, and a category version number. toJSONStr writes only cateVersion, banner,
 * tab, the normal and other topic lists and the bundle map. fillFromJSON reads the same keys and
 * picks a TopicBean subclass for each topic from its appShowType. Topics added through the add
 * methods are ordered by sortTopics. Lookups go through getTopicByKey and getCategoryPageBundle.
 */
package com.lanravo.apps.android.base.dataset.brand;

import android.support.v4.util.SparseArrayCompat;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.dataset.other.LatestMsgBean;
import com.lanravo.apps.android.base.interfaces.ConvertObjectFactory;
import com.lanravo.apps.android.base.interfaces.IConvertAble;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrandBean implements IConvertAble, Serializable
{
    /**
     * create delegates to newInstance, so each call returns a fresh, empty BrandBean.
     */
    private static final ConvertObjectFactory<BrandBean> FACTORY = new ConvertObjectFactory() {

        @Override
        public Object create()
        {
            return newInstance();
        }

        public BrandBean newInstance()
        {
            return new BrandBean();
        }
    };
    private BannerBean banner;
    private HomeCategoryBean homeCategory;
    private TabListBean tab;
    private LatestMsgBean latestMsg;
    private TopicBean headerTopic;
    private TopicBean footerTopic;
    private TopicBean floatTopic;
    private List<TopicBean> normalTopics = new ArrayList<>();
    /**
     * otherTopics is filled only by fillFromJSON and is serialised; extraTopics is filled only by
     * addExtraTopic and is not written to JSON.
     */
    private List<TopicBean> otherTopics = new ArrayList<>();
    private List<TopicBean> extraTopics = new ArrayList<>();
    /**
     * Keyed by page index. SparseArray keeps keys in ascending order, so keyAt and valueAt walk
     * the pages from the lowest key up, and put on an existing key replaces its bundle.
     */
    private SparseArray<CategoryPageBundle> categoryPageBundles = new SparseArray<>();
    /**
     * Filled only by replacement through setTopicsByKey; getTopicByKey returns null for a key it
     * lacks.
     */
    private SparseArrayCompat<TopicBean> topicsByKey = new SparseArrayCompat<>();
    private long cateVersion;

    @Override
    public String toJSONStr()
    {
        JSONObject jsonObject = new JSONObject();

        // Always written, so a parsed copy gets back the same version; fillFromJSON reads it with
        // getLongValue, which gives 0 if the key is missing.
        jsonObject.put("cateVersion", cateVersion);

        if (banner != null)
        {
            // Nested beans are stored as JSON strings, not objects, which is why fillFromJSON
            // reads them back with getString before calling parseJSON.
            jsonObject.put("banner", banner.toJSONStr());
        }

        if (tab != null)
        {
            jsonObject.put("tab", tab.toJSONStr());
        }

        // Empty lists are left out rather than written as empty arrays; fillFromJSON treats a
        // missing key and an empty array alike.
        if (normalTopics.size() != 0)
        {
            JSONArray jsonArray = new JSONArray();
            for (TopicBean bean : normalTopics)
            {
                jsonArray.add(bean.toJSONStr());
            }
            jsonObject.put("normalTopic", jsonArray);
        }

        if (otherTopics.size() != 0)
        {
            JSONArray jsonArray = new JSONArray();
            for (TopicBean bean : otherTopics)
            {
                jsonArray.add(bean.toJSONStr());
            }
            jsonObject.put("otherTopic", jsonArray);
        }

        // Each bundle becomes {banner, subCategory, key}. Both getBanner() and getSubCategory()
        // are dereferenced, so every stored bundle must have both set before serialising.
        int size = categoryPageBundles.size();

        if (size != 0)
        {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < size; i++)
            {
                CategoryPageBundle c = categoryPageBundles.valueAt(i);
                JSONObject o = new JSONObject();
                o.put("banner", c.getBanner().toJSONObject());
                o.put("subCategory", c.getSubCategory().toJSONObject());
                o.put("key", categoryPageBundles.keyAt(i));
                jsonArray.add(o);
            }

            jsonObject.put("categoryPageBundleMap", jsonArray);
        }

        return jsonObject.toJSONString();
    }

    @Override
    public void parseJSON(String jsonStr)
    {
        fillFromJSON(JSONObject.parseObject(jsonStr));
    }

    public void fillFromJSON(JSONObject jsonObject)
    {
        setCateVersion(jsonObject.getLongValue("cateVersion"));

        String jsonStr = jsonObject.getString("banner");

        // banner and tab are replaced only when their key is present; otherwise any value already
        // set stays.
        if (jsonStr != null)
        {
            banner = new BannerBean();
            banner.parseJSON(jsonStr);
        }

        jsonStr = jsonObject.getString("tab");
        if (jsonStr != null)
        {
            tab = new TabListBean();
            tab.parseJSON(jsonStr);
        }

        // Topics are appended to the existing lists, so parsing twice into one bean doubles them.
        JSONArray jsonArray = jsonObject.getJSONArray("normalTopic");

        if (jsonArray != null && jsonArray.size() != 0)
        {
            for (int i = 0, size = jsonArray.size(); i < size; i++)
            {
                String topicStr = jsonArray.getString(i);

                // the bean type depends on the topic's appShowType
                int appShowType = JSON.parseObject(topicStr).getIntValue("appShowType");
                // getIntValue gives 0 when appShowType is missing, which falls to the default
                // branch. For example, appShowType 17 yields a FourTopicFrameBean, while 5 or an
                // absent value yields a plain TopicBean.
                TopicBean bean;
                switch (appShowType)
                {
                    case 2:
                        bean = new HorScrollBean();
                        break;
                    case 17:
                        bean = new FourTopicFrameBean();
                        break;
                    case 16:
                        bean = new HomeCategoryBean();
                        break;
                    default:
                        bean = new TopicBean();
                }


                bean.parseJSON(topicStr);

                normalTopics.add(bean);
            }
        }

        jsonArray = jsonObject.getJSONArray("otherTopic");

        if (jsonArray != null && jsonArray.size() != 0)
        {
            for (int i = 0, size = jsonArray.size(); i < size; i++)
            {
                String topicStr = jsonArray.getString(i);

                // Same type selection as the normalTopic loop; a change to the mapping must be
                // made in both places.
                int appShowType = JSON.parseObject(topicStr).getIntValue("appShowType");
                TopicBean bean;
                switch (appShowType)
                {
                    case 2:
                        bean = new HorScrollBean();
                        break;
                    case 17:
                        bean = new FourTopicFrameBean();
                        break;
                    case 16:
                        bean = new HomeCategoryBean();
                        break;
                    default:
                        bean = new TopicBean();
                }


                bean.parseJSON(topicStr);

                otherTopics.add(bean);
            }
        }


        if (jsonObject.containsKey("categoryPageBundleMap"))
        {
            JSONArray bundleArray = jsonObject.getJSONArray("categoryPageBundleMap");

            for (int i = 0, size = bundleArray.size(); i < size; i++)
            {
                JSONObject object = bundleArray.getJSONObject(i);
                SubCategoryBean subCategory = new SubCategoryBean();
                CategoryBannerBean banner = new CategoryBannerBean();
                CategoryPageBundle bundle = new CategoryPageBundle();
                banner.parseFromJSON(object.getJSONObject("banner"));
                subCategory.parseFromJSON(object.getJSONObject("subCategory"));
                bundle.setBanner(banner);
                bundle.setSubCategory(subCategory);

                // The key is read with getIntValue, so a missing key files the bundle under 0, and
                // a repeated key keeps the last bundle read.
                categoryPageBundles.put(object.getIntValue("key"), bundle);
            }
        }
    }

    public void setBanner(BannerBean banner)
    {
        this.banner = banner;
    }

    public BannerBean getBanner()
    {
        return banner;
    }

    public void setHomeCategory(HomeCategoryBean homeCategory)
    {
        this.homeCategory = homeCategory;
    }

    public HomeCategoryBean getHomeCategory()
    {
        return homeCategory;
    }

    public void setTab(TabListBean tab)
    {
        this.tab = tab;
    }

    public TabListBean getTab()
    {
        return tab;
    }

    /**
     * No null check here, unlike BannerBean.addTopic; toJSONStr calls toJSONStr on each normal
     * topic.
     */
    public void addNormalTopic(TopicBean normalTopic)
    {
        normalTopics.add(normalTopic);
    }

    public void addExtraTopic(TopicBean extraTopic)
    {
        extraTopics.add(extraTopic);
    }

    public void sortTopics()
    {
        // Only normalTopics and extraTopics are sorted; otherTopics keeps its parsed order.
        Collections.sort(normalTopics, TopicBean.COMPARATOR);
        Collections.sort(extraTopics, TopicBean.COMPARATOR);
    }

    public List<TopicBean> getNormalTopics()
    {
        return normalTopics;
    }

    public List<TopicBean> getExtraTopics()
    {
        return extraTopics;
    }

    public void setTopicsByKey(SparseArrayCompat<TopicBean> topicsByKey)
    {
        // The previously held map is cleared before the reference is swapped, so any other holder
        // of that old map sees it emptied.
        this.topicsByKey.clear();
        this.topicsByKey = topicsByKey;
    }

    public TopicBean getTopicByKey(int key)
    {
        return this.topicsByKey.get(key);
    }

    public void putCategoryPageBundle(int index, CategoryPageBundle bundle)
    {
        categoryPageBundles.put(index, bundle);
    }

    public void putAllCategoryPageBundles(SparseArray<CategoryPageBundle> bundles)
    {
        // A null argument is ignored. Entries are copied one by one, so keys already present are
        // overwritten and the others are kept.
        if (bundles != null)
        {
            for (int i=0; i<bundles.size(); i++)
                categoryPageBundles.put(bundles.keyAt(i), bundles.valueAt(i));
        }
    }

    public SparseArray<CategoryPageBundle> getCategoryPageBundles()
    {
        return categoryPageBundles;
    }

    /**
     * Returns null when no bundle is stored for that page.
     */
    public CategoryPageBundle getCategoryPageBundle(int page)
    {
        return categoryPageBundles.get(page);
    }

    public void setHeaderTopic(TopicBean headerTopic)
    {
        this.headerTopic = headerTopic;
    }

    public TopicBean getHeaderTopic()
    {
        return headerTopic;
    }

    public TopicBean getFooterTopic()
    {
        return footerTopic;
    }

    public void setFooterTopic(TopicBean footerTopic)
    {
        this.footerTopic = footerTopic;
    }

    public long getCateVersion()
    {
        return cateVersion;
    }

    public void setCateVersion(long cateVersion)
    {
        this.cateVersion = cateVersion;
    }

    public LatestMsgBean getLatestMsg()
    {
        return latestMsg;
    }

    public void setLatestMsg(LatestMsgBean latestMsg)
    {
        this.latestMsg = latestMsg;
    }

    public TopicBean getFloatTopic()
    {
        return floatTopic;
    }

    public void setFloatTopic(TopicBean floatTopic)
    {
        this.floatTopic = floatTopic;
    }
}
