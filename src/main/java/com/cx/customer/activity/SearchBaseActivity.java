/*
 * Base for a search screen whose kind comes from getType; subclasses fetch the results and handle
 * taps on them. Before any results arrive, the screen shows past searches for that kind, read from
 * DatabaseManager.SearchControl, and the hot names. search() saves the word, closes the keyboard
 * and asks the subclass for the first page. The subclass calls onSearchDataSucc to switch to the
 * result list, which then asks for more pages on its own. Emptying the box returns to history. Hot
 * names are cached in shared preferences together with their fetch time.
 */
package com.cx.customer.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.adapter.SearchHistoryAdapter;
import com.cx.customer.adapter.SearchHotAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.model.response.SearchConfigResponse;
import com.cx.customer.util.DatabaseManager;
import com.cx.customer.util.InputMethodUtil;
import com.cx.customer.util.JsonUtil;
import com.cx.customer.util.SharedPreferencesUtil;
import com.cx.customer.view.CommonListView;

import java.util.List;

/**
 * A search screen: past searches and hot names until a search finds results, then the paged
 * results.
 */
public abstract class SearchBaseActivity extends BaseActivity {

    /**
     * Preference key for the hot-name config as JSON. The config holds both the master and temple
     * lists, so both kinds share this key.
     */
    private static final String KEY_SEARCH_CONFIG = "KEY_SEARCH_CONFIG";

    /**
     * The last searched word. It is set before getSearchData so subclasses can read it for every
     * page.
     */
    protected String keyword;
    protected CommonListView listView;

    private EditText et_search;
    private View ll_history;
    private GridView gridView;
    private SearchHistoryAdapter historyAdapter;
    private SearchHotAdapter hotAdapter;
    private DatabaseManager.SearchControl searchControl = new DatabaseManager.SearchControl();

    /**
     * DatabaseManager.SearchControl.CMD_MASTER or CMD_TEMPLE.
     */
    protected abstract int getType();

    /**
     * isFirst is true for a new search and false when the list asks for its next page.
     */
    protected abstract void getSearchData(boolean isFirst);

    protected abstract void itemClick(AdapterView<?> parent, View view, int position, long id);

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void findViews() {
        et_search = findView(R.id.et_search);
        ll_history = findView(R.id.ll_history);
        gridView = findView(R.id.gridView);
        listView = findView(R.id.listView);
    }

    @Override
    public void setEvents() {
        findView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        findView(R.id.fl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });
        findView(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchControl.delAll(getType());
                showHistory();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Also searches when the action comes with a key event, such as Enter, not only on
                // the keyboard's search action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null) {
                    search(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                findView(R.id.fl_delete).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // Emptying the box, by typing or with the delete button, goes back to history and
                // hot names.
                if (s.length() == 0) {
                    showHistory();
                }
            }
        });
        AdapterView.OnItemClickListener wordClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History and hot items are plain strings. Tapping one fills the box, puts the
                // cursor at its end and searches for it.
                String word = (String) parent.getItemAtPosition(position);
                et_search.setText(word);
                et_search.setSelection(word.length());
                search(word);
            }
        };
        gridView.setOnItemClickListener(wordClick);
        ((ListView) findView(R.id.historyListView)).setOnItemClickListener(wordClick);
        // Pull-to-refresh is off; results grow only by loading more at the end.
        listView.setCanRefresh(false);
        listView.setAutoLoadMore(true);
        listView.setOnLoadListener(new CommonListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getSearchData(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick(parent, view, position, id);
            }
        });
    }

    @Override
    protected void initDatas() {
        et_search.setHint(getType() == DatabaseManager.SearchControl.CMD_MASTER ? R.string.search_master_hint
                : R.string.search_temple_hint);
        historyAdapter = new SearchHistoryAdapter(this);
        ((ListView) findView(R.id.historyListView)).setAdapter(historyAdapter);
        hotAdapter = new SearchHotAdapter(this);
        gridView.setAdapter(hotAdapter);
        showHistory();
        loadHot();
    }

    private void search(String word) {
        // Blank input is ignored, so keyword and history stay as they were; the caller has already
        // trimmed the text.
        if (TextUtils.isEmpty(word)) {
            return;
        }
        keyword = word;
        // Recorded before fetching, so the word enters history even if the search finds nothing.
        searchControl.addInfo(getType(), word);
        InputMethodUtil.closeKeybord(et_search);
        getSearchData(true);
    }

    /**
     * The search found results: the results take the place of history and hot names.
     */
    protected void onSearchDataSucc() {
        ll_history.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void showHistory() {
        List<String> history = searchControl.getAll(getType());
        historyAdapter.clear();
        // Shows at most HISTORY_COUNT entries, taken from the start of the list in the order
        // getAll returns them.
        historyAdapter.addAll(history.subList(0, Math.min(history.size(), Contants.HISTORY_COUNT)));
        // The history block hides when nothing is saved, but the hot grid is shown either way.
        ll_history.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        gridView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Hot names, fetched again when the kept ones are older than SEARCH_HOT_CONFIG.
     */
    private void loadHot() {
        SearchConfigResponse.SearchConfigModel config = null;
        String saved = SharedPreferencesUtil.getStringValue(KEY_SEARCH_CONFIG, "");
        if (!TextUtils.isEmpty(saved)) {
            config = JsonUtil.fromJson(saved, SearchConfigResponse.SearchConfigModel.class);
        }
        // The cache is used only if it parses and its currGetTime is less than SEARCH_HOT_CONFIG
        // milliseconds ago. A missing, unreadable or older entry is fetched again.
        if (config != null && System.currentTimeMillis() - config.currGetTime < Contants.SEARCH_HOT_CONFIG) {
            showHot(config);
            return;
        }
        ApiCenter.getInstance().executeGet(ApiCenter.CMD_NO_LOGIN, Contants.HTTP_HOME_HOT, null,
                SearchConfigResponse.class, new ApiCenter.ResultCallback() {
                    @Override
                    public void refresh(int result, int cmd, Object obj) {
                        // A failed reply or a status other than 1 leaves the grid as it was.
                        if (result == ApiCenter.RESULT_SUCC && ((SearchConfigResponse) obj).status == 1) {
                            SearchConfigResponse.SearchConfigModel config = ((SearchConfigResponse) obj).items;
                            // Stamped before saving so the next loadHot can judge the cache's age.
                            config.currGetTime = System.currentTimeMillis();
                            SharedPreferencesUtil.saveStringValue(KEY_SEARCH_CONFIG, JsonUtil.toJson(config));
                            showHot(config);
                        }
                    }
                });
    }

    private void showHot(SearchConfigResponse.SearchConfigModel config) {
        // The list is picked by getType. A null list leaves the grid empty after the clear.
        List<String> names = getType() == DatabaseManager.SearchControl.CMD_MASTER ? config.master : config.temple;
        hotAdapter.clear();
        if (names != null) {
            hotAdapter.addAll(names);
        }
    }
}
