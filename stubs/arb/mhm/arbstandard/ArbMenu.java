// Stand-in for the arbstandard library's ArbMenu (not served here): a popup menu whose rows a
// subclass adds in startMenu() and handles in clickMenu(id).
package arb.mhm.arbstandard;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import arb.mhm.arbactivity.ArbCompatActivity;

public class ArbMenu {
    protected ArbCompatActivity act;
    private PopupMenu popup;

    public void execute(ArbCompatActivity act, View view) {
        this.act = act;
        popup = new PopupMenu(act, view);
        startMenu();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                clickMenu(item.getItemId());
                return true;
            }
        });
        popup.show();
    }

    public void startMenu() {
    }

    public void clickMenu(int menuID) {
    }

    /**
     * Rows show in the order they are added.
     */
    public void addRow(int menuID, int textID) {
        popup.getMenu().add(Menu.NONE, menuID, Menu.NONE, textID);
    }
}
