/*
 * Opens a screen when a banner is tapped. The adapter attaches one listener per page, and onClick
 * picks the target activity from the banner's targetType. It passes targetId as an extra and
 * starts the activity from the adapter's context.
 */
package com.zalrovik.mzbook.banner;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.BookInfoActivity;
import com.zalrovik.mzbook.BookStoreBookListActivity;

class BannerClickListener implements android.view.View.OnClickListener {

    final BannerPagerAdapter adapter;
    private final BannerItem banner;

    BannerClickListener(BannerPagerAdapter bannerPagerAdapter,
                        BannerItem banner) {
        this.adapter = bannerPagerAdapter;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        // "EbookTag" opens the book list under the EbookTagIdKey extra and "Book" opens book
        // details under BookIdKey. Any other type, including the empty string that BannerItem
        // stores for JSON null, does nothing.
        if (this.banner.targetType.equals("EbookTag")) {
            Intent intent = new Intent(this.adapter.context, BookStoreBookListActivity.class);
            intent.putExtra("EbookTagIdKey", this.banner.targetId);
            this.adapter.context.startActivity(intent);
        } else if (this.banner.targetType.equals("Book")) {
            Intent intent = new Intent(this.adapter.context, BookInfoActivity.class);
            intent.putExtra("BookIdKey", this.banner.targetId);
            this.adapter.context.startActivity(intent);
        }
    }

}
