/*
 * Generic serializable response envelope: an integer code, a data type label and an info string
 * come with a payload of type T, which each TvApi call picks as JSONObject, JSONArray or PageList.
 */
package cc.garneren.tv.bean;

/**
 * 返回数据类型
 */

public class ApiResultBean<T> extends BaseBean {

    private int errorde;
    private String datatype;
    private String errinfo;
    /**
     * Left null until a setter or deserializer fills it.
     */
    private T data;

    public int getErrorde() {
        return errorde;
    }

    public void setErrorde(int errorde) {
        this.errorde = errorde;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getErrinfo() {
        return errinfo;
    }

    public void setErrinfo(String errinfo) {
        this.errinfo = errinfo;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
