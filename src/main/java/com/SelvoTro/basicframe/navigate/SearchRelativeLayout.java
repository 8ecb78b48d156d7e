/*
 * Search box in the navigation bar. It is inflated from a layout into this view. The keyboard's
 * search action sends the trimmed text to the listener. A text watcher shows the delete button
 * only while there is text. The delete button clears the field and sends an empty keyword, which
 * ends the search.
 */
package com.SelvoTro.basicframe.navigate;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import midatro.wd.activities.R;

/**
 * 导航栏中的搜索框：输入关键字后按搜索键开始搜索，删除按钮清空并结束搜索
 */
public class SearchRelativeLayout extends RelativeLayout {

    /** 搜索回调：空关键字表示结束搜索 */
    public interface ISearchListener {
        void onSearch(String keyWord);
    }

    private final EditText mSearchEt;
    private final ImageView mSearchDelBtn;
    private ISearchListener mSearchListener;

    public SearchRelativeLayout(Context context) {
        super(context);
        // Inflates with this view as the parent, so the found views are children of this layout.
        View.inflate(context, R.layout.explorer_search_layout, this);
        mSearchEt = (EditText) findViewById(R.id.explorer_search_et);
        mSearchDelBtn = (ImageView) findViewById(R.id.explorer_search_del);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes the search action only when a listener is set. Otherwise it returns
                // false and the keyboard handles the key itself. The text is trimmed, so "  abc "
                // searches "abc" and an all-space entry reports the same keyword as the delete
                // button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && mSearchListener != null) {
                    mSearchListener.onSearch(mSearchEt.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change leaves the button state matching the text. Typing "a" shows it;
                // deleting back to length 0 hides it.
                if (s.length() == 0) {
                    hideSearchDelBtn();
                } else {
                    mSearchDelBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        mSearchDelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires afterTextChanged with length 0, so the delete button hides
                // itself before the listener hears the empty keyword.
                clearSearchText();
                if (mSearchListener != null) {
                    mSearchListener.onSearch("");
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null silences both the search action and the delete
     * button.
     */
    public void setSearchListener(ISearchListener listener) {
        mSearchListener = listener;
    }

    public void hideSearchDelBtn() {
        mSearchDelBtn.setVisibility(View.GONE);
    }

    public void clearSearchText() {
        mSearchEt.setText("");
    }

    public EditText getSearchEt() {
        return mSearchEt;
    }
}
