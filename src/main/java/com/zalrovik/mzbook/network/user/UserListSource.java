package com.zalrovik.mzbook.network.user;

/**
 * Where a list of users comes from: the people someone follows, or a search. Each call blocks and
 * returns the server's answer, {"users":[...]}.
 */
public interface UserListSource {
    String loadFollowing(String offset);

    String loadFollowingWith(String ids, String query);

    String searchFirstPage(String query);

    /**
     * The page after the one last returned for this source's search; searchFirstPage starts the
     * count again.
     */
    String searchNextPage(String query);
}
