/*
 * Pairs a list of RedData with a PageBean on top of the BaseData from the data package, marked
 * Serializable; both values are kept by reference as given.
 */
package com.belsavex.ehome.entity.red;

import com.belsavex.ehome.entity.PageBean;
import com.belsavex.ehome.entity.data.BaseData;
import com.belsavex.ehome.entity.data.red.RedData;

import java.io.Serializable;
import java.util.List;

public class RedInfo extends BaseData implements Serializable {
    private List<RedData> redList;
    private PageBean pageBean;

    public RedInfo(List<RedData> redList, PageBean pageBean) {
        this.redList = redList;
        this.pageBean = pageBean;
    }

    /**
     * Leaves redList and pageBean null; callers fill them through the setters.
     */
    public RedInfo() {
    }

    public List<RedData> getRedList() {
        return redList;
    }

    public void setRedList(List<RedData> redList) {
        this.redList = redList;
    }

    public PageBean getPageBean() {
        return pageBean;
    }

    public void setPageBean(PageBean pageBean) {
        this.pageBean = pageBean;
    }
}
