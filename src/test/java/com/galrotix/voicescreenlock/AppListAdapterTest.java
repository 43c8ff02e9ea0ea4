/*
 * Checks that the splash app-list adapter shows each name in its row. It also checks that tapping
 * a row starts a view intent for that row's link, and that a toast shows when no activity can take
 * the intent.
 */
package com.galrotix.voicescreenlock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galrotix.voicescreenlock.adapter.AppList_Adapter_splash1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppListAdapterTest {

    @Test
    public void namesShowAndATapOpensTheLinkOrSaysNothingOpensIt() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        // The three lists run in parallel, one entry per row; the first holds the links and the
        // last the names shown.
        list.setAdapter(new AppList_Adapter_splash1(screen,
                new ArrayList<>(Arrays.asList("market://details?id=one", "market://details?id=two")),
                new ArrayList<>(Arrays.asList("", "")),
                new ArrayList<>(Arrays.asList("One", "Two"))));
        screen.setContentView(list);
        list.measure(0, 0);
        // Measuring and laying out the list is what makes the RecyclerView create the child rows
        // that getChildAt reads.
        list.layout(0, 0, 480, 800);

        assertEquals("Two", ((TextView) list.getChildAt(1).findViewById(R.id.txtname)).getText().toString());
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("market://details?id=two"), opened.getData());

        // With activity checking on, a start that nothing resolves throws, so row 0's tap takes
        // the adapter's toast path.
        shadowOf(screen.getApplication()).checkActivities(true);
        list.getChildAt(0).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
