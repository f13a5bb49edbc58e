package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.TimeBatch;
import com.galleto.interfaces.file.parse.Parser;
import com.galleto.interfaces.file.parse.TimeBatchParser;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;

public class TimeBatchDataManager extends DataManager<TimeBatch> {

	private static volatile TimeBatchDataManager instance;

	private TimeBatchDataManager() {
	}

	public static TimeBatchDataManager getInstance() {
		if (instance == null) {
			synchronized (TimeBatchDataManager.class) {
				if (instance == null) {
					instance = new TimeBatchDataManager();
				}
			}
		}
		return instance;
	}

	@Override
	public void destroy() {
		TimeBatchDataManager.instance = null;
	}

	@Override
	public void loadImportData(ArrayList<Field> fieldList, ArrayList<String[]> fieldValues) {

		// Time batches are not affected through imports
		throw new UnsupportedOperationException();
	}

	@Override
	public String getDataServiceRequestString() {
		return DataEndpoint.TIME_BATCH.getEndpoint();
	}

	@Override
	public String getEntityType() {
		return "TimeBatch";
	}

	@Override
	public void loadAssociatedEntities(ArrayList<TimeBatch> timeBatches, boolean forceReload) {
		// No associated data to load; the approving employees are loaded with the time records
	}

	@Override
	public Parser<TimeBatch> getParser(ArrayList<TimeBatch> timeBatches) {
		return new TimeBatchParser(timeBatches);
	}

	/**
	 * Get the time batches of a pay period whose pay period dates overlap the given range.
	 *
	 * @param payPeriodId The ID of the pay period
	 * @param from The start of the range (inclusive)
	 * @param to The end of the range (inclusive)
	 * @return The matching time batches; empty if none matched or they could not be requested
	 */
	public ArrayList<TimeBatch> getPayPeriodTimeBatches(String payPeriodId, Instant from, Instant to) {

		ArrayList<TimeBatch> payPeriodTimeBatches = new ArrayList<TimeBatch>();

		if (payPeriodId != null && !payPeriodId.trim().isEmpty()) {
			try {
				ArrayList<TimeBatch> timeBatches = requestForData(buildFilterString("payPeriod_id", payPeriodId));
				updateDataStore(timeBatches);

				for (TimeBatch timeBatch : timeBatches) {
					Instant startDate = timeBatch.getPayPeriodStartDate();
					Instant endDate = timeBatch.getPayPeriodEndDate();
					boolean startsInTime = startDate == null || to == null || !startDate.isAfter(to);
					boolean endsInTime = endDate == null || from == null || !endDate.isBefore(from);
					if (startsInTime && endsInTime) {
						payPeriodTimeBatches.add(timeBatch);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return payPeriodTimeBatches;
	}
}
