/*
 * Search screen that shows type tabs, hot topics and words, search history and live suggestions,
 * and passes user actions to a SearchPresenter. The activity builds the presenter and, through
 * initContent, hooks every text edit, clear, submit and history-clear action to it. The presenter
 * calls back through the ISearchContract.View methods to fill or hide each section, change the
 * selected type or open other screens. The selected search type is kept as an Integer tag on
 * typeContainer, whose rows are rebuilt by setSearchFlags and whose selection state is redrawn by
 * setSearchType.
 */
package com.lanravo.apps.android.base.ui.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.award.TaoAwardData;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.ui.arrangebrand.ArrangeBrandUI;
import com.lanravo.apps.android.base.ui.searchresult.SearchResultUI;
import com.lanravo.apps.android.base.utils.CompatUtils;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.AutoWrapLayout;
import com.lanravo.apps.android.base.widgets.RatioImageView;
import com.lanravo.apps.android.base.widgets.SplitSquareLinearLayout;

import java.util.LinkedList;
import java.util.List;

public class SearchUI extends BaseUI implements ISearchContract.View {

    /**
     * Holds one horizontal row per group of up to five type items; its own tag stores the selected
     * type id, read by getSearchType and compared in setSearchType.
     */
    @Bind(R.id.ui_search_typeContainer)
    LinearLayout typeContainer;

    @Bind(R.id.ui_search_hot_container)
    FrameLayout hotContainer;

    @Bind(R.id.ui_search_hot_img)
    ImageView hotImg;

    @Bind(R.id.ui_search_hot_tips)
    TextView hotTips;

    @Bind(R.id.ui_search_hot_split)
    View hotSplit;

    /**
     * Receives one inflated child per hot topic or hot word built in showSearchItems; cleared on
     * every call before refilling.
     */
    @Bind(R.id.ui_search_hot_content)
    AutoWrapLayout hotContent;

    @Bind(R.id.ui_search_history_tips)
    TextView historyTips;

    @Bind(R.id.ui_search_history_split)
    View historySplit;

    /**
     * Receives one clickable keyword view per history entry built in showHistory.
     */
    @Bind(R.id.ui_search_history_content)
    AutoWrapLayout historyContent;

    @Bind(R.id.ui_search_history_clear)
    TextView historyClear;

    @Bind(R.id.ui_search_suggestList)
    ListView searchSuggestList;

    @Bind(R.id.actionbar_back)
    RatioImageView actionbarBack;

    /**
     * Shows the icon of the selected search type, loaded through Picasso in setSearchType.
     */
    @Bind(R.id.actionbar_search_icon)
    RatioImageView actionbarSearchIcon;

    @Bind(R.id.actionbar_search_content)
    EditText actionbarSearchContent;

    @Bind(R.id.actionbar_search_btn)
    TextView actionbarSearchBtn;

    /**
     * Clear button beside the input; toggled between VISIBLE and INVISIBLE rather than GONE, so
     * the input keeps its width either way.
     */
    @Bind(R.id.actionbar_search_clip)
    RatioImageView actionbarSearchClip;

    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        return createSearchPresenter(savedInstanceState);
    }

    /**
     * Overridable hook so a subclass can supply its own SearchPresenter; createPresenter only
     * forwards to it.
     */
    protected SearchPresenter createSearchPresenter(Bundle savedInstanceState) {
        return new SearchPresenter(this, new SearchMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        // The action bar layout supplies the back, icon, input, button and clear views, while
        // ui_search supplies the hot, history, type and suggestion views bound by the generated
        // binder.
        creator.setActionBarLayout(R.layout.actionbar_back_search).setContentLayout(R.layout.ui_search);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only afterTextChanged is used, so every change to the input, including programmatic
        // setText calls, reaches the presenter's search with the full current text.
        actionbarSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((SearchPresenter) presenter).search(s.toString());
            }
        });
        actionbarSearchClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher first, so search("") reaches the presenter
                // before cancel() below runs.
                actionbarSearchContent.setText("");
                actionbarSearchClip.setVisibility(View.INVISIBLE);
                searchSuggestList.setAdapter(null);
                searchSuggestList.setVisibility(View.GONE);
                ((SearchPresenter) presenter).cancel();
            }
        });
        actionbarSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchPresenter) presenter).onSubmit(actionbarSearchContent.getText().toString());
            }
        });
        historyClear.setOnClickListener(new View.OnClickListener() {
            // The presenter clears stored history, then the section is hidden locally in the same
            // way showHistory does for an empty list, without waiting for a callback.
            @Override
            public void onClick(View view) {
                ((SearchPresenter) presenter).clearHistory();
                historyContent.removeAllViews();
                historyTips.setVisibility(View.GONE);
                historyClear.setVisibility(View.GONE);
                historyContent.setVisibility(View.GONE);
                historySplit.setVisibility(View.GONE);
            }
        });
        // Focus goes to the input once all listeners are attached.
        actionbarSearchContent.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // While suggestions are showing, the first back press only closes them and the second
        // leaves the screen; the null check covers a back press before views are bound.
        if (searchSuggestList != null && searchSuggestList.getVisibility() == View.VISIBLE) {
            hideSuggestions();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void openSearchResult(Bundle extra) {
        // This screen finishes before the result screen starts, so going back from results skips
        // the search page.
        finish();
        Intent intent = new Intent(SearchUI.this, SearchResultUI.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extra);
        startActivity(intent);
    }

    @Override
    public void toggleKeyboard() {
        //切换软键盘的显示状态
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles rather than shows, so calling this while the keyboard is up hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void showClearButton() {
        actionbarSearchClip.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideClearButton() {
        actionbarSearchClip.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showSearchItems(List<Object> list, final TopicBean bean) {
        // A null or empty list hides the whole hot section, image and tip included, and drops old
        // items.
        if (list == null || list.size() == 0) {
            hotContent.removeAllViews();
            hotContainer.setVisibility(View.GONE);
            hotImg.setVisibility(View.GONE);
            hotTips.setVisibility(View.GONE);
            hotSplit.setVisibility(View.GONE);
            hotContent.setVisibility(View.GONE);
            return;
        }
        hotContent.removeAllViews();
        hotContainer.setVisibility(View.VISIBLE);
        hotSplit.setVisibility(View.VISIBLE);
        hotContent.setVisibility(View.VISIBLE);
        // Each entry is either a TopicBean, rendered by its class type, or a String hot word;
        // entries of any other class are skipped.
        for (final Object obj : list) {
            if (obj instanceof TopicBean) {
                final TopicBean topic = (TopicBean) obj;
                switch (topic.getClassType()) {
                    case 21:
                        // Class type 21 needs award data from the presenter; without it no view is
                        // added for that topic.
                        final TaoAwardData award = ((SearchPresenter) presenter).getTaoAward();
                        if (award != null) {
                            View taoAwardItem = ViewUtils.inflate(hotContent, R.layout.view_hot_search_zero);
                            TextView txt = (TextView) taoAwardItem.findViewById(R.id.title);
                            txt.setText(topic.getTitle());
                            taoAwardItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                    Bundle bundle = new Bundle();
                                    // The award travels to the opened topic under the "awardTask"
                                    // key, next to the topic itself.
                                    bundle.putSerializable("awardTask", award);

                                    OpenMethodUtils.openTopic(SearchUI.this
                                            , topic
                                            , new CommonMobileCountBody().setEntry(10)
                                                    .setClickAt(10).setTarget(30)
                                            , bundle
                                    );
                                }
                            });
                            hotContent.addView(taoAwardItem);
                        }
                        break;
                    // Class type 22 uses its own layout and carries the value 2 under the
                    // R.id.span tag on the item view.
                    case 22:
                        View topicItem = ViewUtils.inflate(hotContent, R.layout.view_hot_search_two);
                        topicItem.setTag(R.id.span, 2);
                        TextView tv = (TextView) topicItem.findViewById(R.id.title);
                        tv.setText(topic.getTitle());
                        topicItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                                OpenMethodUtils.openTopic(SearchUI.this
                                        , topic
                                        , new CommonMobileCountBody().setEntry(10)
                                                .setClickAt(10).setTarget(30)
                                );
                            }
                        });
                        hotContent.addView(topicItem);
                        break;
                    default:
                        // Any other class type shows the fixed label rather than the topic title,
                        // in the theme red colour, and opens the topic on click.
                        TextView brand = (TextView) ViewUtils.inflate(hotContent, R.layout.view_coupon_hotword_item);
                        brand.setText("今日热卖");
                        brand.setTextColor(CompatUtils.getColor(R.color.theme_red));
                        brand.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each topic click finishes this screen before the topic opens.
                                finish();

                                OpenMethodUtils.openTopic(SearchUI.this
                                        , topic
                                        , new CommonMobileCountBody().setEntry(10)
                                                .setClickAt(10).setTarget(30)
                                );
                            }
                        });
                        hotContent.addView(brand);
                        break;
                }
            } else if (obj instanceof String) {
                TextView hotword = (TextView) ViewUtils.inflate(hotContent, R.layout.view_coupon_hotword_item);
                hotword.setText((String) obj);
                hotword.setTextColor(Color.DKGRAY);
                // Hot words do not open a topic; they go to the presenter as a search keyword.
                hotword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SearchPresenter) presenter).openSearch((String) obj);
                    }
                });
                hotContent.addView(hotword);
            }
            // With no banner bean only the text tip shows; with one, the image shows instead,
            // loads the bean's image and sends clicks to the presenter's onTopicClick.
            if (bean == null) {
                hotTips.setVisibility(View.VISIBLE);
                hotImg.setVisibility(View.GONE);
            } else {
                hotTips.setVisibility(View.GONE);
                hotImg.setVisibility(View.VISIBLE);
                hotImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SearchPresenter) presenter).onTopicClick(bean);
                    }
                });
                PicassoUtils.display(PicassoUtils.load(bean.getImgUrl()), hotImg);
            }
        }
    }

    @Override
    public void showHistory(List<String> history) {
        // As with hot items, an empty or null list hides every part of the history section, the
        // clear button included.
        if (history == null || history.size() == 0) {
            historyContent.removeAllViews();
            historyTips.setVisibility(View.GONE);
            historyClear.setVisibility(View.GONE);
            historyContent.setVisibility(View.GONE);
            historySplit.setVisibility(View.GONE);
            return;
        }

        historyContent.removeAllViews();
        historyTips.setVisibility(View.VISIBLE);
        historyClear.setVisibility(View.VISIBLE);
        historyContent.setVisibility(View.VISIBLE);
        historySplit.setVisibility(View.VISIBLE);
        // Each keyword is captured as final so its click listener searches that exact entry.
        for (final String keyword : history) {
            TextView hotword = (TextView) ViewUtils.inflate(historyContent, R.layout.view_coupon_hotword_item);
            hotword.setText(keyword);
            hotword.setTextColor(Color.DKGRAY);
            hotword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SearchPresenter) presenter).openSearch(keyword);
                }
            });
            historyContent.addView(hotword);
        }
    }

    @Override
    public void showSuggestions(final String keyword, List<String> list) {
        // A null or empty list removes the adapter as well as hiding the list, so no stale rows
        // stay attached.
        if (list == null || list.size() == 0) {
            searchSuggestList.setAdapter(null);
            searchSuggestList.setVisibility(View.GONE);
            return;
        }

        searchSuggestList.setVisibility(View.VISIBLE);
        // The click handler reads the clicked view's tag as a String, so the rows built by
        // SearchAdapter must carry their suggestion text as their tag.
        searchSuggestList.setAdapter(new SearchAdapter(keyword, list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchPresenter) presenter).openSearch((String) v.getTag());
            }
        }));
    }

    @Override
    public int getSearchType() {
        // Before any setSearchType call the tag is null, and 0 is returned, the same id
        // setSearchFlags gives to the first tab.
        Integer type = (Integer) typeContainer.getTag();
        if (type == null) {
            return 0;
        }

        return type;
    }

    @Override
    public void setSearchText(String keyword) {
        // setText fires the TextWatcher, so this also starts a search for the new keyword; the
        // selection then puts the cursor after the last character.
        actionbarSearchContent.setText(keyword);
        actionbarSearchContent.setSelection(actionbarSearchContent.length());
    }

    @Override
    public void setSearchType(final int flag) {
        Integer type = (Integer) typeContainer.getTag();
        // Selecting the type already stored does nothing, so repeated clicks on the same tab do
        // not reload the icon.
        if (type != null && type == flag) {
            return;
        }

        // The tag is stored before the loop, so an id with no matching tab is still recorded and
        // returned by getSearchType.
        typeContainer.setTag(flag);
        // Cancelling the pending Picasso request keeps an earlier type's icon from arriving after
        // the new one; the image is then blanked until the new load lands.
        PicassoUtils.cancel(actionbarSearchIcon);
        actionbarSearchIcon.setImageDrawable(null);
        actionbarSearchIcon.setImageBitmap(null);

        boolean find = false;
        int count = typeContainer.getChildCount();
        // Walks rows and then items inside each row; items without a SearchTypeBean tag are
        // skipped and leave their state unchanged.
        for (int i = 0; i < count; ++i) {
            ViewGroup itemContainer = (ViewGroup) typeContainer.getChildAt(i);
            int itemCount = itemContainer.getChildCount();
            for (int j = 0; j < itemCount; ++j) {
                View item = itemContainer.getChildAt(j);
                SearchTypeBean typeBean = (SearchTypeBean) item.getTag();
                if (typeBean == null) {
                    continue;
                }

                // The matching item gets a selected label and a visible underline, and every other
                // item is deselected, so at most the matched tabs show as active.
                if (typeBean.getType() == flag) {
                    item.findViewById(R.id.typeTxt).setSelected(true);
                    item.findViewById(R.id.line).setVisibility(View.VISIBLE);

                    PicassoUtils.display(PicassoUtils.load(typeBean.getIcon()), actionbarSearchIcon);
                    find = true;
                } else {
                    item.findViewById(R.id.typeTxt).setSelected(false);
                    item.findViewById(R.id.line).setVisibility(View.GONE);
                }
            }
        }
        // With no matching tab the default icon is shown, the same drawable used for the first
        // tab. For example, setSearchType(7) when flags lacked bit 2 finds no tab and falls back
        // to it.
        if (!find) {
            PicassoUtils.display(PicassoUtils.load(R.drawable.icon_08)
                    , actionbarSearchIcon);
        }
    }

    @Override
    public String getSearchText() {
        return actionbarSearchContent.getText().toString();
    }

    @Override
    public void hideSuggestions() {
        searchSuggestList.setAdapter(null);
        searchSuggestList.setVisibility(View.GONE);
    }

    @Override
    public void openTopic(TopicBean topic, CommonMobileCountBody countData) {
        OpenMethodUtils.openTopic(this, topic, countData);
    }

    @Override
    public void setSearchFlags(int flags) {
        // Rows are rebuilt from scratch each call, but the type tag on typeContainer is left as it
        // is.
        typeContainer.removeAllViews();
        LinkedList<SearchTypeBean> types = new LinkedList<>();
        // The first tab, id 0, is always present; bit 4 adds two tabs (ids 5 and 1), bit 1 adds id
        // 6 and bit 2 adds id 7. For example, flags 5 gives ids 0, 5, 6, 1 in that order, and
        // flags 7 gives all five tabs.
        types.add(new SearchTypeBean("全部", 0, R.drawable.icon_08));
        if ((flags & 4) != 0) {
            types.add(new SearchTypeBean("聚划算", 5, R.drawable.icon_short_ju));
        }
        if ((flags & 1) != 0) {
            types.add(new SearchTypeBean("京东", 6, R.drawable.icon_short_jd));
        }
        if ((flags & 4) != 0) {
            types.add(new SearchTypeBean("淘宝/天猫", 1, R.drawable.icon_taobao_tmall));
        }
        if ((flags & 2) != 0) {
            types.add(new SearchTypeBean("拼多多", 7, R.drawable.icon_short_pdd));
        }

        boolean isFirst = true;
        int margin = MeasureUtils.dpToPx(5);
        SplitSquareLinearLayout splitSquareLine = null;
        // Draining the queue with pollFirst keeps the insertion order above; null entries are
        // skipped.
        while (types.size() > 0) {
            SearchTypeBean type = types.pollFirst();
            if (type == null) {
                continue;
            }

            // A new row starts when none is open. Rows after the first get a 5dp top margin, and
            // each row is 30dp high.
            if (splitSquareLine == null) {
                splitSquareLine = new SplitSquareLinearLayout(this);
                splitSquareLine.setGap(margin);
                splitSquareLine.setSplitCount(5);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT
                        , MeasureUtils.dpToPx(30)
                );
                if (isFirst) {
                    isFirst = false;
                } else {
                    layoutParams.topMargin = margin;
                }

                splitSquareLine.setLayoutParams(layoutParams);
                typeContainer.addView(splitSquareLine);
            }

            View v = ViewUtils.inflate(splitSquareLine, R.layout.item_search_type);
            TextView textView = (TextView) v.findViewById(R.id.typeTxt);
            textView.setText(type.getName());

            // Every tab starts unselected with its underline hidden; setSearchType redraws the
            // selected one.
            v.findViewById(R.id.line).setVisibility(View.GONE);
            v.setTag(type);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type comes from the clicked view's own tag, so the listener needs no
                    // captured loop variable.
                    SearchTypeBean type = (SearchTypeBean) view.getTag();
                    if (type != null) {
                        setSearchType(type.getType());
                    }
                }
            });

            splitSquareLine.addView(v);

            // After five items the row is closed and the next item opens a new one. The list above
            // holds at most five entries, so with these flags only one row is ever built.
            if (splitSquareLine.getChildCount() >= 5) {
                splitSquareLine = null;
            }
        }
    }

    @Override
    public void openTopicPage(Bundle bundle) {
        // Opens ArrangeBrandUI with the given extras and leaves this screen open, unlike the topic
        // and result paths.
        openActivity(ArrangeBrandUI.class, bundle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down anywhere on the screen hides the keyboard while an EditText has focus.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View v = getCurrentFocus();
                if (v != null && (v instanceof EditText)) {
                    // hideSoftInputFromWindow needs the focused view's window token, so a view not
                    // yet attached is left alone.
                    if (v.getWindowToken() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                break;
        }
        // The event always continues to super, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev);
    }
}
