/*
 * Runs the main screen: a title bar, a left sliding menu whose MenuFrm reports taps back here, and
 * a content frame whose fragment is swapped for the chosen menu item. onCreate builds the layout,
 * view bindings, home fragment and menu. It also stores the screen size and a bitmap memory cache
 * in static fields, asks for storage-read permission and schedules the rate-app prompt. While the
 * activity is resumed, a broadcast receiver shows incoming notification text in a dialog.
 * Permission results and upload state are shared with other classes through static flags on Utils,
 * and back-press asks for confirmation while an upload flag is set.
 */
package com.b24.burnvideo2.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.util.LruCache;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b24.burnvideo2.R;
import com.b24.burnvideo2.frm.AboutFrm;
import com.b24.burnvideo2.frm.AccountFrm;
import com.b24.burnvideo2.frm.ChooseUploadFrm;
import com.b24.burnvideo2.frm.FaqFrm;
import com.b24.burnvideo2.frm.HistoryFrm;
import com.b24.burnvideo2.frm.HomeFrm;
import com.b24.burnvideo2.frm.LoginFrm;
import com.b24.burnvideo2.frm.MenuFrm;
import com.b24.burnvideo2.frm.SignupFrm;
import com.b24.burnvideo2.frm.TermFrm;
import com.b24.burnvideo2.service.firebase.NotificationUtils;
import com.b24.burnvideo2.utils.Utils;
import com.google.firebase.messaging.RemoteMessage;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.robohorse.gpversionchecker.GPVersionChecker;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * OnClickListener handles the two title-bar icons; SlidingMenuInterface lets MenuFrm call
 * menuTapped when an item is picked.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, MenuFrm.SlidingMenuInterface {

    /**
     * Built in onCreate; menuToggle checks for null so a call before then does nothing.
     */
    private SlidingMenu menu;

    /**
     * Every item except MENU_SETTING has its own branch in menuTappedEvent; MENU_SETTING falls to
     * the final branch, which shows the home fragment without changing the title.
     */
    public enum SelectedMenuItem {
        MENU_HOME, MENU_TUTORIALS, MENU_ABOUT_US,
        MENU_FAQ, MENU_TERM, MENU_RATE, MENU_LOGIN,
        MENU_SIGNUP, MENU_UPLOAD, MENU_HISTORY, MENU_ACCOUNT, MENU_SETTING;
    }

    /**
     * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult,
     * which is how a result is tied to its permission.
     */
    public int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 501;
    private int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 502;

    /**
     * Filled by MainActivity_ViewBinding through ButterKnife.bind in onCreate, so these are null
     * before that call.
     */
    @BindView(R.id.txt_title)
    TextView txt_title;

    @BindView(R.id.img_menu)
    ImageView img_menu;

    @BindView(R.id.img_back)
    ImageView img_back;


    /**
     * Replaced with a fresh HomeFrm.getInstance() result each time home is shown.
     */
    private HomeFrm homeFrm;
    String from = "";

    /**
     * Registered in onResume and unregistered in onPause, so notification dialogs appear only
     * while this activity is in the foreground.
     */
    private BroadcastReceiver mFirebaseMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Show the notification text in a dialog when a new notification arrives

            RemoteMessage message = intent.getParcelableExtra("remoteMessage");
            // This runs before the null check, so any broadcast with this action sets the badge to
            // 1, even one without a message.
            NotificationUtils.setBadgeNumber(MainActivity.this, 1);

            // Both checks are needed: a RemoteMessage that carries only data returns null from
            // getNotification().
            if (message != null && message.getNotification() != null) {

                final String strSubject = message.getNotification().getBody();
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog has only a positive button, so that is the only case handled.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Notification");
                builder.setMessage(strSubject)
                        .setPositiveButton("OK", dialogClickListener).show();
            }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        printHashKey(MainActivity .this);

        // The checker object is not kept, and any exception while creating it is ignored so
        // startup goes on.
        try{
            GPVersionChecker gpVersionChecker = new GPVersionChecker.Builder(this).create();
        }catch (Exception e){}

        // Must follow setContentView, because the binding searches the window's views, and must
        // precede setTitleFontSize, which uses txt_title.
        ButterKnife.bind(this);
        setTitleFontSize(18);
        Typeface tf = Typeface.createFromAsset(getAssets(),  "fonts/GOTHIC.TTF");
        // Only the bold face is applied here, to the title.
        Typeface tf_b = Typeface.createFromAsset(getAssets(),  "fonts/GOTHICB.TTF");
        img_menu.setOnClickListener(this);
        img_back.setOnClickListener(this);

        homeFrm = HomeFrm.getInstance();
        txt_title.setText(getString(R.string.menu_home_title));
        txt_title.setTypeface(tf_b);
        // Plain commit() is used because onCreate runs before any saved-state point.
        getSupportFragmentManager().beginTransaction().replace(R.id.frm_content_layout, homeFrm).commit();

        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        // Touch sliding is turned off; in this class the menu opens and closes through menuToggle.
        menu.setSlidingEnabled(false);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.frm_menu);

        MenuFrm menuFrm = MenuFrm.getInstance();
        // menu taps are reported back to this activity
        menuFrm.setSlidingMenuInterfaceHandler(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFrm).commit();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Static so other classes can read the screen size in pixels; each onCreate overwrites the
        // values.
        width = size.x;
        height = size.y;

        // getMemoryClass() is in megabytes, so 1024 * memClass / 8 gives an eighth of it in
        // kilobytes; a memory class of 64 gives 8192 KB.
        final int memClass = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // Use 1/8th of the available memory for this memory cache, in kilobytes.
        final int cacheSize = 1024 * memClass / 8;

        // A new static cache replaces the old one on every onCreate, so bitmaps cached earlier are
        // dropped.
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            // A 200×200 ARGB_8888 bitmap is 160,000 bytes and counts as 156 here because of
            // integer division; a bitmap under 1024 bytes counts as 0.
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };

        int hasReadExternalPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // When permission is missing the flag is left untouched until onRequestPermissionsResult
        // arrives later, so code reading Utils.bPermissionRead straight after onCreate may see its
        // old value.
        if (hasReadExternalPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        } else {
            Utils.bPermissionRead = true;
        }

        // Install days 0 makes the app eligible from the install day on, after 3 launches, with a
        // 2-day gap after "later"; monitor() records this launch and must run before the
        // conditional show below.
        AppRate.with(this)
        .setInstallDays(0) // 0 means install day.
        .setLaunchTimes(3)
        .setRemindInterval(2)
        .setShowLaterButton(true)
        .setDebug(false)
        .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
        @Override
        public void onClickButton(int which) {
            // Only the pressed button's code is logged; no other action is taken here.
            Log.d(MainActivity.class.getName(), Integer.toString(which));
        }
        })
        .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);


    }

    /**
     * Takes a SHA-1 digest ("SHA" is the JCA alias) of each signing certificate of this package
     * and logs it in Base64, whose DEFAULT flag adds a trailing newline; any failure is logged,
     * not thrown.
     */
    public static void printHashKey(Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(
                    pContext.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i("FB", "printHashKey() Hash Key: " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("FB", "printHashKey()", e);
        } catch (Exception e) {
            Log.e("FB", "printHashKey()", e);
        }
    }


    /**
     * Static, so other classes share one cache and one pair of screen sizes; all are unset until
     * the first onCreate.
     */
    public static LruCache<String, Bitmap> mMemoryCache;

    public static int width, height;

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and unregistered in onPause; the filter string must match the
        // one the sender broadcasts with.
        registerReceiver(mFirebaseMessageReceiver, new IntentFilter("INTENT_FILTER"));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // This must match the registration in onResume: unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mFirebaseMessageReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_menu:
                menuToggle();
                break;
            case R.id.img_back:
                // The back icon swaps itself for the menu icon and returns the content area to the
                // upload-choice screen.
                setMenuBackVisible(false);
                txt_title.setText(getString(R.string.menu_choose_title));
                ChooseUploadFrm chooseUploadFrm = ChooseUploadFrm.getInstance();
                // commitAllowingStateLoss lets the swap go through after state is saved instead of
                // throwing, at the cost of losing it on restore.
                getSupportFragmentManager().beginTransaction().replace(R.id.frm_content_layout, chooseUploadFrm).commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }


    public void menuToggle() {
        if (menu != null)
            menu.toggle();
    }

    @Override
    public void menuTapped(SelectedMenuItem selectItem, Boolean closeMenu) {
        if (closeMenu)
            menuToggle();
        menuTappedEvent(selectItem);
    }

    public void menuTappedEvent(SelectedMenuItem selectedItem) {
        // Each tap resets the title to size 18, undoing any other size set through
        // setTitleFontSize.
        setTitleFontSize(18);
        if (selectedItem == SelectedMenuItem.MENU_HOME) {

            txt_title.setText(getString(R.string.menu_home_title));
            homeFrm = HomeFrm.getInstance();
            // Every screen branch below follows this pattern: set the title, then replace the
            // fragment in frm_content_layout.
            getSupportFragmentManager().beginTransaction().replace(R.id.frm_content_layout, homeFrm).commitAllowingStateLoss();

        } else if (selectedItem == SelectedMenuItem.MENU_TUTORIALS) {

            Intent intent = new Intent(MainActivity.this, TutorialActivity.class);
            startActivity(intent);
            // Tutorials opens a separate activity instead of a fragment, so the title and content
            // here stay unchanged.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        } else if (selectedItem == SelectedMenuItem.MENU_ABOUT_US) {

            txt_title.setText(getString(R.string.menu_about_title));
            AboutFrm aboutFrm = AboutFrm.getInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.frm_content_layout, aboutFrm).commitAllowingStateLoss();

        } else if (selectedItem == SelectedMenuItem.MENU_FAQ) {

            txt_title.setText(getString(R.string.menu_faq_title));
            FaqFrm faqFrm = FaqFrm.getInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.frm_content_layout, faqFrm).commitAllowingStateLoss();

        } else if (selectedItem == SelectedMenuItem.MENU_TERM) {

            txt_title.setText(getString(R.string.menu_term_title));
            TermFrm termFrm = TermFrm.getInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.frm_content_layout, termFrm).commitAllowingStateLoss();

        } else if (selectedItem == SelectedMenuItem.MENU_RATE) {

            // showRateDialog shows the prompt at once, ignoring the launch and day conditions set
            // in onCreate.
            AppRate.with(MainActivity.this)
                    .showRateDialog(MainActivity.this);

        } else if (selectedItem == SelectedMenuItem.MENU_LOGIN) {

            txt_title.setText(getString(R.string.menu_login_title));

            LoginFrm loginFrm = LoginFrm.getInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.frm_content_layout, loginFrm).commitAllowingStateLoss();

        } else if (selectedItem == SelectedMenuItem.MENU_SIGNUP) {

            txt_title.setText(getString(R.string.menu_signup_title));
            SignupFrm signupFrm = SignupFrm.getInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.frm_content_layout, signupFrm).commitAllowingStateLoss();

        } else if (selectedItem == SelectedMenuItem.MENU_UPLOAD) {
            txt_title.setText(getString(R.string.menu_choose_title));
            ChooseUploadFrm chooseUploadFrm = ChooseUploadFrm.getInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.frm_content_layout, chooseUploadFrm).commitAllowingStateLoss();

        } else if (selectedItem == SelectedMenuItem.MENU_ACCOUNT) {

            txt_title.setText(getString(R.string.menu_account_title));
            AccountFrm accountFrm = AccountFrm.getInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.frm_content_layout, accountFrm).commitAllowingStateLoss();

        } else if (selectedItem == SelectedMenuItem.MENU_HISTORY) {

            txt_title.setText(getString(R.string.menu_history_title));
            HistoryFrm historyFrm = HistoryFrm.getInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.frm_content_layout, historyFrm).commitAllowingStateLoss();

        } else {
            homeFrm = HomeFrm.getInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.frm_content_layout, homeFrm).commitAllowingStateLoss();
        }
    }

    /**
     * Takes a String, so it overloads rather than overrides Activity.setTitle(CharSequence), and
     * it sets the title-bar text view, not the window title.
     */
    public void setTitle(String title) {
        txt_title.setText(title);
    }

    /**
     * Exactly one of the two icons is visible after either branch.
     */
    public void setMenuBackVisible(boolean isVisible) {
        if (isVisible) {
            img_menu.setVisibility(View.GONE);
            img_back.setVisibility(View.VISIBLE);
        } else {
            img_back.setVisibility(View.GONE);
            img_menu.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleFontSize(int fontSize) {
        txt_title.setTextSize(fontSize);
    }

    @Override
    public void onBackPressed() {
        // Static flags on Utils, set outside this class, mark an upload in progress.
        if (Utils.upload_setting_flag || Utils.upload_setting_flag_Social) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            MainActivity.this.finish();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Uploading files.\nDo you want to exit the app?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();
            // Returning here consumes the back press; the activity closes only through the
            // dialog's Yes button.
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // An empty result array arrives when the permission request is interrupted, so neither
        // flag is changed.
        if (grantResults.length == 0) {
            return;
        }
        // Only grantResults[0] is read because each request code stands for one permission.
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Utils.bPermissionRead = true;
            } else {
                Utils.bPermissionRead = false;
            }
        }
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Utils.bPermissionWrite = true;
            } else {
                Utils.bPermissionWrite = false;
            }
        }
    }

}
