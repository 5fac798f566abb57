/*
 * Static helpers shared by the app's screens: custom-layout toasts, error views and top snackbars,
 * a full-screen progress dialog, network and email checks, URL opening and encoding, keyboard
 * hiding, frame-animation start-up, logout and spam reporting. The progress dialog lives in static
 * fields, so showProgressDialog and dismissProgressDialog work as a pair and only the dialog shown
 * last can be dismissed. submitSpam signs its Auth header with hmacSha256 and sends through
 * RetrofitClient's shared Retrofit instance and YogaApi. logout starts push cleanup in the
 * background, then clears the image memory cache and preferences and restarts at a closing
 * activity.
 */
package app.yoga;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import listener.ActionListener;

import com.androidadvance.topsnackbar.TSnackbar;
import com.bumptech.glide.Glide;
import com.lannera.yogaforweightloss.R;
import com.lannera.yogaforweightloss.allOther.CloseSplashActAnkitBalkhash;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import kr.pe.burt.android.lib.faimageview.FAImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import model.extra.MsgPojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AppUtils
{


    private static final ArrayList<Integer>  pendingIds = new ArrayList<>();
    private static final ArrayList<Integer>  doneIds = new ArrayList<>();

    public static String defaultTag = "main";
    /**
     * Written by showProgressDialog and read by dismissProgressDialog; it holds only the most
     * recently shown dialog.
     */
    private static AlertDialog progressDialog = null;
    private static AlertDialog.Builder progressBuilder = null;
    private static int requestCount = 0;
    private static int pendingCount = 0;
    private static final NavigableMap<Long, String> unitSuffixes = new TreeMap<>();

    static {

        unitSuffixes.put(1000L, "k");
        unitSuffixes.put(1000000L, "M");
        unitSuffixes.put(1000000000L, "G");
        unitSuffixes.put(1000000000000L, "T");
        unitSuffixes.put(1000000000000000L, "P");
        unitSuffixes.put(1000000000000000000L, "E");
    }


    /**
     * Signs the UTF-8 bytes of message with HMAC-SHA256 under a fixed key built into this method
     * and returns the 32-byte digest as Base64. NO_WRAP keeps the result on one line so it can go
     * in an HTTP header. Any failure, including a null message, is printed and yields an empty
     * string rather than an exception.
     */
    public static String hmacSha256(final String message)
    {
        String error = "";
        try
        {
            Mac sha256Mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec("YOUR_HMAC_SECRET".getBytes("UTF-8"), "HmacSHA256");
            sha256Mac.init(secret_key);
            return Base64.encodeToString(sha256Mac.doFinal(message.getBytes("UTF-8")), Base64.NO_WRAP);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return error;
        }
    }


    /**
     * Shows msg for Toast.LENGTH_SHORT in the app's own toast layout, and does nothing for a null
     * activity; the layout is inflated without a parent because the toast places it in its own
     * window.
     */
    public static void showToast(String msg, Activity activity)
    {
        if (activity != null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast_layout_lio_helthguide_bear, null);

            // set a message
            TextView text = (TextView) layout.findViewById(R.id.toast_text);
            text.setText(msg);

            // Toast...
            Toast toast = new Toast(activity);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }

    }

    /**
     * Same as showToast, but the toast stays for Toast.LENGTH_LONG.
     */
    public static void showLongToast(String msg, Activity activity)
    {
        if (activity != null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast_layout_lio_helthguide_bear, null);

            // set a message
            TextView text = (TextView) layout.findViewById(R.id.toast_text);
            text.setText(msg);

            // Toast...
            Toast toast = new Toast(activity);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }

    }

    /**
     * Fills a tab's error view (relative_error) for errorType 1 = no internet, 2 = server fault,
     * 3 = no data, and shows it.
     */
    public static void showErrorView(View errorView, int errorType)
    {
        TextView errorTitleText = (TextView) errorView.findViewById(R.id.txtHeadetText);
        TextView errorDescText = (TextView) errorView.findViewById(R.id.txtDesc);
        ((TextView) errorView.findViewById(R.id.txtTapToRetry)).setText("Tap to retry");
        // Any errorType other than 1, 2 or 3 keeps whatever title and description the view already
        // had, yet the image is still set and the view is still made visible.
        if (errorType == 1)
        {
            errorTitleText.setText("No Internet Connection");
            errorDescText.setText("You are not connected to the internet. Make sure Wi-Fi or Mobile data is on, Airplane Mode is off and try again.");
        }
        else if (errorType == 2)
        {
            errorTitleText.setText("Something went wrong !");
            errorDescText.setText("We're sorry. Something went wrong at our end. Please refresh this page or try after sometime.");
        }
        else if (errorType == 3)
        {
            errorTitleText.setText("No data Found !");
            errorDescText.setText("We can not find any data, you are searching for ! May be little spelling mistake or actually there is no data !");
        }
        ((ImageView) errorView.findViewById(R.id.imgErrorImage)).setImageResource(R.drawable.img_as_update_bariri);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Fixed-text variant of showToast for a generic failure; a null activity shows nothing.
     */
    public static void showErrorToast(Activity activity)
    {
        if (activity != null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast_layout_lio_helthguide_bear, null);

            // set a message
            TextView text = (TextView) layout.findViewById(R.id.toast_text);
            text.setText("Something Went Wrong, Error Occurred!");

            // Toast...
            Toast toast = new Toast(activity);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
    }

    /**
     * Fixed-text variant of showToast for a missing connection; a null activity shows nothing.
     */
    public static void showNoInternetToast(Activity activity)
    {
        if (activity != null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast_layout_lio_helthguide_bear, null);

            // set a message
            TextView text = (TextView) layout.findViewById(R.id.toast_text);
            text.setText("Internet not connected !");

            // Toast...
            Toast toast = new Toast(activity);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
    }


    /**
     * Hands readUri to whichever installed app handles ACTION_VIEW for it. When no app can, the
     * ActivityNotFoundException is printed and the call returns quietly. The activity must not be
     * null.
     */
    public static void openUrl(Activity activity, String readUri)
    {
        try
        {
            try
            {

                Uri uri = Uri.parse(readUri);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);

            } catch (ActivityNotFoundException anfe)
            {
                anfe.printStackTrace();
            }
        }
        catch (Resources.NotFoundException e)
        {

        }
    }

    /**
     * Returns true as soon as any network the connectivity service reports is CONNECTED, whatever
     * its type; a missing service or a null list gives false. Being connected says nothing about
     * whether the server can be reached.
     */
    public static boolean isNetworkAvailable(Context context)
    {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
        {
            return false;
        }
        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();

        if (netInfo != null)
        {
            for (NetworkInfo ni : netInfo)
            {
                if (ni.getState() == NetworkInfo.State.CONNECTED)
                    return true;
            }
        }
        return false;
    }


    /**
     * Shows a full-screen dialog with msg in its title view that the user cannot cancel; a null
     * activity does nothing. Match each call with dismissProgressDialog before the next one,
     * because the new dialog replaces the static reference and an older one still showing is no
     * longer reachable.
     */
    public static void showProgressDialog(AppCompatActivity activity, String msg)
    {

        if (activity == null)
        {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        progressBuilder = new AlertDialog.Builder(activity);
        View view = inflater.inflate(R.layout.custom_progress_dialog_tipsdata_bartlett, null);
        TextView textView = (TextView) view.findViewById(R.id.txtTitle);
        textView.setText(msg);
        progressBuilder.setView(view);
        progressBuilder.setCancelable(false);

        progressDialog = progressBuilder.create();
        Window window = progressDialog.getWindow();
        // A transparent window background lets only the inflated layout draw, without the default
        // dialog frame.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        window.setGravity(Gravity.CENTER);
        wlp.copyFrom(window.getAttributes());
        // Make the dialog fill the whole screen
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;

        int screenHeight = size.y;
        // Example: a display reported as 1080 by 1920 pixels gives the window exactly 1080 by
        // 1920, overriding the dialog's default wrapped size.
        wlp.width = screenWidth;
        wlp.height = screenHeight;
        window.setAttributes(wlp);
        // Cancelling is blocked on the dialog as well as on the builder, so neither Back nor a tap
        // outside closes it; only dismissProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.show();
    }

    /**
     * Closes the dialog shown last by showProgressDialog. With none shown, or with it already
     * closed, nothing happens; exceptions from dismiss, such as when the owning activity's window
     * is already gone, are printed and swallowed.
     */
    public static void dismissProgressDialog()
    {

        try
        {
            if ((progressDialog != null) && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Signs the user out. Push cleanup runs in a background task, while the local steps run at
     * once on the caller's thread and never wait for it. Call this from the main thread, since
     * AsyncTask.execute and Glide's clearMemory both expect that.
     */
    public static void logout(final Context context)
    {


        AsyncTask<Void, Void, Void> deleteTag = new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... voids)
            {
                try
                {
                    // Unsubscribe from the push topic
                    FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                    String topic = "statusvidapps";
                    if (topic.startsWith("/topics/"))
                    {
                        Log.w("FirebaseMessaging",
                                "Format /topics/topic-name is deprecated. Only 'topic-name' should be used in unsubscribeFromTopic.");
                        topic = topic.substring(8);
                    }
                    if (topic == null || !FirebaseMessaging.a.matcher(topic).matches())
                    {
                        throw new IllegalArgumentException("Invalid topic name: " + topic
                                + " does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}");
                    }
                    messaging.b.a("U!" + topic);

                    // Delete the instance id; this must not run on the main thread
                    FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                    // doInBackground runs on an AsyncTask worker thread, so the MAIN_THREAD
                    // IOException is reached only if this code is moved onto the main thread; like
                    // any other IOException it is printed and the task ends.
                    if (Looper.getMainLooper() == Looper.myLooper())
                    {
                        throw new IOException("MAIN_THREAD");
                    }
                    String entity = FirebaseInstanceId.c();
                    instanceId.a(instanceId.e.a(entity));
                    instanceId.f();

                    return null;
                }
                catch (IOException e)
                {
                    // A failed cleanup is only logged and has no effect on the local sign-out,
                    // which has already gone ahead.
                    e.printStackTrace();
                    return null;
                }
            }


        };
        deleteTag.execute();

        Glide.get(context).clearMemory();

        // Removes every key in the yogapref_data preferences; apply updates memory at once and
        // writes to disk in the background.
        SharedPreferences preferences = context.getSharedPreferences("yogapref_data", Context.MODE_PRIVATE);
        preferences.edit().clear().apply();

       Intent intent = new Intent(context, CloseSplashActAnkitBalkhash.class);
       intent.putExtra("Exitme",true);
       // NEW_TASK lets a context that is not an activity start one, and CLEAR_TASK removes every
       // existing activity in the task so Back cannot return to signed-in screens; Exitme is
       // passed as true to CloseSplashActAnkitBalkhash.
       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
       context.startActivity(intent);

    }

    public static boolean isValidEmail(String email)
    {
        return (!TextUtils.isEmpty(email)) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Shows errormsg in the app's alert layout with a single OK that closes it, and shows nothing
     * if the activity is finishing; the activity must not be null. Taps outside are ignored, but
     * Back still closes the dialog, and any exception while building or showing it is swallowed
     * without a log.
     */
    public static void showAlertDialog(final Activity activity, String errormsg)
    {
        if (!activity.isFinishing())
        {
            try
            {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_alert_text_yoga_bayano);
                // Transparent background
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                TextView ok = (TextView) dialog.findViewById(R.id.txtOK);
                TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
                txtMsg.setText(errormsg);
                ok.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
            catch (Exception e)
            {

            }
        }
    }


    /**
     * Shows a top snackbar that stays until dismissed and offers Retry. A tap calls
     * actionListener.onAction(0), so a listener shared with showServerErrorSnackbar can tell the
     * two apart. Nothing is shown if the activity is finishing, and any failure is ignored
     * silently.
     */
    public static void showNoInternetSnackbar(Activity activity, final ActionListener actionListener)
    {
        if (!activity.isFinishing())
        {
            try
            {
                final TSnackbar snackbar = TSnackbar.a(activity.findViewById(android.R.id.content), "No Internet Connection", TSnackbar.LENGTH_INDEFINITE);
                snackbar.a();
                snackbar.a("Retry", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        actionListener.onAction(0);
                        snackbar.a(3);
                    }
                });
                View snackbarView = snackbar.b;
                // The colour comes from coor_snakebar and the text is forced to black, so both
                // snackbars look the same.
                snackbarView.setBackgroundColor(activity.getResources().getColor(R.color.coor_snakebar));
                TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.BLACK);
                snackbar.b();

            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Like showNoInternetSnackbar, but shown for LENGTH_LONG with a Try Again action that reports
     * onAction(1).
     */
    public static void showServerErrorSnackbar(Activity activity, final ActionListener actionListener)
    {
        if (!activity.isFinishing())
        {
            try
            {
                final TSnackbar snackbar = TSnackbar.a(activity.findViewById(android.R.id.content), "Server Error !", TSnackbar.LENGTH_LONG);
                snackbar.a();
                snackbar.a("Try Again", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        actionListener.onAction(1);
                        snackbar.a(3);
                    }
                });
                View snackbarView = snackbar.b;
                snackbarView.setBackgroundColor(activity.getResources().getColor(R.color.coor_snakebar));
                TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.BLACK);
                snackbar.b();

            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Spaces become %20 everywhere, then characters from the Unicode ranges in the pattern are
     * percent-encoded, but only after the last slash. Example: "a/b c/€.png" becomes
     * "a/b%20c/%E2%82%AC.png". url1 must not be null.
     */
    public static String encodeUrl(String url1)
    {
        // Replacing before trimming means leading and trailing spaces are already %20 and stay;
        // trim then strips only other whitespace, such as tabs or newlines.
        String url = url1.replaceAll(" ", "%20").trim();


        try
        {
            // With no slash, lastIndexOf gives -1, so firstPart is empty and the whole string is
            // treated as the last part.
            String firstPart = url.substring(0, url.lastIndexOf("/") + 1);
            String lastPart = url.substring(url.lastIndexOf("/") + 1);
            Pattern pt = Pattern.compile("([\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])");
            Matcher match = pt.matcher(lastPart);
            while (match.find())
            {
                String s = match.group();
                // replace swaps every copy of the character at once. The matcher keeps scanning
                // the unchanged original, so a later match of the same character finds nothing
                // left to replace.
                lastPart = lastPart.replace(s, java.net.URLEncoder.encode(s, "UTF-8"));
            }
            return firstPart + lastPart;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // On failure the trimmed URL comes back with its spaces encoded but without the
            // character encoding.
            return url;
        }
    }


    public static void reset()
    {
    }

    /**
     * Hides the soft keyboard only when some view in the activity has focus, because its window
     * token is needed; HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
     */
    public static void hideKeyboard(Activity context)
    {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View view = context.getCurrentFocus();
        if (view != null && inputManager != null)
        {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Once every frame of the load that the view still shows (its tag) has arrived, adds them to
     * the view in list order and starts looping. Returns whether it started.
     */
    public static boolean playFramesOnceLoaded(FAImageView view, Bitmap[] frames)
    {
        // The tag check compares references, so a view whose tag has since been set to another
        // array ignores this batch, and any null slot means a frame has not arrived yet. Example:
        // with three slots and the last still null it returns false, and the call after that slot
        // fills adds all three.
        if (view.getTag() != frames || Arrays.asList(frames).contains(null))
        {
            return false;
        }
        for (Bitmap frame : frames)
        {
            view.a(frame);
        }
        view.setLoop(true);
        view.a();
        return true;
    }

    /**
     * Reports content as spam without waiting for the result. The Auth header is hmacSha256 over
     * authToken, userId, subCatId and spamReasonId joined as text, so "tok", "42", 7 and 3 sign
     * "tok4273". The ids are unboxed for the request, so a null id throws NullPointerException
     * before anything is sent.
     */
    public static void submitSpam(Integer subCatId, String text, Integer spamReasonId, String userId, String authToken)
    {

        final Call<MsgPojo> call = RetrofitClient.getRetrofit()
                .create(YogaApi.class)
                .submitSpam(hmacSha256(authToken + userId + subCatId +spamReasonId),
                        userId, authToken,subCatId,spamReasonId,text);
        call.enqueue(new Callback<MsgPojo>()
        {
            @Override
            public void onResponse(Call<MsgPojo> call, Response<MsgPojo> response)
            {
            }

            @Override
            public void onFailure(Call<MsgPojo> call, Throwable t)
            {
                // A successful response is ignored; a failure is printed unless the call was
                // cancelled.
                if (!call.isCanceled())
                {
                    t.printStackTrace();
                }
            }
        });

    }


}
