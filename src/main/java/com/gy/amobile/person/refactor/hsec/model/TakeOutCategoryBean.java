/*
 * Serializable tree of take-out categories. This bean is a second-level node holding third-level
 * ChildNodesBean entries, and each of those holds fourth-level ChildNodes leaves. Every level has
 * an id and a name, and the leaves have no child list. The lists are stored by reference and stay
 * null until set, so walking the tree needs a null check at each level.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;
import java.util.List;

/**
 * 外卖二级分类，带三级和四级子分类。
 */
public class TakeOutCategoryBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    /**
     * Third-level nodes. Null if never set, so check before iterating.
     */
    private List<ChildNodesBean> childNodes;

    /**
     * 外卖三级分类。
     */
    public static class ChildNodesBean implements Serializable {

        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        /**
         * Fourth-level leaves of this node. The same null rule applies as for the list one level
         * up.
         */
        private List<ChildNodes> childNodes;

        /**
         * 外卖四级分类。
         */
        public static class ChildNodes implements Serializable {

            /**
             * Leaf level: only an id and a name, with no further children.
             */
            private static final long serialVersionUID = 1L;
            private String id;
            private String name;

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

        public List<ChildNodes> getChildNodes() {
            return childNodes;
        }

        public void setChildNodes(List<ChildNodes> childNodes) {
            this.childNodes = childNodes;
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

    public List<ChildNodesBean> getChildNodes() {
        return childNodes;
    }

    public void setChildNodes(List<ChildNodesBean> childNodes) {
        this.childNodes = childNodes;
    }
}
