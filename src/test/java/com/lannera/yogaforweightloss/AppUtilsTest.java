/*
 * Checks AppUtils's static helpers against a resumed ActivityRestClassBalaton. Pure functions such
 * as hashing, email checks and URL encoding are asserted directly. Toasts, dialogs and snackbars
 * are checked by reading the views they put on screen through Robolectric's shadows.
 */
package com.lannera.yogaforweightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.yoga.AppUtils;

import com.lannera.yogaforweightloss.yoga.ActivityRestClassBalaton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest
{
    /**
     * JUnit creates a new instance for each test method, so every test gets its own freshly set-up
     * activity.
     */
    private final ActivityRestClassBalaton activity = Robolectric.buildActivity(ActivityRestClassBalaton.class).setup().get();

    @Test
    public void hmacEmailAndUrlRules()
    {
        // Pins the exact Base64 output for this input, so any change to the key, the algorithm or
        // the input's encoding fails here.
        assertEquals("kRx3GRyNwZboI3Yff9NUuLNBqCF+9iq/e76tsSSnZNQ=", AppUtils.hmacSha256("AppUsermaleuser@example.com"));
        assertTrue(AppUtils.isValidEmail("user@example.com"));
        assertFalse(AppUtils.isValidEmail("user@"));
        assertFalse(AppUtils.isValidEmail(""));
        // A null address must give false rather than throw.
        assertFalse(AppUtils.isValidEmail(null));
        // Spaces become %20, not '+'. U+2605 becomes its three UTF-8 bytes E2 98 85, and the
        // surrogate pair becomes one four-byte sequence, F0 9F 98 80, not two separate escapes.
        assertEquals("http://x.y/a%20b/song%20%E2%98%85%F0%9F%98%80.mp3", AppUtils.encodeUrl("http://x.y/a b/song \u2605\ud83d\ude00.mp3"));
        // With no space in the URL, the test expects it back unchanged, raw star included.
        assertEquals("http://x.y/\u2605/a.mp3", AppUtils.encodeUrl("http://x.y/\u2605/a.mp3"));
    }

    private static String toast()
    {
        // The toasts carry a custom view, so their text is read from toast_text rather than from
        // the toast itself.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void toastsShowTheirTextsForTheirTimes()
    {
        AppUtils.showToast("hello", activity);
        assertEquals("hello", toast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        AppUtils.showLongToast("long", activity);
        assertEquals("long", toast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        AppUtils.showErrorToast(activity);
        assertEquals("Something Went Wrong, Error Occurred!", toast());
        AppUtils.showNoInternetToast(activity);
        assertEquals("Internet not connected !", toast());
        // A null context must neither throw nor show anything: the count stays at the four toasts
        // shown above.
        AppUtils.showToast("none", null);
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void theAlertDialogShowsTheMessageUntilOkAndTheProgressDialogUntilDismissed()
    {
        AppUtils.showAlertDialog(activity, "Your email is not registered with us");
        Dialog alert = ShadowDialog.getLatestDialog();
        // Runs the pending layout so the widths compared below are measured.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Your email is not registered with us", ((TextView) alert.findViewById(R.id.txtMsg)).getText().toString());
        assertTrue(alert.findViewById(R.id.txtMsg).getWidth() > alert.findViewById(R.id.txtOK).getWidth());
        alert.findViewById(R.id.txtOK).performClick();
        assertFalse(alert.isShowing());

        AppUtils.showProgressDialog(activity, "please wait ...");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("please wait ...", ((TextView) progress.findViewById(R.id.txtTitle)).getText().toString());
        // Back must not close the progress dialog.
        progress.onBackPressed();
        assertTrue(progress.isShowing());
        // Takes no dialog argument, so it acts on the dialog that showProgressDialog opened.
        AppUtils.dismissProgressDialog();
        assertFalse(progress.isShowing());

        // Once the activity is finishing, showAlertDialog must show nothing, so the latest dialog
        // is still the progress one.
        activity.finish();
        AppUtils.showAlertDialog(activity, "Too late");
        assertEquals(progress, ShadowDialog.getLatestDialog());
    }

    private ViewGroup bar(String text)
    {
        // Snackbars are added as direct children of the content view. Returns the bar whose
        // snackbar_text matches, or null once it has been removed.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++)
        {
            View child = content.getChildAt(i);
            if (child.findViewById(R.id.snackbar_text) != null
                    && text.equals(((TextView) child.findViewById(R.id.snackbar_text)).getText().toString()))
            {
                return (ViewGroup) child;
            }
        }
        return null;
    }

    @Test
    public void eachSnackbarsActionCallsTheListenerBackAndCloses()
    {
        List<Integer> actions = new ArrayList<>();
        AppUtils.showNoInternetSnackbar(activity, actions::add);
        // Child 1 of the bar is taken as its action button.
        Button retry = (Button) bar("No Internet Connection").getChildAt(1);
        assertEquals("Retry", retry.getText().toString());
        retry.performClick();
        assertNull(bar("No Internet Connection"));

        AppUtils.showServerErrorSnackbar(activity, actions::add);
        Button again = (Button) bar("Server Error !").getChildAt(1);
        assertEquals("Try Again", again.getText().toString());
        again.performClick();
        assertNull(bar("Server Error !"));
        // The listener receives 0 from the no-internet bar and 1 from the server-error bar, in the
        // order the actions were clicked.
        assertEquals(java.util.Arrays.asList(0, 1), actions);
    }
}
