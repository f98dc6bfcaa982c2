/*
 * Holds the service's endpoint addresses as constants; interface fields are implicitly public
 * static final, so callers read them as ApiUrls members. Entries come in three shapes: complete
 * addresses, prefixes ending in a slash that callers extend with an id or further path, and
 * templates whose %d placeholders are filled through String.format or whose :id and :query tokens
 * must be replaced by the caller before a request is sent. Most entries point at the api host,
 * while the web-prefixed entries and weiboUrl point at page hosts.
 */
package com.zalrovik.mzbook.network;

/**
 * 接口(API)的常量
 *
 */
public interface ApiUrls {

    /**
     * Ends in a slash, so callers append the remaining path segment; no extension is added here.
     */
    String userEntitiesUrl="https://api.booksite.example/users/entities/";
    /**
     * A complete address that can be requested as is.
     */
    String freeTagsUrl="https://api.booksite.example/ebook_tags/free.json";
    //download success
    String downloadSuccessUrl="https://api.booksite.example/download_success.json";
    //登录用户的token
    String tokensUrl = "https://api.booksite.example/api/tokens.json";
    //用户注册
    String registerUrl = "https://api.booksite.example/users.json";
    /**
     * A registration address separate from registerUrl; updateSaRegisterUrl below pairs with it.
     */
    String saRegisterUrl = "https://api.booksite.example/sa_register.json";
    //电子书的百分比
    String ebookPercentUrl = "https://api.booksite.example/ebooks/percent/";
    //阅读资料
    String readingDataUrl = "https://api.booksite.example/reading_data.json";
    //文件的百分比
    String documentPercentUrl = "https://api.booksite.example/documents/percent/";

    //某一本书的阅读数据
    String bookReadingDataUrl = "https://api.booksite.example/books/%d/users/%d/reading_data.json";
    //某一个文件的阅读数据
    String documentReadingDataUrl = "https://api.booksite.example/documents/%d/users/%d/reading_data.json";
    //我的电子书
    String mineEbooksUrl = "https://api.booksite.example/mine/ebooks.json";
    //购买的电子书
    String minePurchasedEbooksUrl = "https://api.booksite.example/mine/ebooks_purchased.json";
    //我的文档
    String documentsUrl = "https://api.booksite.example/documents.json";

    //书（电子书、实体书、文档）
    String booksUrl = "https://api.booksite.example/books/";
    /**
     * A prefix under books/more/ that callers finish with their own segment.
     */
    String moreBooksUrl = "https://api.booksite.example/books/more/";
    //图书的评论
    String bookCommentsUrl = "https://api.booksite.example/book_comments.json";
    /**
     * Takes exactly one integer; for example, String.format with 5 yields an address ending in
     * entities/5.json.
     */
    String bookCommentEntityUrl = "https://api.booksite.example/books/comments/entities/%d.json";
    //书的实体
    String bookEntityUrl = "https://api.booksite.example/books/entities/%d.json";
    //阅读书的用户
    String bookReadingUsersUrl = "https://api.booksite.example/books/reading_users/%d.json";
    /**
     * A singular prefix under api/tokens/ that needs a trailing segment, unlike the complete
     * tokensUrl.
     */
    String tokenUrl = "https://api.booksite.example/api/tokens/";
    /**
     * A complete address on the home path.
     */
    String latestAndroidUrl = "https://api.booksite.example/home/latest_android.json";
    /**
     * A prefix that callers complete with a user segment.
     */
    String userDetailUrl = "https://api.booksite.example/users/detail/";
    /**
     * The complete tag list, while ebookTagUrl on the next line is a prefix for a single tag.
     */
    String ebookTagsUrl = "https://api.booksite.example/ebook_tags.json";
    String ebookTagUrl = "https://api.booksite.example/ebook_tags/";
    //主页标签
    String homeEbookTagsUrl = "https://api.booksite.example/ebook_tags/home.json";
    //banner 主页
    String homeBannersUrl = "https://api.booksite.example/banners/for_home.json";
    //基础的url
    String baseUrl = "https://api.booksite.example";
    /**
     * Same banners path as homeBannersUrl, but ending in for_publisher.json instead of
     * for_home.json.
     */
    String publisherBannersUrl = "https://api.booksite.example/banners/for_publisher.json";
    //订单
    String ordersUrl = "https://api.booksite.example/orders.json";
    /**
     * A prefix for a single order, as opposed to the complete ordersUrl.
     */
    String orderUrl = "https://api.booksite.example/orders/";
    //mine timeline
    String timelineUrl = "https://api.booksite.example/mine/users/timeline.json";
    /**
     * Holds the same value as entityShareUrl, so either name gives the same address.
     */
    String entitySearchUrl = "https://api.booksite.example/entities/s/";
    //推介
    String recommendsUrl = "https://api.booksite.example/recommends.json";
    //取消推介
    String disrecommendUrl = "https://api.booksite.example/recommends/disrecommend.json";
    //收藏
    String favouritesUrl = "https://api.booksite.example/favourites.json";
    //取消收藏
    String unfavouriteUrl = "https://api.booksite.example/favourites/unfavourite.json";
    /**
     * A complete address, while fetchEntityCommentsUrl below is a prefix under the fetch path.
     */
    String entityCommentsUrl = "https://api.booksite.example/entity_comments.json";
    /**
     * Ends in a slash; callers append the segment that selects what to fetch.
     */
    String fetchEntityCommentsUrl = "https://api.booksite.example/entity_comments/fetch/";
    //转发
    String fetchEntityForwardsUrl = "https://api.booksite.example/entity_forwards/fetch/";
    /**
     * Identical in value to entitySearchUrl.
     */
    String entityShareUrl = "https://api.booksite.example/entities/s/";
    //实体评论
    String entityCommentUrl = "https://api.booksite.example/entity_comments/";
    /**
     * A complete address with no placeholder.
     */
    String userTweetsUrl = "https://api.booksite.example/user_tweets.json";
    //搜索用户
    String searchUsersUrl = "https://api.booksite.example/search/users.json";
    //mine @me
    String atMeUrl = "https://api.booksite.example/mine/atme.json";
    //mine 的评论
    String mineCommentsUrl = "https://api.booksite.example/mine/comments.json";
    //mine 的提醒
    String generalAlertsUrl = "https://api.booksite.example/mine/general_alerts.json";
    //mine的通知
    String notificationsUrl = "https://api.booksite.example/mine/notifications.json";
    /**
     * A bare users/ prefix, used as the stem for user-specific paths.
     */
    String usersBaseUrl = "https://api.booksite.example/users/";
    /**
     * A prefix under users/n/ that callers complete.
     */
    String usersNUrl = "https://api.booksite.example/users/n/";
    //评论的书
    String userBookCommentsUrl = "https://api.booksite.example/users/bookcomments/";
    //用户笔记
    String userNoteEntitiesUrl = "https://api.booksite.example/users/notes/entities/";
    //mine收藏
    String mineFavouritesUrl = "https://api.booksite.example/favourites/mine.json";
    //书架
    String bookShelfUrl = "https://api.booksite.example/book_shelf/";
    //文档架
    String documentShelfUrl = "https://api.booksite.example/document_shelf/";
    //关注的用户
    String followingUsersUrl = "https://api.booksite.example/following/users/";
    //粉丝
    String followerUsersUrl = "https://api.booksite.example/follower/users/";
    //关注
    String followUrl = "https://api.booksite.example/v2/users/follow/";
    //取消关注
    String unfollowUrl = "https://api.booksite.example/v2/users/unfollow/";
    //搜索实体
    String searchEntitiesUrl = "https://api.booksite.example/search/entities.json";
    //搜索书
    String searchBooksUrl = "https://api.booksite.example/search/books.json";
    //搜索电子书
    String searchEbooksUrl = "https://api.booksite.example/search/ebooks/";
    //推荐用户
    String recommendUsersUrl = "https://api.booksite.example/recommend_users.json";
    /**
     * A complete address with no placeholder.
     */
    String peopleUrl = "https://api.booksite.example/people.json";
    //批量关注
    String batchFollowUrl = "https://api.booksite.example/v2/users/batch_follow.json";
    //设置
    String settingsUrl = "https://api.booksite.example/settings.json";
    //笔记
    String notesUrl = "https://api.booksite.example/notes/";
    /**
     * Both this and showNoteAsEntityUrl are prefixes under notes/ that callers finish with a note
     * segment.
     */
    String updateNotePublicUrl = "https://api.booksite.example/notes/update_public/";
    String showNoteAsEntityUrl = "https://api.booksite.example/notes/show_as_entity/";
    /**
     * Takes one integer, the book id in the path.
     */
    String bookNoteUsersUrl = "https://api.booksite.example/books/%d/notes/users_list.json";
    /**
     * The only address here outside the service's own api and www hosts.
     */
    String weiboUrl = "http://weibo.com/";
    //同步笔记
    String syncNotesUrl = "https://api.booksite.example/notes/sync.json";
    /**
     * Takes two integers in path order, so String.format with 12 and 3 yields
     * ebooks/12/users/3/notes.json; swapping the arguments swaps the ids.
     */
    String pullEbookNotesUrl = "https://api.booksite.example/pull/ebooks/%d/users/%d/notes.json";
    /**
     * Same two-integer order as the ebook template: document id first, then user id.
     */
    String pullDocumentNotesUrl = "https://api.booksite.example/pull/documents/%d/users/%d/notes.json";
    //我的会话
    String mineConversationsUrl = "https://api.booksite.example/mine/conversations.json";
    //消息历史
    String messageHistoryUrl = "https://api.booksite.example/messages/history/%d.json";
    /**
     * Holds exactly the same template as messageHistoryUrl, so both format to the same address.
     */
    String conversationHistoryUrl = "https://api.booksite.example/messages/history/%d.json";
    //消息
    String messagesUrl = "https://api.booksite.example/messages.json";
    //删除会话
    String deleteConversationsUrl = "https://api.booksite.example/conversations/delete.json";
    //web基础url
    String webBaseUrl = "http://www.booksite.example";
    //借阅书的用户
    String borrowUsersUrl = "https://api.booksite.example/books/borrow_users/%d.json";
    //文档请求
    String documentRequestsUrl = "https://api.booksite.example/document_requests.json";
    //批准文档请求
    String approveDocumentRequestUrl = "https://api.booksite.example/document_requests/approve.json";
    /**
     * A sibling of approveDocumentRequestUrl on the same document_requests path.
     */
    String denyDocumentRequestUrl = "https://api.booksite.example/document_requests/deny.json";
    //下载文档信息
    String downloadDocumentMessageUrl = "https://api.booksite.example/messages/download_document/%d.json";
    //隐藏文档
    String hideDocumentUrl = "https://api.booksite.example/documents/hide/%d.json";
    //取消隐藏文档
    String unhideDocumentUrl = "https://api.booksite.example/documents/unhide/%d.json";
    //通过消息来分享文档
    String shareDocumentByMessageUrl = "https://api.booksite.example/documents/share_by_message.json";
    //关注书
    String followerBooksUrl = "https://api.booksite.example/explore/follower_books.json";
    //sina 回调
    String sinaCallbackUrl = "https://api.booksite.example/callback_sina.json";
    /**
     * Takes one integer, the id in the path.
     */
    String socialAccountUrl = "https://api.booksite.example/social_accounts/%d.json";
    /**
     * The update counterpart of saRegisterUrl.
     */
    String updateSaRegisterUrl = "https://api.booksite.example/update_sa_register.json";
    //我的文档（web view）
    String webDocumentShelfUrl = "http://www.booksite.example/document_shelf/%d";
    //书
    String webBooksUrl = "http://www.booksite.example/books/";
    /**
     * The www-host prefix for the same entities/s/ path that entityShareUrl uses on the api host.
     */
    String webEntitiesUrl = "http://www.booksite.example/entities/s/";
    /**
     * A complete address with no placeholder.
     */
    String splashUrl = "https://api.booksite.example/splash.json";
    //加入酒吧
    String joinBarUrl = "https://api.booksite.example/bars/:id/join.json";
    //离开酒吧
    String leaveBarUrl = "https://api.booksite.example/bars/:id/leave.json";
    //搜索酒吧
    String searchBarsUrl = "https://api.booksite.example/bars/search/:query.json";
    //酒吧的用户
    String barUsersUrl = "https://api.booksite.example/bars/:id/users.json";
    //酒吧的书
    String barBooksUrl = "https://api.booksite.example/bars/:id/books.json";
    //所有的酒吧
    String allBarsUrl = "https://api.booksite.example/bars/all.json";
    //酒吧详细信息
    String barDetailUrl = "https://api.booksite.example/bars/:id/detail.json";
    //酒吧的相关资料
    String barEntitiesUrl = "https://api.booksite.example/bars/:id/entities.json";
    //我的酒吧
    String mineBarsUrl = "https://api.booksite.example/mine/bars.json";
    //我的文档档案
    String mineUserDocumentFilesUrl = "https://api.booksite.example/mine/user_document_files.json";
    //文档的绑定
    String bindUserDocumentFileUrl = "https://api.booksite.example/user_document_files/bind.json";
    //同步用户的文档
    String syncUserDocumentFilesUrl = "https://api.booksite.example/user_document_files/sync.json";
    //文档列表
    String documentsListUrl = "https://api.booksite.example/documents.json";
    //文档搜索
    String searchMineDocumentFilesUrl = "https://api.booksite.example/user_document_files/mine/search.json";
    //下载指定文档
    String downloadUserDocumentFileUrl = "https://api.booksite.example/user_document_files/download/";
    //我的在读书
    String readingBooksUrl = "https://api.booksite.example/mine/reading_books.json";
    //explore banner
    String exploreBannersUrl = "https://api.booksite.example/explore/banners.json";
    //explore url
    String exploreBannerUrl = "https://api.booksite.example/explore/banners/";
    //捆绑文档
    String bindDocumentCandidateUrl = "https://api.booksite.example/documents/bind/candidate/";
    //购买
    String purchaseUrl = "https://api.booksite.example/purchase.json";
}
