/*
 * Declares what an export translation manager must provide for each of the four entity kinds
 * (employee, location/job, task and asset). For each kind it must map a file record to a
 * translation item, list the names held in the accounting system, and attach an accounting
 * identifier to a translation item. It must also apply the translations to a list of export
 * records selected in the UI.
 */
package com.galleto.xpressmax.datamanagers;

import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.xpressmax.db.AssetTransItem;
import com.galleto.xpressmax.db.EmployeeTransItem;
import com.galleto.xpressmax.db.JobTransItem;
import com.galleto.xpressmax.db.TaskTransItem;
import com.galleto.xpressmax.ui.ExportRecordSelect;

import java.io.IOException;
import java.util.ArrayList;

public interface IExportTranslationManager {

    public EmployeeTransItem autoMapEmployee(Employee employee);

    public JobTransItem autoMapLocation(Location location);

    public TaskTransItem autoMapTask(Task task);

    public AssetTransItem autoMapAsset(Asset asset);

    public String[] getAccountingEmployees();

    public String[] getAccountingJobs();

    public String[] getAccountingTasks();

    public String[] getAccountingAssets();

    /**
     * The only declared operation that may throw an IOException.
     */
    public void applyExportTranslations(
            ArrayList<ExportRecordSelect> exportRecords)
            throws IOException;

    public void setEmployeeTransItem(EmployeeTransItem transItem, String name);

    /**
     * Locations are handled as jobs: autoMapLocation returns a JobTransItem, and this setter takes
     * a client id.
     */
    public void setJobTransItem(JobTransItem transItem, String clientId);

    public void setTaskTransItem(TaskTransItem transItem, String productServiceId);

    public void setAssetTransItem(AssetTransItem transItem, String classId);

}
