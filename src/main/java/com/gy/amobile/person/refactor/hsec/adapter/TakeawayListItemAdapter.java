/*
 * Shows the commodities on a takeaway settlement screen as read-only rows: name, spec names in
 * grey, price, PV and a quantity written as "x" plus a number. Price and PV come from the first
 * SKU and are left empty when there is none. The quantity uses skuCount when it is positive and
 * falls back to count otherwise. Spec names are read from the first SKU's spec entries, joined
 * with full-width commas, and the trailing comma is removed.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.Commodity;
import com.gy.amobile.person.refactor.hsec.model.Sku;
import com.gy.amobile.person.refactor.hsec.model.Standard;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 外卖结算
 */
public class TakeawayListItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<Commodity> commodityList;
    /**
     * Holder of the row most recently bound; reassigned on every getView call.
     */
    private HolderView holderView;

    public TakeawayListItemAdapter(Context context,List<Commodity> commodityList){
        this.mContext = context;
        this.commodityList = commodityList;
    }

    @Override
    public int getCount() {
        return  commodityList.size();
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


        // Any exception while binding is printed and the row's texts are cleared before the view
        // is returned, so a failing row does not keep values bound earlier for another item.
        try {
            // Collects spec names for this row only, since it is created anew on each call.
            StringBuffer sb = new StringBuffer();
            if (convertView==null){
                convertView = View.inflate(mContext, R.layout.ec_takeaway_item,null);
                holderView = new HolderView(convertView);
                convertView.setTag(holderView);
            }else {
                holderView= (HolderView) convertView.getTag();
            }

            Commodity cmData = null;
            // A null entry leaves cmData null, so the block below is skipped and the row is
            // returned without rebinding.
            if (commodityList!=null && commodityList.get(position)!=null && commodityList.get(position) instanceof Commodity){
                cmData = commodityList.get(position);
            }
            if (cmData != null ){
                // Price and PV fall back to empty text when there are no SKUs or the first SKU's
                // value is null.
                BigDecimal price = cmData.getSkus() == null || cmData.getSkus().isEmpty() ? null : cmData.getSkus().get(0).getPrice();
                BigDecimal pv = cmData.getSkus() == null || cmData.getSkus().isEmpty() ? null : cmData.getSkus().get(0).getPv();
                String name = cmData.getName() == null ? "" : cmData.getName();
                holderView.tvGoodPrice.setText(price == null ? "" : Utils.formatNumber(price));
                holderView.tvGoodPv.setText(pv == null ? "" : Utils.formatNumber(pv));
                // skuCount takes priority when positive. Example: skuCount 3 with count 1 shows
                // "x3"; skuCount 0 with count 2 shows "x2".
                if (cmData.getSkuCount()>0) {
                    holderView.tvCount.setText("x"+cmData.getSkuCount());
                }else {
                    holderView.tvCount.setText("x"+cmData.getCount());
                }

                int skuCount = cmData.getSkuCount();
                if (cmData.getSkus()!=null && cmData.getSkus().size()>0){//获取规格信息
                    List<Sku> data = cmData.getSkus().get(0).getSku();
                    if (data!= null && !data.isEmpty())
                    {
                        final int n = data.size();
                        for (int i = 0; i < n; i++) {
                            Sku std = data.get(i);
                            // Entries that are null or have an empty spec name are skipped; each
                            // kept name is followed by a full-width comma.
                            if (std!=null &&!StringUtils.isEmpty(std.getPvName())){
                                sb.append(std.getPvName()+"，");
                            }
                        }

                        String stdName ="";
                        String s = "";
                        // Drops the trailing comma and appends the names in grey parentheses.
                        // Example: "Large" and "Spicy" build "Large，Spicy，" (length 12), shown as
                        // the name followed by a grey "(Large，Spicy)". A lone one-character name
                        // gives length 2 and shows the plain name.
                        if (sb!=null && sb.length()>2){
                            stdName = sb.toString().substring(0,sb.toString().length()-1);
                            s = "<font color=\"#999999\">(" + stdName + ")</font>";
                            holderView.tvServerName.setText(Html.fromHtml(name + s));
                        }else {
                            holderView.tvServerName.setText(name + "");
                        }

                    }else{
                        // No spec entries on the first SKU, or no SKUs at all below, shows only
                        // the name.
                        holderView.tvServerName.setText(name + "");
                    }

                }else{
                    holderView.tvServerName.setText(name + "");
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            if (convertView != null && convertView.getTag() instanceof HolderView) {
                HolderView hv = (HolderView) convertView.getTag();
                hv.tvServerName.setText("");
                hv.tvGoodPrice.setText("");
                hv.tvGoodPv.setText("");
                hv.tvCount.setText("");
            }
        }

        return convertView;
    }


    /**
     * Caches the row's text views, looked up once per inflated row.
     */
    class HolderView{

        TextView tvServerName;
        TextView tvGoodPrice;
        TextView tvGoodPv;
        TextView tvCount;
        TextView tvSkuDescribe;

        public HolderView(View v){
            tvServerName = (TextView) v.findViewById(R.id.tvServerName);
            tvGoodPrice = (TextView) v.findViewById(R.id.tvGoodPrice);
            tvGoodPv = (TextView) v.findViewById(R.id.tvGoodPv);
            tvCount = (TextView) v.findViewById(R.id.tvCount);
            tvSkuDescribe = (TextView) v.findViewById(R.id.tvSkuDescribeId);
        }
    }
}
