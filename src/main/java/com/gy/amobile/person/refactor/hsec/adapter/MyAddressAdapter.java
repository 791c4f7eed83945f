/*
 * Shows a list of shipping addresses, one ShippingAddress per row, with receiver name, phone, a
 * full address line and an optional default-address label. Rows are inflated from
 * address_listview_adapter on first use and reused afterwards. No holder is kept, so the child
 * views are looked up by id on every getView call. refresh notifies observers both that the data
 * changed and that it was invalidated.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.model.ShippingAddress;
import com.gy.mobile.gyaf.StringUtils;

import java.util.List;

public class MyAddressAdapter extends BaseAdapter {
    private List<ShippingAddress> addressList;
    private Context context;

    public MyAddressAdapter(Context context, List<ShippingAddress> addressList) {
        this.addressList = addressList;
        this.context = context;
    }

    public void refresh() {
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row only skips inflation; all four text views are rewritten below, so nothing
        // from the previous address remains.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.address_listview_adapter, null);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
        TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        TextView tv_is_defalut_address = (TextView) convertView
                .findViewById(R.id.tv_is_defalut_address);

        ShippingAddress shippingAddress = addressList.get(position);
        int isDefault = shippingAddress.getIsDefault();
        String isPlatformDefault = shippingAddress.getIsPlatformDefault();
        String isServiceDefault = shippingAddress.getIsServiceDefault();

        // At most one label is shown, checked in order: isDefault equal to 1, then platform
        // default "Y", then service default "Y". For example, isDefault 0 with both flags "Y"
        // shows the platform label; with none set the label is hidden.
        if (isDefault == 1) {
            tv_is_defalut_address.setText(context.getResources().getString(
                    R.string.default_address));
            tv_is_defalut_address.setVisibility(View.VISIBLE);
        } else if (!StringUtils.isEmpty(isPlatformDefault) && isPlatformDefault.equals("Y")) {
            tv_is_defalut_address.setText(context.getResources().getString(
                    R.string.isPllatformDefault));
            tv_is_defalut_address.setVisibility(View.VISIBLE);
        } else if (!StringUtils.isEmpty(isServiceDefault) && isServiceDefault.equals("Y")) {
            tv_is_defalut_address.setText(context.getResources().getString(
                    R.string.isServiceDefault));
            tv_is_defalut_address.setVisibility(View.VISIBLE);
        } else {
            tv_is_defalut_address.setVisibility(View.GONE);
        }
        tv_name.setText(shippingAddress.getReceiverName());
        tvPhone.setText(shippingAddress.getPhone());

        // The address is built by plain concatenation of province, city, area (skipped when null
        // or empty), street address and the recepit_address string, then rendered with
        // Html.fromHtml, so markup in any part or in the resource is interpreted. A null province,
        // city or address appears as the text "null".
        tv_address.setText(Html.fromHtml(shippingAddress.getProvince()
                + shippingAddress.getCity()
                + (StringUtils.isEmpty(shippingAddress.getArea()) ? "" : shippingAddress.getArea())
                + shippingAddress.getAddress()
                + context.getResources().getString(R.string.recepit_address)
        ));
        return convertView;
    }
}
