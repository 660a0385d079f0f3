/*
 * Bundles a list of ShareSNS items with a PageBean and a newShare string, with a getter and setter
 * for each. A lazily created static instance is reached through getInstance, read as is through
 * getShareInfo and replaced through setShareInfo. The constructors are public, so other instances
 * can exist beside the static one.
 */
package com.belsavex.ehome.entity.share;

import com.belsavex.ehome.entity.PageBean;
import com.belsavex.ehome.entity.data.BaseData;
import com.belsavex.ehome.entity.data.ShareSNS;

import java.io.Serializable;
import java.util.List;

public class ShareInfo extends BaseData implements Serializable {
    //  单例
    private static ShareInfo shareInfo = null;

    private List<ShareSNS> topicList;
    private PageBean pageBean;
    private String newShare;

    /**
     * Synchronized, so two threads calling at once cannot both see null and each build an
     * instance.
     */
    public static synchronized ShareInfo getInstance() {
        if (shareInfo == null)
            shareInfo = new ShareInfo();
        return shareInfo;
    }

    public ShareInfo() {
    }

    public String getNewShare() {
        return newShare;
    }

    public void setNewShare(String newShare) {
        this.newShare = newShare;
    }

    public ShareInfo(List<ShareSNS> topicList, PageBean pageBean, String newShare) {
        this.topicList = topicList;
        this.pageBean = pageBean;
        this.newShare = newShare;
    }

    public List<ShareSNS> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<ShareSNS> topicList) {
        this.topicList = topicList;
    }

    public ShareInfo(List<ShareSNS> topicList, PageBean pageBean) {
        this.topicList = topicList;
        this.pageBean = pageBean;
    }

    public PageBean getPageBean() {
        return pageBean;
    }

    public void setPageBean(PageBean pageBean) {
        this.pageBean = pageBean;
    }

    /**
     * Returns the static field without creating anything, so it is null until getInstance or
     * setShareInfo has run.
     */
    public static ShareInfo getShareInfo() {
        return shareInfo;
    }

    public static void setShareInfo(ShareInfo shareInfo) {
        ShareInfo.shareInfo = shareInfo;
    }
}
