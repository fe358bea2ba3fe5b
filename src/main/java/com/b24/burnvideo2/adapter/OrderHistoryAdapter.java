/*
 * Binds a list of OrderData records to order_cell rows showing id, DVD title, DVD count, last
 * update date and a status label. Rows are recycled through a ViewHolder kept in the view tag, so
 * fonts and view lookups happen only when a new row is inflated. Taps on the status label are
 * passed with the row position to an OnOrderItemClickListener supplied through the setter.
 */
package com.b24.burnvideo2.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.b24.burnvideo2.R;
import com.b24.burnvideo2.model.OrderData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<OrderData> orderlist;
    LayoutInflater inflater;
    /**
     * Must be set before any status label is tapped, because the click handler calls it without a
     * null check.
     */
    private OnOrderItemClickListener onOrderItemClickListener;

    public void setOnOrderItemClickListener(OnOrderItemClickListener onOrderItemClickListener) {
        this.onOrderItemClickListener = onOrderItemClickListener;
    }

    public OrderHistoryAdapter(Context context, List<OrderData> orderlist) {
        this.context = context;
        this.orderlist = orderlist;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return orderlist.size();
    }

    /**
     * Returns the backing OrderData, while getItemId reports 0 for every row, so rows are told
     * apart by position only.
     */
    @Override
    public Object getItem(int position) {
        return orderlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        // Typefaces are loaded from assets only here, for newly inflated rows; recycled rows keep
        // the fonts already applied.
        if (convertView == null) {
            Typeface tfLight = Typeface.createFromAsset(context.getAssets(),"fonts/GOTHIC.TTF");
            Typeface tfBold = Typeface.createFromAsset(context.getAssets(),"fonts/GOTHICB.TTF");

            h = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_cell, null);
            h.order_id_lable = (TextView) convertView.findViewById(R.id.order_id_lable);
            h.dvd_title_label = (TextView) convertView.findViewById(R.id.dvd_title_label);
            h.noOfDvd_label = (TextView) convertView.findViewById(R.id.noOfDvd_label);
            h.orderDate_label = (TextView) convertView.findViewById(R.id.orderDate_label);
            h.txt_orderId = (TextView) convertView.findViewById(R.id.txt_orderId);
            h.txt_dvdTitle = (TextView) convertView.findViewById(R.id.txt_dvdTitle);
            h.txt_noOfDvd = (TextView) convertView.findViewById(R.id.txt_noOfDvd);
            h.txt_orderDate = (TextView) convertView.findViewById(R.id.txt_orderDate);
            h.detail_status = (TextView) convertView.findViewById(R.id.detail_status);


            h.order_id_lable.setTypeface(tfBold);
            h.dvd_title_label.setTypeface(tfBold);
            h.noOfDvd_label.setTypeface(tfBold);
            h.orderDate_label.setTypeface(tfBold);
            h.detail_status.setTypeface(tfBold);


            h.txt_orderId.setTypeface(tfLight);
            h.txt_dvdTitle.setTypeface(tfLight);
            h.txt_noOfDvd.setTypeface(tfLight);
            h.txt_orderDate.setTypeface(tfLight);


            convertView.setTag(h);

        } else {
            h = (ViewHolder) convertView.getTag();
        }

        OrderData data = orderlist.get(position);
        h.txt_orderId.setText(String.valueOf(data.id));
        h.txt_dvdTitle.setText(data.dvdtitle);
        h.txt_noOfDvd.setText(String.valueOf(data.dvdcount));
        // convert date
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = dateFormat.parse(data.updatetime);
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM/dd/yyy");
            String formattedDate = dateFormat1.format(date);
            h.txt_orderDate.setText(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Status 3 shows Reburn, 4 shows Canceled, and every other value, unknown codes included,
        // shows Processing.
        if (data.status == 3)
            h.detail_status.setText("Reburn");
        else if (data.status == 4)
            h.detail_status.setText("Canceled");
        else
            h.detail_status.setText("Processing");
        // A new listener is attached on every bind so it captures the current position, not the
        // one the recycled row was first built for.
        h.detail_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderItemClickListener.OnOrderItemClick(position, v);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView order_id_lable;
        TextView dvd_title_label;
        TextView noOfDvd_label;
        TextView orderDate_label;
        TextView txt_orderId;
        TextView txt_dvdTitle;
        TextView txt_noOfDvd;
        TextView txt_orderDate;
        TextView detail_status;
    }

    /**
     * Callback for status label taps; position is the adapter index and v is the tapped label.
     */
    public interface OnOrderItemClickListener {

        void OnOrderItemClick(int position, View v);

    }
}
