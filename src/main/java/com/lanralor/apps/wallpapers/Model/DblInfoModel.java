package com.lanralor.apps.wallpapers.Model;

import g.g.e.c0.b;

import java.io.Serializable;
import java.util.List;

/**
 * result is a boxed Boolean and may be null. list holds image pairs.
 */
public class DblInfoModel implements IModel, Serializable {

    @b("result")
    public Boolean result;
    @b("list")
    public List<DblWallPaper> list = null;

    public List<DblWallPaper> getList() {
        return list;
    }

    public void setList(List<DblWallPaper> list) {
        this.list = list;
    }

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

}
