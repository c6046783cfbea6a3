/*
 * Drives a file search screen made of a collapsible search field in the action bar, a paged result
 * list, a drawer of type and sort filters, and an empty-state panel. SearchGoListener starts a
 * search through search(), and ForSharedSearch answers through a SearchCallback that fills results
 * and sets canLoadMore. onScroll asks for the next page from startIndex when the last row shows,
 * adding a load-more placeholder row that the callbacks remove. Key, paging position, results,
 * filters and drawer state go through onSaveInstanceState and come back in onCreateView before
 * setupList binds the list. The small listener classes in this package reach into the
 * package-private fields directly.
 */
package com.evrolix.dep.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.a_2;
import com.evrolix.DownloadEverythingProo.DownloadUtils;
import com.evrolix.DownloadEverythingProo.MainDeskActivity;
import com.evrolix.DownloadEverythingProo.R;
import com.evrolix.dep.adapter.SearchResultAdapter;
import com.evrolix.dep.adapter.SuggestionAdapter;
import com.evrolix.dep.forshared.ForSharedFile;
import com.evrolix.dep.forshared.ForSharedSearch;
import com.evrolix.dep.ui.SpinnerButton;

import java.util.ArrayList;

@SuppressLint("NewApi")
public final class SearchFragment extends SherlockFragment implements TextWatcher,
        AbsListView.OnScrollListener, TextView.OnEditorActionListener, MenuItem.OnActionExpandListener {
    /**
     * Set in onCreateOptionsMenu, not onCreateView, so it stays null until the options menu has
     * been built.
     */
    AutoCompleteTextView searchInput;
    private ImageButton goButton;
    private LinearLayout openDrawerButton, closeDrawerButton, dummyLayout;
    private RelativeLayout advancedDrawer;
    private ListView resultList;

    /**
     * Created in onCreate; SearchGoListener posts a delayed ClearErrorTask to it.
     */
    Handler handler;
    SearchResultAdapter resultAdapter;
    /**
     * Filter selectors; their selected values go with every search request, and their items are
     * filled in onCreateView.
     */
    SpinnerButton typeButton, sortTypeButton, sortOrderButton;
    /**
     * loadingHouse shows while a request runs, resultsHouse wraps the result list, and searchHouse
     * is the empty-state panel that expands the search field when tapped.
     */
    RelativeLayout loadingHouse, resultsHouse, searchHouse;
    /**
     * Stored by onCreateOptionsMenu for later lookups of the search, help and plus items.
     */
    Menu menu;
    /**
     * Kept so that SearchGoListener can run setupList on it again.
     */
    View rootView;

    /**
     * Passed to the SearchResultAdapter in setupList. SearchCallback appends pages to it, and
     * onScroll may append one placeholder row whose fileName is the load-more key.
     */
    ArrayList<ForSharedFile> results = new ArrayList<ForSharedFile>();
    /**
     * Start index of the next page request; SearchCallback sets it, onScroll reads it, and it is
     * saved under the start key.
     */
    int startIndex = 0;
    /**
     * Key of the last search; onScroll only pages while it is non-empty.
     */
    private String searchKey = "";
    /**
     * True after a page of results arrives; false while a request is pending and after an empty or
     * failed answer.
     */
    boolean canLoadMore = false;
    /**
     * Set in onCreateOptionsMenu when its check succeeds; decides whether collapsing the search
     * field shows the plus item again.
     */
    private boolean plusAvailable = false;

    /**
     * Binds the result list to a new adapter and listeners over the same results list. It runs
     * from onCreateView and again before each fresh search from SearchGoListener. searchHouse and
     * advancedDrawer must already be found, since it calls setSearchHouseVisible.
     */
    void setupList(View v) {
        resultsHouse = (RelativeLayout) v.findViewById(R.id.search_list_house);

        resultList = (ListView) v.findViewById(R.id.search_list);

        // Each row fades in over 400 ms, and each next row starts 0.2 of that duration, 80 ms,
        // after the one before.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(400);
        anim.setInterpolator(new LinearInterpolator());
        LayoutAnimationController controller = new LayoutAnimationController(anim, 0.2f);

        resultList.setLayoutAnimation(controller);
        resultList.setCacheColorHint(Color.TRANSPARENT);
        resultList.setDivider(getResources().getDrawable(R.drawable.list_devider));
        resultList.setOnTouchListener(new ListTouchListener(this));
        resultList
                .setOnItemClickListener(new ResultClickListener(this));

        resultAdapter = new SearchResultAdapter(this.getActivity(), results, new AdapterChangeListener(this));
        resultList.setAdapter(resultAdapter);

        resultList.setOnScrollListener(this);

        // Existing or restored results hide the empty-state panel; an empty list shows it.
        if (results.size() > 0) {
            setSearchHouseVisible(false);
            resultsHouse.setVisibility(View.VISIBLE);
        } else {
            setSearchHouseVisible(true);
            resultsHouse.setVisibility(View.INVISIBLE);
        }


        // On screens whose ss string is normal or small, the result panel gets the bg_empty
        // background.
        if (this.getResources().getString(R.string.ss)
                .equals("normal")
                || this.getResources().getString(R.string.ss)
                .equals("small"))
            resultsHouse
                    .setBackgroundResource(R.drawable.bg_empty);
    }

    /**
     * Only shows the panel; SearchCallback hides it again.
     */
    protected final void showLoading() {
        loadingHouse.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the host activity, which must be a MainDeskActivity, to show an error dialog for the
     * given resource id; a detached fragment or any exception is ignored without a trace.
     */
    protected final void selectActivityPage(int icon) {
        if (this.getActivity() != null)
            try {
                ((MainDeskActivity) getActivity()).showErrorDialog(icon);
            } catch (Exception e) {
            }
    }

    /**
     * Clears focus and any error from the search input and hides the soft keyboard for the window
     * of v. Any exception is printed and ignored, so a call made before onCreateOptionsMenu has
     * set searchInput does nothing.
     */
    public final void hideKeyboard(View v) {
        try {
            searchInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            searchInput.setError(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one request to ForSharedSearch with the key, the start index, the three filter values
     * and a SearchCallback bound to that start index. freshSearch empties results first. searchKey
     * is stored so that later pages reuse the same key.
     */
    public final void search(String key, int startIndex, boolean freshSearch) {
        if (this.getActivity() != null) {
            try {
                // Stops onScroll from sending another page request until the SearchCallback
                // answers.
                canLoadMore = false;
                if (freshSearch) {
                    results.clear();
                    resultAdapter.notifyDataSetChanged();
                }
                ForSharedSearch forSharedSearch = new ForSharedSearch(getActivity());

                searchKey = key;
                // A start index of 0 also calls clear on the adapter.
                if (startIndex == 0) {
                    resultAdapter.clear();
                    resultAdapter.notifyDataSetChanged();
                }

                forSharedSearch.search(key, startIndex, this.typeButton.getSelectedValue(),
                        this.sortTypeButton.getSelectedValue(), this.sortOrderButton.getSelectedValue(),
                        new SearchCallback(this, startIndex));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fades the empty-state panel in or out over 500 ms. Hiding always goes ahead and also closes
     * the drawer if it is open. Showing only happens when results is empty and the panel is not
     * already visible; for example, with 5 results a call with true does nothing.
     */
    public final void setSearchHouseVisible(boolean visible) {
        try {
            if (!visible || results.size() <= 0) {
                if (!visible) {
                    if (this.searchHouse.getVisibility() == View.VISIBLE) {
                        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                        anim.setDuration(500);
                        anim.setInterpolator(new DecelerateInterpolator(4));
                        // The animation starts before the visibility change, so the fade still
                        // plays on top of it.
                        this.searchHouse.startAnimation(anim);
                        this.searchHouse.setVisibility(View.GONE);
                    }

                    if (this.advancedDrawer.getVisibility() == View.VISIBLE)
                        this.animateDrawer(false);
                }
                if (visible && this.searchHouse.getVisibility() != View.VISIBLE) {
                    AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(500);
                    anim.setInterpolator(new DecelerateInterpolator(4));
                    this.searchHouse.startAnimation(anim);
                    this.searchHouse.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    /**
     * Opening slides the drawer up from one own height below its place over 1200 ms after a 600 ms
     * delay, while the open button drops 1.2 heights down over 400 ms and is hidden. Closing
     * reverses this: the drawer drops 1.2 heights over 700 ms, and the button slides back up over
     * 800 ms after 900 ms. Visibility changes at once, and the animations play on top of it.
     */
    @SuppressLint("NewApi")
    protected final void animateDrawer(boolean open) {


        if (open) {
            Animation translate = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

            translate.setInterpolator(new DecelerateInterpolator(4));
            translate.setDuration(1200);
            translate.setStartOffset(600);
            this.advancedDrawer.startAnimation(translate);
            this.advancedDrawer.setVisibility(View.VISIBLE);

            Animation buttonTranslate = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.2f);

            buttonTranslate.setDuration(400);
            buttonTranslate.setInterpolator(new AccelerateInterpolator(4));

            this.openDrawerButton.startAnimation(buttonTranslate);
            this.openDrawerButton.setVisibility(View.GONE);


        } else {
            Animation translate = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.2f);
            translate.setInterpolator(new AccelerateInterpolator(4));
            translate.setDuration(700);
            this.advancedDrawer.startAnimation(translate);

            this.advancedDrawer.setVisibility(View.GONE);

            Animation buttonTranslate = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            buttonTranslate.setDuration(800);
            buttonTranslate.setInterpolator(new DecelerateInterpolator(4));
            buttonTranslate.setStartOffset(900);

            this.openDrawerButton.startAnimation(buttonTranslate);
            this.openDrawerButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True means the drawer was open and its closing animation has started; false covers a hidden
     * or detached fragment, a closed drawer or an exception.
     */
    public final boolean closeDrawerIfOpen() {
        if (this.isVisible() && this.getActivity() != null)
            try {
                if (this.advancedDrawer.getVisibility() == View.VISIBLE) {
                    this.animateDrawer(false);
                    return true;
                } else
                    return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        else
            return false;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made on the thread running onCreate, so tasks posted to it later run there too.
        handler = new Handler();
        // Makes onCreateOptionsMenu run, which is where searchInput and menu are set.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_search, menu);
        try {
            // plusAvailable is set only when the API level is at least FROYO and the check returns
            // ConnectionResult.SUCCESS; a thrown exception leaves it false.
            if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
                    && (a_2.a(getActivity()) == ConnectionResult.SUCCESS))
                this.plusAvailable = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.menu = menu;
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        View searchActionView = searchItem.getActionView();

        searchInput = (AutoCompleteTextView) searchActionView
                .findViewById(R.id.action_search_input);
        // The ss string picks the drop-down background: normal and small screens get the dark
        // stacked one, and all others get auto_edit_bg.
        if (!this.getResources().getString(R.string.ss).equals("normal")
                && !this.getResources().getString(R.string.ss).equals("small"))
            searchInput.setDropDownBackgroundResource(R.drawable.auto_edit_bg);
        else
            searchInput.setDropDownBackgroundResource(R.drawable.abs__ab_stacked_solid_dark_holo);
        // Suggestions start from an empty list.
        SuggestionAdapter adapter = new SuggestionAdapter(this.getActivity()
                .getBaseContext(), new ArrayList<String>());
        searchInput.setAdapter(adapter);
        // The text watcher (onTextChanged) and the editor action (onEditorAction) both end in a
        // click on goButton.
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);

        goButton = (ImageButton) searchActionView
                .findViewById(R.id.action_search_go);
        goButton.setOnClickListener(new SearchGoListener(this));

        // Expand and collapse events come back to onMenuItemActionExpand and
        // onMenuItemActionCollapse.
        searchItem.setOnActionExpandListener(this);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        View v = rootView;

        searchHouse = (RelativeLayout) v
                .findViewById(R.id.Search_search_search_house);
        searchHouse.setOnClickListener(new ExpandSearchListener(this));

        loadingHouse = (RelativeLayout) v
                .findViewById(R.id.search_loading_house);
        openDrawerButton = (LinearLayout) v
                .findViewById(R.id.open_advanced_drawer);

        advancedDrawer = (RelativeLayout) v.findViewById(R.id.advanced_drawer);
        dummyLayout = (LinearLayout) v.findViewById(R.id.dummy);
        closeDrawerButton = (LinearLayout) v.findViewById(R.id.close_advanced_drawer);

        typeButton = (SpinnerButton) v.findViewById(R.id.button_type);
        sortTypeButton = (SpinnerButton) v
                .findViewById(R.id.button_sort_type);
        sortOrderButton = (SpinnerButton) v
                .findViewById(R.id.button_sort_order);

        // The dummy layout swallows every touch through ConsumeTouchListener, with no click sound.
        dummyLayout.setSoundEffectsEnabled(false);

        dummyLayout.setOnTouchListener(new ConsumeTouchListener(this));

        String[] types_key = this.getActivity().getResources()
                .getStringArray(R.array.types);
        String[] types_value = this.getActivity().getResources()
                .getStringArray(R.array.type_keys);
        this.typeButton.setItems(types_key, types_value);
        this.typeButton.setSelection(0);

        String[] sort_type_key = this.getActivity().getResources()
                .getStringArray(R.array.sort_type);
        // Labels come from the sort_type resource array, and these fixed strings are passed with
        // them as the values.
        String[] sort_type_value = {"-19", "2", "1", "3", "4"};
        this.sortTypeButton.setItems(sort_type_key,
                sort_type_value);
        this.sortTypeButton.setSelection(0);

        String[] sort_order_key = this.getActivity().getResources()
                .getStringArray(R.array.sort_order);
        String[] sort_order_value = {"-19", "1", "-1"};
        this.sortOrderButton.setItems(sort_order_key,
                sort_order_value);
        this.sortOrderButton.setSelection(0);

        // One listener serves all three selectors and picks the popup by the id of the tapped
        // view.
        SpinnerClickListener spinnerListener = new SpinnerClickListener(this);
        this.typeButton.setOnClickListener(spinnerListener);
        this.sortTypeButton.setOnClickListener(spinnerListener);
        this.sortOrderButton.setOnClickListener(spinnerListener);

        openDrawerButton.setOnClickListener(new OpenDrawerListener(this));
        closeDrawerButton.setOnClickListener(new CloseDrawerListener(this));

        FrameLayout terminator = (FrameLayout) v
                .findViewById(R.id.search_key_intervention);
        // A touch-down on this frame outside the focused search input hides the keyboard.
        terminator.setOnTouchListener(new KeyboardDismissListener(this));


        // Restores what onSaveInstanceState wrote. Each read has a fallback for an absent key,
        // which is the case when the fragment was not visible when state was saved.
        if (savedInstanceState != null) {
            this.searchKey = savedInstanceState.getString("cKey") == null ? ""
                    : savedInstanceState.getString("cKey");
            this.startIndex = savedInstanceState.getInt("start", 0);

            boolean drawerOpen = savedInstanceState.getBoolean("isDrawerOpen",
                    advancedDrawer.getVisibility() == View.VISIBLE);

            ArrayList<ForSharedFile> tempfiles = savedInstanceState
                    .getParcelableArrayList("results");

            if (tempfiles != null) {
                // An absent results key leaves the current list as it is; setupList later sets
                // both panels to match the list.
                if (tempfiles.size() > 0)
                    setSearchHouseVisible(false);
                results.clear();
                results.addAll(tempfiles);
            }
            // The drawer and the open button are set directly, with no animation.
            if (drawerOpen) {
                this.advancedDrawer.setVisibility(View.VISIBLE);
                this.openDrawerButton.setVisibility(View.GONE);
            } else {
                this.advancedDrawer.setVisibility(View.GONE);
                this.openDrawerButton.setVisibility(View.VISIBLE);
            }

            this.typeButton.setSelection(savedInstanceState.getInt("type",
                    this.typeButton.getSelection()));
            this.sortTypeButton.setSelection(savedInstanceState.getInt(
                    "sortType", this.sortTypeButton.getSelection()));
            this.sortOrderButton.setSelection(savedInstanceState.getInt(
                    "sortOrder", this.sortOrderButton.getSelection()));
            // A missing LoadMore key reads as false.
            canLoadMore = savedInstanceState.getBoolean("LoadMore");
            // A page still loading when the state was saved answers the old instance: its
            // placeholder row goes and the next scroll to the end asks for that page again.
            for (int i = 0; i < results.size(); i++)
                if (results.get(i).fileName.equals("com.evrolix.dep.keyLoadMore")) {
                    results.remove(i);
                    canLoadMore = true;
                }
        }

        // Runs after restoring so that the new adapter and the panels reflect the restored
        // results.
        setupList(rootView);

        return rootView;
    }

    /**
     * Search and Go keyboard actions act as a tap on goButton and count as handled; other actions
     * are left to default handling.
     */
    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                || (actionId == EditorInfo.IME_ACTION_GO)) {
            this.goButton.performClick();
            return true;
        } else
            return false;

    }

    /**
     * Brings back the help item, and the plus item when plusAvailable is set, hides the keyboard
     * and asks for the empty-state panel, which only shows if there are no results. Returning true
     * lets the collapse go ahead.
     */
    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        try {
            menu.findItem(R.id.menu_help).setVisible(true);
            if (this.plusAvailable)
                menu.findItem(R.id.menu_plus).setVisible(true);
            hideKeyboard(searchInput);
            setSearchHouseVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Focuses the input, asks for the keyboard, and hides both the help and plus items and the
     * empty-state panel; returning true lets the expansion go ahead.
     */
    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        try {

            searchInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);

            menu.findItem(R.id.menu_help).setVisible(false);
            menu.findItem(R.id.menu_plus).setVisible(false);
            setSearchHouseVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * The keyboard is hidden whenever the fragment pauses.
     */
    @Override
    public final void onPause() {
        super.onPause();
        hideKeyboard(searchInput);
    }

    @Override
    public final void onResume() {
        super.onResume();
        DownloadUtils.startRotationAnimations(loadingHouse);
        hideKeyboard(searchInput);

    }

    /**
     * State is written only while the fragment is visible, and any exception skips the rest
     * quietly. The superclass still saves its own part afterwards.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        try {
            if (this.isVisible()) {
                outState.putBoolean("isDrawerOpen",
                        advancedDrawer.getVisibility() == View.VISIBLE);
                // Stored only when non-empty; the list may still hold a placeholder row, which
                // onCreateView strips on restore.
                if (results.size() > 0)
                    outState.putParcelableArrayList("results", results);
                outState.putInt("type", this.typeButton.getSelection());
                outState.putInt("sortType", this.sortTypeButton.getSelection());
                outState.putInt("sortOrder", this.sortOrderButton.getSelection());
                outState.putString("cKey", this.searchKey);
                outState.putInt("start", this.startIndex);
                outState.putBoolean("LoadMore", this.canLoadMore);
            }
        } catch (Exception e) {
        }
        super.onSaveInstanceState(outState);

    }

    /**
     * Asks for the next page when the last visible row is the last entry of results, the event
     * comes from the result list, paging is allowed and a key exists. For example, after a first
     * page of 10 results startIndex is 10, so the request is sent with start index 10.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {

        if (view.getLastVisiblePosition() == results.size() - 1
                && view.getId() == R.id.search_list && canLoadMore && !searchKey.equalsIgnoreCase("")) {
            // The placeholder row is added only when at least 10 results are shown.
            if (results.size() >= 10) {
                results.add(new ForSharedFile("com.evrolix.dep.keyLoadMore", " ",
                        " ", " "));
                resultAdapter.notifyDataSetChanged();
            }

            // search() clears canLoadMore, so further scroll events send no second request while
            // this one is pending.
            this.search(searchKey, startIndex, false);
        }

    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * A newline in the text is removed and the search starts as if goButton were tapped. setText
     * fires this watcher again, but the new text has no newline, so the nested call does nothing.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.searchInput.getText().toString().contains("\n")) {
            this.searchInput.setText(this.searchInput.getText().toString()
                    .replace("\n", ""));
            goButton.performClick();
        }

    }

}
