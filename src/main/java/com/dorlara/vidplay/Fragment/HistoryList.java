package com.dorlara.vidplay.Fragment;

import com.dorlara.vidplay.Activitys.SearchActivity;

/**
 * The pages that SearchActivity showed; a tap opens one in SearchActivity.
 */
public class HistoryList extends BookmarkList {

    @Override
    public String listKey() {
        return SearchActivity.HISTORY;
    }
}
