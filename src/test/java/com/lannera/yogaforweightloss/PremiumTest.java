/*
 * Drives the Premium tab, purchases and the exit path through a freshly signed-up user. Static
 * switches on Billing and MobileAds choose the store's answers and whether an ad fills. Toasts,
 * dialogs and started intents are read through Robolectric shadows. Purchase outcomes are checked
 * by the text of the toast they produce.
 */
package com.lannera.yogaforweightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.lannera.yogaforweightloss.allOther.CloseSplashActAnkitBalkhash;
import com.lannera.yogaforweightloss.allOther.SplashHardikSecurityBaptiste;
import com.lannera.yogaforweightloss.diet.PremiumAccountFragment;
import com.lannera.yogaforweightloss.yoga.ActivitySignUpProcessBalbina;
import com.lannera.yogaforweightloss.yoga.ActivityYogaMainTabsMeditataionBarra;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.solovyev.android.checkout.Billing;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PremiumTest extends ServerTestBase
{
    /**
     * The switches are static, so they are reset after every test to keep one test's store or ad
     * setup out of the next.
     */
    @After
    public void resetSwitches()
    {
        Billing.setTestOwned(false);
        Billing.setTestStoreOpen(false);
        MobileAds.setTestFill(false);
    }

    /** Signs up a new user through the app and returns the main tabs it opens. */
    private static ActivityYogaMainTabsMeditataionBarra signUp()
    {
        ActivitySignUpProcessBalbina signUp = Robolectric.buildActivity(ActivitySignUpProcessBalbina.class).setup().get();
        signUp.findViewById(R.id.imgMale).performClick();
        // Launches the tabs activity that the Male tap starts.
        return launch(waitForNextActivity(signUp));
    }

    private static View premiumTab(ActivityYogaMainTabsMeditataionBarra tabs)
    {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments())
        {
            if (f instanceof PremiumAccountFragment)
            {
                return f.getView();
            }
        }
        throw new AssertionError("no Premium tab");
    }

    /** The colour of the Premium tab's image once it has loaded (the server's images are one colour each). */
    private static int imageColour(View tab)
    {
        ImageView image = (ImageView) tab.findViewById(R.id.imgPremium);
        // The image arrives asynchronously, so its drawable is only read once it has become a
        // bitmap.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1);
    }

    /** Clicks and returns the text of the toast the click leads to. */
    private static String toastAfter(Runnable action)
    {
        // Counts first so an older toast cannot satisfy the wait.
        int before = ShadowToast.shownToastCount();
        action.run();
        waitFor(() -> ShadowToast.shownToastCount() > before);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void premiumTabShowsTestimonialsAndTheUnpaidAnswer()
    {
        View tab = premiumTab(signUp());
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.postsRecyclerView);
        // The server supplies two testimonials.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View buy = tab.findViewById(R.id.txtBuy);
        assertEquals(View.VISIBLE, buy.getVisibility());

        assertTrue(toastAfter(buy::performClick).contains("BILLING_UNAVAILABLE"));
        // A second click must fail the same way, so a failed attempt leaves the flow able to start
        // again.
        assertTrue(toastAfter(buy::performClick).contains("BILLING_UNAVAILABLE"));
    }

    @Test
    public void alreadyOwnedMakesTheUserPremiumAndRestartsWithAdsOff()
    {
        ActivityYogaMainTabsMeditataionBarra tabs = signUp();
        // A new user starts with the value 1, the value that goes with ads being shown in the exit
        // test below.
        assertEquals(1, prefs().getInt("pref_ads_disable", -1));
        // Recorded so the image can be compared once the user is premium.
        int offer = imageColour(premiumTab(tabs));
        Billing.setTestOwned(true);
        premiumTab(tabs).findViewById(R.id.txtBuy).performClick();
        Intent next = waitForNextActivity(tabs);
        // An owned product makes the app restart from the splash and finish the tabs.
        assertEquals(SplashHardikSecurityBaptiste.class.getName(), next.getComponent().getClassName());
        assertTrue(tabs.isFinishing());

        Activity splash = launch(next);
        ActivityYogaMainTabsMeditataionBarra again = launch(waitForNextActivity(splash));
        // After the restart the value is 0, the same value the ads-off exit test writes.
        assertEquals(0, prefs().getInt("pref_ads_disable", -1));
        assertEquals(1, prefs().getInt("extra_is_primium", -1));
        assertEquals(View.GONE, premiumTab(again).findViewById(R.id.txtBuy).getVisibility());
        // A premium user gets a different image than the offer shown before.
        assertNotEquals(offer, imageColour(premiumTab(again)));
    }

    @Test
    public void theStoresResultEndsThePurchaseFlowAndTheUserCanRetry()
    {
        ActivityYogaMainTabsMeditataionBarra tabs = signUp();
        // The purchase now opens the store's activity, whose result is then fed back by hand.
        Billing.setTestStoreOpen(true);
        View buy = premiumTab(tabs).findViewById(R.id.txtBuy);

        buy.performClick();
        Intent store = waitForNextActivity(tabs);
        // Response code 1 is Play Billing's USER_CANCELED.
        Intent cancelled = new Intent().putExtra("RESPONSE_CODE", 1);
        assertTrue(toastAfter(() -> shadowOf(tabs).receiveResult(store, Activity.RESULT_CANCELED, cancelled)).contains("USER_CANCELED"));

        // After a cancel, the same button must start a second purchase.
        buy.performClick();
        Intent again = waitForNextActivity(tabs);
        // The data names the app's product, but its signature does not verify, so the purchase is
        // rejected.
        Intent paid = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"com.lannera.yogaforweightlossid\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk");
        assertTrue(toastAfter(() -> shadowOf(tabs).receiveResult(again, Activity.RESULT_OK, paid)).contains("WRONG_SIGNATURE"));
    }

    @Test
    public void backShowsTheExitSheetWithItsAdWhileAdsAreOn()
    {
        // Lets the ad fill so the exit sheet shows a real ad.
        MobileAds.setTestFill(true);
        ActivityYogaMainTabsMeditataionBarra tabs = signUp();
        tabs.onBackPressed();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Climbs from the exit button to the sheet's root so the ad views can be found.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.tapexit).getRootView();
        waitFor(() -> ((ViewGroup) sheet.findViewById(R.id.smartad)).getChildCount() == 1);
        // Once an ad is in place, the placeholder is hidden.
        assertEquals(View.GONE, sheet.findViewById(R.id.dummyadrel).getVisibility());

        sheet.findViewById(R.id.tapexit).performClick();
        // Read at once, without waiting: the click is expected to start the exit activity itself.
        Intent exit = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CloseSplashActAnkitBalkhash.class.getName(), exit.getComponent().getClassName());
        // CLEAR_TASK drops the rest of the back stack on exit.
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void backClosesAtOnceWhileAdsAreOff()
    {
        ActivityYogaMainTabsMeditataionBarra tabs = signUp();
        // commit writes synchronously, so the back press below already sees ads off.
        prefs().edit().putInt("pref_ads_disable", 0).commit();
        tabs.onBackPressed();
        Intent exit = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CloseSplashActAnkitBalkhash.class.getName(), exit.getComponent().getClassName());
        // No bottom sheet may appear; a null latest dialog also passes, as instanceof is false for
        // null.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
    }
}
