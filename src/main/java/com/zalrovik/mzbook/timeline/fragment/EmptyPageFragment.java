package com.zalrovik.mzbook.timeline.fragment;

/**
 * The people a search finds, to open or follow: a UserListFragment that starts empty
 * ("emptyPage"). Its host gives the search as UserListFragment.Callbacks.
 */
public class EmptyPageFragment extends UserListFragment {
}
