// Stand-in for JIDE's commercial com.jidesoft.grid.PropertyTableSearchable: type-to-search in a PropertyTable
// (jide-oss TableSearchable on the name column). When recursive, a search first expands all categories so
// properties inside collapsed ones are found too.
package com.jidesoft.grid;

import com.jidesoft.swing.TableSearchable;
import com.jidesoft.swing.event.SearchableEvent;

public class PropertyTableSearchable extends TableSearchable {
    private boolean recursive;

    public PropertyTableSearchable(final PropertyTable table) {
        super(table);
        setMainIndex(0);
        addSearchableListener(e -> {
            if (recursive && e.getID() == SearchableEvent.SEARCHABLE_START) table.expandAll();
        });
    }

    public boolean isRecursive() {
        return recursive;
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }
}
