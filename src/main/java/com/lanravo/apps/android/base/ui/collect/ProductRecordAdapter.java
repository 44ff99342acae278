/*
 * Shows records of any type T as product rows; the Callback turns each record into its product and
 * time and gets the row's taps. setRecords swaps in a copy of a whole list, and remove drops one
 * record with a row animation. Each bind reads the record at its position and wires a tap to
 * onOpen and a long press to onRemove. The adapter never drops a row by itself; the owner calls
 * remove once onRemove has decided.
 */
package com.lanravo.apps.android.base.ui.collect;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The products the user collected or viewed, newest first: picture, title, price and when. A tap
 * opens the product, a long press asks to remove it.
 */
public class ProductRecordAdapter<T> extends RecyclerView.Adapter<ProductRecordAdapter.Holder> {

    private final Callback<T> callback;
    /**
     * The adapter's own list: setRecords copies the given elements, so later changes to the
     * caller's list don't show until setRecords is called again.
     */
    private final List<T> records = new ArrayList<>();

    public ProductRecordAdapter(Callback<T> callback) {
        this.callback = callback;
    }

    public void setRecords(List<T> list) {
        records.clear();
        // A null list empties the adapter instead of failing.
        if (list != null) {
            records.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void remove(T record) {
        // indexOf goes by equals, so with duplicate records only the first match goes; a record
        // not in the list (-1) changes nothing.
        int index = records.indexOf(record);
        if (index != -1) {
            records.remove(index);
            // Only that row is removed, and the rows after it move up one position.
            notifyItemRemoved(index);
        }
    }

    public int getRecordCount() {
        return records.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_record, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The listeners below hold this record, not the position, so a tap after earlier rows were
        // removed still reaches the right record.
        final T record = records.get(position);
        ProductBean product = callback.getProduct(record);
        // A null product still resets every view, as holders are reused and would otherwise keep
        // the last row's picture and text.
        if (product != null) {
            PicassoUtils.display(PicassoUtils.load(product.getPicUrl()).placeholder(R.drawable.img_placeholder_square), holder.pic);
            String title = product.getShortTitle();
            // An empty or null short title falls back to the full title.
            holder.title.setText(TextUtils.isEmpty(title) ? product.getTitle() : title);
            holder.price.setText(StringUtils.formatPrice(product.getPrice()));
        } else {
            holder.pic.setImageResource(R.drawable.img_placeholder_square);
            holder.title.setText("");
            holder.price.setText("");
        }
        Long time = callback.getTime(record);
        holder.time.setText(time == null ? "" : DateUtils.formatDate(time));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onOpen(record);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callback.onRemove(record);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView pic;
        final TextView title;
        final TextView price;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.item_product_record_pic);
            title = (TextView) itemView.findViewById(R.id.item_product_record_title);
            price = (TextView) itemView.findViewById(R.id.item_product_record_price);
            time = (TextView) itemView.findViewById(R.id.item_product_record_time);
        }
    }

    /**
     * getProduct and getTime may return null, which the bind shows as empty views.
     */
    public interface Callback<T> {
        ProductBean getProduct(T record);

        Long getTime(T record);

        void onOpen(T record);

        void onRemove(T record);
    }
}
