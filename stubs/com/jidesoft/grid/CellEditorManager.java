// Stand-in for JIDE's commercial com.jidesoft.grid.CellEditorManager: a registry of cell editor factories by
// value class and EditorContext. The styled tables ask it for the editor of each cell; a class registered
// without context serves cells of that class whose context has no editor of its own.
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;
import javax.swing.CellEditor;

public class CellEditorManager {
    private static final Map<String, CellEditorFactory> FACTORIES = new HashMap<>();

    static {
        initDefaultEditor();
    }

    private CellEditorManager() {
    }

    public static synchronized void initDefaultEditor() {
        registerEditor(Boolean.class, BooleanCheckBoxCellEditor::new, null);
        registerEditor(Boolean.class, BooleanCheckBoxCellEditor::new, BooleanCheckBoxCellEditor.CONTEXT);
        registerEditor(char[].class, PasswordCellEditor::new, null);
        registerEditor(char[].class, PasswordCellEditor::new, PasswordCellEditor.CONTEXT);
        registerEditor(String.class, PasswordCellEditor::new, PasswordCellEditor.CONTEXT);
        registerEditor(String.class, FileNameCellEditor::new, FileNameCellEditor.CONTEXT);
    }

    public static synchronized void registerEditor(Class<?> type, CellEditorFactory factory, EditorContext context) {
        FACTORIES.put(key(type, context), factory);
    }

    /** A new editor for the class and context, or null when none is registered. */
    public static synchronized CellEditor getEditor(Class<?> type, EditorContext context) {
        CellEditorFactory factory = FACTORIES.get(key(type, context));
        if (factory == null) factory = FACTORIES.get(key(type, null));
        return factory == null ? null : factory.create();
    }

    private static String key(Class<?> type, EditorContext context) {
        return (type == null ? "" : type.getName()) + "|" + (context == null ? "" : context.getName());
    }
}
