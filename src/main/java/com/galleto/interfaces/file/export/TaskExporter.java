/*
 * Exports tasks. It holds a task list, either passed in or loaded through the shared
 * WorkMaxDataManager for the template, and a TaskParser built over that same list. The two
 * accessor overrides expose the parser and the list.
 */
package com.galleto.interfaces.file.export;

import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.parse.Parser;
import com.galleto.interfaces.file.parse.TaskParser;

import java.io.IOException;
import java.util.ArrayList;

public class TaskExporter extends Exporter<Task> {

    private ArrayList<Task> taskList;

    private TaskParser taskParser;


    public TaskExporter(Template template, ArrayList<Task> taskList) {
        super(template);
        this.taskList = taskList;
        taskParser = new TaskParser(this.taskList);
    }

    /**
     * Loads the template's task list with the second argument false, then delegates to the other
     * constructor so the parser is built the same way. A load failure surfaces as IOException.
     */
    public TaskExporter(Template template) throws IOException {
        this(template, WorkMaxDataManager.getInstance().getTaskList(template, false));
    }

    @Override
    public Parser<Task> getParser() {
        return taskParser;
    }

    @Override
    public ArrayList<Task> getWorkMaxDtoList() {
        return taskList;
    }
}
