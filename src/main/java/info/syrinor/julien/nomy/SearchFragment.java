/*
 * Search screen: a text field and button that start a station search, and a child container that
 * shows either a LoadingFragment or the results. runSearch copies the input into
 * AppState.searchTerm. Two or more characters start a new RadioSearchTask after cancelling the
 * previous one, and shorter input shows the results fragment. The task is static, so every
 * SearchFragment instance shares it and a new search always cancels the last one, whichever screen
 * started it.
 */
package info.syrinor.julien.nomy;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * the Search Fragment (main)
 */
public class SearchFragment extends android.app.Fragment {

    /**
     * Shared by all instances. It is created once when the class loads, and runSearch replaces it
     * after cancelling the previous one.
     */
    static RadioSearchTask searchTask = new RadioSearchTask();
    protected View rootView;
    protected Button searchButton;
    protected EditText searchInput;


    public SearchFragment() {
    }

    /**
     * Fills the content_search container with a LoadingFragment. commitAllowingStateLoss lets the
     * swap happen even after the activity has saved its state.
     */
    public void showSuggestions() {
        android.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        android.app.Fragment categFragment = new LoadingFragment();

        transaction.replace(R.id.content_search, categFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Puts a fresh SearchResultsFragment in the child container, and that fragment reads
     * AppState.searchTerm and searchResults when its view is built.
     */
    public void showResults() {
        android.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        android.app.Fragment categFragment = new SearchResultsFragment();

        transaction.replace(R.id.content_search, categFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);

        // expose self
        AppState.searchFragment = this;

        searchButton = (Button) rootView.findViewById(R.id.buttonSearch);
        searchInput = (EditText) rootView.findViewById(R.id.SearchText);

        searchInput.requestFocus();
        searchInput.requestFocusFromTouch();

        AppState.logViewItem("SEARCH", "MAIN", "SEARCH");

        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                runSearch();
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed. Returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    runSearch();
                    handled = true;
                }
                return handled;
            }
        });

        // force keyboard display + Button click event
        InputMethodManager imm = (InputMethodManager)rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state rather than forcing it on, so the same call is
        // used again in runSearch to hide it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);

        searchInput.setPressed(true);
        // Runs runSearch as soon as the view is built. With an empty or one-character input, this
        // just shows the results fragment for whatever AppState.searchResults already holds.
        searchButton.performClick();

        return rootView;
    }

    protected void runSearch() {
        // read keypad input
        AppState.searchTerm = searchInput.getText().toString();

        // Needs at least 2 characters, e.g. "a" goes to the results view without a request, while
        // "ab" starts a search.
        if (AppState.searchTerm.length() > 1) {

            // hide keyboard
            InputMethodManager imm = (InputMethodManager)rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

            AppState.logSearch(AppState.searchTerm);

            // cancel the running search and start a new one
            searchTask.cancel(true);
            // An AsyncTask can be executed only once, so every search needs a new instance.
            searchTask = new RadioSearchTask();
            searchTask.execute();


        } else {
            // show results
            showResults();
        }
    }
}
