package com.calvera.baselibrary.engine.net.model;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

/**
 * 服务器响应结果: {"code":"0","message":"...","data":...}
 * <p>
 * code "0" means success, anything else failure with message. data is kept as read (maps, lists,
 * strings, numbers, booleans) or as set, and is converted on demand by getObject/getList.
 */
public class JSONResultO {

    /**
     * 结果码，"0" 为成功
     */
    private String code;

    /**
     * 提示信息
     */
    private String message;

    /**
     * 结果数据
     */
    @JsonAdapter(JsonUtils.PlainDataAdapterFactory.class)
    private Object data;

    public JSONResultO() {
    }

    public JSONResultO(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public JSONResultO(String code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * 将数据转为指定类型；数据为空或无法转换时为 null
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(Class<T> clazz) {
        if (data == null || clazz == null) {
            return null;
        }
        if (clazz.isInstance(data)) {
            return (T) data;
        }
        return JsonUtils.convert(data, clazz);
    }

    /**
     * 将数据(数组)转为指定元素类型的列表；数据为空或无法转换时为 null
     */
    public <T> List<T> getList(Class<T> clazz) {
        return JsonUtils.convertList(data, clazz);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
