/*
 * Adapts a list of CategoryItem objects to views, with each row showing the item's key as its
 * title and loading its value as an image through AQuery.
 */
package info.syrinor.julien.nomy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

/** Custom adapter for displaying an array of CategoryItem objects. */
public class ItemAdapter extends BaseAdapter {

    Context context;
    ArrayList<CategoryItem> items;

    public ItemAdapter(Context context, ArrayList<CategoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they do not stay stable when the list changes.
        return position;
    }

    private class ViewHolder {
        TextView title;
        ImageView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new custom_view row is inflated only when no recycled view is passed in; recycled rows
        // are filled again below.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_view, parent, false);
        }
        CategoryItem item = items.get(position);
        TextView txtTitle = (TextView)convertView.findViewById(R.id.CVname);
        ImageView imgImage = (ImageView)convertView.findViewById(R.id.CVimg);
        // A new holder is built and set as the tag on every call, so both child views are looked
        // up each time.
        ViewHolder holder = new ViewHolder();
        holder.title = txtTitle;
        holder.image = imgImage;
        convertView.setTag(holder);
        AQuery aq = new AQuery(convertView);
        aq.id(holder.title).text(item.key);
        // The two true flags turn on AQuery's memory and file caching for the image.
        aq.id(holder.image).image(item.value, true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 1.0F);

        return convertView;
    }
}
