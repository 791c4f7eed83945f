/*
 * Draws one bar per yearly dividend. Each row shows the year, a bar whose pixel height scales with
 * the rate, and the rate as a percentage. Rows are bound in getView from the dividends list, which
 * must be non-null and hold rates that parse as doubles.
 */
package com.gy.amobile.person.refactor.hsxt.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.model.YearDividend;

import java.text.DecimalFormat;
import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
    /**
     * One holder object is shared and tagged onto every new row; getView reassigns its views on
     * each call, so it only ever holds the row being bound.
     */
    private ViewHolder vh = new ViewHolder();
    private List<YearDividend> dividends;
    private LayoutInflater mInflater;
    private Context con;
    private DecimalFormat moneyText;

    public HorizontalListViewAdapter(Context con, List<YearDividend> dividends) {
        this.con = con;
        mInflater = LayoutInflater.from(con);
        this.dividends = dividends;
        this.moneyText = new DecimalFormat("#####0.00");
    }

    /**
     * Swaps the list without notifying, so the caller must call notifyDataSetChanged to redraw.
     */
    public void setDividends(List<YearDividend> dividends) {
        this.dividends = dividends;
    }

    @Override
    public int getCount() {
        return dividends.size();
    }

    @Override
    public Object getItem(int position) {
        return dividends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_horizontallistview, null);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rl_item);

        dp2px(layout.getWidth());

        vh.tvYear = (TextView) convertView.findViewById(R.id.tv_year);
        vh.tvRect = convertView.findViewById(R.id.tv_rect);
        vh.tvYear.setText(dividends.get(position).getDividendYear());

        vh.tvRate = (TextView) convertView.findViewById(R.id.tv_rate);

        String rate = dividends.get(position).getDividendRate();

        double r = Double.parseDouble(rate);
        // At density 2, dp2px(305) is 610 and dd is 61, so a rate of 0.1 gives h = 61 * 0.1 / 0.2
        // = 30 px.
        int dd = (int) (dp2px(305) / 10);

        // bar height scaled so that a rate of 0.2 fills one tenth of 305dp
        int h = (int) (dd * r / 0.2);
        ViewGroup.LayoutParams params = vh.tvRect.getLayoutParams();
        params.height = h;
        vh.tvRect.setLayoutParams(params);

        double yearRate = Double.parseDouble(dividends.get(position).getDividendRate());
        // The rate is a fraction shown as a percent with two decimals; 0.1 becomes 10.00%.
        String sRate = moneyText.format(yearRate * 100) + "%";
        vh.tvRate.setText(sRate);

        return convertView;
    }

    private static class ViewHolder {
        private TextView tvYear;
        private View tvRect;
        private TextView tvRate;

    }

    /**
     * Converts dp to pixels using the display density and truncates toward zero.
     */
    private int dp2px(int dp) {// dp--px
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, con.getResources().getDisplayMetrics());
        return (int) px;
    }

}
