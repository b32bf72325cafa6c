/*
 * Keeps game settings in static fields and stores them as text rows in an options table, with the
 * lookup key in the key column and the value in the Name column. reloadSetting reads each setting
 * back from the table, using the current field value as the fallback when a row is missing or a
 * read throws, and saveSetting writes them out again. Writes through setStr with deletion on
 * remove the key's rows before inserting, which keeps one row per key. reloadHold copies every row
 * into the parallel key and value arrays so the getXxxHold methods can look values up without
 * querying.
 */
package arb.mhm.arbgameengine;

import android.view.KeyEvent;

import arb.mhm.arbsqlserver.ArbDbCursor;
import arb.mhm.arbstandard.ArbGlobal;
import arb.mhm.arbstandard.ArbInfo;

public class ArbSettingGame
{
    /**
     * These defaults match the ones startSetting1 restores, and reloadSetting overwrites them from
     * stored rows.
     */
    public static boolean isPlaySound = true;
    public static boolean isBackgroundMusic = true;
    public static boolean isBigKey = false;
    public static boolean isKeyCircular = false;
    public static boolean isMoveKey = false;
    public static boolean isVibrator = true;

    public static int typeGames = ArbTypeGame.defTypeGames;

    public static int indexSpeed = 1;
    public static int indexLang = 0;

    /**
     * Key codes bound to each joystick action, starting as the D-pad and the A, B and R2 gamepad
     * buttons, and stored as integers under keys with the same names.
     */
    public static int joystickLeft = KeyEvent.KEYCODE_DPAD_LEFT;
    public static int joystickRight = KeyEvent.KEYCODE_DPAD_RIGHT;
    public static int joystickTop = KeyEvent.KEYCODE_DPAD_UP;
    public static int joystickBottom = KeyEvent.KEYCODE_DPAD_DOWN;
    public static int joystickA = KeyEvent.KEYCODE_BUTTON_A;
    public static int joystickB = KeyEvent.KEYCODE_BUTTON_B;
    public static int joystickBack = KeyEvent.KEYCODE_BUTTON_R2;


    /**
     * Index of the last filled slot in key and value, so -1 means nothing is cached and only
     * entries 0..count are valid. Each array holds at most 10000 rows.
     */
    public static int count = -1;
    public static String[] key = new String[10000];
    public static String[] value = new String[10000];



    /**
     * Puts every field back to its declared default, discards the cached rows and zeroes the
     * shared ad height. ArbTypeGame.startSetting calls this as part of its reset.
     */
    public static void startSetting1()
    {
        isPlaySound = true;
        isBackgroundMusic = true;
        isBigKey = false;
        isMoveKey = false;
        isKeyCircular = false;
        isVibrator = true;


        typeGames = ArbTypeGame.defTypeGames;


        indexSpeed = 1;
        indexLang = 0;

        count = -1;
        key = new String[10000];
        value = new String[10000];



        joystickLeft = KeyEvent.KEYCODE_DPAD_LEFT;
        joystickRight = KeyEvent.KEYCODE_DPAD_RIGHT;
        joystickTop = KeyEvent.KEYCODE_DPAD_UP;
        joystickBottom = KeyEvent.KEYCODE_DPAD_DOWN;
        joystickA = KeyEvent.KEYCODE_BUTTON_A;
        joystickB = KeyEvent.KEYCODE_BUTTON_B;
        joystickBack = KeyEvent.KEYCODE_BUTTON_R2;

        ArbGlobalGame.heightAds = 0;

    }

    public void reloadSetting()
    {
        ArbGlobalGame.addMes("reloadSetting");

        // With automatic language on, the device decides the language on every reload: an Arabic
        // device gets index 1 and any other gets 0.
        if(ArbTypeGame.isAutoLang)
        {
            if(ArbInfo.isAutoArabic(ArbGlobalGame.act))
            {
                indexLang = 1;
            }else
            {
                indexLang = 0;
            }
        }

        isPlaySound = getBool("isPlaySound", isPlaySound);
        isBackgroundMusic = getBool("isBackgroundMusic", isBackgroundMusic);
        // Here the fallback is false rather than the current field value, so a missing row clears
        // isBigKey.
        isBigKey = getBool("isBigKey", false);
        isKeyCircular = getBool("isKeyCircular", isKeyCircular);
        isMoveKey = getBool("isMoveKey", isMoveKey);

        // typeGames is only read back while a type count is set. Otherwise the current value is
        // kept.
        if(ArbTypeGame.counTypeGames != 0)
        {
            typeGames = getInt("typeGames", typeGames);
        }

        joystickLeft = getInt("joystickLeft", joystickLeft);
        joystickRight = getInt("joystickRight", joystickRight);
        joystickTop = getInt("joystickTop", joystickTop);
        joystickBottom = getInt("joystickBottom", joystickBottom);
        joystickA = getInt("joystickA", joystickA);
        joystickB = getInt("joystickB", joystickB);
        joystickBack = getInt("joystickBack", joystickBack);

        ArbGlobalGame.heightAds = getInt("heightAds", ArbGlobalGame.heightAds);

        indexSpeed = getInt("indexSpeed", indexSpeed);
        // Caps the stored speed at 3 and keeps lower values as stored, so 5 becomes 3 and 2 stays
        // 2.
        if(indexSpeed > 3)
        {
            indexSpeed = 3;
        }

        isVibrator = getBool("isVibrator", isVibrator);

        ArbGlobalGame.addMes("*****SettingHeightAds: " + Integer.toString(ArbGlobalGame.heightAds));
    }

    // Caches all option rows in memory for the getXxxHold lookups
    public void reloadHold()
    {
        try {
            // Name holds the value and key the lookup key, the same columns getStr and setValue
            // use.
            ArbDbCursor c = ArbGlobalGame.con.rawQuery("select [Name], [key] from options");
            try
            {
                c.moveToFirst();
                // count is reset only after the query succeeds, so a failing query leaves the
                // previous cache readable. Stale slots past count are ignored by the lookups.
                count = -1;
                while (c.isAfterLast() == false)
                {
                    // Incrementing first keeps count equal to the last written index. A 10001st
                    // row throws ArrayIndexOutOfBoundsException, and the outer catch logs it.
                    count++;
                    key[count] = c.getStr(c.getColumnIndex("key"));
                    value[count] = c.getStr(c.getColumnIndex("Name"));
                    c.moveToNext();
                }
            } finally {
                // Closing in finally releases the cursor even when reading a row throws.
                c.close();
            }
            ArbGlobalGame.addMes("Count: " + Integer.toString(count));
        }catch (Exception ex)
        {
            ArbGlobalGame.addError("EngineGame027",ex);
        }

    }
    /**
     * Linear scan of the cached rows in which the first match wins, so duplicate keys return the
     * earliest row. def comes back when nothing matches or when reloadHold has not run and count
     * is -1.
     */
    public static String getStrHold(String key1, String def)
    {
        for(int i = 0 ; i <= count; i++)
        {
            if(key[i].equals(key1))
            {
                return value[i];
            }
        }
        return def;
    }
    public static int getIntHold(String key,int def)
    {

        // An empty stored value counts as missing and yields def. Any other text goes to
        // Integer.parseInt, which throws NumberFormatException on non-numeric text such as "abc".
        String val = getStrHold(key,"");
        if(val.equals(""))
        {
            return def;
        }else
        {
            return Integer.parseInt(val);
        }
    }
    public static Boolean getBoolHold(String key,Boolean def)
    {

        String val = getStrHold(key,"");
        if(val.equals(""))
        {
            return def;
        }else
        {
            // Any non-empty text other than "true", ignoring case, parses to false.
            return Boolean.parseBoolean(val);
        }
    }

    // Doubles single quotes so the text can sit inside an SQL string literal
    private static String escapeSql(String text)
    {
        if(text == null)
        {
            return null;
        }
        return text.replace("'", "''");
    }

    public static String getStr(String key, String def) {

        try
        {
            // The key is quoted into the where clause after escaping. Any exception from the
            // lookup returns def instead of reaching the caller.
            return ArbGlobalGame.con.getValueStr("options", "Name", "key = '" + escapeSql(key) + "'", def);
        }
        catch (Exception ex)
        {
            return def;
        }

    }

    public static int getInt(String key,int def) {
        try
        {
            return ArbGlobalGame.con.getValueInt("options", "Name", "key = '" + escapeSql(key) + "'", def);
        }
        catch (Exception ex)
        {
            return def;
        }
    }

    public static Boolean getBool(String key,Boolean def) {
        try
        {
            return ArbGlobalGame.con.getValueBool("options", "Name", "key = '" + escapeSql(key) + "'", def);
        }
        catch (Exception ex)
        {
            return def;
        }
    }
    /**
     * Removes every row with this key and, unlike the getters, passes failures on to the caller.
     */
    public static void deleteValue(String Key) throws Exception
    {
        String sql = " delete from options where key = '" + escapeSql(Key) + "'";
        ArbGlobalGame.con.execSQL(sql);

    }
    public static void setValue(String key,String val) throws Exception
    {

        // Inserts without checking for an existing row, so a caller that wants one row per key
        // deletes first, as setStr does.
        String sql = " insert into options " +
                " ( key, Name)" +
                " values ('" + escapeSql(key) + "' , '" + escapeSql(val) + "')";
        ArbGlobalGame.con.execSQL(sql);

    }

    /**
     * Skips the write when the same pair already appears in the given arrays, for example key[i]
     * "isVibrator" with val[i] "true" and val1 "true". A null key array always writes, and val
     * must be at least as long as key.
     */
    public static void setStr(String[] key,String[] val,String key1,String val1)
    {
        if(key != null)
        {
            for(int i = 0 ; i < key.length; i++)
            {
                if(key[i].equals(key1) && val[i].equals(val1))
                {
                    return;
                }
            }
        }
        setStr(key1,val1);
    }
    public static void setStr(String key,String val) {
        setStr(key,val,true);
    }
    public static void setStr(String key,String val, boolean isDelete) {

        try {

            // With isDelete on, a replace is a delete then an insert. If the insert then fails,
            // the key is left with no row. Exceptions from either step are dropped, so callers get
            // no signal.
            if(isDelete)
            {
                deleteValue(key);
            }

            setValue(key,val);

        }catch (Exception ex)
        {

        }
    }

    public static void setInt(String[] key,String[] val,String key1,int val1)
    {
        if(key != null)
        {
            for(int i = 0 ; i < key.length; i++)
            {
                // Compares against the decimal text because values are stored as strings, so 42
                // matches "42".
                if(key[i].equals(key1) && val[i].equals(Integer.toString(val1)))
                {
                    return;
                }
            }
        }
        setInt(key1,val1);
    }
    public static void setInt(String key, int val) {
        setInt(key,val,true);

    }
    public static void setInt(String key, int val, boolean isDelete) {
        setStr(key,Integer.toString(val),isDelete);

    }

    public static void setBool(String[] key,String[] val,String key1,Boolean val1)
    {
        if(key != null)
        {
            for(int i = 0 ; i < key.length; i++)
            {
                // Matches the stored text form, which is "true" or "false".
                if(key[i].equals(key1) && val[i].equals(Boolean.toString(val1)))
                {
                    return;
                }
            }
        }
        setBool(key1,val1);
    }
    public static void setBool(String key, Boolean val) {
        setBool(key,val,true);
    }
    public static void setBool(String key, Boolean val, boolean isDelete) {
        setStr(key,Boolean.toString(val),isDelete);
    }

    public static String getVersion() throws Exception
    {
        // Reads only when the options table exists, so a fresh database reports an empty version
        // instead of querying a missing table.
        if(ArbGlobalGame.con.checkOptionsExists())
        {
            return getStr("Version","");
        }else
        {
            return "";
        }
    }
    public static void setVersion(String val) {
        setStr("Version",val);

    }
    public static void setIndexMoreGames() {

        // Loads the stored count, adds one and writes it back, so each call counts one more run.
        // With no stored row, the in-memory value seeds the count.
        ArbGlobal.indexRunApp = getInt("indexRunApp", ArbGlobal.indexRunApp);
        ArbGlobal.indexRunApp ++;
        setInt("indexRunApp", ArbGlobal.indexRunApp);


    }

    public static int getScoreBest() {
        return getInt("scoreBest", 0);
    }

    public static void setScoreBest()
    {
        // Compares with the stored best rather than ArbGlobalGame.scoreBest, and updates both only
        // when the level score is strictly higher: 900 over 800 saves, while 800 over 800 does
        // not.
        int best = getScoreBest();
        if(ArbGlobalGame.scoreLevel > best)
        {
            setInt("scoreBest", ArbGlobalGame.scoreLevel);
            ArbGlobalGame.scoreBest = ArbGlobalGame.scoreLevel;
        }
    }

    /**
     * Writes the settings reloadSetting reads, except heightAds and indexSpeed, which have their
     * own setters. It then flags that the settings need reloading.
     */
    public void saveSetting()
    {
        setBool("isPlaySound", isPlaySound);
        setBool("isBackgroundMusic", isBackgroundMusic);
        setBool("isBigKey", isBigKey);
        setBool("isMoveKey", isMoveKey);
        setBool("isKeyCircular", isKeyCircular);
        if(ArbTypeGame.counTypeGames != 0)
        {
            setInt("typeGames", typeGames);
        }

        setInt("joystickLeft", joystickLeft);
        setInt("joystickRight", joystickRight);
        setInt("joystickTop", joystickTop);
        setInt("joystickBottom", joystickBottom);
        setInt("joystickA", joystickA);
        setInt("joystickB", joystickB);
        setInt("joystickBack", joystickBack);
        setInt("joystickBack", joystickBack);


        setBool("isVibrator", isVibrator);

        ArbGlobalGame.isReloadSetting = true;
    }

    public static boolean checkLoad() {

        String val = getStr("save_version", "");
        if (val.equals("1.0.0.1")) {
            return true;
        } else {
            return false;
        }
    }

    // Rating
    public static int getRating() {
        return getInt("Rating",5);
    }

    public static void setRating(int value) {
        setInt("Rating", value);
    }

    public static void setTypeGames(int value) {
        typeGames = value;
        setInt("typeGames", typeGames);

    }

    public static void setHeightAds(int value) {
        ArbGlobalGame.heightAds = value;
        setInt("heightAds", ArbGlobalGame.heightAds);

    }

    public static void setIndexSpeed(int value) {
        indexSpeed = value;
        setInt("indexSpeed", indexSpeed);

    }

    public static int getVersionCode()
    {
        return getInt("VersionCode", 0);

    }
    public static void setVersionCode(int value)
    {
        setInt("VersionCode", value);
    }

}
