// Stand-in for the arbstandard library's ArbRating: a store rating request is a store service that
// is not rebuilt, so this asks the host nothing and the caller's flow goes on.
package arb.mhm.arbstandard;

import arb.mhm.arbactivity.ArbCompatActivity;

public class ArbRating {
    public ArbRating(ArbCompatActivity act) {
    }
}
