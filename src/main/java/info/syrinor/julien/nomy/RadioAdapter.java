/*
 * Backs a grid of station tiles with the caller's RadioStation list, held by reference and read
 * afresh on every call. Each tile reuses the recycled view when one is supplied, otherwise it
 * inflates R.layout.custom_view. AQuery then sets the station name and loads its image.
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

/**
 * Adapter for the radio tiles.
 */
public class RadioAdapter extends BaseAdapter {
    Context context;
    ArrayList<RadioStation> radios;

    public RadioAdapter(Context context, ArrayList<RadioStation> radios){
        this.context = context;
        this.radios = radios;
    }

    @Override
    public int getCount() {
        return radios.size();
    }

    @Override
    public Object getItem(int position) {
        return radios.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids do not follow a station when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_view, parent, false);
        }
        final RadioStation item = radios.get(position);

        TextView name = (TextView) convertView.findViewById(R.id.CVname);
        final ImageView image = (ImageView) convertView.findViewById(R.id.CVimg);

        // A new holder is attached on every call, even for recycled views, so the tag is
        // overwritten each time rather than used to skip findViewById.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.name = name;
        viewHolder.image = image;

        convertView.setTag(viewHolder);

        AQuery aq = new AQuery(convertView);

        aq.id(viewHolder.name).text(item.getName());
        // Asks AQuery for memory and file caching, no target width, no fallback image or preset, a
        // fade-in only when fetched over the network, and a 1.0 aspect ratio for square tiles.
        aq.id(viewHolder.image).image(item.getImageUrl(), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 1.0f);

        return convertView;
    }

    private class ViewHolder {
        TextView name;
        ImageView image;
    }
}
