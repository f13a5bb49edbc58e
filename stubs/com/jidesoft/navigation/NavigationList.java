// Stand-in for JIDE's commercial com.jidesoft.navigation.NavigationList: a single-selection list used as a
// navigation menu (raw JList, as its callers set any ListModel).
package com.jidesoft.navigation;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

@SuppressWarnings({ "rawtypes", "serial" })
public class NavigationList extends JList {
    public NavigationList() {
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
}
