/*
 * Serializable holder for a category that owns a list of child categories. Each child has its own
 * id, name and picture string.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;
import java.util.List;

/**
 * 轻松购的二级分类和它的三级分类。
 */
public class ECHomeChildBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    /**
     * Null until set; getSonCates returns the stored list itself.
     */
    private List<SonCatesBean> sonCates;

    /**
     * 三级分类。
     */
    public static class SonCatesBean implements Serializable {

        /**
         * Because the nested class is static, it holds no reference to an enclosing instance, so
         * each child can be created and serialized on its own. It carries its own serial id,
         * separate from the outer class's.
         */
        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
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

    public List<SonCatesBean> getSonCates() {
        return sonCates;
    }

    public void setSonCates(List<SonCatesBean> sonCates) {
        this.sonCates = sonCates;
    }
}
