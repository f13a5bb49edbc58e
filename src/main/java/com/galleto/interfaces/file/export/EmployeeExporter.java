/*
 * Exports employees for a template. The employee list and an EmployeeParser over that list are
 * returned by the two overrides. The one-argument constructor loads employees from the
 * EmployeeDataManager singleton, passing false as the second argument.
 */
package com.galleto.interfaces.file.export;

import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.parse.EmployeeParser;
import com.galleto.interfaces.file.parse.Parser;

import java.io.IOException;
import java.util.ArrayList;

public class EmployeeExporter extends Exporter<Employee> {

    private ArrayList<Employee> employeeList;
    private EmployeeParser employeeParser;

    public EmployeeExporter(Template template, ArrayList<Employee> employeeList) {
        super(template);

        this.employeeList =  employeeList;
        employeeParser = new EmployeeParser(this.employeeList);

    }

    public EmployeeExporter(Template template) throws IOException {
        // Copies the manager's result into a new ArrayList, so the exporter and its parser work on
        // their own list rather than the one the manager returned.
        this(template, new ArrayList<Employee>(EmployeeDataManager.getInstance().getEmployeeList(template, false)));
    }

    @Override
    public Parser<Employee> getParser() {
        return employeeParser;
    }

    @Override
    public ArrayList<Employee> getWorkMaxDtoList(){
        return employeeList;
    }

}
