/*
 * Feeds a list of top-level categories, where each row shows a category's name and picture and the
 * selected row is highlighted. The selected position is stored by setCurrentSelectedItem and
 * applied only in getView. The category list is stored by bindData or a constructor. Neither
 * setter notifies the list, so the caller must trigger a redraw for a new selection or new data to
 * appear.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.ECHomeBean;

import java.util.List;

public class GeneralitiesAdapter extends BaseAdapter {
    /**
     * -1 matches no position, so no row starts highlighted.
     */
    private int currentSelectedItem = -1;
    private List<ECHomeBean> categoryList;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Leaves context, inflater and list null. getView needs the first two and getCount needs the
     * list, so they must be set before the adapter is attached.
     */
    public GeneralitiesAdapter() {
    }

    public GeneralitiesAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public GeneralitiesAdapter(List<ECHomeBean> categoryList, Context context) {
        this.categoryList = categoryList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setSelectorItem(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
    }

    public void bindData(List<ECHomeBean> categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public int getCount() {
        // The list must have been supplied by bindData or the list constructor. There is no null
        // check here.
        return categoryList.size();
    }

    @Override
    public Object getItem(int position) {

        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created only when a row is inflated. Both new and recycled rows then read it
        // back from the tag.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.generalities_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.ll_ecline = (LinearLayout) convertView.findViewById(R.id.ll_ecline);
            holder.ll_line = (LinearLayout) convertView.findViewById(R.id.ll_line);
            convertView.setTag(holder);

        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The selected row shows ll_ecline, hides ll_line and colours the name with
        // ec_rec_button_bg. Every other row gets the reverse, with sb_666666.
        if (currentSelectedItem == position) {
            holder.ll_ecline.setVisibility(View.VISIBLE);
            holder.ll_line.setVisibility(View.GONE);
            holder.name.setTextColor(context.getResources().getColor(R.color.ec_rec_button_bg));
        } else {
            holder.ll_ecline.setVisibility(View.GONE);
            holder.ll_line.setVisibility(View.VISIBLE);
            holder.name.setTextColor(context.getResources().getColor(R.color.sb_666666));
        }

        // A null entry or name leaves the row's text and image untouched. The picture is only
        // loaded when a name is present, and cleared when that entry has none.
        if (categoryList.get(position) != null && categoryList.get(position).getName() != null) {
            holder.name.setText(categoryList.get(position).getName());
            if (categoryList.get(position).getPic() != null) {
                HSImageLoadManager.getInstance(context).load(holder.imageView, categoryList.get(position).getPic());
            } else {
                holder.imageView.setImageDrawable(null);
            }
        }

        return convertView;
    }

    /**
     * Takes effect only when rows are next rebuilt.
     */
    public void setCurrentSelectedItem(int currentSelectedItem) {
        this.currentSelectedItem = currentSelectedItem;
    }

    class ViewHolder {
        public TextView name;
        public ImageView imageView;
        public LinearLayout ll_ecline, ll_line;
    }
}
