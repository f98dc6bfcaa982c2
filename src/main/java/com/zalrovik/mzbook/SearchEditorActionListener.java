/*
 * Starts a cloud-disk search when the keyboard's search action fires, or switches back to the main
 * list when the input is empty. It works directly on the fragment's views, shared documents list
 * and search paging fields.
 */
package com.zalrovik.mzbook;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrovik.mzbook.util.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final CloudDiskFragment fragment;

    SearchEditorActionListener(CloudDiskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // Other actions return false so the default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) fragment.searchInput.getContext().getSystemService
                    (Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard using the window token of the view that currently has focus.
            imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // Empty input only swaps the lists back; the result stays false and nothing is
            // reloaded.
            if (fragment.searchInput.getText().toString().equals("")) {
                fragment.searchList.setVisibility(View.GONE);
                fragment.bookList.setVisibility(View.VISIBLE);
            } else {
                // A new search restarts paging at page 1 and empties the shared documents list, so
                // the main list's pages are lost until the next onResume.
                fragment.searchPage = 1;
                fragment.searchEnded = false;
                fragment.bookList.setVisibility(View.GONE);
                fragment.searchList.setVisibility(View.VISIBLE);
                fragment.documents.clear();
                // Notifying now removes the old rows before the first results arrive.
                fragment.cloudAdapter.notifyDataSetChanged();
                if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
                    // Created through the fragment instance because it is an inner class.
                    CloudDiskFragment.SearchFirstPageTask searchFirstPageTask = fragment.new SearchFirstPageTask();
                    try {
                        // The keyword is URL-encoded as UTF-8 before it goes to the task as its
                        // query value.
                        searchFirstPageTask.execute(URLEncoder.encode(fragment.searchInput.getText().toString(),
                                "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string
                                    .network_not_find),
                            Toast.LENGTH_LONG)
                            .show();
                }
                // The action counts as handled even when offline.
                result = true;
            }
        }
        return result;
    }
}
