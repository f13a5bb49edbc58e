// Stand-in for JIDE's commercial com.jidesoft.grid.EditorContext: a named key (equal by name, from jide-oss's
// AbstractContext) under which CellEditorManager registers cell editors.
package com.jidesoft.grid;

import com.jidesoft.converter.AbstractContext;

public class EditorContext extends AbstractContext {
    public EditorContext(String name) {
        super(name);
    }

    public EditorContext(String name, Object userObject) {
        super(name, userObject);
    }
}
