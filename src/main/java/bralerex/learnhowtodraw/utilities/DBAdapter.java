/*
 * Wraps a SQLite file that ships in the app's assets. createDataBase copies it byte for byte into
 * the app's database path, and the inherited SQLiteOpenHelper getters then open that copy. So
 * createDataBase has to run before getReadableDatabase or getWritableDatabase. The helper declares
 * version 1 with empty onCreate and onUpgrade, so tables and rows come only from the asset file.
 */
package bralerex.learnhowtodraw.utilities;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The drawings database, shipped in assets and copied to the app's database path on first use.
 */
public class DBAdapter extends SQLiteOpenHelper {
    private static final String DB_NAME = "drawings.db";
    private final Context myContext;
    private SQLiteDatabase myDataBase;

    public DBAdapter(Context context) {
        super(context, DB_NAME, null, 1);
        myContext = context;
    }

    public void createDataBase() throws IOException {
        File dbFile = myContext.getDatabasePath(DB_NAME);
        // An existing copy is kept as it is. Writes made to it, such as deleted rows, last across
        // later calls, and a changed asset is not copied over it.
        if (dbFile.exists()) {
            return;
        }
        // The databases folder may not exist yet on a fresh install.
        dbFile.getParentFile().mkdirs();
        try (InputStream in = myContext.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    public void openDataBase() throws SQLException {
        myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close() {
        if (myDataBase != null) {
            myDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
