/*
 * Drives the app's diet screens under Robolectric against the test server from ServerTestBase:
 * each test signs up, which stores a user, then opens either the main tabs' diet list or a single
 * diet day and checks what the server's answers become on screen. The helpers build a day's
 * intent, switch every shadowed network on or off, and read titles, icons and meal rows out of the
 * views. Loads are asynchronous, so tests call waitFor before asserting, and server.setNextAnswer
 * forces the status and result code of the next getdietdata reply.
 */
package com.lannera.yogaforweightloss.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.lannera.yogaforweightloss.R;
import com.lannera.yogaforweightloss.ServerTestBase;
import com.lannera.yogaforweightloss.allOther.CloseSplashActAnkitBalkhash;
import com.lannera.yogaforweightloss.allOther.SplashHardikSecurityBaptiste;
import com.lannera.yogaforweightloss.yoga.ActivityDietDataBaikal;
import com.lannera.yogaforweightloss.yoga.ActivitySignUpProcessBalbina;
import com.lannera.yogaforweightloss.yoga.ActivityYogaMainTabsMeditataionBarra;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

public class DietTest extends ServerTestBase
{
    /** Signs a user up through the app; returns the intent of the main tabs it opens. */
    private static Intent signUp()
    {
        // setup() takes the activity through create, start and resume so its views exist; the
        // imgMale tap is what starts the next activity, whose intent waitForNextActivity hands
        // back.
        ActivitySignUpProcessBalbina signUp = Robolectric.buildActivity(ActivitySignUpProcessBalbina.class).setup().get();
        signUp.findViewById(R.id.imgMale).performClick();
        return waitForNextActivity(signUp);
    }

    private static ActivityDietDataBaikal openDay(int dietId)
    {
        // diet_name is always "Day" here, so tests using this check meals rather than the title;
        // is_done 0 opens the day as not yet done.
        return launch(new Intent(RuntimeEnvironment.getApplication(), ActivityDietDataBaikal.class)
                .putExtra("diet_id", dietId).putExtra("diet_name", "Day").putExtra("is_done", 0));
    }

    private static void online(boolean on)
    {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the shadowed ConnectivityManager reports is changed, so whichever one the
        // app asks about reads the same.
        for (NetworkInfo info : cm.getAllNetworkInfo())
        {
            shadowOf(info).setConnectionStatus(on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
    }

    private static String text(View parent, int id)
    {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int icon(View row)
    {
        // Compares the resource id each drawable was created from, through its Robolectric shadow,
        // because two drawables loaded from one resource are not equal objects.
        return shadowOf(((ImageView) row.findViewById(R.id.imgMainImage)).getDrawable()).getCreatedFromResId();
    }

    private static RecyclerView dietList(ActivityYogaMainTabsMeditataionBarra main)
    {
        // The diet tab is found by type among the attached fragments; throwing instead of
        // returning null makes a missing tab fail with a clear message.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
        {
            if (f instanceof DietPlanFragment)
            {
                return (RecyclerView) f.getView().findViewById(R.id.postsRecyclerView);
            }
        }
        throw new AssertionError("no Diet tab");
    }

    /** Each meal of a diet page as "title:first item". */
    private static String meals(ViewPager pager, int page)
    {
        // A RecyclerView only has children for rows that are laid out, so the tests using this run
        // on a tall h1200dp screen where all five meals fit.
        RecyclerView list = (RecyclerView) ((app.adapter.TabPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.postsRecyclerView);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
        {
            View items = list.getChildAt(i).findViewById(R.id.recyclerView1);
            // Only child 0 of each meal's nested list is read; a row titled BreakFast whose first
            // item is "Oats with milk and banana" adds "BreakFast:Oats with milk and banana " and
            // trim() drops the last space.
            out.append(text(list.getChildAt(i), R.id.txtTitle)).append(':').append(text(((RecyclerView) items).getChildAt(0), R.id.txtData)).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void dietTabDayMarkedDoneComesBackViewed()
    {
        // The bottom bar's setCurrentItem(1) must also move the pager to page 1, which the next
        // line checks.
        ActivityYogaMainTabsMeditataionBarra main = launch(signUp());
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(1);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView list = dietList(main);
        // Two rows appearing means the server's answer has been bound to the list.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Light Start", text(list.getChildAt(0), R.id.txtTitle));
        assertEquals(R.drawable.img_water_baker, icon(list.getChildAt(0)));
        list.getChildAt(0).performClick();
        // The row starts the day for a result, so the shadow records both intent and request;
        // launching from that same intent keeps its extras.
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        ActivityDietDataBaikal day = launch(open.intent);
        waitFor(() -> ((ViewPager) day.findViewById(R.id.viewpagerContainer)).getAdapter() != null);
        assertEquals("Light Start", text(day.getWindow().getDecorView(), R.id.txtAppName));
        View done = day.findViewById(R.id.floating_action_button);
        assertEquals(View.VISIBLE, done.getVisibility());
        // Done must finish the day with RESULT_OK; Robolectric does not route results back on its
        // own, so receiveResult hands the result intent to the main tabs.
        done.performClick();
        waitFor(day::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(day).getResultCode());
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(day).getResultIntent());
        // Only the tapped row switches to the done icon; row 1 keeps the normal one.
        waitFor(() -> icon(list.getChildAt(0)) == R.drawable.img_water_selected_balbina);
        assertEquals(R.drawable.img_water_baker, icon(list.getChildAt(1)));
        // a day already done opens without the done button
        list.getChildAt(0).performClick();
        // getNextStartedActivityForResult takes the recorded start off the queue, so this reads
        // the second tap's intent rather than the first.
        ActivityDietDataBaikal again = launch(shadowOf(main).getNextStartedActivityForResult().intent);
        assertEquals(View.GONE, again.findViewById(R.id.floating_action_button).getVisibility());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void dayShowsBothPagesWithTabsAndSwipesInStep()
    {
        signUp();
        ActivityDietDataBaikal day = openDay(1);
        ViewPager pager = (ViewPager) day.findViewById(R.id.viewpagerContainer);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("BreakFast:Oats with milk and banana Morning Snack:An apple Lunch:Grilled chicken salad "
                + "Super:Vegetable soup Dinner:Baked fish with vegetables", meals(pager, 0));
        TextView one = (TextView) day.findViewById(R.id.txtOne);
        TextView two = (TextView) day.findViewById(R.id.txtTwo);
        // Idling the main looper runs whatever the tap queued before the checks.
        two.performClick();
        shadowOf(day.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("BreakFast:Oats with milk and banana Morning Snack:An apple Lunch:Lentil soup "
                + "Super:Vegetable soup Dinner:Paneer with vegetables", meals(pager, 1));
        // The label of the selected page is white and the other black; moving the pager directly
        // must give the same result as tapping, with the unselected label back on its normal
        // background.
        assertEquals(Color.WHITE, two.getCurrentTextColor());
        assertEquals(Color.BLACK, one.getCurrentTextColor());
        pager.setCurrentItem(0);
        assertEquals(Color.WHITE, one.getCurrentTextColor());
        assertEquals(R.drawable.drawable_data_normal_balkhash, shadowOf(two.getBackground()).getCreatedFromResId());
        // findViewById returns the first match in the tree, page 0's first meal; binding position
        // 1 onto a detached holder reads that meal's second item without needing it laid out.
        RecyclerView items = ((RecyclerView) day.findViewById(R.id.postsRecyclerView)).findViewById(R.id.recyclerView1);
        RecyclerView.ViewHolder unattached = items.getAdapter().createViewHolder(items, 0);
        items.getAdapter().bindViewHolder(unattached, 1);
        assertEquals("Green tea", text(unattached.itemView, R.id.txtData));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void aDayKeptAsEscapedTextShowsItsMeals()
    {
        signUp();
        // Diet id 2 makes the server answer with the day stored as escaped text, which must still
        // parse into the same five meal rows.
        ViewPager pager = (ViewPager) openDay(2).findViewById(R.id.viewpagerContainer);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("BreakFast:Two boiled eggs Morning Snack:Greek yogurt Lunch:Chicken with quinoa "
                + "Super:Tuna salad Dinner:Grilled salmon", meals(pager, 0));
    }
    @Test
    public void dietTabOfflineShowsErrorAndTapRetries()
    {
        Intent tabs = signUp();
        // Going offline before launch makes the tab's first load find no connection and show the
        // error view instead.
        online(false);
        RecyclerView list = dietList(launch(tabs));
        // The error view is a sibling of the list, so it is searched from the list's parent.
        View error = ((View) list.getParent()).findViewById(R.id.relative_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("No Internet Connection", text(error, R.id.txtHeadetText));
        online(true);
        // The retry tap only succeeds because the network was turned back on first; success hides
        // the error and fills both rows.
        error.performClick();
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void dayOfflineShowsErrorAndTapRetries()
    {
        signUp();
        online(false);
        // No wait is needed before reading the error text: the day has already set it when launch
        // returns.
        ActivityDietDataBaikal day = openDay(1);
        View error = day.findViewById(R.id.relative_error);
        assertEquals("No Internet Connection", text(error, R.id.txtHeadetText));
        online(true);
        error.performClick();
        waitFor(() -> ((ViewPager) day.findViewById(R.id.viewpagerContainer)).getAdapter() != null);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void dayShowsServerFaultAndNoData()
    {
        signUp();
        // The forced 500 covers one call only, which is why the later open of id 999 reaches the
        // server and gets the no-data text instead of the fault text.
        server.setNextAnswer("getdietdata", 500, 0);
        ActivityDietDataBaikal day = openDay(1);
        View error = day.findViewById(R.id.relative_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Something went wrong !", text(error, R.id.txtHeadetText));
        assertEquals(View.GONE, day.findViewById(R.id.relative_loader).getVisibility());
        View none = openDay(999).findViewById(R.id.relative_error);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No data Found !", text(none, R.id.txtHeadetText));
    }

    @Test
    public void dayEndsTheSessionOn99AndResetsOn100()
    {
        // no stored user: the server answers 99
        Intent next = waitForNextActivity(openDay(1));
        // With no user stored, the day's load gets code 99 and starts the activity checked here.
        assertEquals(CloseSplashActAnkitBalkhash.class.getName(), next.getComponent().getClassName());
        signUp();
        // After sign-up stores a user, code 100 must clear all shared preferences, finish the day
        // and start a different activity.
        server.setNextAnswer("getdietdata", 200, 100);
        ActivityDietDataBaikal day = openDay(1);
        next = waitForNextActivity(day);
        assertEquals(SplashHardikSecurityBaptiste.class.getName(), next.getComponent().getClassName());
        assertTrue(day.isFinishing());
        assertTrue(prefs().getAll().isEmpty());
    }
}
