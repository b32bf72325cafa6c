// Stand-in for the arbsqlserver library's ArbSQLClass (not served here): how executeFile treats a script.
package arb.mhm.arbsqlserver;

public class ArbSQLClass {
    // None: the script runs as written
    public enum ConvertFile {None}
}
