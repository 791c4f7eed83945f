/*
 * Serializable model of the nearby-merchants home data: an upper and a lower list of category
 * entries. Each entry carries an id, a display name and a picture address, and only upper entries
 * also carry a check flag. The setters store the lists by reference, so later changes made through
 * the same list show up here. Either list stays null until its setter is called.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;
import java.util.List;

/**
 * 周边商家首页数据：上部分类（商家）和下部分类（外卖、上门服务）。
 */
public class SBHomeBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Upper entries. Null until setCsUp is called, so check before iterating.
     */
    private List<CsUpBean> csUp;
    private List<CsDownBean> csDown;

    /**
     * 上部分类。
     */
    public static class CsUpBean implements Serializable {

        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        private String pic;
        /**
         * Selection flag of an upper entry, false until set. Nothing here keeps it true on only
         * one entry of the list.
         */
        private boolean check;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    /**
     * 下部分类。
     */
    public static class CsDownBean implements Serializable {

        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        /**
         * Lower entries have no selection flag, only id, name and picture.
         */
        private String pic;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }

    public List<CsUpBean> getCsUp() {
        return csUp;
    }

    public void setCsUp(List<CsUpBean> csUp) {
        this.csUp = csUp;
    }

    public List<CsDownBean> getCsDown() {
        return csDown;
    }

    public void setCsDown(List<CsDownBean> csDown) {
        this.csDown = csDown;
    }
}
