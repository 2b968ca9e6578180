/*
 * Checks the exit screen reached by pressing back on the launcher: its Yes and No buttons, the
 * back-press dialog, the grid of 28 entries and the online check on taps. Each test starts from a
 * fresh launcher and exit screen built in the @Before method. "Closed" means both screens are
 * finishing, which shows the close broadcast reached the launcher. "Back on start" means the exit
 * screen finished and restarted Start_Activity with CLEAR_TOP while the launcher stays alive.
 */
package com.lanvalor.musichotoframe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    private Start_Activity start;
    private Exit_Activity exit;

    @Before
    public void backOnStartOpensExitScreen() throws Exception {
        // A fresh launcher per test keeps its close receiver separate from other tests.
        start = AppFlow.launch();
        start.onBackPressed();
        exit = AppFlow.next(start, Exit_Activity.class);
    }

    private void assertBackOnStart() {
        // Idling lets posted work and broadcasts run before the intent and finishing state are
        // read.
        AppFlow.idle();
        Intent started = shadowOf(exit).getNextStartedActivity();
        assertEquals(Start_Activity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(exit.isFinishing());
        // The launcher must survive this path, so the close broadcast must not have been sent.
        assertFalse(start.isFinishing());
    }

    private void assertAppClosed() {
        AppFlow.idle();
        assertTrue(exit.isFinishing());
        // The launcher can only be finishing here through its "ACTION_CLOSE" receiver, since
        // nothing else in the test finishes it.
        assertTrue(start.isFinishing());
    }

    private AlertDialog backDialog() {
        exit.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title check confirms the latest dialog is the exit dialog and not one left from
        // elsewhere.
        assertEquals("Exit Alert Dialog", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void yesClosesStartToo() {
        exit.yes.performClick();
        assertAppClosed();
    }

    @Test
    public void noReturnsToStart() {
        exit.no.performClick();
        assertBackOnStart();
    }

    @Test
    public void backDialogNoReturnsToStart() {
        // In this dialog the positive button returns to the launcher and the negative one closes
        // the app, so the tests follow that behaviour rather than usual button meaning.
        backDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertBackOnStart();
    }

    @Test
    public void backDialogYesCloses() {
        backDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertAppClosed();
    }

    @Test
    public void gridBindsAll28Entries() {
        RecyclerView grid = (RecyclerView) exit.findViewById(R.id.recycler_view);
        // The grid is laid out three columns wide.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<MoreAppItemObject> items = Exit_Activity.getAllItemList();
        assertEquals(28, grid.getAdapter().getItemCount());
        for (int i = 0; i < 28; i++) {
            // Each position is bound into a freshly created holder, so all 28 entries are checked,
            // not only cells laid out on screen.
            RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(holder, i);
            assertEquals(items.get(i).getName(), ((TextView) holder.itemView.findViewById(R.id.app_name)).getText());
            assertNotNull(((ImageView) holder.itemView.findViewById(R.id.app_icon)).getDrawable());
        }
    }

    @Test
    public void tapOpensLinkOnlyWhenOnline() {
        // Position 0 has a laid-out holder after setup, so the real cell and its listener are
        // clicked.
        View first = ((RecyclerView) exit.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView;
        AppFlow.setOnline(false);
        first.performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // An offline tap must start no activity at all, not just show the toast.
        assertNull(shadowOf(exit).getNextStartedActivity());

        AppFlow.setOnline(true);
        first.performClick();
        Intent view = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The entry's link must arrive unchanged as the intent data.
        assertEquals(Exit_Activity.getAllItemList().get(0).getLink(), view.getDataString());
    }
}
