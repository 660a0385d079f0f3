/*
 * Carries one page of activity entries as a list of ActivitiesData plus its PageBean, inheriting
 * the protected Id from BaseData; the constructor and setters keep the given references.
 */
package com.belsavex.ehome.entity;

import com.belsavex.ehome.entity.data.ActivitiesData;

import java.io.Serializable;
import java.util.List;

/**
 * 活动列表
 */
public class ActivitiesListInfo extends BaseData implements Serializable {

    private PageBean pageBean;

    /**
     * Null after the no-argument constructor until setTopicList runs.
     */
    private List<ActivitiesData> topicList;

    public ActivitiesListInfo() {
    }

    public ActivitiesListInfo(PageBean pageBean, List<ActivitiesData> topicList) {
        this.pageBean = pageBean;
        this.topicList = topicList;
    }

    public PageBean getPageBean() {
        return pageBean;
    }

    public void setPageBean(PageBean pageBean) {
        this.pageBean = pageBean;
    }

    public List<ActivitiesData> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<ActivitiesData> topicList) {
        this.topicList = topicList;
    }
}
