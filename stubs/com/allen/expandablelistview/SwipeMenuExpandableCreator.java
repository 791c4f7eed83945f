/*
 * Stand-in for the swipe-menu expandable list library's SwipeMenuExpandableCreator (com.allen.expandablelistview),
 * which no registry serves: fills the swipe menu of a group row or a child row. A menu left empty shows none.
 */
package com.allen.expandablelistview;

import com.gy.amobile.person.lib.swipemenu.swipemenu.bean.SwipeMenu;

public interface SwipeMenuExpandableCreator {
    void createGroup(SwipeMenu menu);

    void createChild(SwipeMenu menu);
}
