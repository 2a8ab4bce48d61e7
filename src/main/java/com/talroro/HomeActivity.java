/*
 * Hosts the app's main screen: a navigation drawer whose labels pick what fills the container
 * view, a custom action-bar header with menu, back and balance-popup icons, and two background
 * tasks. onCreate builds the header, drawer and user details, records a notification link id to
 * refresh, shows the league list as the root screen and starts push registration when Play
 * services are available. Drawer clicks go through DrawerItemClickListener into selectItem, which
 * compares the label against the title constants. The user model kept by UserModel is the shared
 * state: DoUpdateUserInfo refreshes it and then calls doUpdateUserGUI, whose popup reads it again
 * on each click. onPause cancels either task while it is still running.
 */
package com.talroro;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talroro.app.ApiConstants;
import com.talroro.app.AppVersionModel;
import com.talroro.app.TournamentModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Main Home Main Activity Class
 *
 */
public class HomeActivity extends FragmentActivity {

    /**
     * Drawer labels double as the keys selectItem matches with equals, so changing one of these
     * strings changes both what the menu shows and which branch it triggers.
     */
    public static final String TOURNAMENT = "Tournament";
    public static final String MY_FANTASY_LEAGUE = "My Fantasy";
    /**
     * These instance-level labels are matched in selectItem, but the arrays built in onCreate do
     * not include them.
     */
    public final String MY_PROFILE = "My Profile";
    public final String LIVE_SCORING = "Live Scoring";
    public final String MY_SOCIETY = "My Society";
    public final String ASK_THE_EXPERT = "Ask The Expert";
    public final String FORUM_AND_BLOG = "Forum & Blog";
    public final String LOG_OUT = "Log Out";
    public static final String JOIN_OR_CREATE_LEAGUE = "Join / Create League";
    public static final String HOW_TO_PLAY = "How To Play ?";
    public static final String NEED_HELP = "Need Help ?";
    public static final String OFFERS = "Offers";
    // constants
    public static final int DRAFT_TYPE_LEAGUE = 1;
    public static final int SALARY_CAP_TYPE_LEAGUE = 2;
    public static final int PREDICTION_TYPE_LEAGUE = 3;
    /**
     * Screen codes for LeagueActivity; replaceFragment sends ACTION_PREDRAFT (7) or
     * ACTION_CREATE_TEAM (8) as the "selectedPosition" extra.
     */
    public static final int ACTION_DEFAULT = 0;
    public static final int ACTION_MYPICK = 1;
    public static final int ACTION_LEADERS = 2;
    public static final int ACTION_LEAGUE = 3;
    public static final int ACTION_MATCHUP = 4;
    public static final int ACTION_MANAGE_TEAM = 5;
    public static final int ACTION_SCORES = 6;
    public static final int ACTION_PREDRAFT = 7;
    public static final int ACTION_CREATE_TEAM = 8;
    public static final int ACTION_RULES = 9;
    /**
     * Request code handed to the Play services error dialog so its result can be told apart from
     * other activity results.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    ImageView iv_popup;


    /**
     * Labels for the upper drawer list, filled in onCreate.
     */
    String[] title;
    String[] bottomTitles;
    /**
     * One drawable id per entry of title, in the same order, passed with it to the adapter.
     */
    int[] icon;
    int[] bottomIcons;

    ActionBarDrawerToggle mDrawerToggle;
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    ListView mBottomDrawerList;

    MenuListAdapter mMenuAdapter;
    MenuListAdapter mBottomMenuAdapter;


    ScrollView mLeftLinearLayout;
    /**
     * Kept so onPause can cancel the version check if it is still running.
     */
    private AsyncTask<Void, Void, Void> mDoCheckAppVer;
    /**
     * Kept so onPause can cancel the user-info fetch if it is still running.
     */
    private AsyncTask<Void, Void, Void> mDoUpdateUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        UIUtils.lockScreenOrientation(this);

        // The image loader must be initialised before ImageLoader.getInstance().displayImage is
        // used further down, or the library refuses to display.
        UIUtils.initImageLoader(getApplicationContext());

        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayUseLogoEnabled(false);

        // check for app upgrade
        if (UIUtils.checkAppReqToUpdate(HomeActivity.this)) {
            mDoCheckAppVer = new DoCheckAppVersion().execute();
        }


        // The header view becomes the action bar's custom view, so doUpdateUserGUI can later find
        // the popup icon through getCustomView.
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.header, null);

        ImageView menuIcon = (ImageView) view.findViewById(R.id.iv_header_menu);
        if (menuIcon != null) {
            menuIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuClick();
                }
            });
        }
        ab.setCustomView(view, new ActionBar.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageView backIcon = (ImageView) view.findViewById(R.id.iv_header_back);
        if (backIcon != null) {
            backIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        ab.setCustomView(view);


        // Only these four labels plus Log Out reach selectItem from the drawer; the other label
        // constants are not in either list.
        title = new String[]{MY_FANTASY_LEAGUE, JOIN_OR_CREATE_LEAGUE,HOW_TO_PLAY, OFFERS};


        bottomTitles = new String[]{LOG_OUT};

        icon = new int[]{R.drawable.menu_icon_1,
                R.drawable.menu_icon_2,
                R.drawable.how_to_play_icon,
                R.drawable.offer_icon};


        bottomIcons = new int[]{R.drawable.logout_icon};

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mLeftLinearLayout = (ScrollView) findViewById(R.id.left_drawer);
        mDrawerList = (ListView) findViewById(R.id.left_drawer_child);
        mBottomDrawerList = (ListView) findViewById(R.id.left_drawer_bottom_child);

        // update user information
        UserModel model = UserModel.getUserModel(getApplicationContext());

        // With no stored user model the header shows no name or photo and no fetch starts, so the
        // popup icon is never set up.
        if (model != null) {
            // Cached data is used only when balance info, site URLs and the offers URL are all
            // present; if any is missing the user info is fetched again and the popup is wired
            // after the fetch saves it.
            if (model.getUserAcBalInfo() != null && model.getSiteURLS() != null && model.getSiteURLS().getOffers() != null) {
                doUpdateUserGUI(HomeActivity.this);
            } else {
                // need to fetch...
                mDoUpdateUserInfo = new DoUpdateUserInfo().execute();
            }


            TextView userName = (TextView) findViewById(R.id.tv_user_name);
            if (null != userName) {
                userName.setText(" " + model.getDisplayName());
            }

            ImageView ivUserIcon = (ImageView) findViewById(R.id.iv_user_icon);
            if (null != ivUserIcon) {

                ImageLoader lazyLoader = ImageLoader.getInstance();
                // Photos are drawn rounded with a 50 dp corner radius, show the app icon while
                // loading and the error drawable for an empty URL or a failed load, and are cached
                // in memory and on disk.
                DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                        .displayer(new RoundedBitmapDisplayer(UIUtils.dpToPx(this, 50)))
                        .showImageOnLoading(R.drawable.app_icon).showImageForEmptyUri(R.drawable.error)
                        .showImageOnFail(R.drawable.error).cacheInMemory(true)
                        .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
                lazyLoader.displayImage(model.getPhotoURL(), ivUserIcon, displayOptions,
                        UIUtils.getDisplayListener());

            }

            LinearLayout ll_user = (LinearLayout) findViewById(R.id.ll_user_details);
            if (null != ll_user) {
                ll_user.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }


        }
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                Gravity.START);

        // Two adapters over separate arrays let Log Out sit in its own bottom list while sharing
        // one click listener type.
        mMenuAdapter = new MenuListAdapter(this, title, icon);
        mBottomMenuAdapter = new MenuListAdapter(this, bottomTitles, bottomIcons);


        mDrawerList.setAdapter(mMenuAdapter);
        mBottomDrawerList.setAdapter(mBottomMenuAdapter);

        // Drawer item click listeners
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        mBottomDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // These calls come after the earlier setup and turn the home button and up display back
        // on, so the later values take effect.
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // The toggle calls invalidateOptionsMenu whenever the drawer opens or closes so the
        // options menu is rebuilt for the new drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.blank, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        Intent incomingIntent = getIntent();
        if (null != incomingIntent) {

            Bundle dataBundle = incomingIntent.getExtras();

            // A notification can launch this screen with a link id; only the four ids in the
            // switch are stored for a later refresh, while zero, negative and other ids are
            // ignored.
            if (dataBundle != null && dataBundle.containsKey(ApiConstants.NOTIFICATION_LINK_ID)) {

                int notLinkId = dataBundle.getInt(ApiConstants.NOTIFICATION_LINK_ID);

                if (notLinkId > 0) {
                    switch (notLinkId) {

                        case ApiConstants.JOIN_CREATE_LEAGUE_LINK_ID:
                        case ApiConstants.MY_FANTASY_LINK_ID:
                        case ApiConstants.HOW_TO_PLAY_LINK_ID:
                        case ApiConstants.OFFERS_LINK_ID:
                            // remember which link should be refreshed
                            UIUtils.setDynamicLinkIdToRefresh(this, notLinkId);
                            break;

                        default:
                            break;
                    }
                }


            }
        }


        // The league list is shown as the root screen on every creation, including a relaunch from
        // a notification.
        setMyLeagueFragment();

        // Push registration starts only when Play services are usable; checkPlayServices may show
        // a dialog or finish the activity when they are not.
        if(checkPlayServices()){
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }



    /**
     * Returns true only for ConnectionResult.SUCCESS. A problem the user can fix shows the
     * library's dialog and returns false; any other problem logs and finishes this activity, also
     * returning false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Logger.log("This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The How To Play and Offers pages are added with the tag "PlayerProfileFragment", so
        // while one is visible its goBack decides first; only when it returns false does the
        // default back handling pop the back stack or close the activity.
        boolean backPressHandled = false;
        PlayerProfileFragment myFragment = (PlayerProfileFragment) getSupportFragmentManager().findFragmentByTag("PlayerProfileFragment");
        if (myFragment != null && myFragment.isVisible()) {
            backPressHandled = myFragment.goBack();
        }
        if (!backPressHandled) {
            super.onBackPressed();
        }
    }

    /**
     * One listener class serves both drawer lists; the id of the clicked list tells the upper list
     * from the bottom one.
     */
    class DrawerItemClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // item selected
            if (parent.getId() == R.id.left_drawer_child) {
                String selectedString = null;
                // The bounds check keeps a stale position from reading past the adapter; the label
                // then goes to selectItem, which does the actual navigation.
                if (mMenuAdapter != null && position < mMenuAdapter.getCount()) {
                    selectedString = mMenuAdapter.getItem(position);
                    if (selectedString != null) {
                        selectItem(selectedString);
                    }
                }

                mDrawerList.setItemChecked(position, true);


            } else {
                // bottom menu
                String selectedString = null;
                if (mBottomMenuAdapter != null && position < mBottomMenuAdapter.getCount()) {
                    selectedString = mBottomMenuAdapter.getItem(position);
                    if (selectedString != null) {
                        selectItem(selectedString);
                    }
                }

                mBottomDrawerList.setItemChecked(position, true);

            }

            // The drawer closes after every click, whether or not the label matched a branch in
            // selectItem.
            mDrawerLayout.closeDrawer(mLeftLinearLayout);

        }

    }

    /**
     * Static so the background task and other activities can call it with any FragmentActivity
     * whose action bar custom view holds the popup icon. It only makes the icon visible and
     * attaches a click handler, and any exception, such as a missing action bar or custom view, is
     * logged instead of thrown.
     */
    public static void doUpdateUserGUI(final FragmentActivity activity) {


        try {

            ImageView iv_popup = (ImageView) activity.getActionBar().getCustomView().findViewById(R.id.iv_popup);
            if (iv_popup != null) {
                iv_popup.setVisibility(View.VISIBLE);

                iv_popup.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The popup is rebuilt on each click and the user model is read afresh, so
                        // balances saved by a later fetch show up without calling this method
                        // again.
                        ImageView iv_popup = (ImageView) activity.getActionBar().getCustomView().findViewById(R.id.iv_popup);
                        if (iv_popup != null) {
                            //Creating the instance of PopupMenu

                            PopupMenu popup = new PopupMenu(activity, iv_popup);

                            MenuInflater inflater = popup.getMenuInflater();
                            inflater.inflate(R.menu.popup_menu, popup.getMenu());


                            Menu myMenu = popup.getMenu();


                            if (myMenu != null) {
                                UserModel userModel = UserModel.getUserModel(activity);
                                if (userModel != null) {

                                    MenuItem cashBalanceItem = myMenu.findItem(R.id.cash_balance);
                                    MenuItem cdBalanceItem = myMenu.findItem(R.id.cd_balance);

                                    // A balance item keeps its title from the menu resource when
                                    // the account info or that balance is missing.
                                    if (cashBalanceItem != null) {
                                        if (userModel.getUserAcBalInfo() != null && userModel.getUserAcBalInfo().getCashBalance() != null) {
                                            cashBalanceItem.setTitle(userModel.getUserAcBalInfo().getCashBalance());
                                        }
                                    }

                                    if (cdBalanceItem != null) {
                                        if (userModel.getUserAcBalInfo() != null && userModel.getUserAcBalInfo().getCDBalance() != null) {
                                            cdBalanceItem.setTitle(userModel.getUserAcBalInfo().getCDBalance());
                                        }
                                    }
                                }
                            }
                            //Registering popup with OnMenuItemClickListener
                            popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item) {

                                    // Each of the three items opens its site URL in a browser
                                    // through ACTION_VIEW; any exception from parsing the URL or
                                    // starting the activity is swallowed, and the click always
                                    // reports handled by returning true.
                                    try {
                                        UserModel userModel = UserModel.getUserModel(activity);
                                        if (userModel != null && userModel.getSiteURLS() != null) {
                                            if (item.getItemId() == R.id.add_funds) {
                                                Intent browserIntent = new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(userModel.getSiteURLS().getAddFunds()));
                                                activity.startActivity(browserIntent);
                                            } else if (item.getItemId() == R.id.withdrawal) {
                                                Intent browserIntent = new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(userModel.getSiteURLS().getWithdrawal()));
                                                activity.startActivity(browserIntent);
                                            } else if (item.getItemId() == R.id.invite_friends) {
                                                Intent browserIntent = new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(userModel.getSiteURLS().getInviteFriends()));
                                                activity.startActivity(browserIntent);
                                            }
                                        }
                                    } catch (Exception ignored) {

                                    }

                                    return true;
                                }
                            });//closing the setOnMenuItemClickListener method
                            popup.show();//showing popup menu


                        }
                    }
                });//closing the setOnClickListener method
            }
        } catch (Exception ignored) {
            Logger.dump(ignored);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // cancel(true) also interrupts the background thread; a cancelled task skips its result
        // handling because onPostExecute checks isCancelled. Tasks not yet running are left alone.
        if (mDoCheckAppVer != null) {
            if (mDoCheckAppVer.getStatus() == AsyncTask.Status.RUNNING) {
                mDoCheckAppVer.cancel(true);
            }
        }

        if (mDoUpdateUserInfo != null) {
            if (mDoUpdateUserInfo.getStatus() == AsyncTask.Status.RUNNING) {
                mDoUpdateUserInfo.cancel(true);
            }
        }

    }

    /**
     * Does nothing for a null model. Otherwise it flags the fantasy league list for refresh,
     * clears this activity's fragment back stack and opens LeagueActivity with the league fields
     * as extras, the numeric ids turned into strings by concatenation with "".
     */
    public void replaceFragment(TournamentModel.CreateLeague infoModel, int leagueType, boolean isUL) {
        if (infoModel != null) {
            UIUtils.setRefreshFantasyLeagues(getApplicationContext(), true);
            getSupportFragmentManager().popBackStack(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);

            Intent leagueIntent = new Intent(this, LeagueActivity.class);
            leagueIntent.putExtra("leagueType", leagueType);
            leagueIntent.putExtra("leagueId", "" + infoModel.getLeagueId());
            leagueIntent.putExtra("leagueTypeId", "" + infoModel.getLeagueTypeId());
            leagueIntent.putExtra("leagueModelId", "" + infoModel.getLeagueModelId());
            leagueIntent.putExtra("teamId", "" + infoModel.getTeamId());
            leagueIntent.putExtra("tournamentId", "" + infoModel.getTournamentId());
            leagueIntent.putExtra("tournamentName", infoModel.getTournamentName());
            leagueIntent.putExtra("isUL", isUL);
            leagueIntent.putExtra("draftType", infoModel.getDraftType());
            leagueIntent.putExtra("draftStatus", infoModel.getDraftStatus());
            leagueIntent.putExtra("leagueRulesUrl", infoModel.getLeagueRuleURL());


            // Draft leagues (1) open on ACTION_PREDRAFT (7) and salary cap leagues (2) on
            // ACTION_CREATE_TEAM (8); a prediction league (3) gets no "selectedPosition" extra at
            // all.
            if (leagueType == DRAFT_TYPE_LEAGUE) {
                // draft league
                leagueIntent.putExtra("selectedPosition", ACTION_PREDRAFT);
            } else if (leagueType == SALARY_CAP_TYPE_LEAGUE) {
                // salary cap league
                leagueIntent.putExtra("selectedPosition", ACTION_CREATE_TEAM);
            }

            startActivity(leagueIntent);
        }
    }

    /**
     * Called from the header menu icon; opens the drawer if it is closed and closes it if open,
     * and does nothing before the drawer views have been found.
     */
    public void menuClick() {
        if (mDrawerLayout != null && mLeftLinearLayout != null) {
            if (mDrawerLayout.isDrawerOpen(mLeftLinearLayout)) {
                mDrawerLayout.closeDrawer(mLeftLinearLayout);
            } else {
                mDrawerLayout.openDrawer(mLeftLinearLayout);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after any saved state is restored, so the toggle indicator matches whether the
        // drawer came back open or closed.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can redo its indicator for the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The flag 1 is the value of FragmentManager.POP_BACK_STACK_INCLUSIVE, so with a null name
     * every back-stack entry is popped; contexts that are not a FragmentActivity are ignored.
     */
    public static void removeFragment(Context mContext) {
        if (mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getSupportFragmentManager().popBackStack(
                    null, 1);
        }
    }


    /**
     * Matches the label against the constants in a fixed order; How To Play and Offers open only
     * when the stored model has the needed URL, and an unmatched label or one of the four
     * no-action labels leaves the screen unchanged.
     */
    public void selectItem(String selectedString) {

        if (selectedString != null) {


            if (selectedString.equals(MY_FANTASY_LEAGUE)) {
                setMyLeagueFragment();


            } else if (selectedString.equals(JOIN_OR_CREATE_LEAGUE)) {
                // Each screen opened here replaces the container and goes on the back stack, so
                // back returns to the previous screen rather than closing the activity.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                JoinOrCreateLeaguePagerFragment fragment = JoinOrCreateLeaguePagerFragment
                        .newInstance("Draft");

                transaction.replace(R.id.container, fragment,
                        "JoinOrCreateLeaguePagerFragment");
                transaction.addToBackStack(null);

                transaction.commit();
            } else if (selectedString.equals(LOG_OUT)) {

                LogOut();

            } else if (selectedString.equals(TOURNAMENT)) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                TournamentMainScreenFragment fragment = TournamentMainScreenFragment
                        .newInstance();

                transaction.replace(R.id.container, fragment,
                        "TournamentMainScreenFragment");
                transaction.addToBackStack(null);

                transaction.commit();

            } else if (selectedString.equals(LIVE_SCORING)) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                LiveScoringFragment fragment = LiveScoringFragment
                        .newInstance();

                transaction.replace(R.id.container, fragment,
                        "LiveScoringFragment");
                transaction.addToBackStack(null);

                transaction.commit();

            } else if (selectedString.equals(MY_PROFILE) || selectedString.equals(MY_SOCIETY) ||
                    selectedString.equals(ASK_THE_EXPERT) || selectedString.equals(FORUM_AND_BLOG)) {

                // no action for these items
            } else if (selectedString.equals(NEED_HELP)) {
                UserModel userModel = UserModel.getUserModel(getApplicationContext());
                if (userModel != null && userModel.getSiteURLS() != null && userModel.getSiteURLS().getNeedHelp() != null) {
                    // Need Help is passed to a UIUtils helper with the help URL rather than opened
                    // as a fragment here.
                    UIUtils.setPlayerProfilePage(HomeActivity.this, userModel.getSiteURLS().getNeedHelp());
                }
            } else if (selectedString.equals(HOW_TO_PLAY)) {
                UserModel userModel = UserModel.getUserModel(getApplicationContext());
                if (userModel != null && userModel.getSiteURLS() != null && userModel.getSiteURLS().getHowToPlay() != null) {
                    // The tag must stay "PlayerProfileFragment" because onBackPressed finds the
                    // page by that tag to give it first handling of back presses.
                    PlayerProfileFragment fragment = PlayerProfileFragment.newInstance(userModel.getSiteURLS().getHowToPlay(), true, HOW_TO_PLAY);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, fragment, "PlayerProfileFragment");
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            } else if (selectedString.equals(OFFERS)) {
                UserModel userModel = UserModel.getUserModel(getApplicationContext());
                if (userModel != null && userModel.getSiteURLS() != null && userModel.getSiteURLS().getOffers() != null) {
                    PlayerProfileFragment fragment = PlayerProfileFragment.newInstance(userModel.getSiteURLS().getOffers(), true, OFFERS);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, fragment, "PlayerProfileFragment");
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }

        }

    }


    /**
     * Clears the stored user model first, so later reads of UserModel find no user, then ends the
     * social login session, logging any failure, and launches MainActivity through the application
     * context.
     */
    public void LogOut() {

        UserModel.removeUserModel(getApplicationContext());

        try {
            LoginManager.getInstance().logOut();
        } catch (Exception ignored) {
            Logger.dump(ignored);
        }

        MainActivity.startMainActivity(getApplicationContext());

    }

    /**
     * This replaces the container without adding to the back stack. My Fantasy is the root
     * screen, so earlier drawer screens are popped first.
     */
    public void setMyLeagueFragment() {
        // Popping every entry first means no earlier drawer screen is left under the root; the
        // LeagueFragment tag lets other code find it.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        LeagueFragment pagerFragment = LeagueFragment.newInstance();

        transaction.replace(R.id.container, pagerFragment,
                "LeagueFragment");
        transaction.commit();
    }

    /**
     * Reads the server's version answer off the main thread and then, on the main thread, either
     * marks the check done or stores and shows the upgrade message.
     */
    public class DoCheckAppVersion extends AsyncTask<Void, Void, Void> {

        AppVersionModel.AppVersionResponseModel resultModel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(Void... params) {


            resultModel = AppVersionModel.checkAppVersion(HomeActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            UIUtils.hideProgressDialogBox(this);


            if (!isCancelled()) {

                if (resultModel != null) {

                    // Error code 0 means the installed version is accepted: further checks are
                    // switched off, the current versionName is stored and any saved store error
                    // message is cleared. Any other code saves the server message and shows the
                    // upgrade dialog with it.
                    if (resultModel.getD().getErrorCode() == 0) {

                        // save the version and disable
                        AppVersionModel.setCheckAppVer(HomeActivity.this, false);
                        try {
                            // A failure reading the package info is ignored, which leaves the
                            // check disabled but the stored version and error message unchanged.
                            String app_ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                            AppVersionModel.setStoredAppVerson(HomeActivity.this, app_ver);
                            // clear found error
                            AppVersionModel.setStoreAppStoreErrorMsg(HomeActivity.this, null);

                        } catch (Exception ignored) {
                        }


                    } else {
                        AppVersionModel.setStoreAppStoreErrorMsg(HomeActivity.this, resultModel.getD().getMessage());
                        // show the popup.
                        UIUtils.showUpgradeDialog(HomeActivity.this, resultModel.getD().getMessage());

                    }


                }

            }
        }
    }


    /**
     * Fetches fresh user info for the stored user id and, on success, saves it and wires the
     * balance popup.
     */
    public class DoUpdateUserInfo extends AsyncTask<Void, Void, Void> {

        UserModel.UserResponseModel resultModel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(Void... params) {

            // With no stored model, or if the call throws, resultModel stays null and
            // onPostExecute changes nothing.
            try {
                UserModel userModel = UserModel.getUserModel(getApplicationContext());
                if (userModel != null) {
                    resultModel = new UserModel().doGetUserInfo(getApplicationContext(), userModel.getUserID());
                }

            } catch (Exception ignored) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            UIUtils.hideProgressDialogBox(this);


            if (!isCancelled()) {

                if (resultModel != null) {

                    // Only error code 0 replaces the stored model; saving it before
                    // doUpdateUserGUI means the popup reads the new balances and URLs on its first
                    // click.
                    if (resultModel.getResponseBody().getErrorCode() == 0) {

                        // save user details.
                        UserModel.saveUserModel(getApplicationContext(), resultModel.getResponseBody().getUserModel());

                        // update user ui
                        doUpdateUserGUI(HomeActivity.this);
                    }

                }

            }
        }
    }
}
