/*
 * Shows a scrolling list of items that are stored in a per-adapter database table, and fetches
 * more pages from a URL when the user reaches the end. The first page arrives as JSON through the
 * constructor or setUrl and is saved row by row. getView reads each row by position+1. While
 * isOver is false, getView also adds one footer row that shows a loading view and starts a
 * LoadDataTask on TaoKeListView.threadPool. The task's callbacks run on the UI thread, advance
 * total, pageIdx, lastIdx and isOver, then refresh the list. A tap on a row goes to
 * ShowDetailPageListener, and the market button goes through goMarket, which opens the item link
 * through an app scheme or as a web URL.
 */
package com.lanravo.apps.android.views.listview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.utils.SPManager;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuanAdapter extends BaseAdapter {

    /**
     * Static, so every adapter instance shares the pid read by the most recent constructor;
     * goMarket writes it into outgoing links.
     */
    private static String mPid;
    Activity mActivity;
    /**
     * Non-null while a page load for mTable is pending; getView starts a new load only when this
     * is null.
     */
    LoadDataTask loadDataTask;
    /**
     * The idx of the newest stored item, sent in place of the URL's last path segment when paging
     * BY_LAST_IDX.
     */
    int lastIdx;
    /**
     * Pages already held, sent in the URL when paging BY_PAGE; starts as the row count divided by
     * 20, rounded up, and grows by one per loaded page.
     */
    int pageIdx;
    /**
     * True once a page came back marked as the last; it removes the footer row from getCount.
     */
    boolean isOver;
    /**
     * Rows counted in mTable: positions 0 to total-1 are items, and position total is the footer
     * while isOver is false.
     */
    int total;
    QuanTable mTable;
    ShowDetailPageListener callback;
    String mUrl = "";
    PagingStyle pagingStyle;
    private Activity activity;
    /**
     * 10dp in pixels, computed once and reused for many paddings and sizes.
     */
    int dp10;

    /**
     * Stores the first page in a fresh table before reading counts, so total, pageIdx, lastIdx and
     * isOver all reflect it. With null or empty JSON the table stays empty, total is 0 and
     * getCount returns 1: a lone footer that starts the first load when shown.
     */
    public QuanAdapter(Activity activity, String url, PagingStyle style, ShowDetailPageListener cb, String first_page_json) {
        this.activity = activity;
        mPid = SPManager.getPid(activity);
        mTable = new QuanTable();
        // A UUID with its dashes removed gives each adapter its own new table, so that table's
        // first stored item is rid 1.
        mTable.createTable(activity, "tb_" + UUID.randomUUID().toString().replace("-", ""));
        savePageDataToDb(first_page_json);
        mActivity = activity;
        callback = cb;
        mUrl = url;
        pagingStyle = style;
        total = mTable.getCount();
        // Ceiling division by 20: 45 rows give (45+19)/20 = 3, 20 rows give 1, and 0 rows give 0.
        pageIdx = (total + 19) / 20;
        QuanTable.LastStatus lastStatus = mTable.getLastStatus();
        lastIdx = lastStatus.lastIdx;
        isOver = lastStatus.isOver;
        // dp2px reads mActivity, so this has to come after mActivity is assigned.
        dp10 = dp2px(10);
    }

    /**
     * Rebuilds the same state as the constructor on a new table for the new source. The previous
     * table is left in the database, and no notifyDataSetChanged is called here.
     */
    public void setUrl(String url, PagingStyle style, String first_page_json) {
        // A load still running for the old table is dropped when it ends: its callbacks check
        // the table.
        loadDataTask = null;
        mTable = new QuanTable();
        mTable.createTable(activity, "tb_" + UUID.randomUUID().toString().replace("-", ""));
        savePageDataToDb(first_page_json);
        pagingStyle = style;
        mUrl = url;
        total = mTable.getCount();
        pageIdx = (total + 19) / 20;
        QuanTable.LastStatus lastStatus = mTable.getLastStatus();
        lastIdx = lastStatus.lastIdx;
        isOver = lastStatus.isOver;
    }

    /**
     * Expects an object with a "d" array of items and an "isOver" flag for the final page. Each
     * object element becomes one row in array order, and elements that are not objects are
     * skipped.
     */
    private void savePageDataToDb(String json_str) {
        if (!TextUtils.isEmpty(json_str)) {
            try {
                // If the text is not a JSON object, this throws, the catch swallows it, and
                // nothing is stored.
                JSONObject json = new JSONObject(json_str);
                JSONArray array = json.optJSONArray("d");
                int len = array.length();
                boolean isOver = json.optBoolean("isOver");
                for (int i = 0; i < len; i++) {
                    JSONObject info = array.optJSONObject(i);
                    if (info != null) {
                        // The flag is copied onto the last item only, because getLastStatus
                        // recovers isOver from the newest row alone.
                        if (isOver && i == len - 1) {
                            try {
                                info.put("isOver", isOver);

                            } catch (JSONException e) {
                            }
                        }
                        mTable.save(info);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Rebuilds mUrl with its last path segment replaced and keeps any query string from the first
     * '?'. For example, a URL ending /0?a=1 with BY_PAGE and pageIdx 2 gives .../2?a=1, while
     * BY_LAST_IDX and lastIdx 57 give .../57?a=1&w=20.
     */
    private String getUrlWithPage() {
        // Any style not matched below sends 0 and appends nothing.
        String replaced = "0";
        String append = "";
        switch (pagingStyle) {
            case BY_PAGE:
                replaced = "" + pageIdx;
                break;
            case BY_LAST_IDX:
                replaced = "" + lastIdx;
                append = "&w=20";
                break;
        }
        int firstIndex = mUrl.lastIndexOf("/");
        int lastIndex = mUrl.indexOf("?");
        String return_url = mUrl.substring(0, firstIndex) + "/" + replaced
                + (lastIndex < 0 ? "" : mUrl.substring(lastIndex)) + append;
        return return_url;
    }

    @Override
    public int getCount() {
        // One extra row while more pages may exist: the loading footer at position total.
        return isOver ? total : total + 1;
    }

    /**
     * Rows are read straight from mTable in getView, so no item object or stable id is exposed.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Every row view holds both a loading view and a content view and shows one of them. Item rows
     * read rid position+1, and the footer row starts at most one page load.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // New rows build both halves once and keep their child views in a ViewHolder tag, so
            // recycled rows skip the build.
            LinearLayout layout = new LinearLayout(mActivity);
            layout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            layout.setBackgroundColor(Color.WHITE);
            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout loadingView = createLoadingView();
            layout.addView(loadingView);
            holder.loadingView = loadingView;
            View contentView = createContentView(holder);
            layout.addView(contentView);
            holder.contentView = contentView;
            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (ViewHolder) convertView.getTag();
            //to avoid display problem while scrolling view
            holder.iconIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // An item row unless this is the footer slot, which exists only while isOver is false and
        // always sits at position total.
        if (isOver || position != total) {
            holder.loadingView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
            // Rids start at 1 in the fresh table, so position 0 reads rid 1; a rid with no row
            // yields an empty QuanInfo with default fields.
            final QuanInfo info = mTable.getQuanInfo(position + 1);
            holder.iconIv.setImageAsync(info.sImageUrl);
            holder.titleTv.setText(info.d_title);
            holder.quanPriceTv.setText(info.quan_price + "元  优惠券");
            holder.receiveTv.setText("已抢购" + info.quan_receive + "件！");
            holder.finalPriceTv.setText(info.price + "元");
            if (info.isTmall == 0) {
                holder.marketTv.setText("去淘宝领券购买");
            } else {
                holder.marketTv.setText("去天猫领券购买");
            }
            // Listeners are set again on every bind because a recycled view may still carry those
            // of another position.
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onShowDetailPage(info.json);
                    }
                }
            });
            holder.marketLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onForward("p");
                    }
                    // goMarket does nothing for links that do not start with http.
                    goMarket(info.ali_click);
                }
            });
        } else {
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.contentView.setVisibility(View.GONE);
            // Only one page load runs at a time for a table. Further footer binds while a load is
            // pending just show the loading view.
            if (loadDataTask == null) {
                // The holder and table are captured now because, by the time the task ends, the
                // view may have been rebound and setUrl may have replaced mTable.
                final ViewHolder loadedHolder = holder;
                final QuanTable loadedTable = mTable;
                loadDataTask = new LoadDataTask(mActivity, mTable, getUrlWithPage(), new LoadDataCallback() {
                    @Override
                    public void onFinish(final QuanInfo firstItem, final int howMany, final boolean over, final int idx) {
                        // The task runs on TaoKeListView.threadPool, so results are posted to the
                        // UI thread, where getView also reads and writes these fields.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadedTable != mTable) {
                                    return;
                                }
                                // With no rows before, the footer was the only row, so a plain
                                // refresh lays out the new items.
                                if (total == 0) {
                                    pageIdx++;
                                    isOver = over;
                                    total = howMany;
                                    lastIdx = idx;
                                    notifyDataSetChanged();
                                } else {
                                    // The old footer position now holds the first new item, so the
                                    // held views are filled from firstItem at once, and the
                                    // refresh then binds the remaining rows.
                                    pageIdx++;
                                    isOver = over;
                                    // total grows by howMany: 20 rows plus a page of 20 give 40,
                                    // so getCount and later getQuanInfo reads cover rids up to 40.
                                    total += howMany;
                                    lastIdx = idx;
                                    loadedHolder.loadingView.setVisibility(View.GONE);
                                    loadedHolder.contentView.setVisibility(View.VISIBLE);
                                    loadedHolder.iconIv.setImageAsync(firstItem.sImageUrl);
                                    loadedHolder.titleTv.setText(firstItem.d_title);
                                    loadedHolder.quanPriceTv.setText(firstItem.quan_price + "元  优惠券");
                                    loadedHolder.receiveTv.setText("已抢购" + firstItem.quan_receive + "件！");
                                    loadedHolder.finalPriceTv.setText(firstItem.price + "元");
                                    if (firstItem.isTmall == 0) {
                                        loadedHolder.marketTv.setText("去淘宝领券购买");
                                    } else {
                                        loadedHolder.marketTv.setText("去天猫领券购买");
                                    }
                                    loadedHolder.contentView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (callback != null) {
                                                callback.onShowDetailPage(firstItem.json);
                                            }
                                        }
                                    });
                                    loadedHolder.marketLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            goMarket(firstItem.ali_click);
                                        }
                                    });
                                    notifyDataSetChanged();
                                }
                                // Cleared once the page is counted, so the next bind of the footer
                                // can start the following load.
                                loadDataTask = null;
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadedTable != mTable) {
                                    return;
                                }
                                loadedHolder.loadingView.setVisibility(View.GONE);
                                Toast toast = Toast.makeText(mActivity, "没有更多了！", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                loadDataTask = null;
                            }
                        });
                    }
                });
                TaoKeListView.threadPool.execute(loadDataTask);
            }
        }
        return convertView;
    }

    /**
     * Builds the item row: a padded 120dp image beside a column of title, coupon-price line,
     * final-price line and market button, with a separator strip underneath.
     */
    private View createContentView(ViewHolder holder) {
        FrameLayout layout = new FrameLayout(mActivity);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout l_layout = new LinearLayout(mActivity);
        l_layout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        l_layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout t_layout = new LinearLayout(mActivity);
        t_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        t_layout.setOrientation(LinearLayout.HORIZONTAL);
        t_layout.setGravity(Gravity.CENTER_VERTICAL);

        int dp5 = dp2px(5);
        int dp120 = dp2px(120);
        AsyncImageView iconIv = new AsyncImageView(mActivity);
        iconIv.setLayoutParams(new LayoutParams(dp120, dp120));
        iconIv.setPadding(dp5, dp5, dp5, dp5);
        t_layout.addView(iconIv);
        holder.iconIv = iconIv;
        LinearLayout layout_c = new LinearLayout(mActivity);
        layout_c.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout_c.setOrientation(LinearLayout.VERTICAL);
        TextView titleTv = new TextView(mActivity);
        titleTv.setTextSize(14);
        titleTv.setTextColor(Color.DKGRAY);
        layout_c.addView(titleTv);
        holder.titleTv = titleTv;
        layout_c.addView(createQuanPriceAndReceive(holder));
        layout_c.addView(createFinalPrice(holder));
        layout_c.addView(createMarket(holder));

        t_layout.addView(layout_c);
        l_layout.addView(t_layout);

        l_layout.addView(createSeparateLine());
        layout.addView(l_layout);

        // Added last so it draws above the whole row; its state drawable is clear normally and
        // half-transparent white while pressed.
        LinearLayout cover = new LinearLayout(mActivity);
        cover.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        cover.setBackground(createStateDrawable());
        layout.addView(cover);
        return layout;
    }

    /**
     * A 6dp light-grey band whose top 3dp strip is tiled with the flower_deco image, scaled to a
     * height of dp10/2 pixels.
     */
    private View createSeparateLine() {
        LinearLayout separate_layout = new LinearLayout(mActivity);
        separate_layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dp2px(6)));
        separate_layout.setBackgroundColor(0xfff3f3f3);
        separate_layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout flower_layout = new LinearLayout(mActivity);
        flower_layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dp2px(3)));
        Bitmap temp_src = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.flower_deco);
        // The integer halving happens first: at density 2, dp10 is 20, so a 40px-tall resource
        // scales by 10/40 = 0.25, and an odd dp10 such as 15 gives 7.
        float temp_f = dp10 / 2 * 1.0f / temp_src.getHeight();
        Matrix mtx = new Matrix();
        mtx.postScale(temp_f, temp_f);
        Bitmap temp = Bitmap.createBitmap(temp_src, 0, 0, temp_src.getWidth(), temp_src.getHeight(), mtx, true);
        BitmapDrawable bd = new BitmapDrawable(mActivity.getResources(), temp);
        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bd.setDither(true);
        flower_layout.setBackgroundDrawable(bd);
        separate_layout.addView(flower_layout);
        return separate_layout;
    }

    private View createMarket(ViewHolder holder) {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp10 * 3));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // The 15dp radius is about half of the 30dp height set above, which rounds the ends into a
        // pill shape.
        layout.setBackgroundDrawable(getRoundRectDrawable(dp2px(15), 0xffff614f));
        layout.setPadding(dp10, 0, dp10, 0);
        ImageView cart_icon = new ImageView(mActivity);
        int dp_22 = dp2px(22);
        int dp_20 = dp2px(20);
        cart_icon.setLayoutParams(new LayoutParams(dp_22, dp_20));
        cart_icon.setImageResource(R.drawable.cart);
        layout.addView(cart_icon);
        TextView marketTv = new TextView(mActivity);
        marketTv.setTextSize(14);
        marketTv.setTextColor(Color.WHITE);
        marketTv.setPadding(dp10 / 2, 0, 0, 0);
        layout.addView(marketTv);
        holder.marketTv = marketTv;
        // The whole button, not just its text, is kept as marketLayout so getView can attach the
        // click to all of it.
        holder.marketLayout = layout;
        return layout;
    }

    /**
     * The left side holds a fixed label and the bottom-aligned final price. The right side,
     * centred vertically, holds two fixed tags with red borders. Only finalPriceTv changes per
     * item.
     */
    private View createFinalPrice(ViewHolder holder) {
        int dp4 = dp2px(4);
        RelativeLayout layout = new RelativeLayout(mActivity);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout l_layout = new LinearLayout(mActivity);
        RelativeLayout.LayoutParams params_left = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        l_layout.setLayoutParams(params_left);
        l_layout.setOrientation(LinearLayout.HORIZONTAL);
        l_layout.setGravity(Gravity.BOTTOM);
        TextView qianTv = new TextView(mActivity);
        qianTv.setTextSize(14);
        qianTv.setTextColor(0xff582827);
        qianTv.setText("券后价");
        l_layout.addView(qianTv);
        TextView finalPriceTv = new TextView(mActivity);
        finalPriceTv.setTextSize(20);
        finalPriceTv.setTextColor(Color.RED);
        l_layout.addView(finalPriceTv);
        holder.finalPriceTv = finalPriceTv;
        layout.addView(l_layout);

        LinearLayout r_layout = new LinearLayout(mActivity);
        RelativeLayout.LayoutParams params_right = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params_right.addRule(RelativeLayout.CENTER_VERTICAL);
        r_layout.setLayoutParams(params_right);
        r_layout.setPadding(0, 0, dp10 / 2, 0);
        r_layout.setOrientation(LinearLayout.HORIZONTAL);
        TextView first = new TextView(mActivity);
        LinearLayout.LayoutParams params_first = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params_first.setMargins(0, 0, dp4, 0);
        first.setLayoutParams(params_first);
        first.setTextSize(12);
        first.setTextColor(Color.RED);
        first.setText("包邮");
        first.setBackgroundDrawable(getDrawableWithBorder());
        first.setPadding(dp4, 0, dp4, 0);
        r_layout.addView(first);
        TextView second = new TextView(mActivity);
        second.setTextSize(12);
        second.setTextColor(Color.RED);
        second.setText("秒杀");
        second.setBackgroundDrawable(getDrawableWithBorder());
        second.setPadding(dp4, 0, dp4, 0);
        r_layout.addView(second);
        layout.addView(r_layout);
        return layout;
    }

    private View createQuanPriceAndReceive(ViewHolder holder) {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        TextView quanPriveTv = new TextView(mActivity);
        int quanWidth = dp2px(100);
        // The height keeps a 42:178 ratio to the width: at density 2, 100dp is 200px wide and
        // 200*42/178 = 47px tall after integer division.
        int quanHeight = quanWidth * 42 / 178;
        quanPriveTv.setLayoutParams(new LayoutParams(quanWidth, quanHeight));
        quanPriveTv.setBackgroundResource(R.drawable.coupon_bg);
        quanPriveTv.setGravity(Gravity.CENTER);
        quanPriveTv.setTextSize(14);
        quanPriveTv.setTextColor(Color.WHITE);
        layout.addView(quanPriveTv);
        holder.quanPriceTv = quanPriveTv;

        TextView receiveTv = new TextView(mActivity);
        receiveTv.setTextSize(11);
        receiveTv.setPadding(dp10 / 2, 0, 0, 0);
        receiveTv.setTextColor(Color.GRAY);
        layout.addView(receiveTv);
        holder.receiveTv = receiveTv;
        return layout;
    }

    /**
     * A small spinner above grey loading text, padded by dp10 top and bottom; getView shows it
     * only in the footer slot.
     */
    private LinearLayout createLoadingView() {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(0, dp10, 0, dp10);
        ProgressBar progressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleSmall);
        layout.addView(progressBar);
        TextView loading_text_view = new TextView(mActivity);
        loading_text_view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loading_text_view.setTextSize(14);
        loading_text_view.setPadding(0, dp10 / 2, 0, 0);
        loading_text_view.setTextColor(Color.GRAY);
        loading_text_view.setGravity(Gravity.CENTER);
        loading_text_view.setText("正在加载...");
        layout.addView(loading_text_view);
        return layout;
    }

    /**
     * Rounds to the nearest pixel: 5dp at density 1.5 is 7.5, and adding 0.5 gives 8.
     */
    private int dp2px(int dp) {
        float density = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Only a 1dp red stroke is set and no fill colour, so the inside of the tag's border is not
     * painted.
     */
    private GradientDrawable getDrawableWithBorder() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(dp2px(1), Color.RED);
        return gradientDrawable;
    }

    /**
     * RoundRectShape takes eight outer radii, an x and y pair for each corner, so all four corners
     * get the same radius. Passing null for the inner rectangle makes the shape solid.
     */
    private ShapeDrawable getRoundRectDrawable(int radius, int color) {
        float[] arrayOfFloat = new float[8];
        arrayOfFloat[0] = radius;
        arrayOfFloat[1] = radius;
        arrayOfFloat[2] = radius;
        arrayOfFloat[3] = radius;
        arrayOfFloat[4] = radius;
        arrayOfFloat[5] = radius;
        arrayOfFloat[6] = radius;
        arrayOfFloat[7] = radius;
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(arrayOfFloat, null, null));
        drawable.getPaint().setColor(color);
        return drawable;
    }

    /**
     * Cuts the link at its first "pid=" and appends "pid=" plus mPid, so anything after the old
     * pid is dropped: ...?a=1&pid=X&b=2 becomes ...?a=1&pid= followed by mPid. A link without
     * "pid=" has it appended directly. Links that do not start with http are ignored.
     */
    private void goMarket(String ali_click) {
        if (ali_click.startsWith("http")) {
            String[] strs = ali_click.split("pid=");
            String httpUrl = strs[0] + "pid=" + mPid;
            if (!isTaobaoInstalled()) {
                openAppScheme(httpUrl);
            } else {
                // Adds a URL-encoded JSON "point" parameter that carries the pid, then swaps the
                // http or https scheme for the app's own scheme.
                String appUrl = httpUrl + "&point=%7B%22from%22:%22h5%22,%22pid%22:%22" + mPid + "%22,%22url%22:%22https://uland.taobao.com/coupon/edetail%22%7D";
                if (appUrl.startsWith("http://")) {
                    appUrl = appUrl.replace("http://", "taobao://");
                }
                if (appUrl.startsWith("https://")) {
                    appUrl = appUrl.replace("https://", "taobao://");
                }
                // startActivity throws when nothing handles the app scheme, and the plain web URL
                // is tried instead.
                try {
                    openAppScheme(appUrl);
                } catch (Exception e) {
                    openAppScheme(httpUrl);
                }
            }
        }
    }

    /**
     * Scans the installed packages for the fixed name, ignoring case; the answer depends on which
     * packages getInstalledPackages returns.
     */
    private boolean isTaobaoInstalled() {
        String pkgName = "com.taobao.taobao";
        PackageManager packageManager = mActivity.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        boolean isInstalled = false;
        for (int i = 0; i < packageInfos.size(); i++) {
            if (packageInfos.get(i).packageName.equalsIgnoreCase(pkgName)) {
                isInstalled = true;
                break;
            }
        }
        return isInstalled;
    }

    /**
     * startActivity throws if no activity accepts this VIEW intent. goMarket catches that only
     * around its app-scheme attempt.
     */
    private void openAppScheme(String scheme) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse(scheme));
        mActivity.startActivity(intent);
    }

    /**
     * pressed has to be added before the empty state set, which matches every state; in the
     * reverse order the pressed colour would never show.
     */
    private StateListDrawable createStateDrawable() {
        StateListDrawable sd = new StateListDrawable();
        Drawable normal = new ColorDrawable(Color.TRANSPARENT);
        Drawable pressed = new ColorDrawable(0x80ffffff); //突出
        sd.addState(new int[]{android.R.attr.state_pressed}, pressed);
        sd.addState(new int[]{}, normal);
        return sd;
    }

    /**
     * One holder per row view, holding the footer's loadingView together with the item's views,
     * since a recycled view can switch between footer and item.
     */
    private final class ViewHolder {
        AsyncImageView iconIv;
        TextView titleTv;
        TextView quanPriceTv;
        TextView receiveTv;
        TextView marketTv;
        TextView finalPriceTv;
        View loadingView;
        View contentView;
        LinearLayout marketLayout;
    }
}
