/*
 * Wraps a prebuilt SQLite dictionary that ships in the app assets. prepareDatabase copies the
 * asset file into place when it is absent, openDatabase opens a read-write connection, and the
 * other methods query the keys, description and history tables over that connection. Word rows in
 * keys are read by position as id, label and favourite flag, and history rows pair a word id with
 * its label. Query methods keep their cursor in the shared field c and close it before returning,
 * except searchKeys, whose cursor the caller owns. Calls go in the order prepareDatabase,
 * openDatabase, then queries.
 */
package output1.english.dictionary.pro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import output1.english.dictionary.pro.model.Progress;
import output1.english.dictionary.pro.model.TimedNote;
import output1.english.dictionary.pro.model.WordEntry;

public class DictionaryDatabase {


    /**
     * Lets prepareDatabase have the platform open or create a database before the asset copy; its
     * create and upgrade hooks are empty, so it adds no tables or rows of its own and a version
     * change runs no migration.
     */
    public class DatabaseOpenHelper extends SQLiteOpenHelper {
        public DatabaseOpenHelper(Context context)
        {
            super(context, DATABASE_NAME, null, 47);
        }




        @Override
        public void onCreate(SQLiteDatabase db) {


        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){}

    }






    /**
     * Static and overwritten by every constructor call with the absolute path the platform reports
     * for DATABASE_NAME; checkDataBase, copyDataBase and openDatabase all build their file path as
     * DATABASE_PATH followed by DATABASE_NAME.
     */
    private static String DATABASE_PATH = "/data/data/output1.english.dictionary.pro/databases/";
    private static String DATABASE_NAME = "dictionary.sqlite";
    private SQLiteDatabase database;
    private final Context context;
    private String FAVORITE_COL="fav";
    private String STRING_COL="string";
    private String HISTORY_COL="code";
    DatabaseOpenHelper openHelper;
    /**
     * Shared by the query methods, each of which closes it once its rows are read.
     */
    Cursor c;

    public DictionaryDatabase(Context context)
    {
        this.openHelper = new DatabaseOpenHelper(context);

        this.context = context;
        DATABASE_PATH = this.context.getDatabasePath(DATABASE_NAME).getAbsolutePath();

    }



    private boolean checkDataBase()
    {
        String myPath = DATABASE_PATH + DATABASE_NAME;
        File database =  new File(myPath);
        return database.exists();
    }




    /**
     * Streams the asset of the same name in 1024-byte chunks until read reports no more bytes;
     * FileOutputStream replaces any file already at the target path.
     */
    private void copyDataBase() throws IOException
    {

        InputStream myInput = context.getAssets().open(DATABASE_NAME);

        String outFileName = DATABASE_PATH + DATABASE_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer))>0)
            myOutput.write(buffer, 0, length);

        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Returns the fav value of the keys row with this _id, or 0 when no row matches or a caught
     * error occurs; if several rows matched, the last one read wins. The id is concatenated into
     * the SQL, so id 7 gives where _id=7.
     */
    public int getFavorite(long id)
    {
        int fav=0;
        String where="SELECT * FROM keys where _id="+id+"";

        c = database.rawQuery(where, null);

        try
        {

            if (c.moveToFirst()) {

                do {

                    fav = c.getInt(c.getColumnIndex(FAVORITE_COL));

                } while (c.moveToNext());

            }

        }catch (Exception ex)
        {

        }
        c.close();
        return fav;

    }

    /**
     * Sets fav on the keys row whose _id matches the id, written as quoted text (id 7 gives _id
     * ='7'), and returns the number of rows changed, so 0 means no such word.
     */
    public int setFavorite(long id,int fav)
    {

        ContentValues cv = new ContentValues();
        cv.put(FAVORITE_COL, fav);

        String where = "_id ='" + id + "'";

        return database.update("keys", cv, where, null);

    }
    /**
     * The id goes into the "code" column and the label into "string". Returns the new row
     * id, or -1 if the insert fails.
     */
    public long insertHistory(Progress entry)
    {
        ContentValues contentValues=new ContentValues();
        contentValues.put(HISTORY_COL,entry.getId());
        contentValues.put(STRING_COL,entry.getLabel());

        return database.insert("history",null,contentValues);

    }
    /**
     * Prefix search on the word text: the pattern is bound as an argument with % appended, so "ap"
     * matches apple and apply, and any % or _ the caller passes still acts as a LIKE wildcard. The
     * cursor is left on its first row and is not closed here, so the caller must close it.
     */
    public Cursor searchKeys(String pattern) {
        String query = "SELECT  * FROM  keys WHERE keys.string LIKE ?";

        Cursor cursor = database.rawQuery(query, new String[]{pattern + "%"});

        if (cursor != null)
            cursor.moveToFirst();

        return cursor;
    }

    /**
     * Reads columns by position: 0 is the id, 1 the label, 2 the favourite flag. With no match it
     * returns an empty Progress; with several matches the last row wins.
     */
    public Progress getEntry(int id) {
        Progress entry = new Progress();


        String query = "SELECT  * FROM  keys WHERE keys._id="+id;

         c = database.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                entry.setId(c.getLong(0));
                entry.setLabel(c.getString(1));
                entry.setFavorite(c.getInt(2));
            } while (c.moveToNext());
        }

        c.close();
        return entry;
    }

    /**
     * Deletes every history row; returns false only when execSQL throws SQLException, and true for
     * a table that is already empty.
     */
    public boolean clearHistory()
    {
        boolean flag=true;
        try {
            database.execSQL("delete from history");
        }catch (SQLException ex) {
            flag=false;
        }

        return flag;
    }

    /**
     * Finds history rows whose code column equals id and returns that code, read through getInt,
     * so a match returns the id itself and no match gives 0; for example id 42 with a history row
     * gives 42. Caught errors also give 0.
     */
    public  long getHistoryCode(long id)
    {
        long history=0;
        String where="SELECT * FROM history where "+HISTORY_COL+"="+id+"";

        c = database.rawQuery(where, null);

        try
        {

            if (c.moveToFirst()) {

                do {

                    history = c.getInt(c.getColumnIndex(HISTORY_COL));

                } while (c.moveToNext());

            }

        }catch (Exception ex)
        {

        }
        c.close();
        return history;

    }
    /**
     * Same prefix LIKE match as searchKeys, but copies each row into a Progress by column position
     * and closes the cursor, so an empty list means no match.
     */
    public List<Progress> searchEntries(String pattern) {
        List<Progress> entries = new ArrayList<Progress>();

        String query = "SELECT  * FROM  keys WHERE keys.string LIKE ?";

        c = database.rawQuery(query, new String[]{pattern + "%"});

        if (c.moveToFirst()) {
            do {
                Progress entry = new Progress();
                entry.setId(c.getLong(0));
                entry.setLabel(c.getString(1));
                entry.setFavorite(c.getInt(2));
                entries.add(entry);
            } while (c.moveToNext());
        }

        c.close();
        return entries;
    }



    /**
     * Throws if the file is absent, so prepareDatabase() must have run first. Opening again
     * closes the connection opened before.
     */
    public void openDatabase()
    {
        String myPath = DATABASE_PATH + DATABASE_NAME;
        if (database != null)
            database.close();
        database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Needs a prior openDatabase call, since database stays null until then.
     */
    public void close()
    {
        database.close();
    }



    /**
     * Returns every description row whose _id equals rowId, sorted by category, so one word can
     * have several entries. All 19 columns are mapped by position, so the table's column order
     * must match these indices.
     */
    public List<WordEntry> getDescriptions(long rowId) {

        List<WordEntry> entries = new ArrayList<WordEntry>();

        String query = "SELECT  * FROM description WHERE description._id="+rowId+" ORDER BY category";


        c = database.rawQuery(query, null);


        if (c.moveToFirst()) {
            do {
                WordEntry entry = new WordEntry();

                entry.setCount(c.getLong(0));
                entry.setDefinition(c.getString(1));
                entry.setPartOfSpeech(c.getString(2));
                entry.setSynonyms(c.getString(3));
                entry.setHyponyms(c.getString(4));
                entry.setAntonym(c.getString(5));
                entry.setHypernyms(c.getString(6));
                entry.setSynonym(c.getString(7));
                entry.setDialect(c.getString(8));
                entry.setRelated(c.getString(9));
                entry.setTags(c.getString(10));
                entry.setFrequency(c.getString(11));
                entry.setUsage(c.getString(12));
                entry.setCategory(c.getString(13));
                entry.setExamples(c.getString(14));
                entry.setAntonyms(c.getString(15));
                entry.setSource(c.getString(16));
                entry.setNote(c.getString(17));
                entry.setRegion(c.getString(18));
                entries.add(entry);
            } while (c.moveToNext());
        }


        c.close();
        return entries;
    }

    /**
     * Returns true when the file was already present and false after a fresh copy. An IOException
     * from the copy is rethrown as an Error, so a caller's IOException handler never sees a copy
     * failure.
     */
    public boolean prepareDatabase() throws IOException
    {
        boolean dbExist = checkDataBase();

        if(!dbExist)
        {

            // Asks the helper to open or create its database at the platform path before the asset
            // is copied.
            openHelper.getReadableDatabase();
            try
            {
                copyDataBase();
            }catch (IOException e)
            {
                throw new Error("Error copying database");
            }

        }



        return dbExist;

    }


    /**
     * Only rows whose fav is exactly 1 come back, so setFavorite with any other value drops a word
     * from this list.
     */
    public List<Progress> getFavorites() {
        List<Progress> entries = new ArrayList<Progress>();

        String query = "SELECT  * FROM  keys where fav=1";

        c = database.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                Progress entry = new Progress();
                entry.setId(c.getLong(0));
                entry.setLabel(c.getString(1));
                entry.setFavorite(c.getInt(2));
                entries.add(entry);
            } while (c.moveToNext());
        }

        c.close();
        return entries;
    }


    /**
     * Column 0 is passed to ignoreId. Column 1, read as an int, becomes the word id, and column 2
     * becomes the text.
     */
    public List<TimedNote> getHistory() {
        List<TimedNote> entries = new ArrayList<TimedNote>();

        String query = "SELECT  * FROM  history";

        c = database.rawQuery(query, null);


        if (c.moveToFirst()) {
            do {
                TimedNote entry = new TimedNote();
                entry.ignoreId(c.getLong(0));
                entry.setWordId(c.getInt(1));
                entry.setText(c.getString(2));
                entries.add(entry);
            } while (c.moveToNext());
        }

        c.close();
        return entries;
    }


}
