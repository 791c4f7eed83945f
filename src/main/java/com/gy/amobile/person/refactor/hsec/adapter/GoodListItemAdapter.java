/*
 * Lists commodities as rows of name, price and PV. Price and PV come from the commodity's first
 * SKU and are formatted by Utils.stringFormat with the shared number format. A null name, price or
 * PV shows an empty text.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.Commodity;
import com.gy.amobile.person.refactor.utils.Utils;

import java.math.BigDecimal;
import java.util.List;

public class GoodListItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<Commodity> commodityList;
    /**
     * Overwritten on every getView call with the holder of the row being bound. No state carries
     * between calls.
     */
    private HolderView holderView;

    public GoodListItemAdapter(Context mContext, List<Commodity> commodityList) {
        super();
        this.mContext = mContext;
        this.commodityList = commodityList;
    }

    @Override
    public int getCount() {
        // commodityList must be non-null; it is not copied, so changes to the caller's list show
        // after a redraw.
        return commodityList.size();
    }

    @Override
    public Object getItem(int position) {
        return commodityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.ec_good_item, null);
            holderView = new HolderView(convertView);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        Commodity commodity = commodityList.get(position);

        // Every commodity needs at least one SKU, and only the first one is read. Other
        // SKUs are ignored.
        BigDecimal price = commodity.getSkus().get(0).getPrice();
        BigDecimal pv = commodity.getSkus().get(0).getPv();
        String name = commodity.getName();
        holderView.tvServerName.setText(name == null ? "" : name);
        holderView.tvGoodPrice
                .setText(price == null ? "" : Utils.stringFormat(price.toString(), Utils.getNumberFormat()));
        holderView.tvGoodPv.setText(pv == null ? "" : Utils.stringFormat(pv.toString(), Utils.getNumberFormat()));
        return convertView;
    }

    /**
     * Caches the three text views of a row found at inflation.
     */
    class HolderView {
        TextView tvServerName;// 商品名字
        TextView tvGoodPrice;
        TextView tvGoodPv;

        public HolderView(View v) {
            super();
            this.tvServerName = (TextView) v.findViewById(R.id.tvServerName);
            this.tvGoodPrice = (TextView) v.findViewById(R.id.tvGoodPrice);
            this.tvGoodPv = (TextView) v.findViewById(R.id.tvGoodPv);
        }
    }

}
