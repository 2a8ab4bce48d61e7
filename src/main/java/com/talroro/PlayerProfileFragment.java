/*
 * Shows a player profile web page in a WebView inside a fragment that can also act as a dialog.
 * The URL comes from one of three factories, and onCreate can restore it from the arguments
 * Bundle. When setOptionsMenu is true, the fragment retains its instance, joins the options menu
 * and rewrites the activity's custom action bar: the title comes from headerTitle or a fixed
 * default, and the subtitle comes from the loaded page's title. The WebViewClient callbacks show
 * and hide a progress bar, and only when headerTitle is set do they copy the page title into
 * headerSubTitle and refresh the bar. goBack lets the host step back through the page history
 * before closing the screen.
 */
package com.talroro;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroro.uiutils.Logger;

public class PlayerProfileFragment extends DialogFragment{

    private String playerProfileUrl ;
    private boolean setOptionsMenu;
    private String headerTitle;
    /**
     * No factory sets this; it is assigned only from page titles in the WebViewClient callbacks
     * below.
     */
    private String headerSubTitle;

    /**
     * Bundle key that holds the URL in the fragment's arguments.
     */
    private static final String ARG_PLAYER_PROFILE_URL = "playerProfileUrl";

    /**
     * This factory also keeps the URL in the arguments Bundle. Other values live in plain fields,
     * so a fragment re-created by the system starts with them null or false. Only
     * setOptionsMenu = true turns on instance retention.
     */
    public static PlayerProfileFragment newInstance(String playerProfileUrl) {
        PlayerProfileFragment playerProfileFragment = new PlayerProfileFragment();
        playerProfileFragment.playerProfileUrl = playerProfileUrl;
        Bundle args = new Bundle();
        args.putString(ARG_PLAYER_PROFILE_URL, playerProfileUrl);
        playerProfileFragment.setArguments(args);
        return playerProfileFragment;
    }

    /**
     * Unlike the one-argument factory, sets no arguments, so onCreate has nothing to restore the
     * URL from.
     */
    public static PlayerProfileFragment newInstance(String playerProfileUrl, boolean setOptionsMenu) {
        PlayerProfileFragment playerProfileFragment = new PlayerProfileFragment();
        playerProfileFragment.playerProfileUrl = playerProfileUrl;
        playerProfileFragment.setOptionsMenu = setOptionsMenu;
        return playerProfileFragment;
    }

    /**
     * A non-null headerTitle also turns on subtitle updates from page titles and lets goBack move
     * through the web history.
     */
    public static PlayerProfileFragment newInstance(String playerProfileUrl, boolean setOptionsMenu,String headerTitle) {
        PlayerProfileFragment playerProfileFragment = new PlayerProfileFragment();
        playerProfileFragment.playerProfileUrl = playerProfileUrl;
        playerProfileFragment.setOptionsMenu = setOptionsMenu;
        playerProfileFragment.headerTitle = headerTitle;
        return playerProfileFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Bundle is read only when the field is still null, so a URL set by a factory on this
        // same instance takes priority.
        if (playerProfileUrl == null && getArguments() != null) {
            playerProfileUrl = getArguments().getString(ARG_PLAYER_PROFILE_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_profile_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without setOptionsMenu, the fragment leaves the activity's action bar alone and is not
        // retained.
        if(setOptionsMenu) {
            setRetainInstance(true);
            setHasOptionsMenu(true);
        }
        // Runs here because the layout from onCreateView is in place by now, so getView can find
        // the WebView.
        setView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Reapplies the header each time the menu is prepared again.
        setCustomView();
    }

    public void setCustomView(){
        // Does nothing unless setOptionsMenu is true, so a plain dialog never edits the activity's
        // bar.
        if(getActivity() != null && setOptionsMenu){
            try {
               View actionBarView = getActivity().getActionBar().getCustomView();
                if(actionBarView != null) {
                    TextView tvHeaderTital = (TextView)actionBarView.findViewById(R.id.tv_header_title);
                    if(tvHeaderTital != null){
                        // A null or empty headerTitle falls back to the fixed default title.
                        if(headerTitle != null && !headerTitle.equals("")){
                            tvHeaderTital.setText(headerTitle);
                        }else {
                            tvHeaderTital.setText("League Rules");
                        }
                    }

                    TextView tvHeaderSubTitle = (TextView)actionBarView.findViewById(R.id.tv_header_sub_title);
                    if(tvHeaderSubTitle != null) {

                        // The subtitle is shown only after a page title has been captured; until
                        // then it is hidden.
                        if(headerSubTitle != null && !headerSubTitle.equals("")){
                            tvHeaderSubTitle.setVisibility(View.VISIBLE);
                            tvHeaderSubTitle.setText(headerSubTitle);
                        }else {
                            tvHeaderSubTitle.setVisibility(View.GONE);
                        }
                    }

                    // Hides the bar's other controls and shows the back arrow; if any lookup
                    // throws, the catch below logs it, and the changes already made stay in place.
                    View spinMenu = actionBarView.findViewById(R.id.spin_menu);
                    spinMenu.setVisibility(View.GONE);

                    View ivRefresh = actionBarView.findViewById(R.id.iv_refresh);
                    ivRefresh.setVisibility(View.GONE);

                    View ivINote = actionBarView.findViewById(R.id.iv_i_note);
                    ivINote.setVisibility(View.GONE);

                    View ivHeaderMenu = actionBarView.findViewById(R.id.iv_header_menu);
                    ivHeaderMenu.setVisibility(View.GONE);

                    View ivHeaderBack = actionBarView.findViewById(R.id.iv_header_back);
                    ivHeaderBack.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){Logger.dump(e);}
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the header each time the fragment becomes visible again.
        setCustomView();
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            // Hides the subtitle so that a page title shown here does not stay on the shared bar
            // after this fragment stops.
            if (getActivity() != null && setOptionsMenu) {
                View actionBarView = getActivity().getActionBar().getCustomView();
                if (actionBarView != null) {
                    View tvHeaderSubTitle = actionBarView.findViewById(R.id.tv_header_sub_title);
                    tvHeaderSubTitle.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){Logger.dump(e);}
    }

    /**
     * Returns true when it used the back press to go to the previous web page, and false to let
     * the caller handle back itself; it moves through history only when headerTitle is set.
     */
    public boolean goBack() {
        if (getView() != null) {
            WebView wvPlayerProfile = (WebView) getView().findViewById(R.id.wv_player_profile);
            if (wvPlayerProfile != null && headerTitle != null) {
                if (wvPlayerProfile.canGoBack()) {
                    wvPlayerProfile.goBack();
                    return true;
                }
            }
        }
        return false;
    }

    public void setView(){
        if(getView() != null){

            WebView wvPlayerProfile = (WebView)getView().findViewById(R.id.wv_player_profile);
            if(wvPlayerProfile != null){
                // With a null URL, nothing is loaded and no client is attached, so the progress
                // bar keeps its layout state.
                if(playerProfileUrl != null){

                    wvPlayerProfile.loadUrl(playerProfileUrl);
                    wvPlayerProfile.getSettings().setJavaScriptEnabled(true);

                    // Attaching a WebViewClient keeps link navigation inside this WebView, and its
                    // callbacks drive the progress bar and subtitle.
                    wvPlayerProfile.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                                // Callbacks can arrive after the fragment's view is gone, so each
                                // one checks getView first.
                                if (getView() != null) {

                                    ProgressBar pbPlayerProfile = (ProgressBar) getView().findViewById(R.id.pb_player_profile);
                                    if (pbPlayerProfile != null) {
                                        pbPlayerProfile.setVisibility(View.GONE);
                                    }

                                    // Copies the page title into the subtitle only when a
                                    // headerTitle was given and the page title is non-empty; for
                                    // example, a page titled "Stats" becomes the subtitle under
                                    // the given header.
                                    if (view != null && headerTitle != null) {
                                        String title = view.getTitle();
                                        if (title != null && !title.equals("")) {
                                            headerSubTitle = title;
                                            setCustomView();
                                        }
                                    }
                                }
                            }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            // Shows the progress bar when a load starts; the title read here may
                            // still belong to the previous page.
                            super.onPageStarted(view, url, favicon);
                            if(getView() != null){

                                ProgressBar pbPlayerProfile = (ProgressBar)getView().findViewById(R.id.pb_player_profile);
                                if(pbPlayerProfile != null){
                                    pbPlayerProfile.setVisibility(View.VISIBLE);
                                }

                                if (view != null && headerTitle != null) {
                                    String title = view.getTitle();
                                    if (title != null && !title.equals("")) {
                                        headerSubTitle = title;
                                        setCustomView();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            // Hides the progress bar when a load fails so it does not keep
                            // spinning, and still updates the subtitle from whatever title the
                            // view has.
                            super.onReceivedError(view, request, error);
                                if (getView() != null) {

                                    ProgressBar pbPlayerProfile = (ProgressBar) getView().findViewById(R.id.pb_player_profile);
                                    if (pbPlayerProfile != null) {
                                        pbPlayerProfile.setVisibility(View.GONE);
                                    }

                                    if (view != null && headerTitle != null) {
                                        String title = view.getTitle();
                                        if (title != null && !title.equals("")) {
                                            headerSubTitle = title;
                                            setCustomView();
                                        }
                                    }
                                }
                        }
                    });
                }
            }
        }
    }

}
