/*
 * Binds string maps to row views through SimpleAdapter, then paints every row with one fixed pink
 * background, whatever its position or content.
 */
package talvalio.tinnhanyeuthuong;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

public class ColorSimpleAdapter extends SimpleAdapter
{
    private int[] backgroundColors = {Color.parseColor("#f8bdef") };
    private List<IndexedContentMap> items;

    public ColorSimpleAdapter(Context context, List<? extends Map<String, String>> data, int resource, String[] from, int[] to)
    {
        super(context, data, resource, from, to);
        items = (List<IndexedContentMap>) (List) data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = super.getView(position, convertView, parent);
        // Only index 0 of the one-element array is read, so each row gets the same color.
        view.setBackgroundColor(backgroundColors[0]);

        return view;
    }
}
