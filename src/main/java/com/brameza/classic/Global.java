/*
 * Keeps one static database connection shared across the app and opens it. When the version in
 * Setting differs from the database name, it runs the bundled table script and stores that name as
 * the version. It returns false if the open fails or throws.
 */
package com.brameza.classic;

import arb.mhm.arbactivity.ArbCompatActivity;
import arb.mhm.arbsqlserver.ArbDbSQL;
import arb.mhm.arbsqlserver.ArbSQLClass;
import arb.mhm.arbstandard.ArbGlobal;

public class Global extends ArbGlobal {
    public static ArbDbSQL con;
    public static String dataBase = "Data";

    public static boolean openConnection(ArbCompatActivity act) {
        try {

            con = new ArbDbSQL(act, dataBase, true);
            if (con.open()) {
                // Stored version differs from the database name: create the tables
                if (!Setting.getVersion().equals(dataBase)) {
                    showMesC(act, arb.mhm.arbstandard.R.string.arb_start_setting);
                    // The version is saved only after the script succeeds, so a failed script is
                    // retried on the next open.
                    con.executeFile(arb.mhm.arbstandard.R.raw.arb_tables, ArbSQLClass.ConvertFile.None);
                    Setting.setVersion(dataBase);
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            addError("Error001", ex);
            return false;
        }
    }
}
