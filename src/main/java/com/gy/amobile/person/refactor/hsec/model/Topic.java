/*
 * Serializable holder for a topic name, with a nested Category holder that carries only its own
 * name. Topic keeps no reference to any Category.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

/**
 * 专题（分类菜单的第一列）。
 */
public class Topic implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;

    /**
     * 专题下的分类。
     */
    public static class Category implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Category name only. Because the nested class is static, it is serialized on its own,
         * without any enclosing Topic.
         */
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
