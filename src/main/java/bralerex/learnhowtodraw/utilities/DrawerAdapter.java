/*
 * Supplies the rows of a navigation drawer list, where each position pairs the label in arr with
 * the icon in imgArr at the same index. getView inflates drawercell when no recycled view is
 * given, then sets that row's icon and text and applies the junegull font. getItem and getItemId
 * both return the position itself.
 */
package bralerex.learnhowtodraw.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bralerex.learnhowtodraw.cutekawaiischoolsupplies.R;

public class DrawerAdapter extends BaseAdapter {
    /**
     * Static and public, so every adapter shares this array, and reordering it changes which icon
     * each label gets.
     */
    public static String[] arr = { "Home", "My Work", "Favorites", "About Us","Privacy Policy","Share App" ,"Rate App", "Exit App"};
    private Context activity;
    private LayoutInflater inflater=null;
    /**
     * Parallel to arr: index 2 pairs "Favorites" with icon_fav.
     */
    int[] imgArr = new int[]{R.drawable.icon_home, R.drawable.icon_mywork, R.drawable.icon_fav, R.drawable.icon_aboutus, R.drawable.icon_privacypolicy, R.drawable.icon_shareapp, R.drawable.icon_rateapp,R.drawable.icon_exitapp};

    public DrawerAdapter(Context context) {
        activity = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // The row count comes from arr, so imgArr must be at least this long.
        return arr.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the label, so callers map it back through arr.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A passed-in convertView is reused as is, and only its text and icon are overwritten
        // below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.drawercell, null);

        // Both typefaces are read from assets on every getView call.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "font/Russo_One.ttf");
        Typeface font1 = Typeface.createFromAsset(activity.getAssets(), "font/junegull.ttf");
        TextView txtDrawer = (TextView) convertView.findViewById(R.id.txtDrawer);
        ImageView iv=(ImageView)convertView.findViewById(R.id.imageView);

        // position must be below imgArr.length, which holds only while imgArr matches arr in size.
        iv.setImageResource(imgArr[position]);
        txtDrawer.setText(arr[position]);
        txtDrawer.setTypeface(font1);

        return convertView;

    }

    @Override
    public long getItemId(int position) {
        // The ID equals the position, so IDs change if arr is reordered.
        return position;
    }
}
