/*
 * Looks up one tattoo row by the integer position passed in the launching intent and shows its
 * title and main image. The image is resolved as a drawable resource by name. The database file is
 * copied from assets if needed before the read, and the cursor and helper are both closed before
 * onCreate returns.
 */
package bralerex.learnhowtodraw.cutekawaiischoolsupplies;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

import bralerex.learnhowtodraw.utilities.DBAdapter;

/**
 * Shows the drawing whose tattoo row has the position given as EXTRA_position.
 */
public class DrawingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing);
        int position = getIntent().getIntExtra("EXTRA_position", -1);
        DBAdapter myDbHelper = new DBAdapter(this);
        try {
            // An IOException from the copy is only printed; the query below still runs.
            myDbHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The position is bound as its decimal string, so 7 becomes "7". If no row matches, the
        // title and image keep what the layout gives them.
        Cursor cur = myDbHelper.getReadableDatabase().rawQuery(
                "select title, main_img from tattoo where position = ?;", new String[]{String.valueOf(position)});
        if (cur.moveToFirst()) {
            ((TextView) findViewById(R.id.txt_title)).setText(cur.getString(0));
            // Cutting the last four characters drops an extension such as ".png", so "eraser.png"
            // becomes the drawable name "eraser".
            String img_name = cur.getString(1);
            ((ImageView) findViewById(R.id.img_drawing)).setImageResource(getResources().getIdentifier(
                    img_name.substring(0, img_name.length() - 4), "drawable", getPackageName()));
        }
        cur.close();
        myDbHelper.close();
    }
}
