/*
 * Body of a successful reply as ApiClient fills it: either one result, as a clz object or its JSON
 * text, or a total with a parsed list; total stays 0 when absent.
 */
package com.pelnevio.zone.net;

import java.util.ArrayList;

public final class ResultBody {
    private int total;

    private ArrayList list;
    private Object result;

    public final int getTotal() {
        return total;
    }

    public final ArrayList getList() {
        return list;
    }

    public final Object getResult() {
        return result;
    }

    public final void setList(ArrayList list) {
        this.list = list;
    }

    public final void setResult(Object result) {
        this.result = result;
    }

    public final void setTotal(int total) {
        this.total = total;
    }
}
