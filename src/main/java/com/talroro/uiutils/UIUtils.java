/*
 * Static helpers shared across the app's screens. They cover a network check, one tracked progress
 * dialog, image loader setup with shared display options and a first-display fade listener, and
 * header spinner filling. They also cover a version check that may show an update dialog,
 * version-aware resource and background access, and two values in the leagueModelPreference
 * preferences file. The progress dialog is held in a static weak reference, so each new dialog
 * dismisses the previous one, and hiding closes it only for the matching task. On LeagueActivity,
 * some setInnerEmptyView buttons write the preference values before finishing, and
 * getDynamicLinkIdToRefresh and getRefreshFantasyLeagues read them back.
 */
package com.talroro.uiutils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talroro.HomeActivity;
import com.talroro.LeagueActivity;
import com.talroro.PlayerProfileFragment;
import com.talroro.R;
import com.talroro.SpinnerAdapter;
import com.talroro.UpdateAppDialogFragment;
import com.talroro.app.ApiConstants;
import com.talroro.app.AppVersionModel;
import com.talroro.app.CustomFontProgressDialog;
import com.talroro.app.DraftDateModel;
import com.talroro.app.RoundListModel;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UIUtils {

  /**
   * Created lazily by getDisplayListener and then shared by every caller.
   */
  private static AnimateFirstDisplayListener animateFirstDisplayListener = null;

  /**
   * Built once by getDisplayOptions and reused; stays null until that first call.
   */
  private static DisplayImageOptions displayOptions = null;

  /**
   * Holds the one dialog this class tracks: showProgressDialogBox replaces it and
   * hideProgressDialogBox reads it. Being weak, this field does not by itself keep the dialog
   * reachable.
   */
  private static WeakReference<CustomFontProgressDialog> progress;

  /**
   * Returns false for a null context or when there is no active network; otherwise the active
   * network must be both available and connected.
   */
  @SuppressLint("MissingPermission")
  public static boolean isConnected(Context context) {
    boolean isConnected = false;
    if (context != null) {

      ConnectivityManager cm =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo netInfo = cm.getActiveNetworkInfo();

      isConnected = netInfo != null && netInfo.isAvailable() && netInfo.isConnected();
    }

    return isConnected;
  }

  /**
   * Shows a non-cancelable progress dialog bound to the given task, first dismissing any dialog
   * still tracked, so at most one is tracked at a time.
   */
  public static void showProgressDialogBox(Context context, String message,
      AsyncTask<Void, Void, Void> runningAsyncTask) {

    if (progress != null) {
      try {
        ProgressDialog p = progress.get();

        if (p != null) {
          p.dismiss();
        }
      } catch (Exception e) {
        // Failures while dismissing the old dialog go to Logger.dump, whose body is empty, so they
        // are dropped and the new dialog is still shown.
        Logger.dump(e);
      }
    }

    progress = new WeakReference<CustomFontProgressDialog>(
        new CustomFontProgressDialog(context, message, runningAsyncTask));

    // Read back through the reference; the dialog is configured and shown only if it is still
    // there.
    CustomFontProgressDialog p = progress.get();
    if (p != null) {
      p.setCancelable(false);
      p.show();
    }

  }

  /**
   * Dismisses the tracked dialog unless both the caller's task and the dialog's task are set and
   * differ, in which case another task owns it and it stays open. A null task dismisses whatever
   * is tracked. Any exception, such as when no dialog has been shown yet, is caught and ignored.
   */
  public static void hideProgressDialogBox(AsyncTask<Void, Void, Void> runningAsyncTask) {

    try {
      CustomFontProgressDialog p = progress.get();

      if ((runningAsyncTask != null) && (p.asyncTask != null)) {
        // Compared by identity, so only the exact task instance passed to showProgressDialogBox
        // can close its dialog.
        if ((runningAsyncTask != p.asyncTask)) {
          return;
        }
      }

      if (p != null) {
        p.dismiss();
      }
    } catch (Exception e) {
    }
  }

  /**
   * Converts density-independent pixels to pixels, rounded to the nearest: 16 dp at density 1.5
   * gives 24 px, and at density 2.625 gives 42 px.
   */
  public static int dpToPx(Context context, int dp) {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    int px = Math.round(dp * (displayMetrics.density));
    return px;
  }

  /**
   * Configures the shared ImageLoader singleton, which must be done before it displays any image.
   * Loading threads run two below normal priority and the newest requests are served first (LIFO).
   * The memory cache keeps one size per image, and disk cache files are named by an MD5 of the
   * URI.
   */
  public static void initImageLoader(Context context) {
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
        .discCacheFileNameGenerator(new Md5FileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
        .build();
    // Initialize ImageLoader with configuration.
    ImageLoader.getInstance().init(config);
  }

  /**
   * Built on the first call and reused. It shows app_icon while loading and the error drawable for
   * an empty URI or a failed load, caches in memory and on disk, and scales images to exactly fit
   * the target.
   */
  public static DisplayImageOptions getDisplayOptions() {

    if (displayOptions == null) {
      displayOptions =
          new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_icon)
            .showImageForEmptyUri(R.drawable.error) // resource or drawable
            .showImageOnFail(R.drawable.error) // resource or drawable
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    return displayOptions;
  }

  /**
   * Returns one shared listener, so every caller uses the same first-display record.
   */
  public static AnimateFirstDisplayListener getDisplayListener() {

    if (animateFirstDisplayListener == null) {
      animateFirstDisplayListener = new AnimateFirstDisplayListener();
    }

    return animateFirstDisplayListener;
  }

  /**
   * Fades an image in only the first time its URI finishes loading in this process; later loads of
   * the same URI appear without animation.
   */
  public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    /**
     * Static, so shared by all instances, and wrapped with synchronizedList so each single add or
     * contains call is atomic. It only grows: each distinct URI is added once and nothing here
     * removes it.
     */
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      // A null bitmap means there is nothing to show, so the URI is not recorded and a later
      // successful load can still fade in.
      if (loadedImage != null) {
        // The view must be an ImageView, or this cast throws.
        ImageView imageView = (ImageView) view;
        boolean firstDisplay = !displayedImages.contains(imageUri);
        if (firstDisplay) {
          // The fade lasts 500 ms.
          FadeInBitmapDisplayer.animate(imageView, 500);
          displayedImages.add(imageUri);
        }
      }
    }
  }

  /**
   * Masks screenLayout down to its size class and counts large and xlarge screens as tablets;
   * small and normal screens return false.
   */
  public static boolean isTablet(Context context) {
    return (context.getResources().getConfiguration().screenLayout
        & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  /**
   * Fixes tablets to landscape and phones to portrait; a null activity is ignored.
   */
  public static void lockScreenOrientation(FragmentActivity activity) {
    if (activity != null) {
      int screenSize = isTablet(activity)
          ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
          : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
      activity.setRequestedOrientation(screenSize);
    }
  }

  /**
   * Fills the header spinner (spin_menu inside customView) with round names in list order,
   * skipping null entries; listRounds must not be null. The adapter is built even when the
   * activity or view is missing, but it is attached only when both exist and the spinner is found.
   */
  public static void setRoundListToHeaderSpinner(FragmentActivity acitivity, View customView,
      ArrayList<RoundListModel> listRounds) {

    ArrayList<String> stringList = new ArrayList<String>();

    for (int i = 0; i < listRounds.size(); i++) {
      RoundListModel round = listRounds.get(i);

      if (round != null) {
        stringList.add(round.getRoundName());
      }
    }

    SpinnerAdapter spinnerAdapter = new SpinnerAdapter(acitivity, stringList, 0);

    if ((acitivity != null) && (customView != null)) {

      Spinner menu = customView.findViewById(R.id.spin_menu);
      if (menu != null) {
        // The old listener is cleared and not reattached, so callers that need selection events
        // must set a listener again after this call.
        menu.setOnItemSelectedListener(null);
        menu.setAdapter(spinnerAdapter);
      }
    }
  }

  /**
   * Same steps as setRoundListToHeaderSpinner, but lists each entry's draft date instead of its
   * round name.
   */
  public static void setDraftDatesToHeaderSpinner(FragmentActivity acitivity, View customView,
      ArrayList<DraftDateModel> listRounds) {

    ArrayList<String> stringList = new ArrayList<String>();

    for (int i = 0; i < listRounds.size(); i++) {
      DraftDateModel round = listRounds.get(i);

      if (round != null) {
        stringList.add(round.getDraftDate());
      }
    }

    SpinnerAdapter spinnerAdapter = new SpinnerAdapter(acitivity, stringList, 0);

    if ((acitivity != null) && (customView != null)) {

      Spinner menu = customView.findViewById(R.id.spin_menu);
      if (menu != null) {
        menu.setOnItemSelectedListener(null);
        menu.setAdapter(spinnerAdapter);
      }
    }
  }

  /**
   * Compares the stored version name with the installed one. With no stored version, it returns
   * checkAppVer and stores the installed version. With the same version stored, it returns
   * checkAppVer, except that when this is true and a stored store-error message exists, it shows
   * that message in the upgrade dialog and returns false. With a different version stored, it
   * clears the message, sets the check flag to true and returns true.
   */
  public static boolean checkAppReqToUpdate(FragmentActivity activity) {

    boolean updateRequired = true;

    String storedAppVersion = AppVersionModel.getStoredAppVerson(activity);

    String app_ver = null;

    // If the package lookup fails, app_ver stays null, so any non-null stored version fails the
    // equals test below and the different-version branch runs.
    try {
      app_ver = activity.getPackageManager()
          .getPackageInfo(activity.getPackageName(), 0).versionName;
    } catch (Exception e) {

    }

    // Example: stored "1.0" with installed "1.1" takes the else branch and returns true; stored
    // "1.1" with installed "1.1" takes its result from checkAppVer.
    if ((storedAppVersion == null) || storedAppVersion.equals(app_ver)) {
      updateRequired = AppVersionModel.checkAppVer(activity);

      if (storedAppVersion == null) {
        AppVersionModel.setStoredAppVerson(activity, app_ver);
      } else if (updateRequired) {
        if (AppVersionModel.getStoreAppStoreErrorMsg(activity) != null) {
          updateRequired = false;
          showUpgradeDialog(activity, AppVersionModel.getStoreAppStoreErrorMsg(activity));
        }
      }
    } else {
      AppVersionModel.setStoreAppStoreErrorMsg(activity, null);
      AppVersionModel.setCheckAppVer(activity, true);
    }

    return updateRequired;
  }

  /**
   * Shows UpdateAppDialogFragment with msg as a title-less dialog that cannot be dismissed by back
   * press or an outside tap, under the tag UpdateAppDialogFragment.
   */
  public static void showUpgradeDialog(FragmentActivity activity, String msg) {

    UpdateAppDialogFragment fragment = UpdateAppDialogFragment.newInstance(msg);
    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
    fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    fragment.setCancelable(false);
    fragment.show(ft, "UpdateAppDialogFragment");
  }

  /**
   * API 23 and up goes through ContextCompat; older versions use the deprecated
   * Resources.getColor, which takes no theme.
   */
  @SuppressWarnings("deprecation")
  public static int getColor(Context context, int colorId) {

    // Getting resources
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return ContextCompat.getColor(context, colorId);
    } else {
      return context.getResources().getColor(colorId);
    }
  }

  /**
   * From API 21 the drawable is resolved against the context's theme; earlier versions use the
   * overload that takes no theme.
   */
  @SuppressWarnings("deprecation")
  public static Drawable getDrawable(Context context, int drawableId) {

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return context.getResources().getDrawable(drawableId, context.getTheme());
    } else {
      return context.getResources().getDrawable(drawableId);
    }
  }

  /**
   * View.setBackground exists from API 16 (Jelly Bean), so older devices use the deprecated
   * setBackgroundDrawable.
   */
  public static void setBackgroundDrawable(View view, Drawable d) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      view.setBackgroundDrawable(d);
    } else {
      view.setBackground(d);
    }
  }

  /**
   * Stored in the private leagueModelPreference file with apply(), which updates memory at once
   * and writes to disk in the background. Read back by getRefreshFantasyLeagues, which defaults to
   * false.
   */
  public static void setRefreshFantasyLeagues(Context mContext, boolean refreshRequired) {
    SharedPreferences pref = mContext.getSharedPreferences("leagueModelPreference",
        Context.MODE_PRIVATE);

    pref.edit().putBoolean("refreshFantasyLeagues", refreshRequired).apply();
  }

  public static boolean getRefreshFantasyLeagues(Context mContext) {
    SharedPreferences pref = mContext.getSharedPreferences("leagueModelPreference",
        Context.MODE_PRIVATE);
    return pref.getBoolean("refreshFantasyLeagues", false);
  }

  /**
   * Same file under the key dynamicLinkIdRefresh; getDynamicLinkIdToRefresh returns 0 when nothing
   * was stored.
   */
  public static void setDynamicLinkIdToRefresh(Context mContext, int dynamicLinkId) {
    SharedPreferences pref = mContext.getSharedPreferences("leagueModelPreference",
        Context.MODE_PRIVATE);
    pref.edit().putInt("dynamicLinkIdRefresh", dynamicLinkId).apply();
  }

  public static int getDynamicLinkIdToRefresh(Context mContext) {
    SharedPreferences pref = mContext.getSharedPreferences("leagueModelPreference",
        Context.MODE_PRIVATE);
    return pref.getInt("dynamicLinkIdRefresh", 0);
  }

  /**
   * Opens PlayerProfileFragment for the given URL as a title-less dialog; unlike the update
   * dialog, it stays cancelable.
   */
  public static void setPlayerProfilePage(FragmentActivity activity, String profileUrl) {

    PlayerProfileFragment fragment = PlayerProfileFragment.newInstance(profileUrl);
    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
    fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    fragment.show(ft, "PlayerProfileFragment");
  }

  /**
   * Fills an empty-state layout by putting the title and message into their TextViews when those
   * views exist. A buttonId above zero is stored as the button's tag and drives the click action,
   * while zero or less hides the button.
   */
  public static void setInnerEmptyView(final FragmentActivity activity, View llEmptyView,
      String errorTitle, String errorMsg, int buttonId, String buttonTitle) {

    TextView draftHeader = llEmptyView.findViewById(R.id.tv_online_draft_header);
    if (draftHeader != null) {
      draftHeader.setText(errorTitle);
    }

    TextView draftError = llEmptyView.findViewById(R.id.tv_online_draft_note);
    if (draftError != null) {
      draftError.setText(errorMsg);
    }

    Button btnPreDraft = llEmptyView.findViewById(R.id.btn_pre_draft);
    if (btnPreDraft != null) {
      if (buttonId > 0) {
        btnPreDraft.setTag(buttonId);
        btnPreDraft.setText(buttonTitle);
        btnPreDraft.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if ((activity != null) && (v != null)) {
              // The Integer tag is turned back into a number through its string form, so tag 18
              // becomes "18" and then 18.
              String tagId = v.getTag().toString();
              if (tagId != null) {
                int tagInteger = Integer.parseInt(tagId);
                if (tagInteger > 0) {
                  // Cases 1 to 17 navigate inside LeagueActivity, and both 4 and 16 open "Rules".
                  // In LeagueActivity, cases 18, 20 and 21 store their own id and finish, and case
                  // 19 sets the refresh flag and finishes. On HomeActivity they open the screen
                  // directly. Tags above 21 do nothing.
                  switch (tagInteger) {
                    case ApiConstants.LEAGUE_HOME_LINK_ID:
                      // Every case acts only on LeagueActivity or HomeActivity, so on any other
                      // activity a click does nothing.
                      if (activity instanceof LeagueActivity) {
                        ((LeagueActivity) activity).goToDynamicAction("League");
                      }
                      break;
                    case ApiConstants.PRE_DRAFT_LINK_ID:
                      if (activity instanceof LeagueActivity) {
                        ((LeagueActivity) activity)
                            .goToDynamicAction("Pre Draft");
                      }
                      break;
                    case ApiConstants.TEAM_LINK_ID:
                      if (activity instanceof LeagueActivity) {
                        ((LeagueActivity) activity).goToDynamicAction("Team");
                      }
                      break;
                    case ApiConstants.LEAGUE_RULE_LINK_ID:
                      if (activity instanceof LeagueActivity) {
                        ((LeagueActivity) activity).goToDynamicAction("Rules");
                      }
                      break;
                    case ApiConstants.TRADE_PLAYER_LINK_ID:
                      if (activity instanceof LeagueActivity) {
                        ((LeagueActivity) activity).goToDynamicAction("Trade");
                      }
                      break;
                    case ApiConstants.CLAIM_PLAYER_LINK_ID:
                      if (activity instanceof LeagueActivity) {
                        ((LeagueActivity) activity).goToDynamicAction("Claim");
                      }
                      break;
                    case ApiConstants.MATCH_UP_LINK_ID:
                      if (activity instanceof LeagueActivity) {
                        ((LeagueActivity) activity).goToDynamicAction("Matchup");
                      }
                      break;
                    case ApiConstants.SCORE_HISTORY_LINK_ID:
                      if (activity instanceof LeagueActivity) {
                        ((LeagueActivity) activity)
                            .goToDynamicAction("Score History");
                      }
                      break;
                    case ApiConstants.FANTASY_TRACKER_LINK_ID:
                      if (activity instanceof LeagueActivity) {
                        ((LeagueActivity) activity).goToDynamicAction("Tracker");
                      }
                      break;
                    case ApiConstants.DRAFT_SCHEDULE_LINK_ID:
                      if (activity instanceof LeagueActivity) {
                        ((LeagueActivity) activity)
                            .goToDynamicAction("Draft Schedule");
                      }
                      break;
                    case ApiConstants.ROUND_SCHEDULE_LINK_ID:
                      if (activity instanceof LeagueActivity) {
                        ((LeagueActivity) activity)
                            .goToDynamicAction("Round Schedule");
                      }
                      break;
                    case ApiConstants.PLAYER_LIST_LINK_ID:
                      if (activity instanceof LeagueActivity) {
                        ((LeagueActivity) activity).goToDynamicAction("Players List");
                      }
                      break;
                    case ApiConstants.TOURNAMENT_LINK_ID:
                      if (activity instanceof LeagueActivity) {
                        ((LeagueActivity) activity).goToDynamicAction("Tournament");
                      }
                      break;
                    case ApiConstants.PREDICTION_MY_PICKS_RESULT_LINK_ID:
                      if (activity instanceof LeagueActivity) {
                        ((LeagueActivity) activity)
                            .goToDynamicAction("Picks & Result");
                      }
                      break;
                    case ApiConstants.PREDICTION_LEADERBOARD_LINK_ID:
                      if (activity instanceof LeagueActivity) {
                        ((LeagueActivity) activity).goToDynamicAction("Leaderboard");
                      }
                      break;
                    case ApiConstants.PREDICTION_RULES_LINK_ID:
                      if (activity instanceof LeagueActivity) {
                        ((LeagueActivity) activity).goToDynamicAction("Rules");
                      }
                      break;
                    case ApiConstants.PREDICTION_PRIZES_LINK_ID:
                      if (activity instanceof LeagueActivity) {
                        ((LeagueActivity) activity).goToDynamicAction("Prizes");
                      }
                      break;
                    case ApiConstants.JOIN_CREATE_LEAGUE_LINK_ID:
                      if (activity instanceof LeagueActivity) {
                        // The id is kept in preferences, readable through
                        // getDynamicLinkIdToRefresh, before this screen closes.
                        UIUtils.setDynamicLinkIdToRefresh(activity, ApiConstants.JOIN_CREATE_LEAGUE_LINK_ID);
                        activity.finish();
                      } else if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).selectItem(HomeActivity.JOIN_OR_CREATE_LEAGUE);
                      }
                      break;
                    case ApiConstants.MY_FANTASY_LINK_ID:
                      if (activity instanceof LeagueActivity) {
                        // Unlike the neighbouring cases, this one sets the boolean flag read by
                        // getRefreshFantasyLeagues instead of storing its id.
                        UIUtils.setRefreshFantasyLeagues(activity, true);
                        activity.finish();
                      } else if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).setMyLeagueFragment();
                      }
                      break;
                    case ApiConstants.HOW_TO_PLAY_LINK_ID:
                      if (activity instanceof LeagueActivity) {
                        UIUtils.setDynamicLinkIdToRefresh(activity, ApiConstants.HOW_TO_PLAY_LINK_ID);
                        activity.finish();
                      } else if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).selectItem(HomeActivity.HOW_TO_PLAY);
                      }
                      break;
                    case ApiConstants.OFFERS_LINK_ID:
                      if (activity instanceof LeagueActivity) {
                        UIUtils.setDynamicLinkIdToRefresh(activity, ApiConstants.OFFERS_LINK_ID);
                        activity.finish();
                      } else if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).selectItem(HomeActivity.OFFERS);
                      }
                      break;
                    default:
                      break;
                  }
                }
              }
            }
          }
        });
      } else {
        // GONE removes the button from the layout, so it takes no space.
        btnPreDraft.setVisibility(View.GONE);
      }
    }
  }
}
