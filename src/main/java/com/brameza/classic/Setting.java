/*
 * Keeps app settings as text in an options table keyed by name, using the shared Global.con
 * connection. Typed getters and setters all go through the string form, and the getters pass a
 * caller default to the connection. Each setter deletes the key's rows before inserting unless
 * told not to, which keeps one row per key. isStartInfo builds a one-shot flag per image index on
 * top of this.
 */
package com.brameza.classic;

public class Setting {
    // Doubles single quotes so the text stays inside an SQL string literal
    private static String escape(String text) {
        return text == null ? null : text.replace("'", "''");
    }

    public static String getStr(String key, String Default) throws Exception {
        return Global.con.getValueStr("options", "Name", "key = '" + escape(key) + "'", Default);
    }

    public static void deleteValue(String key) throws Exception {
        String sql = " delete from options where key = '" + escape(key) + "'";
        Global.con.execSQL(sql);
    }

    public static void setValue(String key, String value) throws Exception {
        String sql = " insert into options ( key, Name) values ('" + escape(key) + "' , '" + escape(value) + "')";
        Global.con.execSQL(sql);
    }

    /**
     * Passing false skips the delete, so any earlier row for the key stays and a second row is
     * added.
     */
    public static void setStr(String key, String value, boolean isDeleteBeforeInsert) throws Exception {
        if (isDeleteBeforeInsert) {
            deleteValue(key);
        }
        setValue(key, value);
    }

    public static void setStr(String key, String value) throws Exception {
        setStr(key, value, true);
    }

    public static int getInt(String key, int Default) throws Exception {
        return Global.con.getValueInt("options", "Name", "key = '" + escape(key) + "'", Default);
    }

    public static void setInt(String key, int value) throws Exception {
        setInt(key, value, true);
    }

    /**
     * Stores the decimal text, so 42 is written as "42".
     */
    public static void setInt(String key, int value, boolean isDeleteBeforeInsert) throws Exception {
        setStr(key, Integer.toString(value), isDeleteBeforeInsert);
    }

    public static Boolean getBool(String key, Boolean Default) throws Exception {
        return Global.con.getValueBool("options", "Name", "key = '" + escape(key) + "'", Default);
    }

    /**
     * The value is unboxed first, so a null Boolean throws NullPointerException before any SQL
     * runs; true is stored as "true".
     */
    public static void setBool(String key, Boolean value, boolean isDeleteBeforeInsert) throws Exception {
        setStr(key, Boolean.toString(value.booleanValue()), isDeleteBeforeInsert);
    }

    public static void setBool(String key, Boolean value) throws Exception {
        setBool(key, value, true);
    }

    /**
     * Returns an empty string without querying when checkOptionsExists reports false.
     */
    public static String getVersion() throws Exception {
        if (Global.con.checkOptionsExists()) {
            return getStr("Version", "");
        }
        return "";
    }

    public static void setVersion(String value) throws Exception {
        setStr("Version", value);
    }

    /**
     * Reads info_<index> with default true; if true it writes false and returns true, so later
     * calls for that index return false. Any exception is logged through Global.addError and
     * yields false.
     */
    public static boolean isStartInfo(int indexImage) {
        try {
            if (getBool("info_" + Integer.toString(indexImage), true).booleanValue()) {
                setBool("info_" + Integer.toString(indexImage), false);
                return true;
            }
            return false;
        } catch (Exception e) {
            Global.addError("Error Classic01", e);
            return false;
        }
    }
}
