package com.zalrovik.mzbook.network;

/**
 * 接口(API)的常量
 *
 */
public interface ApiUrls {

    String userEntitiesUrl="http://api.booksite.example/users/entities/";
    String freeTagsUrl="http://api.booksite.example/ebook_tags/free.json";
    //download success
    String downloadSuccessUrl="http://api.booksite.example/download_success.json";
    //登录用户的token
    String tokensUrl = "http://api.booksite.example/api/tokens.json";
    //用户注册
    String registerUrl = "http://api.booksite.example/users.json";
    String saRegisterUrl = "http://api.booksite.example/sa_register.json";
    //电子书的百分比
    String ebookPercentUrl = "http://api.booksite.example/ebooks/percent/";
    //阅读资料
    String readingDataUrl = "http://api.booksite.example/reading_data.json";
    //文件的百分比
    String documentPercentUrl = "http://api.booksite.example/documents/percent/";

    //某一本书的阅读数据
    String bookReadingDataUrl = "http://api.booksite.example/books/%d/users/%d/reading_data.json";
    //某一个文件的阅读数据
    String documentReadingDataUrl = "http://api.booksite.example/documents/%d/users/%d/reading_data.json";
    //我的电子书
    String mineEbooksUrl = "http://api.booksite.example/mine/ebooks.json";
    //购买的电子书
    String minePurchasedEbooksUrl = "http://api.booksite.example/mine/ebooks_purchased.json";
    //我的文档
    String documentsUrl = "http://api.booksite.example/documents.json";

    //书（电子书、实体书、文档）
    String booksUrl = "http://api.booksite.example/books/";
    String moreBooksUrl = "http://api.booksite.example/books/more/";
    //图书的评论
    String bookCommentsUrl = "http://api.booksite.example/book_comments.json";
    String bookCommentEntityUrl = "http://api.booksite.example/books/comments/entities/%d.json";
    //书的实体
    String bookEntityUrl = "http://api.booksite.example/books/entities/%d.json";
    //阅读书的用户
    String bookReadingUsersUrl = "http://api.booksite.example/books/reading_users/%d.json";
    String tokenUrl = "http://api.booksite.example/api/tokens/";
    String latestAndroidUrl = "http://api.booksite.example/home/latest_android.json";
    String userDetailUrl = "http://api.booksite.example/users/detail/";
    String ebookTagsUrl = "http://api.booksite.example/ebook_tags.json";
    String ebookTagUrl = "http://api.booksite.example/ebook_tags/";
    //主页标签
    String homeEbookTagsUrl = "http://api.booksite.example/ebook_tags/home.json";
    //banner 主页
    String homeBannersUrl = "http://api.booksite.example/banners/for_home.json";
    //基础的url
    String baseUrl = "http://api.booksite.example";
    String publisherBannersUrl = "http://api.booksite.example/banners/for_publisher.json";
    //订单
    String ordersUrl = "http://api.booksite.example/orders.json";
    String orderUrl = "http://api.booksite.example/orders/";
    //mine timeline
    String timelineUrl = "http://api.booksite.example/mine/users/timeline.json";
    String entitySearchUrl = "http://api.booksite.example/entities/s/";
    //推介
    String recommendsUrl = "http://api.booksite.example/recommends.json";
    //取消推介
    String disrecommendUrl = "http://api.booksite.example/recommends/disrecommend.json";
    //收藏
    String favouritesUrl = "http://api.booksite.example/favourites.json";
    //取消收藏
    String unfavouriteUrl = "http://api.booksite.example/favourites/unfavourite.json";
    String entityCommentsUrl = "http://api.booksite.example/entity_comments.json";
    String fetchEntityCommentsUrl = "http://api.booksite.example/entity_comments/fetch/";
    //转发
    String fetchEntityForwardsUrl = "http://api.booksite.example/entity_forwards/fetch/";
    String entityShareUrl = "http://api.booksite.example/entities/s/";
    //实体评论
    String entityCommentUrl = "http://api.booksite.example/entity_comments/";
    String userTweetsUrl = "http://api.booksite.example/user_tweets.json";
    //搜索用户
    String searchUsersUrl = "http://api.booksite.example/search/users.json";
    //mine @me
    String atMeUrl = "http://api.booksite.example/mine/atme.json";
    //mine 的评论
    String mineCommentsUrl = "http://api.booksite.example/mine/comments.json";
    //mine 的提醒
    String generalAlertsUrl = "http://api.booksite.example/mine/general_alerts.json";
    //mine的通知
    String notificationsUrl = "http://api.booksite.example/mine/notifications.json";
    String usersBaseUrl = "http://api.booksite.example/users/";
    String usersNUrl = "http://api.booksite.example/users/n/";
    //评论的书
    String userBookCommentsUrl = "http://api.booksite.example/users/bookcomments/";
    //用户笔记
    String userNoteEntitiesUrl = "http://api.booksite.example/users/notes/entities/";
    //mine收藏
    String mineFavouritesUrl = "http://api.booksite.example/favourites/mine.json";
    //书架
    String bookShelfUrl = "http://api.booksite.example/book_shelf/";
    //文档架
    String documentShelfUrl = "http://api.booksite.example/document_shelf/";
    //关注的用户
    String followingUsersUrl = "http://api.booksite.example/following/users/";
    //粉丝
    String followerUsersUrl = "http://api.booksite.example/follower/users/";
    //关注
    String followUrl = "http://api.booksite.example/v2/users/follow/";
    //取消关注
    String unfollowUrl = "http://api.booksite.example/v2/users/unfollow/";
    //搜索实体
    String searchEntitiesUrl = "http://api.booksite.example/search/entities.json";
    //搜索书
    String searchBooksUrl = "http://api.booksite.example/search/books.json";
    //搜索电子书
    String searchEbooksUrl = "http://api.booksite.example/search/ebooks/";
    //推荐用户
    String recommendUsersUrl = "http://api.booksite.example/recommend_users.json";
    String peopleUrl = "http://api.booksite.example/people.json";
    //批量关注
    String batchFollowUrl = "http://api.booksite.example/v2/users/batch_follow.json";
    //设置
    String settingsUrl = "http://api.booksite.example/settings.json";
    //笔记
    String notesUrl = "http://api.booksite.example/notes/";
    String updateNotePublicUrl = "http://api.booksite.example/notes/update_public/";
    String showNoteAsEntityUrl = "http://api.booksite.example/notes/show_as_entity/";
    String bookNoteUsersUrl = "http://api.booksite.example/books/%d/notes/users_list.json";
    String weiboUrl = "http://weibo.com/";
    //同步笔记
    String syncNotesUrl = "http://api.booksite.example/notes/sync.json";
    String pullEbookNotesUrl = "http://api.booksite.example/pull/ebooks/%d/users/%d/notes.json";
    String pullDocumentNotesUrl = "http://api.booksite.example/pull/documents/%d/users/%d/notes.json";
    //我的会话
    String mineConversationsUrl = "http://api.booksite.example/mine/conversations.json";
    //消息历史
    String messageHistoryUrl = "http://api.booksite.example/messages/history/%d.json";
    String conversationHistoryUrl = "http://api.booksite.example/messages/history/%d.json";
    //消息
    String messagesUrl = "http://api.booksite.example/messages.json";
    //删除会话
    String deleteConversationsUrl = "http://api.booksite.example/conversations/delete.json";
    //web基础url
    String webBaseUrl = "http://www.booksite.example";
    //借阅书的用户
    String borrowUsersUrl = "http://api.booksite.example/books/borrow_users/%d.json";
    //文档请求
    String documentRequestsUrl = "http://api.booksite.example/document_requests.json";
    //批准文档请求
    String approveDocumentRequestUrl = "http://api.booksite.example/document_requests/approve.json";
    String denyDocumentRequestUrl = "http://api.booksite.example/document_requests/deny.json";
    //下载文档信息
    String downloadDocumentMessageUrl = "http://api.booksite.example/messages/download_document/%d.json";
    //隐藏文档
    String hideDocumentUrl = "http://api.booksite.example/documents/hide/%d.json";
    //取消隐藏文档
    String unhideDocumentUrl = "http://api.booksite.example/documents/unhide/%d.json";
    //通过消息来分享文档
    String shareDocumentByMessageUrl = "http://api.booksite.example/documents/share_by_message.json";
    //关注书
    String followerBooksUrl = "http://api.booksite.example/explore/follower_books.json";
    //sina 回调
    String sinaCallbackUrl = "http://api.booksite.example/callback_sina.json";
    String socialAccountUrl = "http://api.booksite.example/social_accounts/%d.json";
    String updateSaRegisterUrl = "http://api.booksite.example/update_sa_register.json";
    //我的文档（web view）
    String webDocumentShelfUrl = "http://www.booksite.example/document_shelf/%d";
    //书
    String webBooksUrl = "http://www.booksite.example/books/";
    String webEntitiesUrl = "http://www.booksite.example/entities/s/";
    String splashUrl = "http://api.booksite.example/splash.json";
    //加入酒吧
    String joinBarUrl = "http://api.booksite.example/bars/:id/join.json";
    //离开酒吧
    String leaveBarUrl = "http://api.booksite.example/bars/:id/leave.json";
    //搜索酒吧
    String searchBarsUrl = "http://api.booksite.example/bars/search/:query.json";
    //酒吧的用户
    String barUsersUrl = "http://api.booksite.example/bars/:id/users.json";
    //酒吧的书
    String barBooksUrl = "http://api.booksite.example/bars/:id/books.json";
    //所有的酒吧
    String allBarsUrl = "http://api.booksite.example/bars/all.json";
    //酒吧详细信息
    String barDetailUrl = "http://api.booksite.example/bars/:id/detail.json";
    //酒吧的相关资料
    String barEntitiesUrl = "http://api.booksite.example/bars/:id/entities.json";
    //我的酒吧
    String mineBarsUrl = "http://api.booksite.example/mine/bars.json";
    //我的文档档案
    String mineUserDocumentFilesUrl = "http://api.booksite.example/mine/user_document_files.json";
    //文档的绑定
    String bindUserDocumentFileUrl = "http://api.booksite.example/user_document_files/bind.json";
    //同步用户的文档
    String syncUserDocumentFilesUrl = "http://api.booksite.example/user_document_files/sync.json";
    //文档列表
    String documentsListUrl = "http://api.booksite.example/documents.json";
    //文档搜索
    String searchMineDocumentFilesUrl = "http://api.booksite.example/user_document_files/mine/search.json";
    //下载指定文档
    String downloadUserDocumentFileUrl = "http://api.booksite.example/user_document_files/download/";
    //我的在读书
    String readingBooksUrl = "http://api.booksite.example/mine/reading_books.json";
    //explore banner
    String exploreBannersUrl = "http://api.booksite.example/explore/banners.json";
    //explore url
    String exploreBannerUrl = "http://api.booksite.example/explore/banners/";
    //捆绑文档
    String bindDocumentCandidateUrl = "http://api.booksite.example/documents/bind/candidate/";
    //购买
    String purchaseUrl = "http://api.booksite.example/purchase.json";
}
