/*
 * Main screen of the app: a two-page ViewPager with search at index 0 and downloads at index 1, a
 * sliding side menu, a banner ad and two reusable dialogs. Fragments and menus call back into it
 * through its listener interfaces, and outcomes are reported through showErrorDialog, a toast, or
 * a reload of the downloads page found by its pager tag. Downloads start by sending an intent to
 * ForSharedFileDownloadService and stop by broadcast, while a DownloadStatusReceiver is registered
 * in onResume and unregistered in onPause. onCreate must run first, since it builds the handler,
 * dialogs and file menu that the callbacks use.
 */
package com.evrolix.DownloadEverythingProo;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.AdView;
import com.google.ads.c_2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.a_2;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.evrolix.dep.adapter.TabPagerAdapter;
import com.evrolix.dep.fragments.AboutHelpDialog;
import com.evrolix.dep.fragments.AdWallFragment;
import com.evrolix.dep.fragments.DownloadsFragment;
import com.evrolix.dep.fragments.PreviewDialogFragment;
import com.evrolix.dep.fragments.PreviewErrorCallback;
import com.evrolix.dep.fragments.SearchFragment;
import com.evrolix.dep.forshared.ErrorCallback;
import com.evrolix.dep.forshared.ErrorType;
import com.evrolix.dep.forshared.ForSharedFile;
import com.evrolix.dep.forshared.ForSharedSearch;
import com.evrolix.dep.forshared.MessageManager;
import com.evrolix.dep.forshared.ResumableManager;
import com.evrolix.dep.forshared.TransferListener;
import com.evrolix.dep.services.ForSharedFileDownloadService;
import com.evrolix.dep.ui.FileActionCallback;
import com.evrolix.dep.ui.FileActionMenu;
import com.evrolix.dep.ui.FlipAnimation;
import com.evrolix.dep.utils.ErrorListener;
import com.evrolix.dep.utils.FileMenu;
import com.evrolix.normaldownloader.ErrorKind;
import com.evrolix.normaldownloader.MultiConnectionErrorDiscription;
import com.viewpagerindicator.TitlePageIndicator;
import com.viewpagerindicator.TitlePageIndicator.IndicatorStyle;

import java.io.File;
import java.util.Random;

public class MainDeskActivity extends SlidingFragmentActivity implements c_2, com.jeremyfeinstein.slidingmenu.lib.n, PreviewErrorCallback, ErrorCallback, TransferListener, FileActionCallback, ErrorListener {

    /**
     * Screen size in dp: on Honeycomb and later it comes from the configuration, earlier it is
     * pixels divided by density, so 480 px at density 1.5 gives 320.
     */
    float screenWidth;

    float screenHeight;

    /**
     * Display density, also used in onCreate to scale the indicator's footer line to 1 dp and its
     * triangle to 5 dp in pixels.
     */
    float density;

    SlidingMenu slidingMenu;

    ActionBar actionBar;


    TabPagerAdapter pagerAdapter;

    ViewPager viewPager;

    TitlePageIndicator titlePageIndicator;

    /**
     * True only between onResume and onPause; MessageDialogCallback checks it so that a message
     * fetched while paused is not shown.
     */
    boolean isResumed = false;

    FileMenu fileMenu;

    /**
     * Created in onCreate but registered only in onResume and unregistered in onPause, so the two
     * calls stay paired.
     */
    DownloadStatusReceiver updateReceiver;

    Handler handler;

    /**
     * Rebuilt in onResume whenever adContainer is empty; onPause empties the container, so each
     * resume gets a new AdView.
     */
    AdView adView;

    LinearLayout adContainer;

    boolean adLoaded = false;

    /**
     * The refresh task most recently posted; each new post and each pause flags the previous one
     * as cancelled rather than removing it from the handler.
     */
    PeriodicTaskRunnable refreshTask = null;

    /**
     * Built once in onCreate and reused: errorDialog shows any error text, and deleteDialog serves
     * both kinds of delete, with its confirm listener swapped on each request.
     */
    Dialog errorDialog;
    Dialog deleteDialog;


    /**
     * Deletes the entries inside each child of the app cache directory, one level deep, and keeps
     * the child directories themselves. Any exception is caught and logged, which stops the
     * remaining deletions.
     */
    private void clearCache() {
        File cacheDir = this.getCacheDir();
        try {
            boolean isCacheDirectory = true & (cacheDir != null) & cacheDir.isDirectory();
            if (isCacheDirectory) {
                File[] cacheFiles = cacheDir.listFiles();

                if (cacheFiles.length > 0) {
                    for (int i = 0; i < cacheFiles.length; i++) {
                        File[] files = cacheFiles[i].listFiles();
                        for (int j = 0; j < files.length; j++) {
                            files[j].delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flags any running refresh task as cancelled, then posts a fresh PeriodicTaskRunnable on the
     * UI handler, so only the latest task is left uncancelled.
     */
    @Override
    public final void a() {
        if (refreshTask != null)
            refreshTask.cancelled = true;
        refreshTask = new PeriodicTaskRunnable(this);
        handler.post(refreshTask);

    }

    /**
     * Shows errorDialog with the given string resource. Any exception, such as a bad resource id
     * or a dialog not yet built, is swallowed, and the call then shows nothing.
     */
    public final void showErrorDialog(int errorTextId) {
        try {
            TextView error = (TextView) errorDialog.findViewById(R.id.error_text);
            error.setText(errorTextId);
            errorDialog.show();
        } catch (Exception e) {
        }
    }

    public final void showFileOptions(View anchor, ForSharedFile file) {
        new FileActionMenu(file, this, this).show(anchor, this);
    }

    /**
     * Opens a finished download in whatever app handles its type. A storage check result of 1 or
     * R.string.mro lets it go on; any other result is itself a string id and is shown as the
     * error.
     */
    @Override
    public final void openFile(ForSharedFile file) {
        int id = DownloadUtils.getStorageStateMessageId();
        if (id == R.string.mro || id == 1) {
            String filePath;
            File fileToPreview;
            // A file that has not finished downloading ends in the fnf error instead of an intent.
            if (DownloadUtils.isDownloadComplete(file.fileName, file.url, getBaseContext())) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                filePath = DownloadUtils.downloadDirectory + File.separator + file.fileName;
                fileToPreview = new File(filePath);
                // Index 1 of the split holds the extension, which is lower-cased before the MIME
                // lookup, so MP3 is looked up as mp3.
                String extension = ForSharedSearch.splitNameAndExtension(file.fileName)[1];
                if (extension != "") {
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
                    intent.setDataAndType(Uri.fromFile(fileToPreview), mimeType);
                } else {
                    intent.setData(Uri.fromFile(fileToPreview));
                }
                try {
                    startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    showErrorDialog(R.string.naf);
                }
            } else {
                showErrorDialog(R.string.fnf);
            }
        } else {
            showErrorDialog(id);
        }
    }

    /**
     * The menu is given the file first; files already on disk then get the full file menu, while
     * others fall back to sharing text.
     */
    @Override
    public final void shareFile(ForSharedFile file, View anchor) {
        fileMenu.setFile(file);
        if (file.isDownloaded(this)) {
            fileMenu.show(file, anchor);
        } else {
            fileMenu.shareText(file, anchor);
        }
    }

    /**
     * No network gives nn, vain gives errappp, and every other ErrorType gives ucfor.
     */
    @Override
    public final void onError(ErrorType message) {
        if (message.equals(ErrorType.noNetworkConnection)) {
            showErrorDialog(R.string.nn);
        } else if (message.equals(ErrorType.vain)) {
            showErrorDialog(R.string.errappp);
        } else {
            showErrorDialog(R.string.ucfor);
        }

    }

    /**
     * Turns a download failure into a dialog, testing four error kinds in separate ifs; kinds
     * other than these four show nothing.
     */
    public final void handleDownloadError(MultiConnectionErrorDiscription errorDiscription) {
        if (errorDiscription.error.equals(ErrorKind.errorInsufficientStorage)) {
            // For insufficient storage, the progress field is shown as the required size and the
            // speed field as the available size, each formatted by DownloadUtils.
            String requiredSpace = DownloadUtils.formatFileSize(errorDiscription.progress);
            String availableSpace = DownloadUtils.formatFileSize(errorDiscription.speed);
            String errorMessage = getResources().getString(R.string.insffs) + "\n" + getResources().getString(R.string.req) + " : " + requiredSpace
                    + "\n" + getResources().getString(R.string.avail) + " : " + availableSpace;
            TextView ed = (TextView) errorDialog.findViewById(R.id.error_text);
            ed.setText(errorMessage);
            errorDialog.show();
        }
        // A storage check of 1 still gets the generic nsc message here; any other result is shown
        // as its own string id.
        if (errorDiscription.error.equals(ErrorKind.errorNoWritableSdCard)) {
            int id = DownloadUtils.getStorageStateMessageId();
            if (id == 1) {
                showErrorDialog(R.string.nsc);
            } else {
                showErrorDialog(id);
            }

        }
        if (errorDiscription.error.equals(ErrorKind.errorNoInternetConnection)) {
            showErrorDialog(R.string.nn);
        }
        if (errorDiscription.error.equals(ErrorKind.notAValidLink)) {
            showErrorDialog(R.string.nvl);
        }
    }

    @Override
    public final void onSuccess(String message) {
    }

    /**
     * Flags the current refresh task as cancelled without posting a new one; only a() starts
     * another.
     */
    @Override
    public final void b() {
        if (refreshTask != null)
            refreshTask.cancelled = true;
    }

    /**
     * Maps a numeric status to an ErrorType and then to a message. Unknown codes fall to
     * otherError, so status 7 shows ue, the same as status 3.
     */
    public final void showErrorForStatus(int status) {
        ErrorType error;
        switch (status) {
            case 0:
                error = ErrorType.noNetworkConnection;
                break;
            case 1:
                error = ErrorType.noResponseFrom4shared;
                break;
            case 2:
                error = ErrorType.vain;
                break;
            case 3:
                error = ErrorType.otherError;
                break;
            case 4:
                error = ErrorType.fileRemoved;
                break;
            default:
                error = ErrorType.otherError;
                break;

        }

        if (error.equals(ErrorType.vain)) {
            showErrorDialog(R.string.errappp);
        } else if (error.equals(ErrorType.noNetworkConnection)) {
            showErrorDialog(R.string.nn);
        } else if (error.equals(ErrorType.noResponseFrom4shared)) {
            showErrorDialog(R.string.ssd);
        } else if (error.equals(ErrorType.otherError)) {
            showErrorDialog(R.string.ue);
        } else if (error.equals(ErrorType.fileRemoved)) {
            showErrorDialog(R.string.nvl);
        }
    }

    /**
     * Reuses the one delete dialog and replaces the confirm button's listener, so the dialog acts
     * on this file and not on one from an earlier request.
     */
    @Override
    public final void deleteFromHistory(ForSharedFile file) {
        deleteDialog.findViewById(R.id.button_del_ys).setOnClickListener(new ForSharedFileStartListener(this, file));
        deleteDialog.show();
    }

    /**
     * The first call adds the AdWallFragment to the sliding menu container; the tag lookup finds
     * it afterwards, so later calls only run AdWallFragment.init() instead of stacking fragments.
     */
    @Override
    public final void c() {
        if (getSupportFragmentManager().findFragmentByTag("SliderAdFragment") == null) {
            final AdWallFragment fragment = new AdWallFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.sliding_frgment_container, fragment, "SliderAdFragment").commit();
        } else {
            AdWallFragment.init();
        }
    }

    /**
     * The int argument is used as a string resource id for the error dialog.
     */
    @Override
    public final void onProgress(int message) {
        showErrorDialog(message);
    }

    /**
     * Same dialog as deleteFromHistory, but with a ForSharedFileAttachListener bound to this file
     * on the confirm button.
     */
    @Override
    public final void deleteFromStorage(ForSharedFile file) {
        deleteDialog.findViewById(R.id.button_del_ys).setOnClickListener(new ForSharedFileAttachListener(this, file));
        deleteDialog.show();
    }

    @Override
    public final void showError(int id) {
        showErrorDialog(id);
    }

    /**
     * Asks for the download to stop by broadcast; the file is identified by its url, and
     * IS_TO_CANCEL marks the update as a cancel.
     */
    @Override
    public final void stop(ForSharedFile file) {
        Intent intent = new Intent();
        intent.setAction("com.example.downloadeverythingnext.actionForceSendUpdate");
        intent.putExtra("IS_TO_CANCEL", true);
        intent.putExtra("WHICH_TO_STOP", file.url);
        sendBroadcast(intent);
    }

    /**
     * Starts a download only when the storage check returns exactly 1 and a network is available;
     * otherwise the matching error shows. Unlike openFile, R.string.mro is not accepted here.
     */
    @Override
    public final void download(ForSharedFile file) {
        final int cond = DownloadUtils.getStorageStateMessageId();
        if (cond != 1) {
            showErrorDialog(cond);
        } else {
            if (DownloadUtils.isNetworkUnavailable(getBaseContext())) {
                showErrorDialog(R.string.nn);
            } else {
                try {
					// The service gets the url in EXTRA_TEXT, the file name in EXTRA_SUBJECT and
					// the target directory in EXTRA_TITLE.
					Intent intent = new Intent(getApplicationContext(), ForSharedFileDownloadService.class);
                    intent.putExtra(Intent.EXTRA_TEXT, file.url);
                    intent.putExtra(Intent.EXTRA_SUBJECT, file.fileName);
                    intent.putExtra(Intent.EXTRA_TITLE, DownloadUtils.downloadDirectory);
                    intent.putExtra("com.example.dep.extraDetail", " ");
                    getApplicationContext().startService(intent);
                } catch (Exception e) {
                    // A failure to start only shows a toast; the pager still moves on below.
                    Toast.makeText(getBaseContext(), R.string.cco, Toast.LENGTH_SHORT).show();
                }
                try {
                    // Page 1 is the downloads tab, so the user sees the new download.
                    viewPager.setCurrentItem(1);
                } catch (Exception e) {

                }

            }
        }
    }

    public final void refreshDownloadsFragment() {
        DownloadsFragment fragment = getDownloadsFragment();
        fragment.reload();
    }

    @Override
    public final void preview(ForSharedFile file) {
        PreviewDialogFragment.newInstance(file, this, this).show(getSupportFragmentManager(), "SongPreviewfragment");
    }

    public final DownloadsFragment getDownloadsFragment() {
        // tag given by the pager adapter to its second page
        return (DownloadsFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
    }

    @Override
    public final void hideDeleteDialog() {
        deleteDialog.hide();
    }

    /**
     * Delete and completion callbacks share one pattern: a toast, then a reload of the downloads
     * page so its list shows the change.
     */
    @Override
    public final void onDeletedFromHistory() {
        Toast.makeText(getBaseContext(), R.string.dhs, Toast.LENGTH_SHORT).show();
        DownloadsFragment fragment = getDownloadsFragment();
        fragment.reload();
    }

    @Override
    public final void onDeletedFromStorage() {
        Toast.makeText(getBaseContext(), R.string.dss, Toast.LENGTH_SHORT).show();
        DownloadsFragment fragment = getDownloadsFragment();
        fragment.reload();
    }

    @Override
    public final void onComplete() {
        Toast.makeText(getBaseContext(), R.string.cpo, Toast.LENGTH_SHORT).show();
        DownloadsFragment fragment = getDownloadsFragment();
        fragment.reload();
    }

    /**
     * Any exception from starting the store intent, such as ActivityNotFoundException when nothing
     * handles it, is logged and shown as the mnf toast.
     */
    public final void openMarketPage() {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.example.DownloadEverythingProo"));
            startActivity(marketIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), getResources().getString((R.string.mnf)), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onPreviewFailed() {
        showErrorDialog(R.string.cps);
    }

    /**
     * Flips adContainer around its center for 1.5 s at constant speed; a 320 by 50 container
     * pivots at (160, 25).
     */
    public final void flipAdContainer() {
        float centerX = adContainer.getWidth() / 2.0f;
        float centerY = adContainer.getHeight() / 2.0f;
        FlipAnimation flipAnimation = new FlipAnimation(centerX, centerY);
        flipAnimation.setDuration(1500);
        flipAnimation.setInterpolator(new LinearInterpolator());
        adContainer.startAnimation(flipAnimation);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The handler is created before anything else, because a() posts refresh tasks on it.
        handler = new Handler();
        setTheme(R.style.Theme_Sherlock);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main_desk);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int h = displaymetrics.heightPixels;
        int w = displaymetrics.widthPixels;
        density = displaymetrics.density;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            screenWidth = this.getResources().getConfiguration().screenWidthDp;
            screenHeight = this.getResources().getConfiguration().screenHeightDp;

        } else {

            screenWidth = w / density;
            screenHeight = h / density;

        }

        setBehindContentView(getLayoutInflater().inflate(R.layout.sliding_menu, null));

        adContainer = (LinearLayout) findViewById(R.id.addd_container);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.drawable.ic_action_more);
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_purple));

        // Title order matches the pager pages, search first and downloads second, which the :0 and
        // :1 fragment tags rely on.
        String[] titles = {getResources().getString(R.string.sr), getResources().getString(R.string.dwn)};
        pagerAdapter = new TabPagerAdapter(titles, getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        titlePageIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
        titlePageIndicator.setViewPager(viewPager);
        titlePageIndicator.setFooterIndicatorStyle(IndicatorStyle.Triangle);
        titlePageIndicator.setFooterLineHeight(1.0f * density);
       titlePageIndicator.setFooterIndicatorHeight(5.0f * density);
        titlePageIndicator.setBackgroundResource(R.drawable.indicator_bg);
        errorDialog = new Dialog(this, R.style.EmptyDialog);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.item_error);
        errorDialog.getWindow().setBackgroundDrawableResource(R.drawable.abs__ab_stacked_solid_dark_holo);
        deleteDialog = new Dialog(this, R.style.EmptyDialog);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.dialogue_delete);
        // The delete dialog's no button is wired once here; its yes button is wired per request in
        // deleteFromHistory and deleteFromStorage.
        deleteDialog.findViewById(R.id.button_del_no).setOnClickListener(new DeleteDialogCancelListener(this));
        slidingMenu = d();
        e();
        slidingMenu.a(1.0f);
        // Uses a(2) when the ss string resource reads small or normal, and a(0) otherwise.
        if (getResources().getString(R.string.ss).equals("small") || getResources().getString(R.string.ss).equals("normal"))
            slidingMenu.a(2);
        else
            slidingMenu.a(0);
        slidingMenu.j();
        slidingMenu.b(R.drawable.shadow);
        slidingMenu.b(1.0f);
        slidingMenu.i();
        slidingMenu.k();
        slidingMenu.a(this);
        fileMenu = new FileMenu(this, this);
        updateReceiver = new DownloadStatusReceiver(this);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int ratingForNow = pref.getInt("CONSIDER_RATE_NUMBER", 0);
        // The rating dialog appears once the stored count reaches 6, unless the user chose never;
        // the count is reset first, so the next showing needs it to climb back to 6.
        if (ratingForNow >= 6 && !pref.getBoolean("CONSIDER_RATE_NEVER", false)) {
            //so that we get rid of previous rating counts
            pref.edit().putInt("CONSIDER_RATE_NUMBER", 0).commit();
            final Dialog rateDialog = new Dialog(this, R.style.EmptyDialog);
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setContentView(R.layout.dialog_like);
            final TextView rateYes = (TextView) rateDialog.findViewById(R.id.rate_rate);
            final TextView rateLater = (TextView) rateDialog.findViewById(R.id.rat_later);
            final TextView rateNever = (TextView) rateDialog.findViewById(R.id.rate_never);
            final LinearLayout rateCancel = (LinearLayout) rateDialog.findViewById(R.id.rate_close);

            rateYes.setOnClickListener(new ActivityDialogCloseListener(this, rateDialog));
            rateLater.setOnClickListener(new DialogDismissListener(this, rateDialog));
            rateNever.setOnClickListener(new RateNeverDialogListener(this, rateDialog));
            rateCancel.setOnClickListener(new DialogCancelListener(this, rateDialog));
            rateDialog.show();
        }

        // Runs only when a non-default password is stored; a LASTSAVEDON of zero never triggers
        // the reset.
        if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("com.example.dep2.keyPassword", "download").equals(
                "download")) {
            // stored credentials fall back to the defaults after five days
            long timeBefore = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getLong("LASTSAVEDON", 0);

            // 432000000 ms is 5 × 86,400,000 ms, so a value saved at time t is reset by any start
            // at t plus 5 days or later, both the normal and the resumable pair.
            if (timeBefore != 0 && ((System.currentTimeMillis() - timeBefore) >= 432000000)) {
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("com.example.dep2.keyUsername", "download").putString("com.example.dep2.keyPassword", "download").commit();
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("com.example.dep2.keyUsernameResumable", "download").putString("com.example.dep2.keyPasswordResumable", "download")
                        .commit();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Hides the +1 item below Froyo or when a_2.a(this) is not SUCCESS, the same checks
        // PlusOneActivity makes before finishing itself.
        getSupportMenuInflater().inflate(R.menu.activity_main_desk, menu);
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
                menu.findItem(R.id.menu_plus).setVisible(false);
            else {
                if (a_2.a(this) != ConnectionResult.SUCCESS)
                    menu.findItem(R.id.menu_plus).setVisible(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps from the downloads page to search; on the search page it first closes the
        // fragment's drawer if open, and only otherwise does the default back run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewPager.getCurrentItem() == 1) {
                viewPager.setCurrentItem(0);
                return true;
            } else {
                // tag given by the pager adapter to its first page
                SearchFragment fragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
                if (fragment.closeDrawerIfOpen()) {
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home acts like back on the downloads page; on the search page it calls
            // slidingMenu.d().
            case android.R.id.home:
                if (viewPager.getCurrentItem() == 1) {

                    viewPager.setCurrentItem(0);
                } else
                    slidingMenu.d();
                break;
            case R.id.menu_help:
                // Help and about share AboutHelpDialog, told apart by the boolean argument.
                AboutHelpDialog.newInstance(false).show(getSupportFragmentManager(), "help_fragment");
                break;
            case R.id.menu_plus:
                startActivity(new Intent(this, PlusOneActivity.class));
                break;
            case R.id.menu_about:
                AboutHelpDialog.newInstance(true).show(getSupportFragmentManager(), "about_fragment");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Undoes onResume: the ad is dropped, the refresh task is cancelled, isResumed is cleared
        // and the receiver is unregistered.
        super.onPause();
        if (adView != null)
            adView.a();
        // Emptying the container makes the next onResume see zero children and build a fresh
        // AdView.
        adContainer.removeAllViews();
        if (refreshTask != null)
            refreshTask.cancelled = true;
        isResumed = false;
        unregisterReceiver(updateReceiver);
        // Only when the activity is finishing are the file menu reset and both dialogs dismissed.
        if (isFinishing()) {
            fileMenu.reset();
            errorDialog.hide();
            deleteDialog.hide();
            errorDialog.dismiss();
            deleteDialog.dismiss();
            // nextInt(10) gives 0 to 9 and only 7, 8 and 9 pass, so the cache is cleared on about
            // 3 of every 10 exits.
            int luckyNumber = new Random().nextInt(10);
            if (luckyNumber > 6)
                clearCache();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // A new AdView with the admob_key unit is built only when the container is empty; an old
        // one, if any, gets a() first.
        if (adContainer != null) {
            final int childCount = adContainer.getChildCount();
            if (childCount <= 0) {
                if (adView != null)
                    adView.a();
                com.google.ads.g bannerTypeAdd = com.google.ads.g.a;

                adView = new AdView(this, bannerTypeAdd, getResources().getString(R.string.admob_key));
                adContainer.addView(adView);
                final com.google.ads.d adRequest = new com.google.ads.d();
                adView.a(this);
                adView.a(adRequest);
            }
        }
        // Paired with the unregisterReceiver in onPause.
        registerReceiver(updateReceiver, new IntentFilter("com.example.dep.actionDownloadUpdate"));
        // Message and resumable data are fetched on every resume; a ready message reaches
        // MessageDialogCallback, which shows it only while isResumed is true.
        MessageManager manager = new MessageManager(this, new MessageDialogCallback(this));
        manager.fetchMessage();
        ResumableManager resumableManager = new ResumableManager(this);
        resumableManager.fetchResumable();
    }

}
