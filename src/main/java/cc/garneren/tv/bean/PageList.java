/*
 * Holds one page of a list: the page size and total count as ints (0 when never set), and the rows
 * as an untyped fastjson JSONArray whose row fields are read by key.
 */
package cc.garneren.tv.bean;

import com.alibaba.fastjson.JSONArray;

/**
 * 分页列表：每页条数、总条数和本页数据
 */
public class PageList extends BaseBean {

    private int pagesize;
    private int total;
    private JSONArray data;

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public JSONArray getData() {
        return data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }
}
