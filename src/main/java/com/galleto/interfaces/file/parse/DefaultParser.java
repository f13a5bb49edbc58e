/*
 * Gives every parser a baseline: each hook that extracts data from a record returns null, the pay
 * type defaults to REGULAR, and subclasses override only the hooks they support. The two division
 * lookups build on the overridable employee and location hooks, passing the found entity's
 * division ID to the shared DivisionDataManager, so a subclass that supplies an employee or a
 * location gets its division without extra code.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.enums.PayType;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DivisionDataManager;
import com.galleto.interfaces.file.dto.Division;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.PayPeriod;
import com.galleto.interfaces.file.dto.WorkMaxDto;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.ArrayList;

public abstract class DefaultParser<T extends WorkMaxDto> extends Parser<T>
{

  public DefaultParser(ArrayList<T> workMaxDtoList)
  {
    super(workMaxDtoList);
  }

  @Override
  public Object parseField(Field field, int index) throws IOException
  {
    return null;
  }

  @Override
  public Employee getEmployeeFrom(T dto) throws IOException
  {
    return null;
  }

  @Override
  public Division getEmployeeDivisionFrom(T dto) throws IOException
  {
    // Stays null when the subclass supplies no employee; otherwise the result is whatever
    // DivisionDataManager returns for the employee's division ID.
    Division division = null;

    Employee employee = getEmployeeFrom(dto);

    if(employee != null)
    {
      division = DivisionDataManager.getInstance().getDataByFieldValue(
        DataManager.ByField.ID, employee.getDivision_id());
    }

    return division;
  }

  @Override
  public Location getLocationFrom(T dto) throws IOException
  {
    return null;
  }

  @Override
  public Division getLocationDivisionFrom(T dto) throws IOException
  {
    // Follows the same pattern as the employee lookup, using the location's division ID.
    Division division = null;

    Location location = getLocationFrom(dto);

    if(location != null)
    {
      division = DivisionDataManager.getInstance().getDataByFieldValue(
        DataManager.ByField.ID, location.getDivision_id());
    }

    return division;
  }

  /**
   * Records count as regular pay unless a subclass overrides this.
   */
  @Override
  public PayType getPayTypeFrom(T dto)
  {
    return PayType.REGULAR;
  }

  @Override
  public PayPeriod getPayPeriodFrom(T dto) throws IOException
  {
    return null;
  }

  @Override
  public ZonedDateTime getRecordDateTimeFrom(T dto)
  {
    return null;
  }

  @Override
  public JsonObject toJsonObject(T dto) throws IOException
  {
    return null;
  }

  @Override
  public T parseImportData(ArrayList<Field> fieldList, String[] data) throws IOException
  {
    return null;
  }

}
